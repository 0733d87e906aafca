/*
 * Shows a full-width bottom sheet while the local user is on mic, with the user's avatar, a mute
 * toggle and a hang-up button that leaves the seat. The mute state is kept in isMicMute and copied
 * to both the button's selected state and the Zego chat room SDK, whether it changes by a tap or
 * through muteMic. The dialog closes only when leaving the seat succeeds; on failure it stays open
 * and shows a toast.
 */
package cn.brivarix.live.module.party.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.chatroom.ZegoOperateMicCallback;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;


public class MicConnectingDialog extends BottomDialog {

    private ImageView mIvMicOperate;
    private TextView mTvHangUp;
    private CircleImageView mCivHead;
    private boolean isMicMute;

    public MicConnectingDialog(Context context) {
        super(context);
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_transdialog;
    }

    @Override
    public int windowWidth() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.dialog_party_mic_connecting);
        initView();
        initListener();
    }

    private void initListener() {
        mIvMicOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then sends the same value to the view and the SDK so they stay
                // in step; isMicMute starts as false.
                isMicMute = !isMicMute;
                mIvMicOperate.setSelected(isMicMute);
                ZegoChatroomApiManager.zegoChatroom().muteMic(isMicMute);
            }
        });
        mTvHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports event party_024 before the leave request, so the tap is logged whether
                // leaving succeeds or not.
                EventReport.onEvent(mContext, "party_024");
                ZegoChatroomApiManager.getInstance().leaveSeat(new ZegoOperateMicCallback() {
                    @Override
                    public void onFailed() {
                        ToastUtils.showShort("下麦失败");
                    }

                    @Override
                    public void onSuccess() {
                        dismiss();
                    }
                });
            }
        });
    }

    private void initView() {
        mCivHead = findViewById(R.id.civ_head);
        mTvHangUp = findViewById(R.id.tv_hangup);
        mIvMicOperate = findViewById(R.id.iv_mic_operate);

        // The cast and the read of user.head require getLocalUser to return a non-null User.
        User user = (User) User.getLocalUser();
        // The same dimension resource id is passed as both width and height.
        int size = R.dimen.brivarix_px_90_w750;
        ImageLoader.get().loadImage(mCivHead, user.head, size, size, R.drawable.brivarix_icon_default_avatar);
    }

    /**
     * Uses mIvMicOperate, so it must be called after onCreate.
     */
    public void muteMic(boolean isMute) {
        isMicMute = isMute;
        mIvMicOperate.setSelected(isMicMute);
        ZegoChatroomApiManager.zegoChatroom().muteMic(isMicMute);
    }

}
