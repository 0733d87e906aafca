/*
 * Runs the bottom dialog where a multi-anchor PK line invites other anchors: a paged anchor list,
 * loaded through a presenter, sits beside a horizontal strip of seats for members and pending
 * invites. updateDynamicPkLineInfo is the hub. Each line info from the server (initial, invite,
 * cancel) passes through it to rebuild seatList, resync the invite buttons in the paged list and
 * start or stop two one-second RxJava timers, one ticking invite seconds down and one counting to
 * the PK start. initView must run before initParams, because initParams calls
 * updateDynamicPkLineInfo, which uses tvCancel, tvCountDown and inviteSeatAdapter. onDestroy
 * disposes both timers.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.DynamicPkCreateResult;
import cn.brivarix.live.bean.DynamicPkInviteInfo;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.DynamicPkLineMember;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.PkFriendDialog;
import cn.brivarix.live.ui.dialog.PkSelectDialog;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;
import cn.brivarix.live.ui.widget.ShapeView;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class DynamicPkInviteListDialog extends BottomWithLandScreenDialog implements ILifeCycle, IBaseSuccessFailureView<DynamicPkInviteListResp> {

    private IRecyclerViewLayout recyclerViewLayout;

    /**
     * Set only when the incoming line info carries a transition target, and then holds that outer
     * info; the constructor sets it to null otherwise.
     */
    private DynamicPkLineInfo oldLineInfo;

    /**
     * The line whose seats, invites and countdowns are shown. When an incoming info has a
     * transition target, the target is stored here instead of the info itself.
     */
    private DynamicPkLineInfo dynamicPkLineInfo;

    private DynamicPkInviteListAdapter inviteListAdapter;

    private IBaseSuccessFailurePresenter<DynamicPkInviteListResp> inviteListPresenter;

    /**
     * 1-based page of the anchor list; raised before each load-more request and lowered again by
     * loadComplete when that page fails or comes back empty.
     */
    private int pageNum;

    private TextView tvCancel;

    private TextView tvCountDown;

    private RecyclerView.Adapter<_InviteSeatViewHolder> inviteSeatAdapter;

    /**
     * Members first, then pending DynamicPkInviteInfo entries, cut to the expected user count. The
     * invite timer edits it in place every second and the seat adapter reads it on each bind.
     */
    private List<Object> seatList = new ArrayList<>();

    private DynamicInviteSearchListDialog searchListDialog;

    /**
     * Per-second timer that counts down pending invites; startInviteCountDown checks it so only
     * one runs at a time.
     */
    private Disposable inviteCountDownDisposable;

    /**
     * Per-second timer counting down to the PK start; it is disposed and recreated on every
     * line-info update.
     */
    private Disposable pkStartCountDownDisposable;

    private ImageView search;

    public DynamicPkInviteListDialog(Context context, DynamicPkLineInfo lineInfo) {
        super(context);
        // A line info with a transition target is unwrapped, so the dialog always works on the
        // target line; updateDynamicPkLineInfo repeats the same rule.
        if (lineInfo.getTransitionTargetInfo() != null) {
            dynamicPkLineInfo = lineInfo.getTransitionTargetInfo();
            oldLineInfo = lineInfo;
        } else {
            dynamicPkLineInfo = lineInfo;
            oldLineInfo = null;
        }
    }


    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_rt_cor25;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_dynamic_pk_invite_list);
        // Views and the seat adapter must exist before initParams, whose final
        // updateDynamicPkLineInfo call binds seats and sets tvCancel and tvCountDown.
        initView();
        initParams();
        initData(true);
    }

    private void initParams() {
        // A fresh dialog starts from page one; initData(true) sets it again, so pull-down refresh
        // always restarts the list.
        pageNum = 1;
        // 初始化刷新控件参数
        recyclerViewLayout.recyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        inviteListAdapter = new DynamicPkInviteListAdapter(mContext);
        recyclerViewLayout.recyclerView.setAdapter(inviteListAdapter);
        recyclerViewLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // 下拉刷新
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // 上拉加载更多
                initData(false);
            }
        });
        inviteListAdapter.setInviteListener(new DynamicPkInviteListAdapter.InviteListener() {
            @Override
            public void invite(DynamicPkInviteListBean data) {
                // On success the row is marked invited (state 1), then the returned line info is
                // fed back so the seat strip and every row's button state are rebuilt from server
                // data.
                NetWorkWarpper.inviteDynamicPk(dynamicPkLineInfo.getLineId(), data.uid, new HttpHandler<DynamicPkCreateResult>() {
                    @Override
                    public void onSuccess(ServerTip tip, DynamicPkCreateResult dynamicPkCreateResult) {
                      data.inviteBtnState = 1;
                      updateDynamicPkLineInfo(dynamicPkCreateResult.getLineInfo());
                    }
                });
                // The position is looked up right after the request is sent, not when it answers.
                // The event gets it 1-based: the third row reports "3", and a row not found
                // reports "0".
                int index = inviteListAdapter.getDataList().indexOf(data);

                EventReport.onEvent(mContext, "screenconnect_online_invite", String.valueOf(index + 1));
            }
        });
        // Draws the seats from the constructor's line info once the list adapter exists, because
        // updateInviteListData walks that adapter's rows.
        updateDynamicPkLineInfo(dynamicPkLineInfo);
    }

    private void initView() {

        // The creator cannot leave with back or an outside tap, so the only way out is the cancel
        // button, which closes the whole line on the server first.
        if (dynamicPkLineInfo.isMyCreator()) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
        tvCountDown = findViewById(R.id.tv_count_down);

        recyclerViewLayout = findViewById(R.id.i_recyclerview);
        recyclerViewLayout.changeEmptyPicGravity(Gravity.CENTER);

        search = findViewById(R.id.dialog_title_iv_right);
        search.setImageResource(R.drawable.brivarix_selector_dialog_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
                if (PkSelectDialog.isNewPk()) {
                    EventReport.onEvent(mContext, "friendspk_invite_search");
                } else {
                    EventReport.onEvent(mContext, "screenconnect_search");
                }
            }
        });

        tvCancel = findViewById(R.id.tv_cancel);
        // The label and the click behaviour share one test: the creator gets a confirm-then-close
        // path, and anyone else just closes the dialog.
        tvCancel.setText(dynamicPkLineInfo.getCreatorUid() == User.getLocalUid() ? "取消发起" : "关闭");
        tvCancel.setOnClickListener(v -> {
            if (dynamicPkLineInfo.getCreatorUid() == User.getLocalUid()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "确定取消本次PK发起？", "取消", "确定");
                confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                    @Override
                    public void onNegativeClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick() {
                        // The close request's success body is ignored; both dialogs are dismissed
                        // in onFinish instead of onSuccess.
                        NetWorkWarpper.closeDynamicPk(dynamicPkLineInfo.getLineId(), new HttpHandler<String>() {
                            @Override
                            public void onSuccess(ServerTip tip, String s) {

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                confirmDialog.dismiss();
                                dismiss();
                            }
                        });
                    }
                });
                confirmDialog.show();
            } else {
                dismiss();
            }
        });

        RecyclerView rvSeat = findViewById(R.id.rv_seat);
        rvSeat.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        inviteSeatAdapter = new RecyclerView.Adapter<_InviteSeatViewHolder>() {

            @Override
            public int getItemCount() {
                // Never fewer items than the expected user count, so unused seats still show. For
                // example, with 4 expected, 2 members and 1 pending invite, it gives 4 items, and
                // position 3 binds as an empty seat.
                return Math.max(dynamicPkLineInfo.getExpectedUserCount(), seatList.size());
            }

            @Override
            public void onBindViewHolder(@NonNull _InviteSeatViewHolder holder, int position) {
                // Positions past the end of seatList bind null, which renders the empty "to
                // invite" placeholder with a grey name.
                Object seatData = seatList.size() > position ? seatList.get(position) : null;
                // These defaults belong to the local user's own seat: the name is only replaced
                // for other uids, and the action text is only used when no invite seconds remain.
                String name = "你";
                String avatarUrl = "";
                int seatNameColor = Color.parseColor("#000000");
                boolean showAction = false;
                boolean showStatus = false;
                String actionText = "取消";
                int left = 0;
                if (seatData == null) {
                    name = "待邀请";
                    seatNameColor = Color.parseColor("#999999");
                } else {
                    if (seatData instanceof DynamicPkLineMember) {
                        DynamicPkLineMember member = (DynamicPkLineMember) seatData;
                        avatarUrl = member.getHead();
                        if (User.getLocalUid() != member.getUid()) {
                            name = member.getNickname();
                        }
                        // Only a non-creator sees an exit button, and only on their own seat.
                        // Exiting closes the line through the same call the creator uses, and the
                        // dialog is dismissed only on success.
                        if (dynamicPkLineInfo.getCreatorUid() != User.getLocalUid() && member.isMySelf()) {
                            showAction = true;
                            actionText = "退出";
                            holder.spvAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NetWorkWarpper.closeDynamicPk(dynamicPkLineInfo.getLineId(), new HttpHandler<String>() {
                                        @Override
                                        public void onSuccess(ServerTip tip, String s) {
                                            if (member.isMySelf()) {
                                                dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else if (seatData instanceof DynamicPkInviteInfo) {
                        DynamicPkInviteInfo invite = (DynamicPkInviteInfo) seatData;
                        avatarUrl = invite.getInviteeHead();
                        if (User.getLocalUid() != invite.getInviteeUid()) {
                            name = invite.getInviteeNickname();
                        }
                        // Cancel is offered only for invites the local user sent, and the pending
                        // badge only for status 0. Once seconds run out, both are hidden even
                        // before the timer removes the seat.
                        showAction = invite.getInviterUid() == User.getLocalUid();
                        showStatus = invite.getInviteStatus() == 0;
                        left = invite.getLeftSeconds();
                        if(left <= 0) {
                            showStatus = false;
                            showAction = false;
                        }
                        // The click listener is set on every invite bind, visible or not. A
                        // successful cancel feeds the new line info back through
                        // updateDynamicPkLineInfo.
                        holder.spvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NetWorkWarpper.cancelDynamicPkInvite(dynamicPkLineInfo.getLineId(), invite.getInviteId(), new HttpHandler<DynamicPkCreateResult>() {
                                    @Override
                                    public void onSuccess(ServerTip tip, DynamicPkCreateResult dynamicPkCreateResult) {
                                        updateDynamicPkLineInfo(dynamicPkCreateResult.getLineInfo());
                                    }
                                });
                            }
                        });
                    } else {
                        name = "";
                    }
                }
                // Once the line is PK-ready, no seat offers exit or cancel, whatever was decided
                // above.
                if(dynamicPkLineInfo.isPKReady()){
                    showAction = false;
                }

                if (seatData == null) {
                    holder.ivAvatar.setImageResource(R.drawable.icon_pk_invite_seat_empty);
                } else {
                    SupperImageLoader.with(mContext).imageView(holder.ivAvatar).url(avatarUrl).loadAvastar();
                }
                holder.tvName.setText(name);
                holder.tvName.setTextColor(seatNameColor);
                holder.tvStatus.setVisibility(showStatus ? View.VISIBLE : View.GONE);
                holder.spvAction.setVisibility(showAction ? View.VISIBLE : View.GONE);
                // left is non-zero only for invite seats, so only they show the live count, e.g.
                // 12 seconds left gives "取消(12s)". Other seats fall back to actionText.
                if(left > 0){
                    holder.spvAction.setText(String.format("取消(%ds)", left));
                }else{
                    holder.spvAction.setText(actionText);
                }

            }

            @NonNull
            @Override
            public _InviteSeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_invitation_seat, parent, false);
                return new _InviteSeatViewHolder(view);
            }
        };
        rvSeat.setAdapter(inviteSeatAdapter);
    }

    @Override
    public void onDestroy() {
        // Dismisses first, then releases the presenter and search dialog and disposes both timers
        // so no tick touches views after teardown.
        dismiss();
        destroyLiftCircle(inviteListPresenter, searchListDialog);
        stopInviteCountDown();
        stopPkStartCountDown();
        if (searchListDialog != null && searchListDialog.isShowing()) {
            searchListDialog.dismiss();
        }
    }

    private void initData(boolean pullToRefresh) {
        // Refresh resets to page one; load-more moves to the next page before requesting, and
        // loadComplete undoes the step if that page yields nothing.
        if (pullToRefresh) {
            pageNum = 1;
        } else {
            ++pageNum;
        }
        getData();
    }

    private void getData() {
        RequestParams2 params = new RequestParams2();
        params.add("pageNum", pageNum);
        params.add("lineId",dynamicPkLineInfo.getLineId());
        // The request carries the current page and line id; the response arrives through
        // getDataSuccess or getDataFailure on this dialog.
        getInviteListPresenter().getDataWithPost(NetConfig.getDynamicApi("v1/multi_line_pk/anchor_list"), params, DynamicPkInviteListResp.class);
    }

    private IBaseSuccessFailurePresenter<DynamicPkInviteListResp> getInviteListPresenter() {
        // Created lazily on the first request and attached to this dialog as its view.
        if (null == inviteListPresenter) {
            inviteListPresenter = new IBaseSuccessFailurePresenter<>();
            inviteListPresenter.attachView(this);
        }
        return inviteListPresenter;
    }

    @Override
    public void getDataSuccess(DynamicPkInviteListResp dynamicPkInviteListResp) {
        if (dynamicPkInviteListResp != null) {
            // Load-more stays enabled only while the server reports hasMore == 1.
            recyclerViewLayout.setPullLoadEnabled(dynamicPkInviteListResp.hasMore == 1);
            List<DynamicPkInviteListBean> list = dynamicPkInviteListResp.list;
            if (list != null && list.size() > 0) {
                // A first page clears the old rows before appending, so a refresh replaces them.
                // An empty first page leaves the old rows but hides the list through noData.
                if (pageNum == 1) {
                    inviteListAdapter.setDataList(null);
                }
                inviteListAdapter.addDataList(dynamicPkInviteListResp.list);
                inviteListAdapter.notifyDataSetChanged();
                loadComplete(true);
            } else {
                loadComplete(false);
            }
        } else {
            loadComplete(false);
        }

    }

    /**
     * 数据加载完成刷新
     *
     * @param isSuccess 是否成功
     */
    private void loadComplete(boolean isSuccess) {
        // Both refresh indicators are finished whichever pull started the load, because this
        // method does not know which one it was.
        recyclerViewLayout.onPullDownRefreshComplete();
        recyclerViewLayout.onPullUpRefreshComplete();
        // On page one the result toggles the empty view. On a later page a failure rolls the
        // counter back: page 3 failing leaves pageNum at 2, so the next load-more requests page 3
        // again.
        if (pageNum == 1) {
            noData(!isSuccess);
        } else {
            if (!isSuccess) {
                pageNum -= 1;
            }
        }
    }

    /**
     * 没有数据
     */
    private void noData(boolean noData) {
        if (noData) {
            recyclerViewLayout.emptyPic.setImageResource(lib.evvovo.common.R.drawable.blank_pic_live_m);
            recyclerViewLayout.emptyPic.setVisibility(View.VISIBLE);
            recyclerViewLayout.recyclerView.setVisibility(View.GONE);
        } else {
            recyclerViewLayout.emptyPic.setVisibility(View.GONE);
            recyclerViewLayout.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataFailure(Throwable e) {
        // Shows the error text, then takes the same path as an empty response, including the page
        // rollback.
        ToastUtils.showShort(e.getMessage());
        loadComplete(false);
    }

    private void showSearchDialog() {
        // A new search dialog is built on every click, and the field keeps only the latest one,
        // the one onDestroy and updateDynamicPkLineInfo can close.
        searchListDialog = new DynamicInviteSearchListDialog(mContext, dynamicPkLineInfo);
        if (!searchListDialog.isShowing()) {
            searchListDialog.show();
        }
    }

    public void updateDynamicPkLineInfo(DynamicPkLineInfo lineInfo) {
        // Unlike the constructor, this path leaves oldLineInfo unchanged when the new info has no
        // transition target.
        if (lineInfo.getTransitionTargetInfo() != null) {
            dynamicPkLineInfo = lineInfo.getTransitionTargetInfo();
            oldLineInfo = lineInfo;
        } else {
            dynamicPkLineInfo = lineInfo;
        }
        if (dynamicPkLineInfo.isPKReady()) {
            // Once PK-ready, the cancel/close button is hidden and nothing here shows it again.
            tvCancel.setVisibility(View.GONE);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        // The title follows the expected count: 4 gives four-person, 3 gives three-person, and any
        // other count gives the generic multi-person title.
        tvTitle.setText(((dynamicPkLineInfo.getExpectedUserCount() == 4) ? "四" : (dynamicPkLineInfo.getExpectedUserCount() == 3) ? "三" : "多") + "人PK");
        seatList.clear();
        // Members come first, then only invites with status 0. The flag records whether any of
        // them still has seconds left, checked before the list is cut.
        seatList.addAll(dynamicPkLineInfo.getMembers());
        boolean left = false;
        for (DynamicPkInviteInfo inviteInfo : dynamicPkLineInfo.getInviteList()) {
            if (inviteInfo.getInviteStatus() == 0) {
                seatList.add(inviteInfo);
                if (inviteInfo.getLeftSeconds() > 0) {
                    left = true;
                }
            }
        }
        // Cuts the seats to the expected count. For example, with 3 expected, 2 members and 2
        // pending invites, only the first invite keeps a seat.
        seatList = seatList.subList(0, Math.min(dynamicPkLineInfo.getExpectedUserCount(), seatList.size()));
        // The invite timer runs only while some pending invite has time left, and is stopped
        // otherwise so stale ticks do not keep editing seatList.
        if (left) {
            startInviteCountDown();
        } else {
            stopInviteCountDown();
        }
        inviteSeatAdapter.notifyDataSetChanged();
        updateInviteListData();

        // Any earlier start countdown is dropped before a new one may begin, so repeated updates
        // never run two of them.
        stopPkStartCountDown();
        tvCountDown.setVisibility(View.GONE);
        if (dynamicPkLineInfo.isPKReady()) {
            // A PK-ready line no longer takes invites, so an open search dialog is closed.
            if (searchListDialog != null && searchListDialog.isShowing()) {
                searchListDialog.dismiss();
            }
            tvCountDown.setVisibility(View.VISIBLE);
            // With totalTime 5, ticks 0 to 4 show 4 down to 0, one per second. Tick 5 gives 6 > 5,
            // which calls PkFriendDialog.startDiMiss() and stops the timer.
            final int totalTime = dynamicPkLineInfo.getCountdownSeconds();
            pkStartCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposeErrorHandlerSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            super.onNext(aLong);
                            if (aLong + 1 > totalTime) {
                                PkFriendDialog.startDiMiss();
                                stopPkStartCountDown();
                            } else {
                                tvCountDown.setText(String.format("开始PK(%ds)", totalTime - 1 - aLong));
                            }
                        }
                    });
        } else {
            // A line that is not ready but has state 3 also triggers PkFriendDialog.startDiMiss().
            if (dynamicPkLineInfo.getLineState() == 3) {
                PkFriendDialog.startDiMiss();
            }
        }
    }

    /**
     * Holds the four views of one seat item, looked up once when the holder is created.
     */
    class _InviteSeatViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvStatus;
        ShapeView spvAction;

        public _InviteSeatViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            spvAction = itemView.findViewById(R.id.spv_action);
        }
    }

    private void startInviteCountDown() {
        // Returns early while a live timer exists, so repeated updates with pending invites keep
        // one timer and do not restart its timing.
        if (inviteCountDownDisposable != null && !inviteCountDownDisposable.isDisposed()) {
            return;
        }
        inviteCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // Each tick takes one second from every invite seat, so an invite with 2
                        // seconds shows 1, then reaches 0 and is removed on the same tick.
                        for (Object obj : seatList) {
                            if (obj instanceof DynamicPkInviteInfo) {
                                DynamicPkInviteInfo inviteInfo = (DynamicPkInviteInfo) obj;
                                inviteInfo.setLeftSeconds(inviteInfo.getLeftSeconds() - 1);
                            }
                        }

                        // Walks backwards so removing by index does not shift the entries still to
                        // be checked.
                        int index = seatList.size() - 1;
                        boolean noLeft = false;
                        while (index >= 0) {
                            if (seatList.get(index) instanceof DynamicPkInviteInfo) {
                                DynamicPkInviteInfo inviteInfo = (DynamicPkInviteInfo) seatList.get(index);
                                if(inviteInfo.getLeftSeconds() <= 0) {
                                    seatList.remove(index);
                                    noLeft = true;
                                }
                            }
                            index--;
                        }
                        // When a seat expired, the line's own invites at zero or fewer seconds get
                        // status 4. updateInviteListData then maps any status other than 0 or 1 to
                        // button state 0, so those anchors can be invited again.
                        if(noLeft) {
                            for (DynamicPkInviteInfo inviteInfo : dynamicPkLineInfo.getInviteList()) {
                                if(inviteInfo.getLeftSeconds() <= 0) {
                                    inviteInfo.setInviteStatus(4);
                                }
                            }
                            updateInviteListData();
                        }
                        inviteSeatAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void stopInviteCountDown() {
        if (inviteCountDownDisposable != null && !inviteCountDownDisposable.isDisposed()) {
            inviteCountDownDisposable.dispose();
        }
    }

    private void stopPkStartCountDown() {
        if (pkStartCountDownDisposable != null && !pkStartCountDownDisposable.isDisposed()) {
            pkStartCountDownDisposable.dispose();
        }
    }

    private void updateInviteListData() {
        // Sets each row's button state from the current line: 2 for a member, 1 for a pending
        // invite (status 0), 2 for status 1, and 0 otherwise. The invite loop runs after the
        // member loop, so an invite record for a uid overrides its member state, and with several
        // records the last one wins.
        for (DynamicPkInviteListBean bean : inviteListAdapter.getDataList()) {
            for (DynamicPkLineMember member : dynamicPkLineInfo.getMembers()) {
                if (bean.uid == member.getUid()) {
                    bean.inviteBtnState = 2;
                }
            }
            for (DynamicPkInviteInfo inviteInfo : dynamicPkLineInfo.getInviteList()) {
                    if (inviteInfo.getInviteeUid() == bean.uid) {
                        if (inviteInfo.getInviteStatus() == 0) {
                            bean.inviteBtnState = 1;
                        } else if (inviteInfo.getInviteStatus() == 1) {
                            bean.inviteBtnState = 2;
                        } else {
                            bean.inviteBtnState = 0;
                        }
                    }
            }
        }
        inviteListAdapter.notifyDataSetChanged();
    }

}
