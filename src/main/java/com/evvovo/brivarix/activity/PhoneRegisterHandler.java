/*
 * Handles the phone registration response. Success saves the user, marks the session as a
 * registration and requests the after-login config with PhoneRegisterConfigHandler. Failure
 * reports a failure event and dismisses the progress dialog.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.network.HttpHandler;

class PhoneRegisterHandler extends HttpHandler<User> {
    final PreLoginActivity activity;
    final String phone;

    PhoneRegisterHandler(PreLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(ServerTip serverTip, User user) {
        LocalUser.saveUser(user);
        GlobalConfig.isRegister = true;
        // Always sends 1, since onPhoneLoginResult takes this path only when IS_NEW is true.
        NetWorkWarpper.userAfterLogin(1, new PhoneRegisterConfigHandler(this, user));
    }

    @Override
    public void onFailure(ServerTip serverTip) {
        super.onFailure(serverTip);
        EventReport.onEvent(activity, "act_register_result", "failure");
        activity.dismissProgressDialog();
    }


}
