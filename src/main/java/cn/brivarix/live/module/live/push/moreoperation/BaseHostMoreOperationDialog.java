/*
 * Bottom dialog for the host's "more" menu in a live push screen. It turns a tapped item,
 * identified by its drawable id, into one call on OnOperateMoreClickListener. Actions are blocked
 * with a toast when the stream runs on another device or in landscape. fromItemClick is reset in
 * onStart, set just before the dialog dismisses itself on certain items, and handed to
 * onOperateDismiss from the dismiss listener. That lets the owner tell an item-driven close from
 * any other close. Task URLs and the task type are injected through setHasAnhorTask and only read
 * when needed.
 */
package cn.brivarix.live.module.live.push.moreoperation;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.push.SpType;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;

public class BaseHostMoreOperationDialog extends BottomWithLandScreenDialog {

    /**
     * Receives every routed click and the dismiss callback; while null, clicks are ignored and
     * onOperateDismiss is never called.
     */
    protected OnOperateMoreClickListener onOperateMoreClickListener;

    /**
     * True only when onOperateMoreClick reached its final dismiss; items that return early,
     * including those calling dismiss() themselves, leave it false.
     */
    protected boolean fromItemClick;

    private String hasAnchorTask;
    private int taskType;

    public BaseHostMoreOperationDialog(Context context) {
        super(context);
        // Runs on every dismissal, whatever the cause, so the listener always learns whether an
        // item click caused it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onOperateMoreClickListener != null) {
                    onOperateMoreClickListener.onOperateDismiss(fromItemClick);
                }
            }
        });
    }

    /**
     * Chooses the action by comparing drawable against resource ids in order: the device guard,
     * then the landscape guard, then the dispatch chain; item supplies the checked state for
     * toggle entries.
     */
    protected void onOperateMoreClick(int drawable, OperateMoreItem item) {

        // With no listener nothing is reported and the dialog stays open.
        if (onOperateMoreClickListener == null) {
            return;
        }

        // A stream driven from another device cannot use these camera, beauty and ear-back
        // controls, so the click stops here and the dialog remains shown.
        if (onOperateMoreClickListener.inOtherDevice()) {
            if (drawable == R.drawable.brivarix_selector_anthor_faceunity
                    || drawable == R.drawable.brivarix_selector_beauty_filter
                    || drawable == R.drawable.brivarix_icon_zhubo_sticker
                    || drawable == R.drawable.brivarix_icon_zhubo_switch
                    || drawable == R.drawable.brivarix_selector_mirror
                    || drawable == R.drawable.brivarix_selector_push_together_landscreen
                    || drawable == R.drawable.brivarix_selector_msg_earback_change_check) {
                ToastUtils.showShort(R.string.other_device_info_operation_remind);
                return;
            }
        }

        // landScreen comes from BottomWithLandScreenDialog; stickers, subtitle size and
        // push-together are refused in landscape.
        if (landScreen) {
            if (drawable == R.drawable.brivarix_icon_zhubo_sticker
                    || drawable == R.drawable.brivarix_selector_msg_size_change_check
                    || drawable == R.drawable.brivarix_selector_push_together_landscreen) {
                ToastUtils.showShort(R.string.landscreen_info_operation_remind);
                return;
            }
        }

        // Items that return here keep the dialog open; the rest fall through and dismiss it
        if (drawable == R.drawable.brivarix_selector_push_together) {
            onOperateMoreClickListener.onClickPushTogether();
            return;
        } else if (drawable == R.drawable.icon_record_screen_normal) {
            onOperateMoreClickListener.onClickRecordScreen();
        } else if (drawable == R.drawable.brivarix_selector_beauty_filter) {
            onOperateMoreClickListener.onClickBeauty();
        } else if (drawable == R.drawable.brivarix_icon_zhubo_salutatory) {
            onOperateMoreClickListener.onClickSalutatory();
            return;
        } else if (drawable == R.drawable.brivarix_selector_anthor_faceunity) {
            EventReport.onEvent(mContext, "live_more_decoration");
            onOperateMoreClickListener.onClickFaceunity();
        } else if (drawable == R.drawable.brivarix_icon_zhubo_sticker) {
            EventReport.onEvent(mContext, "live_more_paster");
            onOperateMoreClickListener.onClickPaster();
        } else if (drawable == R.drawable.brivarix_selector_msg_size_change_check) {
            onOperateMoreClickListener.onClickMsgClose(item.isChecked());
            return;
        } else if (drawable == R.drawable.brivarix_icon_zhubo_switch) {
            EventReport.onEvent(mContext, "live_more_changeMirror");
            onOperateMoreClickListener.onClickSwitchCamera();
            return;
        } else if (drawable == R.drawable.brivarix_selector_msg_earback_change_check) {
            EventReport.onEvent(mContext, "live_more_earsBack");
            onOperateMoreClickListener.onClickEarback(item.isChecked());
            return;
        } else if (drawable == R.drawable.brivarix_selector_mirror) {
            EventReport.onEvent(mContext, "live_more_image");
            onOperateMoreClickListener.onClickMirror(item);
            return;
        } else if (drawable == R.drawable.brivarix_selector_chat) {
            EventReport.onEvent(mContext, "live_more_chatting");
            onOperateMoreClickListener.onClickChat();
        } else if (drawable == R.drawable.brivarix_selector_msg_call) {
            EventReport.onEvent(mContext, "live_more_notice");
            onOperateMoreClickListener.onClickRoomCall();
        } else if (drawable == R.drawable.icon_zhubo_administrator_normal) {
            onOperateMoreClickListener.onClickManager();
            return;
        } else if (drawable == R.drawable.icon_live_room_share_normal) {
            EventReport.onEvent(mContext, "live_more_share");
            onOperateMoreClickListener.onClickShare();
            return;
        } else if (drawable == R.drawable.brivarix_icon_zhubo_hongbao) {
            EventReport.onEvent(mContext, "live_more_redPocket");
            onOperateMoreClickListener.onClickRedPackage();
            return;
        } else if (drawable == R.drawable.icon_zhubo_malv) {
            // Dismisses before notifying the listener and returns, so fromItemClick stays false
            // for this close.
            EventReport.onEvent(mContext, "live_more_002");
            dismiss();
            onOperateMoreClickListener.onClickBitRate();
            return;
        } else if (drawable == R.drawable.lovshow_icon_upload_log) {
            onOperateMoreClickListener.onClickUploadLog();
        } else if (drawable == R.drawable.brivarix_icon_quick_reopen) {
            EventReport.onEvent(mContext, "live_more_001");
            onOperateMoreClickListener.onClickQuickReopen();
            return;
        } else if (drawable == R.drawable.brivarix_icon_zhubo_task || drawable == R.drawable.brivarix_icon_zhubo_star_task) {
            // Passes whichever URL getTaskUrl picks for the current taskType, then closes without
            // marking fromItemClick.
            onOperateMoreClickListener.onClickAnhorTask(getTaskUrl());
            dismiss();
            return;
        } else if (drawable == R.drawable.brivarix_icon_dress_up) {
            // Opens the dress-up page from the server config URL directly, without going through
            // the listener.
            JmpManager.tryDispatchEvent(getContext(), ConfigFromServer.get().dressUpModuleUrl);
            dismiss();
            return;
        }
        // Only the non-returning branches reach here, for example beauty, faceunity, paster, chat,
        // room call, record screen and upload log, and any unmatched drawable.
        fromItemClick = true;
        dismiss();
    }

    /**
     * Both branches read the same badge key with a default of true, so the badge shows until
     * HostMoreAdapter saves false; only the label and icon depend on the task type.
     */
    protected OperateMoreItem anhorTaskItem() {
        if (isAnchorTask()) {
            boolean isNew = SPConfigUtil.loadBoolean(SpType.HAS_NEW_ANHOR_BACK, true);
            return new OperateMoreItem(R.string.brivarix_anthor_operate_anhor_task, R.drawable.brivarix_icon_zhubo_task, isNew);
        } else {
            boolean isNew = SPConfigUtil.loadBoolean(SpType.HAS_NEW_ANHOR_BACK, true);
            return new OperateMoreItem(R.string.brivarix_anthor_operate_star_task, R.drawable.brivarix_icon_zhubo_star_task, isNew);
        }
    }


    /**
     * taskType 1 picks hasAnchorTask; any other value, 2 or 0 alike, picks starTask. Example:
     * setHasAnhorTask("a", "b", 2) returns "b".
     */
    protected String getTaskUrl() {
        return isAnchorTask() ? hasAnchorTask : starTask;
    }

    /**
     * TextUtils.isEmpty counts null as empty, so this is false until setHasAnhorTask supplies a
     * non-empty URL for the selected type.
     */
    protected boolean hasAnhorTask() {
        return !TextUtils.isEmpty(getTaskUrl());
    }

    protected boolean isAnchorTask() {
        return taskType == 1;
    }

    protected boolean isNewStarTask() {
        return taskType == 2;
    }

    private String starTask;

    @Override
    protected void onStart() {
        // Clears the flag before each showing, so a previous item close does not carry over to the
        // next dismissal.
        fromItemClick = false;
        super.onStart();
    }

    /**
     * Must be called before anhorTaskItem, hasAnhorTask or a task click, since those read these
     * fields when they run.
     */
    public void setHasAnhorTask(String hasAnchorTask, String starTask, int taskType) {
        this.hasAnchorTask = hasAnchorTask;
        this.starTask = starTask;
        this.taskType = taskType;
    }

    public void setOnOperateMoreClickListener(OnOperateMoreClickListener onOperateMoreClickListener) {
        this.onOperateMoreClickListener = onOperateMoreClickListener;
    }

    /**
     * The owner implements these actions; the boolean arguments of onClickMsgClose and
     * onClickEarback are the item's checked state at dispatch time.
     */
    public interface OnOperateMoreClickListener {
        void onClickSalutatory();

        // 点击美颜
        void onClickBeauty();

        // 点击镜头反转
        void onClickSwitchCamera();

        // 点击字幕
        void onClickMsgClose(boolean isClose);

        // 点击耳返
        void onClickEarback(boolean isClose);

        // 点击美型
        void onClickFaceunity();

        // 点击贴纸
        void onClickPaster();

        // 点击镜像
        void onClickMirror(OperateMoreItem item);

        // 点击一起开播
        void onClickPushTogether();

        void onClickRoomCall();

        // 点击消息
        void onClickChat();

        // 房管
        void onClickManager();

        // 分享
        void onClickShare();

        // 红包
        void onClickRedPackage();

        // 码率
        void onClickBitRate();

        // 日志
        void onClickUploadLog();

        // 任务
        void onClickAnhorTask(String url);

        // 是否在其它设备
        boolean inOtherDevice();

        /**
         * fromItem is true only when the dialog closed through the final dismiss in
         * onOperateMoreClick.
         */
        void onOperateDismiss(boolean fromItem);

        // 快速重启
        void onClickQuickReopen();

        void onClickRecordScreen();

        void onGameClick(GameOperateItem gameOperateItem);


    }
}
