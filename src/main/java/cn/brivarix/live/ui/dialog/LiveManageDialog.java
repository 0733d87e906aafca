/*
 * Shows a bottom sheet of moderation actions for one viewer in a live room, built from a privilege
 * list sent by the server. The caller sets the target with updateViewStatus and then passes the
 * list to updatePrivileges. That method fills the RecyclerView and routes each tapped item by its
 * key. Kicking, muting and blocking first ask for confirmation in a second dialog, reporting opens
 * ReportActivity, and any other key goes straight to the item listener. Confirmed mute and block
 * changes are reported through OnLiveManageRefreshListener, and confirmed actions close this
 * sheet.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.bean.UserInfoBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.dialog.TipItemDialog;
import cn.brivarix.live.module.live.manage.ManagePrivilegeAdapter;
import cn.brivarix.live.module.live.manage.bean.ManageStatusBean;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;

import java.util.List;

/**
 * 直播管理
 * 踢人、举报、禁言、拉黑、取消
 */

public class LiveManageDialog extends BottomDialog implements View.OnClickListener {
    /**
     * Receives the confirmed mute and block changes; when it is null, confirming only closes the
     * sheet.
     */
    private OnLiveManageRefreshListener mOnLiveManageRefreshListener;
    private ManagePrivilegeAdapter mManagePrivilegeAdapter;
    private RecyclerView mRecycleManage;
    private UserInfoBean mUserInfoBean;
    private TextView mTvCancel;
    /**
     * Gets kick confirmations and every item whose key is not kick, report, silence or block.
     */
    private ManagePrivilegeAdapter.OnPrivileteItemClickListener mOnPrivileteItemClickListener;
    /**
     * Rebuilt each time the mute prompt opens, because its message depends on the current chat
     * status and nickname.
     */
    private ConfirmDialog mDisableChatDialog;
    /**
     * Built on the first kick request and reused afterwards.
     */
    private MAlertDialog mKickRoomDialog;
    private Context mContext;

    public LiveManageDialog(Context context) {
        super(context);
        mContext = context;
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initView() {
        mTvCancel = findViewById(R.id.tv_cancel);

        mRecycleManage = findViewById(R.id.manage_recycle_view);
        mRecycleManage.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleManage.addItemDecoration(new DividerLinearDecoration(1
                , ResUtils.getColorRes(R.color.brivarix_common_line_color)
                , ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750), -1, 0, 0, false));
    }

    /*
        重置权限UI
     */
    private void resetPrivilege(List<ManageStatusBean> list) {
        // Without a target user the titles from the server stay as they are. Only the item keyed
        // "silence" is retitled: chatStatus 1 gets the enable-chat text and any other value gets
        // the disable-chat text, so the button offers the opposite of the current state.
        if (mUserInfoBean != null) {
            for (ManageStatusBean bean : list) {
                if (TextUtils.equals(bean.key, "silence")) {
                    bean.title = mUserInfoBean.chatStatus == 1 ? ResUtils.getStringRes(R.string.brivarix_live_enable_chat)
                            : ResUtils.getStringRes(R.string.brivarix_live_disable_chat);
                }
            }
        }
    }

    /*
        展示拉黑弹窗
     */
    private void showBlockDialog() {
        FragmentManager fragmentManager = null;

        // Fragment dialogs need a FragmentManager, so a context that is not a FragmentActivity
        // makes this return without showing anything.
        if (mContext != null && mContext instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            return;
        }

        // The prompt has a single item, so the tapped position is ignored: any tap closes it and
        // confirms the block.
        new TipItemDialog("拉黑后，你将不再收到对方的消息，\n对方也无法进入你的直播间", new String[]{"拉黑"}, new int[]{1})
                .setItemClickListener((v, position) -> {
                    v.dismiss();
                    updateBlockStatus();
                }).show(fragmentManager, "TipItemDialog");
    }

    /*
        禁言与允许发言
     */
    private void showDisableChat() {
        // Reads mUserInfoBean without a check; the only caller checks it first.
        String strRes;
        if (mUserInfoBean.chatStatus == 1) //已禁言
            strRes = getContext().getResources().getString(R.string.brivarix_dialog_enable_chatmsg);
        else
            strRes = getContext().getResources().getString(R.string.brivarix_dialog_disable_chatmsg);

        // The chosen string is a format pattern that receives the target's nickname.
        String formatStr = String.format(strRes, mUserInfoBean.nickname);

        // An older prompt still on screen is closed before its replacement is created.
        if (mDisableChatDialog != null && mDisableChatDialog.isShowing()) {
            mDisableChatDialog.dismiss();
        }
        mDisableChatDialog = new ConfirmDialog(getContext()
                , formatStr, "取消", "确定"
        );
        mDisableChatDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onPositiveClick() {
                // Notifies the listener and closes the management sheet, then closes this prompt.
                updateChatStatus();
                mDisableChatDialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                mDisableChatDialog.dismiss();
            }
        });

        mDisableChatDialog.showDialog();
    }

    /*
        更新拉黑状态
     */
    private void updateBlockStatus() {
        if (mOnLiveManageRefreshListener != null) {
            mOnLiveManageRefreshListener.onChangeBlockState();
        }
        // Closes the sheet whether or not a listener was set.
        dismiss();
    }

    /*
        更新禁言状态
     */
    private void updateChatStatus() {
        if (mOnLiveManageRefreshListener != null) {
            mOnLiveManageRefreshListener.onChangeChatState();
        }
        dismiss();
    }

    /**
     * 踢人
     */
    private void showKickRoomDialog(final ManagePrivilegeAdapter.OnPrivileteItemClickListener listener, final ManageStatusBean bean) {
        // The event is reported on every kick request, even when the prompt ends up not showing.
        EventReport.onEvent(mContext, "live_008");
        // Only the first call builds the prompt, so its positive button keeps the listener and
        // bean passed on that call; on confirm it forwards that item and closes this sheet.
        if (mKickRoomDialog == null) {
            mKickRoomDialog = new MAlertDialog(getContext());
            mKickRoomDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPrivilegeItemClick(bean);
                    }

                    dismiss();
                }
            });
        }

        //必须确定上层对话框在显示时，才会show
        if (isShowing() && !mKickRoomDialog.isShowing()) {
            mKickRoomDialog.show();
            // The message is set after show(), and only when a target user is known; otherwise the
            // prompt keeps whatever message it already had.
            if (mUserInfoBean != null)
                mKickRoomDialog.setMessage(ResUtils.getStringRes(R.string.brivarix_dialog_kick_room, mUserInfoBean.nickname));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView so findViewById finds the views, and initListener
        // needs the cancel view that initView stores.
        setContentView(R.layout.brivarix_activity_live_action);
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so any click here closes the
        // sheet.
        dismiss();
    }

    public void updateViewStatus(UserInfoBean userInfoBean) {
        // Only stores the target; it affects titles on the next updatePrivileges call and the
        // actions that read it later.
        mUserInfoBean = userInfoBean;
    }

    public void updatePrivileges(ManageStatusResp resp) {
        // Null or empty responses are ignored, and the current list stays on screen.
        if (resp != null && resp.hasLists()) {
            // mRecycleManage is assigned in onCreate, so the first call must come after the dialog
            // has been created. The adapter and its click router are made once; later calls only
            // replace the items.
            if (mManagePrivilegeAdapter == null) {
                mManagePrivilegeAdapter = new ManagePrivilegeAdapter(mContext);
                resetPrivilege(resp.list);
                mManagePrivilegeAdapter.setItems(resp.list);
                mRecycleManage.setAdapter(mManagePrivilegeAdapter);
                mManagePrivilegeAdapter.setOnPrivileteItemClickListener(new ManagePrivilegeAdapter.OnPrivileteItemClickListener() {

                    @Override
                    public void onPrivilegeItemClick(ManageStatusBean bean) {
                        // Keys are compared exactly; report and silence do nothing when no target
                        // user is set.
                        if (TextUtils.equals(bean.key, "kick")) {
                            showKickRoomDialog(mOnPrivileteItemClickListener, bean);
                        } else if (TextUtils.equals(bean.key, "report")) {
                            if (mUserInfoBean != null)
                                ReportActivity.intentStart(mContext, mUserInfoBean.uid, mUserInfoBean.rid);
                        } else if (TextUtils.equals(bean.key, "silence")) {
                            if (mUserInfoBean != null)
                                showDisableChat();
                        } else if (TextUtils.equals(bean.key, "block")) {
                            showBlockDialog();
                        } else {
                            // Unrecognised keys go to the external listener and close the sheet at
                            // once, with no confirmation.
                            mOnPrivileteItemClickListener.onPrivilegeItemClick(bean);
                            dismiss();
                        }
                    }
                });
            } else {
                resetPrivilege(resp.list);
                mManagePrivilegeAdapter.setItems(resp.list);
                mManagePrivilegeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    @Override
    public int landWindowWidth() {
        // Landscape width uses DensityUtil.height() where portrait uses DensityUtil.width().
        return DensityUtil.height();
    }

    public void setOnLiveManageRefresh(OnLiveManageRefreshListener listener) {
        mOnLiveManageRefreshListener = listener;
    }

    public void setOnPrivileteItemClickListener(ManagePrivilegeAdapter.OnPrivileteItemClickListener listener) {
        mOnPrivileteItemClickListener = listener;
    }

    /**
     * This dialog calls onChangeBlockState and onChangeChatState on it after the user confirms.
     */
    public interface OnLiveManageRefreshListener {
        void onKickRoom();//踢人

        void onChangeBlockState();//拉黑

        void onChangeChatState();//禁言

        void updateChatState(int status, boolean shouldShowTip);
    }
}
