/*
 * Bottom sheet where the anchor invites friends into a mic link, with a button leading to random
 * matching. It pages the anchor list from the video API through a presenter created on first use.
 * The presenter reports back through getDataSuccess or getDataFailure on this dialog. mPageNum
 * holds the next page to fetch: pull-down asks for page 1 and pull-up asks for mPageNum. A
 * successful invite marks that row as invited in place, without reloading the list.
 */
package cn.brivarix.live.module.multimike.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.RequestParams2;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListAdapter;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListBean;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListItemBean;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

/***
 * 主播 邀请好友连麦
 */
public class AnchorInviteFriendConnMicDialog extends BottomDialog implements IBaseSuccessFailureView<InviteListBean> {

    /**
     * The next page for a pull-up load. It starts at 1 and grows by one after every success that
     * shows rows.
     */
    private int mPageNum = 1;

    private InviteListAdapter mAdapter;
    private IRecyclerViewLayout mRefreshView;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;
    private IBaseSuccessFailurePresenter inviteListPresenter;

    public AnchorInviteFriendConnMicDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_invite_friend_conn_mic);
        // initView must run before initListener, because initListener attaches the invite listener
        // to mAdapter, which initView creates.
        initView();
        initData(true);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_random_match).setOnClickListener(new View.OnClickListener() {

            // Kept inside the listener and built on the first click only, so later clicks show the
            // same dialog instance again.
            private AnchorRandomMatchConnMicDialog mAnchorRandomMatchConnMicDialog;
            @Override
            public void onClick(View v) {
                EventReport.onEvent(getContext(),"live_mike_002");
                if(mAnchorRandomMatchConnMicDialog == null) {
                    mAnchorRandomMatchConnMicDialog = new AnchorRandomMatchConnMicDialog(getContext());
                }
                mAnchorRandomMatchConnMicDialog.show();
            }
        });

        mAdapter.setInviteListener(new InviteListAdapter.InviteListener() {
            @Override
            public void invite(final InviteListItemBean data) {
                EventReport.onEvent(getContext(),"live_mike_005");
                // On success the row is found with indexOf, which uses the item's equals. Setting
                // hadInvited to 1 and notifying only that position redraws just the invited
                // friend.
                NetWorkWarpper.inviteMultiConnMic(data.uid, 0, new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip tip, Object obj) {
                        ToastUtils.showShort("邀请成功");
                        int index = mAdapter.getDataList().indexOf(data);
                        data.hadInvited = 1;
                        mAdapter.notifyItemChanged(index);
                    }
                });
            }
        });
    }

    private void initView() {
        mRefreshView = findViewById(R.id.refresh_view);
        mRvList = mRefreshView.recyclerView;
        mLlNoData = findViewById(R.id.ll_no_data);
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new InviteListAdapter(mContext,true);
        mRvList.setAdapter(mAdapter);

        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                initData(false);
            }
        });
    }

    private void initData(boolean isRefresh) {
        RequestParams2 params = new RequestParams2();
        // A refresh always asks for page 1, while a load-more asks for mPageNum. After the first
        // load mPageNum is 2, so a pull-up asks for page 2.
        params.add("pageNum",isRefresh ? 1 : mPageNum);
        getInviteListPresenter().getDataWithPost(NetConfig.getVideoApi("v1/joinMic/anchorList"), params, InviteListBean.class);
    }

    /**
     * Created once and attached to this dialog on first use. Every later request reuses it, so
     * results keep returning to this dialog's callbacks.
     */
    private IBaseSuccessFailurePresenter<InviteListBean> getInviteListPresenter() {
        if (inviteListPresenter == null) {
            inviteListPresenter = new IBaseSuccessFailurePresenter();
            inviteListPresenter.attachView(this);
        }
        return inviteListPresenter;
    }

    /**
     * Shows either the no-data block or the list, never both.
     */
    private void showEmptyView(boolean isEmpty) {
        ViewUtils.showOrGoneView(mLlNoData, isEmpty);
        ViewUtils.showOrGoneView(mRefreshView, !isEmpty);
    }


    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    public int windowWidth() {
        // -1 is the value of MATCH_PARENT in Android layout params.
        return -1;
    }

    @Override
    public void getDataSuccess(InviteListBean data) {
        // This is read before the pull states are completed, so it reflects whether this response
        // answers a pull-down.
        boolean isRefreshing = mRefreshView.isPullRefreshing();
        mRefreshView.onPullDownRefreshComplete();
        mRefreshView.onPullUpRefreshComplete();

        // The empty view appears only on a first-page load with no rows held and no anchors
        // returned. In that case mPageNum is not advanced and stays at 1.
        if (mPageNum == 1 && ListUtils.isEmpty(mAdapter.getDataList())
                && ListUtils.isEmpty(data.anchors)) {
            showEmptyView(true);
        } else {
            // A pull-down drops the old rows and resets the page before appending. That way,
            // refreshed results replace the list instead of being added after it.
            if(isRefreshing) {
                mAdapter.clear();
                mPageNum = 1;
            }
            showEmptyView(false);
            mAdapter.addDataList(data.anchors);
            mAdapter.notifyDataSetChanged();
            // Pull-up stays enabled only while the server reports more pages.
            mRefreshView.setPullLoadEnabled(data.hasMore());
            // Trace: the first load leaves mPageNum at 2, and a pull-up of page 2 leaves it at 3.
            // A pull-down resets it to 1 and then moves it to 2.
            mPageNum++;
        }

    }

    @Override
    public void getDataFailure(Throwable ex) {
        // Both pull states are ended on failure too, so the spinner stops. The list and mPageNum
        // are left untouched.
        mRefreshView.onPullDownRefreshComplete();
        mRefreshView.onPullUpRefreshComplete();
        ToastUtils.showShort(ex.getMessage());
    }
}
