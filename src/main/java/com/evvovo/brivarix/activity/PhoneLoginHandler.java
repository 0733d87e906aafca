/*
 * Handles the phone login response. On success it saves the user, records whether the account is
 * new and starts the after-login config request with PhoneLoginConfigHandler. On failure it
 * dismisses the dialog and either shows a login-error dialog or falls back to the base handling.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.ui.dialog.ReminderDialog;
import cn.brivarix.live.util.network.HttpHandler;

class PhoneLoginHandler extends HttpHandler<User> {
    final PreLoginActivity activity;
    final String phone;

    PhoneLoginHandler(PreLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onStart() {
        super.onStart();
        // type is 1 while this request is in flight and is set back to 0 in onFinish. If the
        // dialog is closed, its dismiss listener cancels the request.
        MainApplication.type = 1;
        activity.showProgressDialog(new PhoneLoginDismissListener(this));
    }

    @Override
    public void onSuccess(ServerTip serverTip, User user) {
        LocalUser.saveUser(user);
        GlobalConfig.isRegister = user.isFirst();
        // Sends 1 for a first login and 0 otherwise.
        NetWorkWarpper.userAfterLogin(user.isFirst() ? 1 : 0, new PhoneLoginConfigHandler(this, user));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        MainApplication.type = 0;
    }

    @Override
    public void onFailure(ServerTip serverTip) {
        activity.dismissProgressDialog();
        // errno 114 shows the server's desc in a login-error dialog instead of the default failure
        // handling; any other code goes to the base handler.
        if (serverTip.errno == 114) {
            ReminderDialog.showloginErrorDialog(activity.mContext, serverTip.desc);
        } else {
            super.onFailure(serverTip);
        }
    }
}
