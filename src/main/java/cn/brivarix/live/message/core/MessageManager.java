/*
 * Backs IMessageManager by forwarding each call to the INimMessageHandler service, which is
 * fetched from LivePluginProxy at call time. login arms the inherited retry cycle. With the
 * default ten-second delay, that cycle calls the service's loginRetry again and again until logout
 * stops it and then logs out of the service. init only writes a log line.
 */
package cn.brivarix.live.message.core;

import android.content.Context;

import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.callback.MessageCallback;
import cn.brivarix.live.message.callback.OnlineCallback;
import cn.brivarix.live.message.nim.INimMessageHandler;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.LogUtils;

public class MessageManager extends IMessageManager {

    private static final String TAG = "MessageHandler";

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "init message");
    }

    @Override
    protected void invokeRetry() {
        // Runs on the looper of the thread whose login call created the retry Handler.
        LivePluginProxy.getService(INimMessageHandler.class).loginRetry();
        LogUtils.d(TAG, "invoke retry login");
    }

    @Override
    public void login(NimLoginInfo nimLoginInfo, QimLoginInfo qimLoginInfo) {
        // 设定登陆
        retryStart(true);
        LivePluginProxy.getService(INimMessageHandler.class).login(nimLoginInfo);
    }

    @Override
    public void logout() {
        // 取消登陆
        retryStop();
        // 离开IM
        LivePluginProxy.getService(INimMessageHandler.class).logout();
        LogUtils.d(TAG, "logout");
    }

    @Override
    public void setMessageCallback(MessageCallback callback) {
        LivePluginProxy.getService(INimMessageHandler.class).setMessageCallback(callback);
    }

    @Override
    public void setStatusCallback(OnlineCallback callback) {
        LivePluginProxy.getService(INimMessageHandler.class).setStatusCallback(callback);
    }
}
