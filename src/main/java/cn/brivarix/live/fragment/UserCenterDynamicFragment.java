/*
 * Shows a paged list of one user's posts, fetched from the server a page at a time, and lets the
 * viewer like, share, delete or publish posts. initParams builds the list and adapter, then
 * initSetup wires the listeners and starts the first load. getDynamicData is the one loader for
 * page-1 reloads and load-more alike. It shares the page counter and the datas list with the RxBus
 * handlers, which patch comment and like counts or remove deleted entries. The host activity,
 * UserPageActivity or MainActivity, decides which events are handled and which top-refresh event
 * is posted.
 */
package cn.brivarix.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.AbsShareActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.adapter.HomeTabDynamicContentAdapter;
import cn.brivarix.live.bean.DynamicDetailPostCommentsBean;
import cn.brivarix.live.bean.DynamicDeteleBean;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.DynamicBean;
import cn.brivarix.live.bean.resp.DynamicDatasBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.module.share.ReportPresenter;
import cn.brivarix.live.ui.DynamicPublishDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.ReminderDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ShareDialog.OnShareListener so popupShareDialog can register the fragment itself;
 * onShare then shares the post whose id was saved in pid.
 */
public class UserCenterDynamicFragment extends BaseLazyFragment implements ShareDialog.OnShareListener {

    private static final String TAG = "App/" + UserCenterDynamicFragment.class.getSimpleName();
    private TextView postMsg;
    private AutoRecyclerView mPullView;
    private HomeTabDynamicContentAdapter mUserCenterDynamicAdapter;
    /**
     * 1-based page to request next. Load-more raises it before the request, a failed later page
     * lowers it back, and any page-1 reload resets it.
     */
    private int page;
    /**
     * Backing list handed to the adapter, and event positions index into it. A successful page-1
     * load replaces it with the server's list object instead of refilling it.
     */
    private List<DynamicDatasBean> datas;
    private ShareDialog mShareDialog;
    /**
     * Id of the user whose posts are listed, read from the arguments (0 if none were set). Comment
     * and like events change the list only when their uid equals it.
     */
    private long tuid;
    /**
     * Post id chosen for sharing. share() sets it before the dialog opens, because onShare later
     * receives only the channel position.
     */
    private int pid;
    /**
     * Set by onReFresh. The next page-1 response, success or failure, posts one top-refresh event
     * and clears it.
     */
    private boolean pullToRefresh;
    private FrameLayout listNoDataLayout;
    private View mLineDynamicBottom;

    public UserCenterDynamicFragment() {
    }

    /**
     * Stores the id under the same key initExtras reads back.
     */
    public static UserCenterDynamicFragment newInstance(long user_id){
        Bundle bundle = new Bundle();
        bundle.putLong("UserCenterDynamicFragment_ID", user_id);
        UserCenterDynamicFragment userCenterFragment = new UserCenterDynamicFragment();
        userCenterFragment.setArguments(bundle);
        return userCenterFragment;
    }

    @Override
    protected void initExtras(Bundle args) {
        if (args != null){
            tuid = args.getLong("UserCenterDynamicFragment_ID");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_usercenter_dynamic;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void initView() {
        postMsg = (TextView)findViewById(R.id.userpage_tv_dynamic_text);
        mPullView = (AutoRecyclerView) findViewById(R.id.arv_dynamic_layout);
        listNoDataLayout = (FrameLayout) findViewById(R.id.list_no_data_layout);
        TextView tvText = (TextView)findViewById(R.id.tv_no_data);
        tvText.setText(R.string.brivarix_postMsg_no_Msg);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initParams() {
        // Load-more stays off until a response reports hasMore == 1. Pull refresh stays off
        // because reloads come through onReFresh and bus events instead.
        mPullView.setLoadEnable(false);
        mPullView.setRefreshEnable(false);
        mPullView.setLayoutManager(new LinearLayoutManager(mContext));
        //第一次加载初始化
        page = 1;
        datas = new ArrayList<>();
        mUserCenterDynamicAdapter = new HomeTabDynamicContentAdapter(mContext,this);
        mPullView.setAdapter(mUserCenterDynamicAdapter);
        // The publish entry is visible only when the listed user is the local user.
        ViewUtils.showOrGoneView(postMsg, User.isLocal(tuid));
    }

    @Override
    public void initSetup() {
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; the failure handler rolls it back, so
                // the next load-more asks for the same page again.
                page += 1;
                getDynamicData();
            }
        });

        mUserCenterDynamicAdapter.setOnOperationListener(new HomeTabDynamicContentAdapter.OnOperationListener() {
            @Override
            public void operation(DynamicDeteleBean bean) {
                // Inside UserPageActivity the call goes through operationFromUserPageActivity,
                // which adds an isActived check. Both routes end in reportOrDelete.
                if(mContext instanceof UserPageActivity){
                    operationFromUserPageActivity(bean);

                } else {
                    reportOrDelete(bean);
                }
            }

            @Override
            public void share(int position) {
                // Only the post id is kept; the share channel arrives later through onShare.
                pid = datas.get(position).id;
                popupShareDialog();
            }

            @Override
            public void star(int position) {
                if (User.isLocal(tuid)){
                    EventReport.onEvent(mContext, "center_me_post_like");
                } else {
                    EventReport.onEvent(mContext, "center_others_post_like");
                }
                // The like request is sent with no handler, and the local list is not changed
                // here.
                NetWorkWarpper.likePosts(User.getLocalUid(), datas.get(position).id, datas.get(position).uid);
            }
        });

        postMsg.setOnClickListener(view -> {
            EventReport.onEvent(mContext, "publish_click");
            if (User.canPostDynamic()) {
                // An empty saved value marks the first publish. Saving a non-empty string means
                // the notice dialog shows only once, and its callback then opens the publish
                // dialog. The publish_click_to_next event is not reported on that first path.
                if (TextUtils.isEmpty(SPConfigUtil.load("SP_FIRST_POST_MSG"))){
                    SPConfigUtil.save("SP_FIRST_POST_MSG", getResString(R.string.brivarix_app_name));
                    ReminderDialog.postMsgNeedKnow(mContext, () -> {
                        new DynamicPublishDialog(mContext).show();
                    });
                    return;
                }
                EventReport.onEvent(mContext, "publish_click_to_next");
                new DynamicPublishDialog(mContext).show();
            }else {
                ToastUtils.showShort(mContext,getResString(R.string.brivarix_posMsg_level_message));
            }
        });
        // The first load starts only after the load listener is set, so enabling load-more later
        // always has a handler to call.
        getDynamicData();
    }

    @Subscribe(tags = @Tag("EVENT_POST_MESSAGE"), thread = EventThread.MAIN_THREAD)
    public void getMessage(Object o){
        // Reloads page 1 without touching pullToRefresh, so no top-refresh event is posted unless
        // that flag was already set.
        page = 1;
        getDynamicData();
    }

    @Subscribe(tags = @Tag("EVENT_POST_MESSAGE_IN_ACTIVITY"), thread = EventThread.MAIN_THREAD)
    public void getMessageInActivity(Object o){
        // Acts only when the fragment is active and hosted by UserPageActivity.
        if (!isActived()) return;
        if (mContext instanceof UserPageActivity){
            getMessage(o);
        }
    }

    @Subscribe(tags = @Tag("EVENT_HOME_DYNAMIC_TAB_REFRSH_USERCENTER"), thread = EventThread.MAIN_THREAD)
    public void deleteToRefresh(Object o){
        // Only a MainActivity-hosted instance reloads. Any exception from the reload is logged,
        // not passed on.
        if (mContext instanceof MainActivity){
            try{
                onReFresh(false);
            } catch (Exception e) {
                LogUtils.e(TAG,"deleteToRefresh catch a exception "+e.getMessage());
            }
        }
    }


    @Subscribe(tags = @Tag("EVENT_DYNAMIC_DETAIL_COMMENT"), thread = EventThread.MAIN_THREAD)
    public void formDetailComment(Object o){
        // The event position indexes datas. The bounds and uid checks skip stale positions and
        // events about another user's list. For example, position 2 with commentCount 5 becomes 6,
        // and the new comment goes to index 0 of commentList, which is created if missing.
        DynamicDeteleBean bean = (DynamicDeteleBean)o;
        int position = bean.getPosition();
        if (position != -1 && position < datas.size() && tuid == bean.getUid()){
            datas.get(position).commentCount += 1;
            List<DynamicDetailPostCommentsBean> commentsBeans = datas.get(position).commentList;
            if (commentsBeans == null){
                commentsBeans = new ArrayList<>();
            }
            commentsBeans.add(0,bean.getCommentsBean());
            datas.get(position).commentList = commentsBeans;
            mUserCenterDynamicAdapter.setDataListWithNotifyItem(datas,position);
        }
    }

    @Subscribe(tags = @Tag("EVENT_DYNAMIC_DETAIL_DETELE"), thread = EventThread.MAIN_THREAD)
    public void deleteDynamic(Object o){
        DynamicDeteleBean bean = (DynamicDeteleBean)o;
        // The position is only range-checked here; the delete request and the later removal both
        // go by id.
        if (bean != null && bean.getPosition() != -1 && bean.getPosition() < datas.size()){
            deleteDynamic(bean.getId(),bean.getPosition());
        }
    }

    /**
     * On success the first entry with a matching id is removed. If none matches, the list stays as
     * it is but is still re-set on the adapter. An empty result shows the no-data view. Failure
     * only runs the base handler.
     */
    private void deleteDynamic(int id,int position){
        NetWorkWarpper.deletePost(id, new HttpHandler<BaseResult>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, BaseResult data) {
                // Removal is by id, since the list may have changed while the request was in flight.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).id == id) {
                        datas.remove(i);
                        break;
                    }
                }
                mUserCenterDynamicAdapter.setDataList(datas);
                if (datas.size() == 0){
                    listNoDataLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Subscribe(tags = @Tag("EVENT_DYNAMIC_DETAIL_LIKE"), thread = EventThread.MAIN_THREAD)
    public void formDetailLike(Object o){
        DynamicDeteleBean bean = (DynamicDeteleBean)o;
        int position = bean.getPosition();
        // Adds one to likeCount and sets like to 1 for the matching position, then refreshes only
        // that item.
        if (position != -1 && position < datas.size() && tuid == bean.getUid()){
            datas.get(position).likeCount += 1;
            datas.get(position).like = 1;
            mUserCenterDynamicAdapter.setDataListWithNotifyItem(datas,position);
        }
    }

    /**
     * Resetting to page 1 makes the success branch replace datas instead of appending. The flag
     * makes the loader post a top-refresh event when the response arrives.
     */
    public void onReFresh(boolean pullToRefresh) {
        page = 1;
        this.pullToRefresh = pullToRefresh;
        getDynamicData();
    }

    /**
     * Only the delete action is handled: the bean text must equal the delete string resource. Any
     * other text, or a null bean, does nothing.
     */
    public void reportOrDelete(Object o){
        DynamicDeteleBean bean = (DynamicDeteleBean)o;
        if (bean != null && getResString(R.string.brivarix_postMsg_list_delete).equals(bean.getText())){
            deleteMsgDialog(bean.getPosition());
        }
    }

    public void operationFromUserPageActivity(Object o){
        if (!isActived()) return;
        if (mContext instanceof UserPageActivity){
            reportOrDelete(o);
        }
    }

    private void getDynamicData(){
        // Snapshot of the page this request is for. onFinish uses it to end the matching
        // indicator, while onFailure and onSuccess read the live page field, which a reset to 1
        // may already have changed.
        final int requestPage = page;
        NetWorkWarpper.getPosts(User.getLocalUid(), tuid, page, new HttpHandler<DynamicBean>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // The event tag depends on the host: the other-user tag inside UserPageActivity,
                // the own-center tag elsewhere. It is posted on failure too, so listeners learn
                // the refresh ended either way.
                if (page == 1 && pullToRefresh){
                    pullToRefresh = false;
                    if (mContext instanceof UserPageActivity){
                        RxBus.get().post("EVENT_OTHERSCENTER_TOP_REFRESH", new Object());
                    } else {
                        RxBus.get().post("EVENT_USERCENTER_TOP_REFRESH", new Object());
                    }
                }

                // A failed later page rolls back, e.g. 3 to 2, so the next load-more asks for 3
                // again. On page 1, the no-data view appears only if nothing is already listed.
                if (page != 1){
                    page -=1;
                    listNoDataLayout.setVisibility(View.GONE);
                } else {
                    if (datas.size() == 0) {
                        listNoDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish(){
                super.onFinish();
                // The requested page decides whether refresh or load-more completion is reported.
                if(requestPage == 1) {
                    mPullView.onRefreshComplete();
                }else {
                    mPullView.onLoadComplete();
                }
            }
            @Override
            public void onSuccess(ServerTip tip, DynamicBean data) {
                if (page == 1 && pullToRefresh){
                    pullToRefresh = false;
                    if (mContext instanceof UserPageActivity){
                        RxBus.get().post("EVENT_OTHERSCENTER_TOP_REFRESH", new Object());
                    } else {
                        RxBus.get().post("EVENT_USERCENTER_TOP_REFRESH", new Object());
                    }
                }
                // The top-refresh event is posted before this check, so it goes out even when the
                // fragment is inactive. The list is then left untouched.
                if (!isActived()) return;
                if (data.list != null && data.list.size() > 0){
                    listNoDataLayout.setVisibility(View.GONE);
                    // Page 1 replaces the list and later pages append. For example, 10 items on
                    // page 1 plus 10 on page 2 give 20.
                    if (page == 1){
                        datas = data.list;
                    } else {
                        datas.addAll(data.list);
                    }
                    mUserCenterDynamicAdapter.setDataList(datas);
                }else {
                    //第一次加载，无数据添加无数据提示
                    if (page == 1){
                        datas.clear();
                        mUserCenterDynamicAdapter.setDataList(datas);
                        listNoDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Only a hasMore of exactly 1 turns load-more on; any other value turns it off.
                if (data.hasMore == 1){
                    mPullView.setLoadEnable(true);
                }else {
                    mPullView.setLoadEnable(false);
                }
            }
        });
    }

    public void popupShareDialog() {
        // One dialog is reused. The listener is set again on each call, and show is skipped while
        // it is already open.
        if (mShareDialog == null){
            mShareDialog = new ShareDialog(mContext);
        }
        mShareDialog.setShowIm(true);
        mShareDialog.setOnShareListener(this);
        if (!mShareDialog.isShowing()){
            mShareDialog.show();
        }
    }

    private void deleteMsgDialog (int position){
        // A position past the end gives a null target, so confirming does nothing.
        final DynamicDatasBean target = position < datas.size() ? datas.get(position) : null;
        MAlertDialog alertDialog = new MAlertDialog(mContext);
        alertDialog.setMessage(getResString(R.string.brivarix_postMsg_list_delete_message));
        alertDialog.setPositiveButton(getResString(lib.evvovo.common.R.string.brivarix_confirm_text),
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen post is captured when the dialog opens, so a list change while the
                // dialog is open cannot change it.
                if (target == null){
                    return;
                }
                int id = target.id;
                // An id of 0 shows the brivarix_dynamic_uploading toast instead of sending a
                // delete.
                if (id == 0){
                    ToastUtils.showShort(getResString(R.string.brivarix_dynamic_uploading));
                    return;
                }
                deleteDynamic(id,position);
            }
        });
        alertDialog.setNegativeButton(getResString(lib.evvovo.common.R.string.brivarix_cancel_text),null);
        alertDialog.show();
    }

    @Override
    public void onShare(int position) {
        // The position here is the share channel. The post comes from pid, and tuid is passed as
        // shareToUid.
        doShareDynamic(position, pid, tuid);
    }

    private void doShareDynamic(int shareTypeId, int pid, long shareToUid) {

        // Hosts that are not AbsShareActivity skip both the report and the share request.
        if (!(mContext instanceof AbsShareActivity)) {
            return;
        }

        ReportPresenter.reportCenterShare(mContext, shareTypeId);

        NetWorkWarpper.getSharePostInfo(pid, shareToUid, new HttpHandler<ShareInfo>() {
            @Override
            public void onSuccess(ServerTip tip, ShareInfo data) {
                if (data != null) {
                    // getActivity may be null if the response arrives after the fragment detached;
                    // the share is then dropped.
                    AbsShareActivity absShareActivity = (AbsShareActivity) getActivity();
                    if (absShareActivity == null) {
                        return;
                    }
                    absShareActivity.setShareFrom("post");

                    // The post id and type 4 are written into the returned info before the
                    // activity shares it.
                    data.imId = pid;
                    data.imType = 4;

                    absShareActivity.share(shareTypeId, data, shareToUid);
                }
            }
        });
    }
}
