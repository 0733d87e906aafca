/*
 * Final step of phone login. It keeps and saves the after-login config. In onFinish it dismisses
 * the progress dialog, remembers the phone number under SP_LAST_PHONE, clears AppUriUtils and
 * completes login through LiveLogin.logined.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.util.AppUriUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

class PhoneLoginConfigHandler extends HttpHandler<AfterLoginConfig> {
    final PhoneLoginHandler phoneLoginHandler;
    final User user;

    PhoneLoginConfigHandler(PhoneLoginHandler phoneLoginHandler, User user) {
        this.phoneLoginHandler = phoneLoginHandler;
        this.user = user;
    }

    AfterLoginConfig config;

    @Override
    public void onSuccess(ServerTip serverTip, AfterLoginConfig afterLoginConfig) {
        this.config = afterLoginConfig;
        afterLoginConfig.save();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        phoneLoginHandler.activity.dismissProgressDialog();
        SPConfigUtil.save("SP_LAST_PHONE", phoneLoginHandler.phone);
        AppUriUtils.clear();
        // config stays null if onSuccess never ran. Only a received config is marked with whether
        // this phone login created a new account, and logined is called either way.
        if (config != null) {
            config.isPhoneRegister = user.isFirst();
        }
        LiveLogin.logined(phoneLoginHandler.activity, user, config);
    }
}
