/*
 * Callback for the phone-login request that PhoneLoginActivity sends. onStart locks the login
 * button, hides the keyboard and shows a progress dialog whose dismissal cancels the request.
 * onFailure chooses a dialog based on the server error number. onSuccess saves the user and chains
 * a second request through LoginFinishHandler, which closes the dialog on that path. While a
 * request runs, MainApplication.type is 1, and it is reset to 0 when the request finishes.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.ui.dialog.ReminderDialog;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.network.HttpHandler;

class LoginHandler extends HttpHandler<User> {
    final PhoneLoginActivity activity;
    /**
     * The phone as typed, kept so LoginFinishHandler can save it after login.
     */
    final String             phone;

    LoginHandler(PhoneLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onFailure(ServerTip serverTip) {
        activity.dismissProgressDialog();
        // Error 114 shows the server's own message and returns early, so no failure event is
        // reported for it.
        if (serverTip.errno == 114) {
            ReminderDialog
                    .showloginErrorDialog(activity.mContext,
                            serverTip.desc);
            return;
        } else if (serverTip.errno == 10002) {
            // Error 10002 offers registration with the typed phone and area code. Any other error
            // falls back to the base handler.
            PhoneLoginActivity.showRegisterDialogFor(activity);
        } else {
            super.onFailure(serverTip);
        }
        EventReport.onEvent(activity, "act_phone_login_result", "failure");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        MainApplication.type = 0;
        // Re-enables the button even if the fields are now empty; the text watcher only re-checks
        // on the next edit.
        PhoneLoginActivity.getLoginButton(activity).setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainApplication.type = 1;
        PhoneLoginActivity.getLoginButton(activity).setEnabled(false);
        SoftInputUtils.hideSoftInput(activity);
        // The dialog's dismiss listener holds this handler so it can reach the activity.
        activity.showProgressDialog(new LoginDismissListener(this));
    }

    @Override
    public void onSuccess(ServerTip serverTip, User user) {
        // The user is saved before the follow-up request, so the local session exists even if that
        // request fails.
        LocalUser.saveUser(user);
        GlobalConfig.isRegister = user.isFirst();
        // Sends 1 for a first-time user and 0 otherwise, matching the flag stored in
        // GlobalConfig.isRegister.
        NetWorkWarpper
                .userAfterLogin(user.isFirst() ? 1 : 0, new LoginFinishHandler(this, user));
    }
}
