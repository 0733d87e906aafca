/*
 * Wraps the client-level lifecycle of the NIM SDK: init configures and starts the SDK, login
 * starts an account login unless one is already active or underway, and logout ends the session.
 * The object registers itself as the callback for its own login requests, and the results it
 * receives are only logged. It also implements an Observer of status codes, whose events are
 * likewise only logged.
 */
package cn.brivarix.live.impl;

import android.content.Context;

import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.callback.MessageCallback;
import cn.brivarix.live.message.callback.OnlineCallback;
import cn.brivarix.live.message.nim.INimMessageHandler;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimMessageHandler implements INimMessageHandler, RequestCallback, Observer<StatusCode> {

    private static final String TAG = "MessageHandler.NIM";
    private MessageCallback mMessageCallback;

    @Override
    public boolean hasLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    @Override
    public void init(Context cxt) {
        SDKOptions options = new SDKOptions();
        options.disableAwake = true;
        NIMClient.init(cxt, null, options);
        LogUtils.i(TAG, "nim init ...");
    }

    /**
     * True when the client is logged in or a login is in progress; login relies on this to avoid
     * starting a second attempt.
     */
    public boolean isLogining() {
        return hasLogin() || NIMClient.getStatus() == StatusCode.LOGINING;
    }

    @Override
    public void login(NimLoginInfo loginInfo) {
        // A null info is only logged, and no login request is made.
        if (loginInfo != null) {
            LoginInfo info = new LoginInfo(loginInfo.netId, loginInfo.netToken);
            // The LoginInfo is built before this check, so it is simply discarded when a session
            // is already active or pending.
            if (isLogining()) {
                LogUtils.d(TAG, "nim has login");
                return;
            }
            LogUtils.d(TAG, "nim login start " + loginInfo.netId);
            // Passing this object as the request callback routes the result to onSuccess, onFailed
            // or onException below.
            NIMClient.getService(AuthService.class).login(info).setCallback(this);
            XLogUtils.i(TAG, "云信状态:开始登录=" + loginInfo.netId);
        } else {
            LogUtils.d(TAG, "nim login info is null");
        }
    }

    @Override
    public void loginRetry() {

    }

    @Override
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    @Override
    public void onException(Throwable exception) {
        LogUtils.i(TAG, "nim login exception " + exception);
    }

    @Override
    public void onFailed(int code) {
        if (code == 408) {
            loginRetry();
        }
        XLogUtils.e("云信状态", "登录失败:" + code);
        LogUtils.i(TAG, "nim login failed " + code);
    }

    @Override
    public void onSuccess(Object param) {
        LogUtils.i(TAG, "nim login success");
    }

    @Override
    public void setMessageCallback(MessageCallback callback) {
        mMessageCallback = callback;
    }

    @Override
    public void setStatusCallback(OnlineCallback callback) {

    }

    @Override
    public void onEvent(StatusCode statusCode) {
        LogUtils.d(TAG, "status code " + statusCode);
    }
}
