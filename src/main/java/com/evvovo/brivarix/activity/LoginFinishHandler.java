/*
 * Handles the follow-up request that runs after a phone login has succeeded. onSuccess keeps the
 * returned config and saves it. onFinish then closes the progress dialog and stores the phone
 * number and the area code as JSON for the next launch. It then calls LiveLogin.logined and
 * reports a "login" event.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.util.AppUriUtils;
import cn.brivarix.live.util.FirebaseEventReport;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

class LoginFinishHandler extends HttpHandler<AfterLoginConfig> {
    final LoginHandler loginHandler;
    final User user;
    /**
     * Stays null unless onSuccess ran, so logined then receives null.
     */
    AfterLoginConfig loginConfig;

    LoginFinishHandler(LoginHandler loginHandler, User user) {
        this.loginHandler = loginHandler;
        this.user = user;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        loginHandler.activity.dismissProgressDialog();
        // These keys are the ones PhoneLoginActivity.initData reads to refill the form.
        SPConfigUtil.save("SP_LAST_PHONE", loginHandler.phone);
        SPConfigUtil.save("SP_LAST_AREA_CODE",
                JsonUtils.toJSONString(loginHandler.activity.areaCode));
        AppUriUtils.clear();
        LiveLogin
                .logined(loginHandler.activity, user, loginConfig);
        FirebaseEventReport
                .onEvent(loginHandler.activity, "login");
    }

    @Override
    public void onSuccess(ServerTip tip, AfterLoginConfig after_login_config) {
        loginConfig = after_login_config;
        after_login_config.save();
    }
}
