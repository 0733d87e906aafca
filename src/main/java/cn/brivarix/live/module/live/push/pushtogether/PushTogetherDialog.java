/*
 * Bottom dialog where the host turns viewer co-streaming on or off and opens the invite list. The
 * toggle starts from the accepted value passed in, flips its selected state on each tap, and sends
 * the new value to the server through ChangePushTogetherSettingControl. onDestroy dismisses the
 * dialog and passes the invite list dialog and the setting control to destroyLiftCircle.
 */
package cn.brivarix.live.module.live.push.pushtogether;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListDialog;
import cn.brivarix.live.module.live.push.pushtogether.setting.ChangePushTogetherSettingControl;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;

/**
 * 直播 连麦设置dialog
 */
public class PushTogetherDialog extends BottomWithLandScreenDialog implements View.OnClickListener, ILifeCycle {

    private ImageView accept;
    private boolean accepted;
    private ChangePushTogetherSettingControl changeControl;
    private InviteListDialog inviteListDialog;

    public PushTogetherDialog(Context context, boolean accepted) {
        super(context);
        // Kept only to set the toggle's first state in initView, which runs from onCreate.
        this.accepted = accepted;
    }


    private void changeSetting(boolean accept) {
        // A new control is made for each change and replaces the stored one, so onDestroy only
        // reaches the latest.
        changeControl = new ChangePushTogetherSettingControl();
        changeControl.changeSetting(accept);
    }

    private void initView() {
        findViewById(R.id.dialog_title_back).setOnClickListener(this);
        findViewById(R.id.brivarix_push_together_invite).setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_title_text)).setText(mContext.getString(R.string.love_show_push_together_title));
        accept = (ImageView) findViewById(R.id.brivarix_push_together_accept);
        accept.setOnClickListener(this);
        accept.setSelected(accepted);
    }

    private void showPushTogetherDialog() {
        // An existing invite list dialog is destroyed before a new one is created, so only one
        // list is kept at a time.
        if (inviteListDialog != null) {
            inviteListDialog.onDestroy();
        }
        inviteListDialog = new InviteListDialog(mContext);
        if (!inviteListDialog.isShowing()) {
            inviteListDialog.show();
        }
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_title_back) {
            dismiss();
        } else if (id == R.id.brivarix_push_together_invite) {
            showPushTogetherDialog();

        } else if (id == R.id.brivarix_push_together_accept) {
            // close is the state before the tap; if it was on, the toggle turns off, false is
            // sent, and the event is reported as "关闭".
            boolean close = accept.isSelected();
            accept.setSelected(!close);
            changeSetting(!close);
            EventReport.onEvent(mContext, "screenconnect_permitinvite",(close ? "关闭" : "开启"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_push_together);
        initView();
    }

    @Override
    public void onDestroy() {
        dismiss();
        // Either argument may still be null if the invite list was never opened or the toggle
        // never tapped.
        destroyLiftCircle(inviteListDialog, changeControl);
    }

}
