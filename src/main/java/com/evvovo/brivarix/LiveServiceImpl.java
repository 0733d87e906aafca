/*
 * Implements LiveInterface for the application. The constructor runs MainApplication's onCreate
 * with the given Application. Pay, Auth, Login and BindWxAccount each create a listener object,
 * and Config calls LiveConfig. EventReport, Share and Push do nothing.
 */
package com.evvovo.brivarix;

import android.app.Application;

import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.api.LiveInterface;
import cn.brivarix.live.main.MainApplication;

import app.live.bridge.AuthListener;
import app.live.bridge.LoginListener;
import app.live.bridge.PayListener;
import app.live.bridge.WxBindListener;

public class LiveServiceImpl implements LiveInterface {

    LiveServiceImpl(Application application) {
        new MainApplication().onCreate(application);
    }

    @Override
    public void Pay() {
        // The new listener is not kept, so any effect must come from its constructor.
        new PayListener();
    }

    @Override
    public void Auth() {
        new AuthListener();
    }

    @Override
    public void Config() {
        LiveConfig.initA8Config();
    }

    @Override
    public void EventReport() {
    }

    @Override
    public void Share() {

    }

    @Override
    public void Login() {
        new LoginListener();
    }

    @Override
    public void BindWxAccount() {
        //微信的绑定
        new WxBindListener();
    }

    @Override
    public void Push() {

    }
}
