/*
 * Handles the after-login config response in the social-login chain. onSuccess keeps the config
 * and calls its save. onFinish then starts the phone-binding query, passing itself so
 * BindPhoneQueryHandler can reach the user, the activity and the config. onFinish does not check
 * whether onSuccess ran, so getConfig can return null.
 */
package com.evvovo.brivarix.activity;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.user.bean.AfterLoginConfig;
import cn.brivarix.live.util.network.HttpHandler;

class AfterLoginConfigHandler extends HttpHandler<AfterLoginConfig> {
    final UserLoginHandler userLoginHandler;
    final User user;

    AfterLoginConfigHandler(UserLoginHandler userLoginHandler, User user) {
        this.userLoginHandler = userLoginHandler;
        this.user = user;
    }

    private AfterLoginConfig config;

    AfterLoginConfig getConfig() {
        return config;
    }

    @Override
    public void onSuccess(ServerTip serverTip, AfterLoginConfig afterLoginConfig) {
        this.config = afterLoginConfig;
        afterLoginConfig.save();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        NetWorkWarpper.queryIfShouldAuth(new BindPhoneQueryHandler(this));
    }
}
