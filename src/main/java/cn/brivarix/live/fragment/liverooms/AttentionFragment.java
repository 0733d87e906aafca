/*
 * Shows the followed live rooms in a pull-to-refresh grid when the user is logged in, with
 * followed accompaniment and KTV entries at the top and a block of recommended rooms at the end.
 * updateData runs three requests in strict order on a new thread: accompaniment follows, then KTV
 * follows, then the room page. Each request is started from the previous one's onFinish, so the
 * first two results are already in fields when dispatchData rebuilds the list. Pull-down clears
 * and refills the adapter, while load-more appends the page after mPullSeq. dispatchData also
 * requests recommendations and, in single-column mode, user tags, whose completion can chain
 * further page loads.
 */
package cn.brivarix.live.fragment.liverooms;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.remake.RemakeAttentionAdapter;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.UnAttention;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.enumerate.LiveShowType;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AccompanyListResp;
import cn.brivarix.live.bean.resp.AttentionRecommendBean;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.ktv.bean.KtvListBean;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.NewGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.NotificationSetUtil;
import cn.brivarix.live.util.UsersTagController;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.video.VideoUtils;

import com.alibaba.fastjson2.JSONArray;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

public class AttentionFragment extends StubPullLazyFragment {

	private static final String TAG = "AttentionFragment";
	private RemakeAttentionAdapter mAttentionAdapter;
	private NpaGridLayoutManager mLayoutManager;
	/**
	 * Column count read from server config in initParams; a value of 1 also turns on user-tag
	 * loading in dispatchData.
	 */
	private int attentionColumn;
	/**
	 * Time of the last animated reload, used to allow at most one visible reload per minute.
	 */
	long lastUpdateTime = 0;
    /**
     * Taken from each room response and passed to the adapter to build the filter id array for
     * load-more requests; reset to 0 by a manual pull-down.
     */
    public int filterCount;
    /**
     * seq of the last room added, sent as the paging cursor when loading more.
     */
    private long mPullSeq;
	private UsersTagController usersTagController = new UsersTagController();

	private View mOpenNotificationView;
	/**
	 * Static, so once the tip is closed or its open button is tapped, it stays hidden for every
	 * instance of this fragment until the process restarts.
	 */
	private static boolean checkShowOpenNotificationTip = true; // 关闭后不再弹提示

	@Override
	protected void initData() {
	}

	@Override
	public void initParams() {
		attentionColumn = ConfigFromServer.get().attentionColumn;
		if (mLayoutManager == null) {
			mLayoutManager = new NpaGridLayoutManager(mContext, attentionColumn);
			mPullView.setLayoutManager(mLayoutManager);
			mPullView.addItemDecoration(new NewGridItemDecoration(1,
					getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration),
					getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration)));
			mPullView.setOnRefreshFinishListener(new IPullRefershBase.onRefreshFinishListener() {
				@Override
				public void onRefreshFinish() {
					if (hasAttentionList) {
						showOpenNotificationView();
					} else {
						hideOpenNotificationView();
					}
				}
			});
			//禁止更新动画
			((SimpleItemAnimator) mPullView.getItemAnimator()).setSupportsChangeAnimations(false);
		}
	}

	/**
	 * Creates the adapter and registers two listeners, only while the adapter is null. Pull-down
	 * clears filterCount and reloads from seq 0; load-more continues from mPullSeq.
	 */
	public void initListener() {
		if (mAttentionAdapter == null) {
			mAttentionAdapter = new RemakeAttentionAdapter(this);
			mPullView.setAdapter(mAttentionAdapter);
			mAttentionAdapter.setUsersTagsController(usersTagController, attentionColumn);
			mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					filterCount = 0;
					updateData(0, true, false);
				}
			});
			mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
				@Override
				public void onLoad() {
					updateData(mPullSeq, false, false);
				}
			});
		}
	}


	@Override
	public void initSetup() {
		initListener();
	}

	@Override
	public void onRefreshData(boolean isRefresh) {
		super.onRefreshData(isRefresh);
		if(isRefresh){
			if (System.currentTimeMillis() - lastUpdateTime > 1000 * 60) {
				lastUpdateTime = System.currentTimeMillis();
				if(mPullView!= null){
					mPullView.onReloadWithAnim();
				}
			}
		}else{
			handleRefresh();
		}
	}

	/**
	 * With a page count of 3, the index passed is 1; with a count of 1 or less, no page is
	 * deleted. In every case it then reloads from seq 0 as a pull-down.
	 */
	private void handleRefresh() {
		//移除需刷新列表中未在UI显示的部分页,再重新拉取最新数据
		int unReadPageCount = getCurrentPage(mAttentionAdapter);
		getSeqFromNeedRefreshList(mAttentionAdapter, unReadPageCount - 2);
		if (unReadPageCount > 1) {
			deletePageData(mAttentionAdapter, unReadPageCount - 2);
		}
		updateData(0, true, false);
	}

	@Override
	protected boolean initRxBus() {
		return true;
	}

	@Override
	public void onVisible() {
		super.onVisible();
		EventReport.onEvent(mContext, "acquirement_show","关注");
	}

	/**
	 * Reloads from the start with partRefresh set. Once the tag listener completes, dispatchData
	 * keeps requesting following pages until the server reports no more.
	 */
	@Subscribe(tags = {@Tag("EVENT_ATTENTION_ALL")})
	public void attentionAll(Object o) {
		try {
			updateData(0, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private KtvListBean mKtvList;
	private AccompanyListResp mAccompanyList;

	// 是否有关注直播列表
	private boolean hasAttentionList;

    /**
     * Without login, it clears the list, ends the refresh and opens the login page, but only if
     * the adapter exists; otherwise it simply returns. seq 0 with pulldown true means a fresh
     * first page.
     */
    public void updateData(final long seq, final boolean pulldown, final boolean partRefresh) {
        if (!LocalUser.isYuntuLogin()) {
            if (mAttentionAdapter != null) {
                dispatchData(null, true, true);
				mPullView.onRefreshComplete();
				LiveLogin.startLoginPage(getActivity());
            }
            return;
        }

        // Emits a single item whose value is unused, only to start the request chain on a new
        // thread.
        Observable.just("")
				.observeOn(Schedulers.newThread())
				.subscribe(new ErrorHandlerObserver<String>() {
					@Override
					public void onNext(String s) {
						super.onNext(s);
						getAccompanyFollowList();
					}

					/**
					 * 伴奏关注
					 */
					private void getAccompanyFollowList(){
						NetWorkWarpper.accompanyFollowList(1, new HttpHandler<AccompanyListResp>() {
							@Override
							public void onFinish() {
								// The next request is started from onFinish rather than onSuccess,
								// so it is not tied to this one succeeding; mAccompanyList is
								// reassigned only in onSuccess.
								super.onFinish();
								ktvFollowListHttp();
							}
							@Override
							public void onSuccess(ServerTip tip, AccompanyListResp bean) {
								// An empty list clears the field, so a stale header is not put
								// back on the next pull-down.
								if (bean != null && ListUtils.isNotEmpty(bean.list)) {
									bean.holderType = -2;
									mAccompanyList = bean;
								} else {
									mAccompanyList = null;
								}
							}
						});
					}


					/**
					 * 唱歌去关注
					 */
					private void ktvFollowListHttp() {
						NetWorkWarpper.ktvFollowList(User.getLocalUid(), -1, new HttpHandler<KtvListBean>() {
							@Override
							public void onFinish() {
								super.onFinish();
								getLiveRoomsHttp();
							}

							@Override
							public void onSuccess(ServerTip tip, KtvListBean bean) {
								if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
									bean.holderType = -3;
									mKtvList = bean;
								} else {
									mKtvList = null;
								}
							}
						});
					}

					/**
					 * 关注直播
					 */
					private void getLiveRoomsHttp() {
						// Filter ids are sent only for load-more; pull-down passes null through
						// getFilterJsonArray.
						NetWorkWarpper.getLiveRooms(LiveShowType.follow.ordinal(), seq, getFilterJsonArray(pulldown), new HttpHandler<LiveRoomsResp>() {

							@Override
							public void onFailure(ServerTip tip) {
								super.onFailure(tip);
								// Skips view updates once the fragment is no longer added.
								if (isAdded()) {
									dispatchData(null, pulldown, partRefresh);
									mPullView.onRefreshComplete();
								}
							}

							@Override
							public void onSuccess(ServerTip tip, LiveRoomsResp bean) {
								if (!isAdded()){
									return;
								}
								if(bean!=null){
									// These static VideoUtils fields are shared with other code,
									// so each room response overwrites them.
									VideoUtils.pulltype=bean.pulltype;
									VideoUtils.pushtype=bean.pushtype;
									filterCount = bean.filter_count;
								}
								dispatchData(bean, pulldown, partRefresh);
								mPullView.onRefreshComplete();
							}
						});
					}
				});
    }

    /**
     * Rebuilds or extends the adapter from a room response. A null response or null room list
     * clears everything, headers included, and ends load-more. On pull-down the list is cleared,
     * the accompaniment header goes to index 0, and the KTV header goes to index 1, or to 0 if
     * there is no accompaniment. A non-empty tip means no followed rooms are appended and
     * hasAttentionList becomes false.
     */
    private void dispatchData(final LiveRoomsResp bean, final boolean pulldown, final boolean partRefresh) {
        if (bean != null && bean.rooms != null) {
            int size = bean.rooms.size();
            if (size == 0 && pulldown) {
                setNullNotify(R.string.brivarix_live_no_data);
            } else {
                hideListNoData();
            }
            if(bean.hasMore()){
                setPageSize(bean.rooms.size());
            }

            if (pulldown) {
                mAttentionAdapter.clear();
                usersTagController.clear();
                if (mAccompanyList != null) {
					mAttentionAdapter.addData(0, mAccompanyList);
                }
				if (mKtvList != null) {
					mAttentionAdapter.addData(mAccompanyList == null ? 0 : 1, mKtvList );
				}
            }
			if (TextUtils.isEmpty(bean.tip)) {
				hasAttentionList = true;
				updateAttention(bean.rooms, pulldown);
			} else {
				hasAttentionList = false;
			}
			// Recommendations are requested for every response, load-more pages included;
			// updateUnAttention keeps a single block at the end.
			getAttentionRecommendDatas(bean.tip);
			mPullView.onLoadMoreComplete(bean.hasMore(), size == 0);
		} else {
            mAttentionAdapter.clear();
            usersTagController.clear();
            showListNoData(View.GONE);
            mPullView.onLoadMoreComplete(false, true);
        }

        mAttentionAdapter.notifyDataSetChanged();
        // The listener is replaced on each dispatch, so it always sees the latest bean. With
        // partRefresh and more data, it loads the page after the last room's seq; this repeats
        // until hasMore is false.
        usersTagController.setUserTagListener(new UsersTagController.UserTagListener() {
            @Override
            public void complete() {
                if (bean == null) {
                    return;
                }
                if (partRefresh && bean.hasMore()) {
                    long updateSeq = bean.rooms.get(bean.rooms.size() - 1).seq;
                    updateData(updateSeq, false, false);
                } else {
                    mAttentionAdapter.notifyDataSetChanged();
                }
            }
        });

        // Tags are fetched only in the single-column layout while logged in, so only then can the
        // listener above fire from here.
        if (attentionColumn == 1 && LocalUser.isYuntuLogin()) {
            usersTagController.getUsersTags();
        }
    }

	// 拉取推荐关注
	private void getAttentionRecommendDatas(final String tips) {
		NetWorkWarpper.getAttentionRecommend(new HttpHandler<AttentionRecommendBean>() {
			@Override
			public void onSuccess(ServerTip tip, AttentionRecommendBean bean) {
				if (bean != null && bean.list != null && bean.list.size() > 0) {
					updateUnAttention(tips, bean.list);
				}
			}
		});
	}

	/**
	 * The one recommendation item currently in the adapter, kept so it can be removed before a new
	 * one is added.
	 */
	private UnAttention mUnAttention;

	/**
	 * Appends rooms in order and registers each uid for tag lookup. Only the first room of a
	 * pull-down page is flagged isFirst. mPullSeq moves to the last room's seq; an empty list
	 * leaves it unchanged.
	 */
	private void updateAttention(List<LiveRoom> list, boolean pulldown) {
		int size = list.size();
		if (size > 0) {
			mPullSeq = list.get(size - 1).seq;
		}
		LiveRoom liveRoom;
		for (int i = 0; i < size; i++) {
			liveRoom = list.get(i);
			if (pulldown && i == 0) {
				liveRoom.isFirst = true;
			}
			mAttentionAdapter.addData(liveRoom);
			usersTagController.addUid(liveRoom.uid);
		}
		mAttentionAdapter.notifyDataSetChanged();
    }

	// 更新推荐关注
	private void updateUnAttention(String tip, List<LiveRoom> datas) {
		List<BaseType> dataList = mAttentionAdapter.getDataList();
		if (mUnAttention != null && dataList != null && dataList.contains(mUnAttention)) {
			dataList.remove(mUnAttention);
		}

		if (!GlobalConfig.isGreenMode()) {
			mUnAttention = new UnAttention(tip, datas);
			mUnAttention.holderType = -1;
			mUnAttention.hasKtv = hasAttentionList;
			mAttentionAdapter.addData(mUnAttention);
		}
		mAttentionAdapter.notifyDataSetChanged();
		mPullView.onLoadMoreComplete(false, true);
	}


    /**
     * Returns null for pull-down or before the adapter exists; otherwise asks the adapter for
     * filter ids based on filterCount.
     */
    private JSONArray getFilterJsonArray(boolean pulldown) {
        JSONArray filterRidsArray = null;
        if (!pulldown && mAttentionAdapter!= null) {
            filterRidsArray = mAttentionAdapter.getFilterRids(filterCount);
        }
        return filterRidsArray;
    }

	private void hideOpenNotificationView() {
		ViewUtils.showOrGoneView(mOpenNotificationView, false);
		// Moves the list back to the top edge, undoing the margin set in showOpenNotificationView.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPullView.getLayoutParams();
		layoutParams.topMargin = 0;
		mPullView.setLayoutParams(layoutParams);
	}

	/**
	 * 当没有开启通知栏消息且没有关闭过通知栏提示，弹出顶部“打开通知栏提示”
	 */
	private void showOpenNotificationView() {
		if (!checkShowOpenNotificationTip) {
			return;
		}
		//开启了没有提示
		if (NotificationSetUtil.isNotificationEnabled(mContext)) {
			return;
		}

		// The stub is inflated once and kept hidden until the visibility check below. Both buttons
		// set the static flag, so the tip stays dismissed.
		if (mOpenNotificationView == null) {
			mOpenNotificationView = ((ViewStub) findViewById(R.id.stub_open_notification)).inflate();
			ViewUtils.showOrGoneView(mOpenNotificationView, false);
			mOpenNotificationView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NotificationSetUtil.OpenNotificationSetting(mContext);
					checkShowOpenNotificationTip = false;
					hideOpenNotificationView();
				}
			});
			mOpenNotificationView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkShowOpenNotificationTip = false;
					hideOpenNotificationView();
				}
			});
		}

		if (!ViewUtils.isVisible(mOpenNotificationView)) {
			ViewUtils.showOrGoneView(mOpenNotificationView, true);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPullView.getLayoutParams();
			// topMargin is in pixels; the list moves down 60 pixels to make room for the tip.
			layoutParams.topMargin = 60;
			mPullView.setLayoutParams(layoutParams);
		}
	}
}
