/*
 * Shows one user's follow list (type 1) or fan list (type 0) as a pull-to-refresh list, fetching
 * pages from the server and paging by the seq of the last loaded member. The first load and each
 * pull-down request seq 0 and replace the rows, while load-more requests from mPullSeq and
 * appends. The fragment and its adapter share the datas list, and each change to it here is
 * followed by notifyDataSetChanged. Item taps go first to an optional ItemClick hook before the
 * user page opens, and follow events from RxBus keep the rows in step with follows made elsewhere.
 */
package cn.brivarix.live.module.friend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FollowFansMebResp;
import cn.brivarix.live.bean.resp.FollowFansResp;
import cn.brivarix.live.bean.resp.FollowResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.module.friend.activity.FriendActivity;
import cn.brivarix.live.module.friend.adpter.FollowAdapter;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BasePullLazyFragment {

    /**
     * Rows of the current list, handed to the adapter when it is created; cleared on pull-down and
     * read by adapter position in the click listeners and the RxBus handler.
     */
    private List<FollowFansMebResp> datas = new ArrayList<>();

    private int mType;
    private long mUid;
    private int jumpType;
    private FollowAdapter mFollowFansAdapter;
    /**
     * Seq of the last member received, sent as the cursor on load-more. An empty page leaves it
     * unchanged.
     */
    private int mPullSeq;
    /**
     * True only when the list belongs to the local user and jumpType is 0; passed to the adapter
     * to decide whether the op button shows.
     */
    private boolean showOp;

    /**
     * The keys must match those read in initExtras. force is not put in the bundle but set on this
     * instance directly.
     */
    public static FollowFragment getStartActIntent(int type, long uid, boolean force, int jumpType) {
        FollowFragment fragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_TYPE", type);
        bundle.putLong("EXTRA_UID", uid);
        bundle.putInt("jumpType", jumpType);
        fragment.setArguments(bundle);
        fragment.setForceLoad(force);
        return fragment;
    }

    /**
     * Shows the empty state, prefixing "TA" when the list is not the local user's own, so another
     * user's empty fan list reads "TA还没有粉丝哦～". Inside FriendActivity the view is pushed down and
     * centred; inside a live room its margins are zeroed.
     */
    private void showListNoData() {
        listNoDataLayout.setVisibility(View.VISIBLE);
        listNoDataText.setVisibility(View.INVISIBLE);
        String pre = "";
        if (!User.isLocal(mUid)) {
            pre = "TA";
        }
        noDataTv.setText(mType == 1 ? pre + "还没有关注用户哦～" : pre + "还没有粉丝哦～");
        if (mContext instanceof FriendActivity) {
            RelativeLayout.LayoutParams relate = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            relate.setMargins(0, (int) getDimension(lib.evvovo.common.R.dimen.brivarix_px_265_w750), 0, 0);
            relate.addRule(RelativeLayout.CENTER_IN_PARENT);
            listNoDataLayout.setLayoutParams(relate);
        } else if (mContext instanceof AbsLiveActivity) {
            RelativeLayout.LayoutParams relate = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            relate.setMargins(0, 0, 0, 0);
            listNoDataLayout.setLayoutParams(relate);
        }
        mPullView.setBackgroundColor(getColor(R.color.brivarix_white));
    }

    /**
     * Appends one response page, clearing the old rows first on pull-down. The cursor takes the
     * last member's seq, so for members with seq 30, 20, 10 the next load-more sends 10.
     */
    private void updateFollowFans(FollowFansResp resp, boolean isPullDown) {
        if (isPullDown) {
            datas.clear();
        }
        List<FollowFansMebResp> usersDataList = resp.members;
        if (usersDataList != null) {
            int dataSize = usersDataList.size();
            if (dataSize > 0) {
                mPullSeq = resp.members.get(dataSize - 1).seq;
            }
            mFollowFansAdapter.addData(resp.members);
        }
        mFollowFansAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches one page of the given type from seq. Both result callbacks return early once the
     * fragment is no longer active, so views are not touched after it has gone.
     */
    private void updateFollows(final int type, final boolean isPullDown, int seq) {
        NetWorkWarpper.getFollowFans(mUid, type, seq, false, new HttpHandler<FollowFansResp>() {
            @Override
            public void onFailure(ServerTip errorResp) {
                super.onFailure(errorResp);
                if (!isActived()) return;
                // A failed pull-down clears the old rows instead of leaving them stale; a failed
                // load-more keeps them and only ends the loading state.
                if (isPullDown) {
                    datas.clear();
                    mFollowFansAdapter.notifyDataSetChanged();
                    showListNoData(View.GONE);
                    mPullView.onLoadComplete();
                    mPullView.onRefreshComplete();
                } else {
                    mPullView.onLoadComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mPullView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip tip, FollowFansResp response) {
                if (!isActived()) return;

                // A null or empty page ends loading. On pull-down the list is emptied and the
                // empty view shown, and onLoadMoreComplete is told whether any rows remain.
                if (response == null || response.members == null || response.members.isEmpty()) {
                    if (isPullDown) {
                        showListNoData();
                        datas.clear();
                        mFollowFansAdapter.notifyDataSetChanged();
                    }
                    mPullView.onLoadComplete();
                    mPullView.onRefreshComplete();
                    mPullView.onLoadMoreComplete(false, datas.size() == 0);
                } else {
                    hideListNoData();
                    listNoDataLayout.setVisibility(View.GONE);
                    updateFollowFans(response, isPullDown);
                    // Load-more stays enabled only while the server reports more pages.
                    mPullView.setLoadEnable(response.hasMore());
                    mPullView.onLoadComplete();
                }
                mPullView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initData() {
        // The first load always starts a fresh list from seq 0.
        updateFollows(mType, true, 0);
    }

    @Override
    protected void initExtras(Bundle bundle) {
        //关注和粉丝所属uid
        mUid = bundle.getLong("EXTRA_UID", 0);
        //1-关注，0-粉丝
        mType = bundle.getInt("INTENT_TYPE", -1);
        //非0时不显示操作按钮
        jumpType = bundle.getInt("jumpType");
        //为true时，是查看自己的列表
        showOp = User.isLocal(mUid);
        if (jumpType != 0) {
            showOp = false;
        }
    }

    @Override
    public void initParams() {
        // 参数异常
        if (mType == -1 || mUid == 0) {
            // Bad arguments only raise a toast; setup goes on with the values as given.
            ToastUtils.showShort(mContext, R.string.brivarix_paramer_error);
        }
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mPullView.addItemDecoration(new DividerLinearDecoration(1, ResUtils.getColorRes(lib.evvovo.common.R.color
                .color_e5e5e5), ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750), -1, 0));
        // The null check keeps a single adapter for this instance if initParams runs again.
        if (mFollowFansAdapter == null) {
            mFollowFansAdapter = new FollowAdapter(R.layout.brivarix_item_follow, datas, mType == 1, showOp, this);
            mPullView.setAdapter(mFollowFansAdapter);
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void initSetup() {
        // Refresh restarts from seq 0; load-more continues from mPullSeq.
        mPullView.setOnRefreshListener(() -> updateFollows(mType, true, 0));
        mPullView.setOnLoadListener(() -> updateFollows(mType, false, mPullSeq));
        mFollowFansAdapter.setOnItemClickListener((adapter, view, position) -> {
            FollowFansMebResp follow = datas.get(position);
            // The host's hook gets the first chance. The user page opens only when no hook is set
            // or the hook returns false.
            if (mItemClick == null || (!mItemClick.click(follow))) {
                UserPageActivity.intentStart(mContext, follow.uid);
            }
        });
        mFollowFansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //关注
            FollowFansMebResp follow = datas.get(position);
            // Follow-back runs only for the op button on a fan list, and only when the two users
            // are not yet mutual.
            if (view.getId() == R.id.bt_op
                    && follow.followEachOther != 1
                    && mType == 0) {
                showLoadingDialog();
                NetWorkWarpper.follow(follow.uid, new HttpHandler<FollowResp>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ServerTip tip, FollowResp followResp) {
                        EventReport.onEvent(mContext,"my_014_2");
                        // Broadcasts the new follow so other subscribers can update; this fragment
                        // also receives it in updateFollowState.
                        RxBus.get().post(new LivePlayFollows(follow.uid, true));
                        follow.followEachOther = 1;
                        mFollowFansAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // A fragment created with force false starts its load here. FriendFollowFragment passes
        // false only for the page it opens on.
        if (!forceLoad) forceLoadData();
    }


    /**
     * On a fan list, the matching row's mutual flag is set from hasFollow and the list refreshed
     * only if it changed. On a follow list, an unfollow removes the row.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateFollowState(LivePlayFollows follow) {
        if (follow != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).uid == follow.uid) {
                    if (mType == 0) {
                        int fol = follow.hasFollow ? 1 : 0;
                        if (datas.get(i).followEachOther != fol) {
                            datas.get(i).followEachOther = fol;
                            mFollowFansAdapter.notifyDataSetChanged();
                        }
                    } else if (mType == 1) {
                        //关注列表中取消关注时，删除item
                        if (!follow.hasFollow) {
                            datas.remove(i);
                            mFollowFansAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    }
}
