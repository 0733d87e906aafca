/*
 * Shared handler for third-party and social logins. Success saves the user, records whether the
 * account is new and requests the after-login config through AfterLoginConfigHandler, which leads
 * on to BindPhoneQueryHandler and LiveLogin.logined. type is 1 while a request runs and 0 after it
 * finishes.
 */
package com.evvovo.brivarix.activity;

import android.text.TextUtils;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.ui.dialog.ReminderDialog;
import cn.brivarix.live.util.network.HttpHandler;

class UserLoginHandler extends HttpHandler<User> {
    final PreLoginActivity activity;

    UserLoginHandler(PreLoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        MainApplication.type = 1;
    }

    @Override
    public void onSuccess(ServerTip serverTip, User user) {
        LocalUser.saveUser(user);
        GlobalConfig.isRegister = user.isFirst();
        NetWorkWarpper.userAfterLogin(user.isFirst() ? 1 : 0, new AfterLoginConfigHandler(this, user));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        MainApplication.type = 0;
    }

    @Override
    public void onFailure(ServerTip serverTip) {
        activity.dismissProgressDialog();
        EventReport.onEvent(activity, "act_pre_login_result", "failure");
        // errno 114 shows the server's desc in a login-error dialog only when desc is non-empty. A
        // 114 with an empty desc, like every other code, falls back to the base handling.
        if (!TextUtils.isEmpty(serverTip.desc) && serverTip.errno == 114) {
            ReminderDialog.showloginErrorDialog(activity.mContext, serverTip.desc);
        } else {
            super.onFailure(serverTip);
        }
    }
}
