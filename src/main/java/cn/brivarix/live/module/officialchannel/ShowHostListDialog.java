/*
 * Presents a bottom sheet (a side panel in landscape) that lists hosts and lets the viewer invite
 * a live host to co-host or end a current session. Each show asks ShowHostListPresenter to fetch
 * rows for mUid, and the presenter drives the view back through showLoading, hideLoading, showList
 * and showError. HostListAdapter reports row taps to this dialog and controls whether the invite
 * button is enabled. Every user action ends by calling the OnOperateListener set by the owner,
 * which must be set before show for invites and closes to reach it.
 */
package cn.brivarix.live.module.officialchannel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListItemBean;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.PushTogetherInviteControl;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.PkSelectDialog;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowHostListDialog extends BottomWithLandScreenDialog implements ShowHostListContract.IView {

    private RecyclerView mRvList = null;
    private Button mBtnInvite = null;
    private FrameLayout mFlLoadingContainer = null;
    private ImageView mIvLoadingView = null;
    private RotateAnimation mLoaddingAnimation = null;
    private HostListAdapter mAdapter = null;
    /**
     * Rows last handed to the adapter; showList clears this list and refills it with each
     * response.
     */
    private List<HostListBase> mDatas = new ArrayList<>();
    private boolean mInited = false;
    /**
     * Created and attached on the first getPresenter call, then reused for every later fetch.
     */
    private ShowHostListPresenter mPresenter = null;
    private View mShowListContainer;
    private long mUid;
    /**
     * Replaced by a new control on every invite.
     */
    private PushTogetherInviteControl mInviteControl = null;
    /**
     * Receives invite, close and request-failure callbacks; when it is null, tapping an on-channel
     * host shows no confirmation, but invites are still sent.
     */
    private OnOperateListener mOnClickListener = null;

    public ShowHostListDialog(Context context, long uid) {
        super(context);
        this.setContentView(R.layout.brivarix_dialog_show_host_list);
        this.mUid = uid;
        initView();
        initListener();
    }

    private void initListener() {
        mBtnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邀请主播
                if (!mAdapter.hasOnChannel()) {
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickInvite();
                    }
                }
            }
        });
        mAdapter.setOnOperateListener(new HostListAdapter.OnOperateListener() {
            @Override
            public void enableInvite(boolean enable) {
                mBtnInvite.setEnabled(enable);
            }

            @Override
            public void onOperate(Channel channel) {
                // LIVE_IN_CHANNEL asks to confirm ending the session, LIVING invites that host,
                // LIVE_STOP only shows a debug toast, and any other status does nothing.
                if (channel.getLiving() == Channel.LiveStatus.LIVE_IN_CHANNEL) {
                    //下麦
                    if (mOnClickListener != null) {
                        showCloseDialog();
                    }
                } else if (channel.getLiving() == Channel.LiveStatus.LIVING) {
                    //邀请上麦
                    if (mUid == channel.uid) {
                        ToastUtils.showShort(ResUtils.getStringRes(R.string.toast_invite_error));
                        return;
                    }

                    // Resets a shared static field on PkSelectDialog before the dialog closes.
                    PkSelectDialog.pkStatua = 0;
                    dismiss();

                    // The same item goes to inviteHost and then to onInviting, so both see
                    // could_line set to 1 and the tapped host's head, nick and uid.
                    InviteListItemBean item = new InviteListItemBean();
                    item.could_line = 1;
                    item.head = channel.head;
                    item.nick = channel.nick;
                    item.uid = channel.uid;

                    inviteHost(item);

                    if (mOnClickListener != null) {
                        mOnClickListener.onInviting(item);
                    }

                } else if (channel.getLiving() == Channel.LiveStatus.LIVE_STOP) {
                    ToastUtils.showDebug("对方主播当前状态为暂停状态");
                }
            }
        });
    }

    private void initLoadingAnim() {
        // The pivot sits at half the view's own width and height, so the loading icon spins about
        // its centre, one full turn per 700 ms, until hideLoading cancels it.
        mLoaddingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mLoaddingAnimation.setDuration(700);
        mLoaddingAnimation.setRepeatCount(Animation.INFINITE);
        mLoaddingAnimation.setFillAfter(false);
        mIvLoadingView.setAnimation(mLoaddingAnimation);
    }

    private void initView() {
        mInited = false;
        mBtnInvite = (Button) findViewById(R.id.btn_invite);
        mRvList = (RecyclerView) findViewById(R.id.rv_host_show_list);
        mShowListContainer = findViewById(R.id.ll_show_list_container);
        mFlLoadingContainer = findViewById(R.id.fl_loading_container);
        // Returning true consumes every touch on the loading overlay, so taps cannot reach the
        // list underneath while a fetch runs.
        mFlLoadingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mIvLoadingView = findViewById(R.id.iv_loading_view);
        initLoadingAnim();

        // The adapter is bound to mDatas while it is still empty, so the list shows no rows until
        // show starts a fetch.
        mAdapter = new HostListAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.addDataList(mDatas);
        mRvList.setAdapter(mAdapter);
        mAdapter.invokeUpdate();
        // Set only after every view exists; show checks it before asking the presenter for data.
        mInited = true;
    }

    /* 邀请主播上麦 */
    private void inviteHost(InviteListItemBean anchorInviteItemBean) {

        // Each invite builds a new control for the chosen host and overwrites the earlier
        // reference.
        mInviteControl = new PushTogetherInviteControl(mContext, anchorInviteItemBean);

        mInviteControl.setOnPushtotherRequestListener(new OnPushtotherRequestListener() {
            @Override
            public void onPushtogetherRequestSuccess() {
            }

            @Override
            public void onPushtogetherRequestFail() {
                if (mOnClickListener != null) {
                    mOnClickListener.onPushTogetherRequestFail();
                }
            }
        });
        mInviteControl.inviteHost(anchorInviteItemBean);

    }

    private void showCloseDialog() {
        MAlertDialog dialog = new MAlertDialog(getContext());
        dialog.setMessage(R.string.brivarix_push_together_close_remind);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The dialog is dismissed before onClosePushTogether runs, and only when a
                    // listener exists.
                    dismiss();
                    mOnClickListener.onClosePushTogether();
                }

            }
        });
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the spinner and restoring the list on dismiss means the next show starts from
        // the list view, not a stale loading overlay.
        hideLoading();
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    public ShowHostListPresenter getPresenter() {
        // Lazily creates the presenter and attaches this dialog to it on first use, so fetch
        // results come back to this instance.
        if (this.mPresenter == null) {
            this.mPresenter = new ShowHostListPresenter();
            this.mPresenter.attachView(this);
        }
        return mPresenter;
    }

    @Override
    public void hideLoading() {
        if (this.mLoaddingAnimation != null) {
            this.mLoaddingAnimation.cancel();
        }
        mShowListContainer.setVisibility(View.VISIBLE);
        this.mFlLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public int landWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setOnOperateListener(OnOperateListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void show() {
        super.show();
        if (mInited) {
            // A fetch starts on every show; the presenter ignores a call made while an earlier
            // request is still running.
            getPresenter().fetchData(mUid);
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void showList(@Nullable List<HostListBase> list) {
        this.mDatas.clear();
        // A null or empty result only shows a toast, while the adapter is cleared and refilled
        // only when rows arrive; invokeUpdate and the data-set notification run in both cases.
        if (list == null || list.isEmpty()) {
            ToastUtils.showShort("暂无数据");
        } else {
            this.mDatas.addAll(list);
            mAdapter.clear();
            this.mAdapter.addDataList(mDatas);
        }
        mAdapter.invokeUpdate();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Hides the list, shows the overlay and builds a fresh rotation before starting it.
        mShowListContainer.setVisibility(View.GONE);
        mFlLoadingContainer.setVisibility(View.VISIBLE);
        initLoadingAnim();
        this.mLoaddingAnimation.start();
    }

    @Override
    public int windowHeight() {
        // Portrait height comes from a dimension resource through DensityUtil, while landscape
        // uses the full height through landWindowHeight.
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_760_w750);
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
