/*
 * Bottom dialog listing online anchors that the host can invite, loaded page by page from the
 * anchor_list endpoint. Pull-down reloads page 1 and pull-up requests the next page. Results
 * arrive in getDataSuccess or getDataFailure through a lazily created presenter, and loadComplete
 * ends the refresh and keeps pageNum consistent. An invite tap builds a PushTogetherInviteControl
 * for that anchor and reports the row's 1-based position. The search icon opens either the PK
 * friend search or an InviteSearchListDialog, depending on PkSelectDialog.isNewPk().
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.ui.dialog.PkFriendDialog;
import cn.brivarix.live.ui.dialog.PkSelectDialog;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;

import app.network.RequestParams2;

/**
 * desc:直播间邀请在线主播弹窗
 */
public class InviteListDialog extends BottomWithLandScreenDialog implements View.OnClickListener, ILifeCycle, IBaseSuccessFailureView<InviteListBean> {
    /**
     * 1-based page number sent as page_num; it is incremented before a pull-up request and rolled
     * back in loadComplete when that page brings nothing.
     */
    private int pageNum;

    private IRecyclerViewLayout recyclerViewLayout;
    private InviteListAdapter inviteListAdapter;

    private IBaseSuccessFailurePresenter<InviteListBean> inviteListPresenter;

    private InviteSearchListDialog searchListDialog;

    private PushTogetherInviteControl inviteControl;
    private ImageView search;

    public InviteListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_invite_list);

        initView();
        initParams();
        initData(true);
    }

    /**
     * flag true restarts from page 1 (first load and pull-down); false advances one page
     * (pull-up). getData then reads pageNum.
     */
    private void initData(boolean flag) {
        if (flag) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        getData();
    }

    private void getData() {
        RequestParams2 params = new RequestParams2();
        params.add("page_num", pageNum);

        getInviteListPresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/anchor_list"), params, InviteListBean.class);
    }

    /**
     * Created on the first request and bound to this dialog, so its callbacks reach getDataSuccess
     * and getDataFailure.
     */
    private IBaseSuccessFailurePresenter<InviteListBean> getInviteListPresenter() {
        if (inviteListPresenter == null) {
            inviteListPresenter = new IBaseSuccessFailurePresenter<>();
            inviteListPresenter.attachView(this);
        }

        return inviteListPresenter;
    }

    private void initParams() {
        pageNum = 1;

        recyclerViewLayout.recyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        inviteListAdapter = new InviteListAdapter(mContext);
        recyclerViewLayout.recyclerView.setAdapter(inviteListAdapter);

        // Both refresh directions reuse initData; pull-up is switched on and off by the has_more
        // flag in getDataSuccess.
        recyclerViewLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                initData(false);
            }
        });

        inviteListAdapter.setInviteListener(new InviteListAdapter.InviteListener() {
            @Override
            public void invite(InviteListItemBean bean) {
                inviteHost(bean);
                // indexOf gives the row index, so the reported value is 1-based: the third row
                // reports "3", and an entry no longer in the list reports "0".
                int pos = inviteListAdapter.getDataList().indexOf(bean);
                EventReport.onEvent(mContext, "screenconnect_online_invite", String.valueOf(pos + 1));
            }
        });
    }

    private void initView() {
        findViewById(R.id.dialog_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_title_text)).setText(mContext.getString(R.string.love_show_invite_list_title));

        recyclerViewLayout = ((IRecyclerViewLayout) findViewById(R.id.i_recyclerview));
        recyclerViewLayout.changeEmptyPicGravity(Gravity.CENTER);

        search = (ImageView) findViewById(R.id.dialog_title_iv_right);
        search.setImageResource(R.drawable.brivarix_selector_dialog_search);
        search.setOnClickListener(this);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_rt_cor25;
    }

    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_680_w750);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_title_back) {
            dismiss();

        } else if (id == R.id.dialog_title_iv_right) {
            showSearchDialog();
            // Search taps are reported under a different event name in new PK mode, matching the
            // branch in showSearchDialog.
            if (PkSelectDialog.isNewPk()) {
                EventReport.onEvent(mContext, "friendspk_invite_search");
            } else {
                EventReport.onEvent(mContext, "screenconnect_search");
            }
        }
    }

    /**
     * A new control is made for each invite; only the latest is kept in the field, and that one is
     * released in onDestroy.
     */
    private void inviteHost(InviteListItemBean bean) {
        inviteControl = new PushTogetherInviteControl(mContext, bean);
        inviteControl.inviteHost(bean);
    }

    /**
     * Ends both refresh indicators, then handles the result by page. On page 1 it toggles the
     * empty picture. On later pages an empty or failed load undoes the increment from initData:
     * pageNum 3 returning no anchors falls back to 2, so the next pull-up asks for 3 again.
     */
    private void loadComplete(boolean hasData) {
        recyclerViewLayout.onPullDownRefreshComplete();
        recyclerViewLayout.onPullUpRefreshComplete();
        if (pageNum == 1) {
            noData(!hasData);
        } else {
            if (!hasData) {
                pageNum--;
            }
        }
    }

    /**
     * Switches between the empty picture and the list, so exactly one of them is visible.
     */
    private void noData(boolean flag) {
        if (flag) {
            recyclerViewLayout.emptyPic.setImageResource(lib.evvovo.common.R.drawable.blank_pic_live_m);
            recyclerViewLayout.emptyPic.setVisibility(View.VISIBLE);
            recyclerViewLayout.recyclerView.setVisibility(View.GONE);
        } else {
            recyclerViewLayout.emptyPic.setVisibility(View.GONE);
            recyclerViewLayout.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataSuccess(InviteListBean bean) {
        if (bean != null) {
            // Pull-up stays possible only while the server reports has_more equal to 1.
            recyclerViewLayout.setPullLoadEnabled(bean.hasMore());

            if (bean.hasAnchors()) {
                // A page-1 result replaces the list instead of appending, so a pull-down refresh
                // does not duplicate rows.
                if (pageNum == 1) {
                    inviteListAdapter.setDataList(null);
                }
                inviteListAdapter.addDataList(bean.anchors);
                inviteListAdapter.notifyDataSetChanged();

                loadComplete(true);
            } else {
                // On page 1 an empty result shows the empty picture but leaves the old rows in the
                // adapter, hidden behind it.
                loadComplete(false);
            }
        } else {
            loadComplete(false);
        }
    }

    @Override
    public void getDataFailure(Throwable t) {
        // Shows the error message as a toast, then treats the failure like an empty page, so
        // pageNum and the empty state are updated the same way.
        ToastUtils.showShort(t.getMessage());

        loadComplete(false);
    }

    /**
     * Closes the dialog and passes the presenter, the last search dialog and the last invite
     * control to destroyLiftCircle; any of them can still be null if it was never created.
     */
    @Override
    public void onDestroy() {
        dismiss();
        destroyLiftCircle(inviteListPresenter, searchListDialog, inviteControl);
    }

    /**
     * 跳转搜索界面
     */
    private void showSearchDialog() {
        // In new PK mode the search is shown by PkFriendDialog and no dialog is kept here;
        // otherwise a fresh InviteSearchListDialog is built on each tap and kept for onDestroy.
        if (PkSelectDialog.isNewPk()) {
            PkFriendDialog.showInviteSearchListDialog(mContext);
        } else {
            searchListDialog = new InviteSearchListDialog(mContext);
            if (!searchListDialog.isShowing()) {
                searchListDialog.show();
            }
        }
    }
}
