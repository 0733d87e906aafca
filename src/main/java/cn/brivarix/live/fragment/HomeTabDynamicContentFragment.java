/*
 * Shows a pull-to-refresh list of community posts for one of five feed kinds, chosen by a tab
 * position passed in the arguments. Each load zips three asynchronous sources (an optional banner
 * list, an optional topic list and one page of posts) into one list bean, with the banner and
 * topic rows placed ahead of the posts. bindData then merges that bean into mDatas and hands it to
 * the adapter. Paging state (page, refresh, recentTime) is shared by every load: refreshDatas
 * resets it, load-more advances it, and a failed later page rolls it back. Follow, like, share,
 * delete and detail-screen callbacks edit mDatas in place and push it back to the adapter.
 */
package cn.brivarix.live.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.AbsShareActivity;
import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.activity.usercenter.bean.PostTopicResponse;
import cn.brivarix.live.adapter.HomeTabDynamicContentAdapter;
import cn.brivarix.live.bean.DynamicDetailPostCommentsBean;
import cn.brivarix.live.bean.DynamicDeteleBean;
import cn.brivarix.live.bean.DynamicTabListBean;
import cn.brivarix.live.bean.HotBanner;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.Banner;
import cn.brivarix.live.bean.resp.DynamicDatasBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.module.share.ReportPresenter;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HomeTabDynamicContentFragment extends BasePullLazyFragment implements ShareDialog.OnShareListener {

    private static final String TAG = "App/" + HomeTabDynamicContentFragment.class.getSimpleName();
    /**
     * Tab positions. tabPos is compared against these to pick the posts endpoint, the saved
     * refresh-time key and the analytics label.
     */
    public static final int CONTENT_TYPE_NEW = 0;//最新
    public static final int CONTENT_TYPE_GUAZZHU = 1;//关注
    public static final int CONTENT_TYPE_BAGUA = 2;//八卦
    public static final int CONTENT_TYPE_ANCHOR = 3;//主播
    public static final int CONTENT_TYPE_TOPIC = 4;//话题

    /**
     * Rows the adapter shows. Positions reported by adapter callbacks index straight into this
     * list, so any banner or topic rows added by zipData take positions too.
     */
    private List<DynamicDatasBean> mDatas;

    //-------------------------injection---------------------------------
    private int tabPos;//从哪个tab进入的

    //------------------------others-------------------------
    private int refresh;//关注流请求参数：进入或刷新时为1，请求成功后置0
    /**
     * One-based page number. Page 1 clears the list, fetches banners and topics, and saves the
     * refresh time; higher pages only append.
     */
    private int page;
    /**
     * Post id and author uid captured by the share callback before the dialog opens; onShare reads
     * them back.
     */
    private int pid;
    private long shareUid;
    private ShareDialog mShareDialog;
    private HomeTabDynamicContentAdapter homeTabDynamicContentAdapter;

    /**
     * Time cursor sent with first-page requests. It is loaded from a per-tab preference and
     * replaced by the first positive ctime in each fresh page.
     */
    private long recentTime;
    /**
     * Set after the first successful load; dynamicPushToAttention and refershData do nothing until
     * it is true.
     */
    private boolean firstLoad;//第一次数据才刷出来
    /**
     * True between onResume/onVisible and onPause/onInvisible. The refresh-count toast is only
     * shown while it is true.
     */
    private boolean showToast;
    private boolean hintTopHint;//发完动态后自动进来，不显示topHint
    private int topicId;
    /**
     * Wall-clock milliseconds when the tab last became invisible; refershWithAMinute measures from
     * it.
     */
    public long leaveTime;

    /**
     * needRefresh is stored as "loadData" and read back by needLoadData, which decides whether
     * initSetup starts loading at once.
     */
    public static Fragment newInstance(int pos, boolean needRefresh) {
        Fragment fragment = new HomeTabDynamicContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", pos);
        bundle.putBoolean("loadData", needRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores topicId, which initParams copies to the adapter and fetchDongtai sends with
     * topic-tab requests.
     */
    public static Fragment newInstance(int pos, int topicId, boolean needRefresh) {
        Fragment fragment = new HomeTabDynamicContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", pos);
        bundle.putBoolean("loadData", needRefresh);
        bundle.putInt("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initExtras(Bundle bundle) {
        tabPos = bundle.getInt("POSITION");
    }

    @Override
    public void initParams() {
        // Resets paging so the first request asks for page 1 with refresh set to 1.
        super.initParams();

        Bundle bundle = getArguments();
        if (bundle != null) topicId = bundle.getInt("topicId");

        page = 1;
        refresh = 1;

        mDatas = new ArrayList<>();
        homeTabDynamicContentAdapter = new HomeTabDynamicContentAdapter(mContext, this);
        homeTabDynamicContentAdapter.topicId = topicId;
        homeTabDynamicContentAdapter.setDynamicTab(true);
        homeTabDynamicContentAdapter.setPos(tabPos);

        // The topic tab has no saved key, so its recentTime is not loaded here.
        if (tabPos == CONTENT_TYPE_NEW) recentTime = SPConfigUtil.loadLong("SP_HOME_TAB_DYNAMIC_ALL_REFRESH_TIME");
        else if (tabPos == CONTENT_TYPE_GUAZZHU) recentTime = SPConfigUtil.loadLong("SP_HOME_TAB_DYNAMIC_ATTENTION_REFRESH_TIME");
        else if (tabPos == CONTENT_TYPE_BAGUA) recentTime = SPConfigUtil.loadLong("SP_HOME_TAB_DYNAMIC_BAGUA_REFRESH_TIME");
        else if (tabPos == CONTENT_TYPE_ANCHOR) recentTime = SPConfigUtil.loadLong("SP_HOME_TAB_DYNAMIC_ANCHOR_REFRESH_TIME");
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * A follow change posted on the bus updates every row by that user. Any exception is logged
     * rather than thrown out of the main-thread handler.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void attentionChange(LivePlayFollows livePlayFollows) {
        try {
            changeAttention(livePlayFollows.uid, livePlayFollows.hasFollow);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "attentionChange(Object o)  catch a exception  " + e.getMessage());
        }
    }

    /**
     * 发完动态后刷新，不显示顶部提示
     */
    public void postADynamic() {
        // Set before refreshing so the next first-page bind skips the count toast once, then
        // clears the flag.
        hintTopHint = true;
        refreshDatas();
    }

    @Override
    public void initSetup() {
        mPullView.setAdapter(homeTabDynamicContentAdapter);
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (tabPos == CONTENT_TYPE_NEW) EventReport.onEvent(mContext, "discover_post_pulldown", "最新");
                else if (tabPos == CONTENT_TYPE_BAGUA) EventReport.onEvent(mContext, "discover_post_pulldown", "八卦");
                else if (tabPos == CONTENT_TYPE_GUAZZHU) EventReport.onEvent(mContext, "discover_post_pulldown", "关注");

                refreshDatas();
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before loading; if the load fails, initData's error path
                // decrements it again.
                page++;
                initData();
            }
        });

        homeTabDynamicContentAdapter.setOnOperationListener(new HomeTabDynamicContentAdapter.OnOperationListener() {
            @Override
            public void operation(DynamicDeteleBean t) {
                reportOrDelete(t);
            }

            @Override
            public void star(int position) {
                // The position is used directly as an index into mDatas, which includes any header
                // rows.
                NetWorkWarpper.likePosts(User.getLocalUid(), mDatas.get(position).id, mDatas.get(position).uid);
                EventReport.onEvent(mContext, "discover_post_like");
            }

            @Override
            public void share(int position) {
                pid = mDatas.get(position).id;
                shareUid = mDatas.get(position).uid;
                popupShareDialog();
            }
        });

        homeTabDynamicContentAdapter.setOnAttentionListener(new HomeTabDynamicContentAdapter.OnAttentionListener() {

            @Override
            public void attention(long uid, int pos) {
                // Follow buttons only send a request on the newest and anchor tabs; on every other
                // tab the tap is ignored.
                if (tabPos != CONTENT_TYPE_NEW && tabPos != CONTENT_TYPE_ANCHOR) return;
                EventReport.onEvent(mContext, "discover_post_follow");
                payAtteionUser(uid, pos);
            }
        });

        listNoDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().post("EVENT_HOME_DYNAMIC_GO_TO_LAST", new Object());
            }
        });

        // Without the "loadData" argument the list stays empty until a refresh, load or visibility
        // retry starts it.
        if (needLoadData()) refreshDatas();
    }

    @Override
    protected boolean addDefaultItemDecoration() {
        return false;
    }

    /**
     * 是否在初始化的时候便开始加载
     */
    private boolean needLoadData() {
        // A missing bundle or a missing key both mean no initial load.
        Bundle bundle = getArguments();
        if (bundle != null) { return bundle.getBoolean("loadData", false); }
        return false;
    }

    @Override
    protected void initData() {
        // zip emits only after all three sources have emitted. Banner and topic failures are
        // turned into empty lists, so only a posts failure reaches the error branch.
        Observable.zip(fetchBanner(), fetchTopic(), fetchDongtai(),
                (banners, topics, dynamicTabListBean) -> zipData(banners, topics, dynamicTabListBean))
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(dynamicTabListBean -> {
                if (!isActived()) return;
                // Cleared after the first success, so later follow-tab requests send refresh 0
                // until refreshDatas sets it back to 1.
                refresh = 0;
                firstLoad = true;

                bindData(dynamicTabListBean);

                // A successful first page clears the stored bagua reminder and tells other screens
                // to hide their hints.
                if (page == 1) {
                    if (tabPos == CONTENT_TYPE_BAGUA) {
                        SPConfigUtil.save("SP_DYNAMIC_REMIND_BAGUA", 0);
                        RxBus.get().post("EVENT_HIDE_BAGUA_REMIND", 0);
                    }
                    RxBus.get().post("EVENT_TAB_DYNAMIC_REFRSH_TO_HINT", 0);
                }
                mPullView.onRefreshComplete();
                mPullView.onLoadComplete();
            }, throwable -> {
                if (!isActived()) return;

                // The throwable message is the server description passed on by fetchDongtai's
                // onError.
                ToastUtils.showShort(throwable.getMessage());

                // A failed first page empties the list and shows an empty state; a failed later
                // page keeps the rows already loaded.
                if (page == 1) {
                    mDatas.clear();
                    homeTabDynamicContentAdapter.setDataList(mDatas);
                    showListNoData(8);
                } else {
                    hideListNoData();
                }

                // Undoes the increment made by onLoad, so the next load-more asks for the same
                // page again.
                if (page > 1) page--;
                hintTopHint = false;
                mPullView.setLoadEnable(false);
                mPullView.onRefreshComplete();
                mPullView.onLoadComplete();
            });
    }

    /**
     * Merges one loaded page into mDatas and sets the load-more and empty states.
     */
    private void bindData(DynamicTabListBean dynamicTabListBean) {
        if (!isActived()) return;

        List<DynamicDatasBean> list = dynamicTabListBean.list;
        if (null != list && list.size() > 0) {
            hideListNoData();
            setBasePullLayoutBack(R.color.brivarix_color_efefef);

            if (page == 1) {
                mDatas.clear();
                // Takes the first entry whose ctime is positive. For example, ctimes [0, 0, 1700,
                // 1650] make recentTime 1700.
                for (DynamicDatasBean data : dynamicTabListBean.list) {
                    if (data.ctime > 0) {
                        recentTime = data.ctime;
                        break;
                    }
                }

                if (tabPos == CONTENT_TYPE_NEW) SPConfigUtil.save("SP_HOME_TAB_DYNAMIC_ALL_REFRESH_TIME", recentTime);
                else if (tabPos == CONTENT_TYPE_GUAZZHU) SPConfigUtil.save("SP_HOME_TAB_DYNAMIC_ATTENTION_REFRESH_TIME", recentTime);
                else if (tabPos == CONTENT_TYPE_BAGUA) SPConfigUtil.save("SP_HOME_TAB_DYNAMIC_BAGUA_REFRESH_TIME", recentTime);
                else if (tabPos == CONTENT_TYPE_ANCHOR) SPConfigUtil.save("SP_HOME_TAB_DYNAMIC_ANCHOR_REFRESH_TIME", recentTime);

                if (!hintTopHint) {
                    if (showToast && isFragmentIsVisible()) {
                        // A count of 0 is silent the first time, because it only sets
                        // handToPullRefresh, and shows the zero message on later refreshes. Above
                        // 99 the capped message is shown; otherwise, say for 5, the formatted
                        // string gets 5.
                        if (dynamicTabListBean.count == 0) {
                            if (mPullView.handToPullRefresh) ToastUtils.showShortWithMarginTop93(getResString(R.string.home_tab_dynamic_refresh_dynamic_count_is_zero));
                            else mPullView.handToPullRefresh = true;
                        } else if (dynamicTabListBean.count > 99) ToastUtils.showShortWithMarginTop93(getResString(R.string.home_tab_dynamic_refresh_dynamic_count_more_than_99));
                        else
                            ToastUtils.showShortWithMarginTop93(String.format(getResString(R.string.home_tab_dynamic_refresh_dynamic_count), dynamicTabListBean.count));
                    }
                } else {
                    hintTopHint = false;
                }
            }

            // On page 1 the list was just cleared, so this replaces it; on later pages it appends.
            mDatas.addAll(dynamicTabListBean.list);

            // Only hasMore equal to 1 keeps load-more enabled; any other value turns it off.
            if (dynamicTabListBean.hasMore == 1) mPullView.setLoadEnable(true);
            else mPullView.setLoadEnable(false);
        } else {
            // An empty later page only turns off load-more and keeps the rows already shown.
            mPullView.setLoadEnable(false);
            if (page == 1) {
                mDatas.clear();

                // The empty-state variant is picked per tab, and the follow tab also depends on
                // green mode.
                if (tabPos == CONTENT_TYPE_GUAZZHU) {
                    if (GlobalConfig.isGreenMode()) showListNoData(1);
                    else showListNoData(0);
                } else if (tabPos == CONTENT_TYPE_ANCHOR) {
                    showListNoData(1);
                } else if (tabPos == CONTENT_TYPE_BAGUA) {
                    showListNoData(11);
                } else {
                    showListNoData(1);
                }
                setBasePullLayoutBack(R.color.brivarix_white);
            }
        }

        homeTabDynamicContentAdapter.setDataList(mDatas);
    }

    /**
     * 关注请求
     */
    private void payAtteionUser(long uid, final int position) {
        NetWorkWarpper.follow(uid, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object bean) {
                // The uid marked as followed is the one the request was sent for.
                ToastUtils.showShort(getResString(R.string.home_tab_dynamic_attention_success));
                changeAttention(uid, true);

            }
        });
    }


    /**
     * 动态点击分享后弹出提示窗
     */
    public void popupShareDialog() {
        // The dialog is created once and reused. The listener is set again on every call, and show
        // is skipped while the dialog is already showing.
        if (null == mShareDialog) {
            mShareDialog = new ShareDialog(mContext);
        }
        mShareDialog.setShowIm(true);
        mShareDialog.setOnShareListener(this);
        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
        }
    }

    @Override
    public void onShare(int type) {
        // Uses the post id and uid stored by the most recent share tap.
        doShareDynamic(type, pid, shareUid);
    }

    /**
     * 第一次刷出数据后才重新加载
     */
    public void dynamicPushToAttention() {
        if (firstLoad) mPullView.onReloadWithAnim();
    }

    private void doShareDynamic(final int type, int pid, long tuid) {
        // Sharing only goes ahead when the context is an AbsShareActivity, because onSuccess casts
        // the activity to that type.
        if (!(mContext instanceof AbsShareActivity)) { return; }
        ReportPresenter.reportCenterShare(mContext, type);
        NetWorkWarpper.getSharePostInfo(pid, tuid, new HttpHandler<ShareInfo>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                EventReport.onEvent(mContext, "discover_post_share_fail", "discoverpage");
            }

            @Override
            public void onSuccess(ServerTip tip, ShareInfo bean) {
                if (bean != null && getActivity() != null) {
                    AbsShareActivity activity = (AbsShareActivity) getActivity();
                    activity.setShareFrom("post");
                    // The share info is tagged with the post id and type 4 before it is passed to
                    // the activity.
                    bean.imId = pid;
                    bean.imType = 4;
                    activity.share(type, bean, tuid);
                }
                EventReport.onEvent(mContext, "discover_post_share_success", "discoverpage");
            }
        });
    }


    /**
     * 已加载过数据时，带动画重新加载
     */
    public void refershData() {
        if (null != mPullView && firstLoad) mPullView.onReloadWithAnim();
    }

    public void deleteDynamic(DynamicDeteleBean dynamicDeteleBean) {
        // A position past the end of the list is ignored; otherwise the post id carried by the
        // bean is deleted.
        if (dynamicDeteleBean != null && dynamicDeteleBean.getPosition() < mDatas.size()) {
            deleteDynamic(dynamicDeteleBean.getId(), dynamicDeteleBean.getPosition());
        }
    }

    public void reportOrDelete(Object o) {
        DynamicDeteleBean dynamicDeteleBean = (DynamicDeteleBean) o;
        // Only acts when the bean's text equals the delete label; any other text does nothing.
        if (dynamicDeteleBean != null && dynamicDeteleBean.getText().equals(ResUtils.getStringRes(R.string.brivarix_postMsg_list_delete))) {
            //删除
            deleteMsgDialog(dynamicDeteleBean.getPosition());
        }
    }

    /**
     * 删除消息弹窗
     */
    private void deleteMsgDialog(final int position) {
        final MAlertDialog dialog = new MAlertDialog(mContext);
        dialog.setMessage(ResUtils.getStringRes(R.string.brivarix_postMsg_list_delete_message));
        dialog.setPositiveButton(ResUtils.getStringRes(lib.evvovo.common.R.string.brivarix_confirm_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when confirm is tapped. An id of 0 shows a toast instead of
                // sending a delete request.
                int dynamicId = mDatas.get(position).id;
                if (dynamicId == 0) {
                    ToastUtils.showShort(ResUtils.getStringRes(R.string.brivarix_dynamic_uploading));
                } else {
                    deleteDynamic(dynamicId, position);
                }
            }
        });
        dialog.setNegativeButton(ResUtils.getStringRes(lib.evvovo.common.R.string.brivarix_cancel_text), null);
        dialog.show();
    }

    /**
     * 删除动态
     *
     * @param postId 动态ID
     */
    private void deleteDynamic(int postId, final int position) {
        // On success, the first row whose id matches is removed, so rows that moved while the
        // request ran do not cause the wrong row to go. A usercenter refresh event is then posted.
        NetWorkWarpper.deletePost(postId, new HttpHandler<BaseResult>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
            }

            @Override
            public void onSuccess(ServerTip tip, BaseResult bean) {
                // The row is removed by the post id the request was sent for.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).id == postId) {
                        mDatas.remove(i);
                        break;
                    }
                }
                homeTabDynamicContentAdapter.setDataList(mDatas);
                RxBus.get().post("EVENT_HOME_DYNAMIC_TAB_REFRSH_USERCENTER", new Object());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause, onResume, onInvisible and onVisible all toggle showToast, so the count toast
        // only appears while the tab is on screen.
        showToast = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        showToast = true;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        showToast = false;
        leaveTime = System.currentTimeMillis();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        showToast = true;
        // Becoming visible while the empty state is showing retries the load with the current page
        // and refresh values.
        if (listNoDataLayout != null && listNoDataLayout.getVisibility() == View.VISIBLE) initData();
        if (tabPos == CONTENT_TYPE_NEW) EventReport.onEvent(mContext, "discover_post_show", "最新");
        else if (tabPos == CONTENT_TYPE_BAGUA) EventReport.onEvent(mContext, "discover_post_show", "八卦");
        else if (tabPos == CONTENT_TYPE_GUAZZHU) EventReport.onEvent(mContext, "discover_post_show", "关注");
        else if (tabPos == CONTENT_TYPE_ANCHOR) EventReport.onEvent(mContext, "discover_post_show", "主播");
    }

    public void refershWithAMinute() {
        if (mPullView != null) {
            long time = System.currentTimeMillis();
            // Elapsed time is taken in whole seconds. Leaving 90,000 ms ago gives 90, which
            // reloads; exactly 60 does not. A leaveTime of 0 makes the gap huge, so it reloads.
            long between = (time - leaveTime) / 1000;
            if (between > 60) mPullView.onReloadWithAnim();
        }
    }

    /**
     * 手动刷新
     */
    public void refreshDatas() {
        // Restarts paging at page 1 and sets refresh to 1, which the follow-tab request sends.
        page = 1;
        refresh = 1;
        initData();
    }

    /**
     * 改变关注列表
     */
    private void changeAttention(long changeAttentionUid, boolean isFollow) {
        // Every row by that user is updated, since one user can own several posts. The adapter is
        // only refreshed if some row matched.
        boolean hasChange = false;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).uid == changeAttentionUid) {
                mDatas.get(i).isFollow = isFollow ? 1 : 0;
                hasChange = true;
            }
        }

        if (hasChange) homeTabDynamicContentAdapter.setDataList(mDatas);
    }

    public void formDetailComment(DynamicDeteleBean dynamicDeteleBean) {
        int position = dynamicDeteleBean.getPosition();
        // A position of -1 or one past the end of the list is ignored. Otherwise the count is
        // bumped and the new comment is inserted at the front, creating the comment list if it is
        // null.
        if (position != -1 && position < mDatas.size()) {
            mDatas.get(position).commentCount++;
            List<DynamicDetailPostCommentsBean> comments = mDatas.get(position).commentList;
            if (null == comments) comments = new ArrayList<>();
            comments.add(0, dynamicDeteleBean.getCommentsBean());
            mDatas.get(position).commentList = comments;
            homeTabDynamicContentAdapter.setDataListWithNotifyItem(mDatas, position);
        }
    }

    /**
     * 来自详情的点赞
     */
    public void formDetailLike(DynamicDeteleBean dynamicDeteleBean) {
        int position = dynamicDeteleBean.getPosition();
        // Same bounds rule as formDetailComment; the row is marked liked, its count incremented,
        // and only that item is notified.
        if (position != -1 && position < mDatas.size()) {
            mDatas.get(position).likeCount++;
            mDatas.get(position).like = 1;
            homeTabDynamicContentAdapter.setDataListWithNotifyItem(mDatas, position);
        }
    }

    /**
     * 获取banner数据
     */
    private Observable<List<Banner>> fetchBanner() {
        return Observable.create(e -> {
            // Banners are fetched only for the newest and anchor tabs on page 1. Otherwise an
            // empty list is emitted and completed at once, so zip still proceeds.
            if ((tabPos != CONTENT_TYPE_NEW && tabPos != CONTENT_TYPE_ANCHOR) || page != 1) {
                e.onNext(new ArrayList<Banner>());
                e.onComplete();
                return;
            }
            NetWorkWarpper.getDynamicBanner(0, new HttpHandler<HotBanner>() {
                @Override
                public void onFailure(ServerTip serverTip) {
                    // A failure emits an empty list instead of an error, and onFinish completes
                    // the stream, so a banner failure never fails the load.
                    e.onNext(new ArrayList<Banner>());
                }

                @Override
                public void onFinish() {
                    e.onComplete();
                }

                @Override
                public void onSuccess(ServerTip tip, HotBanner bean) {
                    if (bean != null && bean.banners != null && bean.banners.size() > 0) {
                        e.onNext(bean.banners);
                    } else {
                        e.onNext(new ArrayList<Banner>());
                    }
                }
            });
        });
    }

    /**
     * 获取话题数据
     */
    private Observable<List<PostTopicBean>> fetchTopic() {
        return Observable.create(e -> {
            // Topics are skipped on later pages and on the topic tab itself.
            if (page != 1 || tabPos == CONTENT_TYPE_TOPIC) {
                e.onNext(new ArrayList<PostTopicBean>());
                e.onComplete();
                return;
            }
            NetWorkWarpper.getTopicConfig(new HttpHandler<PostTopicResponse>() {
                @Override
                public void onFailure(ServerTip serverTip) {
                    e.onNext(new ArrayList<PostTopicBean>());
                }

                @Override
                public void onFinish() {
                    e.onComplete();
                }

                @Override
                public void onSuccess(ServerTip tip, PostTopicResponse bean) {
                    if (bean != null && bean.list != null) {
                        e.onNext(bean.list);
                    } else {
                        e.onNext(new ArrayList<PostTopicBean>());
                    }
                }
            });
        });
    }

    /**
     * 根据不同的tab获取数据
     */
    private Observable<DynamicTabListBean> fetchDongtai() {
        return Observable.create(e -> {
            HttpHandler<DynamicTabListBean> handler = new HttpHandler<DynamicTabListBean>() {
                @Override
                public void onFailure(ServerTip serverTip) {
                    // This is the only source that errors, which sends initData to its failure
                    // branch with the server's description.
                    e.onError(new Throwable(serverTip.desc));
                }

                @Override
                public void onFinish() {
                    e.onComplete();
                }

                @Override
                public void onSuccess(ServerTip tip, DynamicTabListBean bean) {
                    if (bean != null && bean.list != null) {
                        e.onNext(bean);
                    } else {
                        // A null bean or null list becomes an empty bean, which bindData treats as
                        // a page with no posts.
                        e.onNext(new DynamicTabListBean());
                    }
                }
            };

            // Page 1 sends recentTime. Later pages send the ctime of the last row when mDatas
            // holds more than one row; for example, a last row with ctime 1650 sends 1650.
            long time = recentTime;
            if (page > 1) {
                if (mDatas != null && mDatas.size() > 1) {
                    time = mDatas.get(mDatas.size() - 1).ctime;
                }
            }

            // Only the follow tab sends the refresh flag, and only the topic tab sends topicId.
            if (tabPos == CONTENT_TYPE_NEW) {
                NetWorkWarpper.getAllPosts(User.getLocalUid(), page, time, handler);
            } else if (tabPos == CONTENT_TYPE_GUAZZHU) {
                NetWorkWarpper.getCommunityPost(User.getLocalUid(), page, time, refresh, handler);
            } else if (tabPos == CONTENT_TYPE_BAGUA) {
                NetWorkWarpper.getBaGuaPosts(page, time, handler);
            } else if (tabPos == CONTENT_TYPE_ANCHOR) {
                NetWorkWarpper.getAnchorPosts(User.getLocalUid(), page, time, handler);
            } else if (tabPos == CONTENT_TYPE_TOPIC) {
                NetWorkWarpper.getTopicPosts(User.getLocalUid(), page, time, topicId, handler);
            }
        });
    }

    /**
     * 组合数据为一个List
     */
    private DynamicTabListBean zipData(List<Banner> banners, List<PostTopicBean> topics, DynamicTabListBean bean) {
        List<DynamicDatasBean> list = new ArrayList<>();
        // Header rows are added only when posts exist, so an empty page shows neither banners nor
        // topics and falls into the empty state.
        if (bean != null && bean.list != null && !bean.list.isEmpty()) {
            if (banners != null && !banners.isEmpty()) {
                DynamicDatasBean dynamicDatasBean = new DynamicDatasBean();
                dynamicDatasBean.banners = banners;
                // The banner row (holder type 100) goes first, then the topic row (102), then the
                // posts. The combined list replaces bean.list.
                dynamicDatasBean.holderType = 100;
                list.add(dynamicDatasBean);
            }

            if (topics != null && !topics.isEmpty()) {
                DynamicDatasBean dynamicDatasBean = new DynamicDatasBean();
                dynamicDatasBean.topics = topics;
                dynamicDatasBean.holderType = 102;
                list.add(dynamicDatasBean);
            }

            list.addAll(bean.list);
            bean.list = list;
        }
        return bean;
    }
}
