package cn.brivarix.live.message.interfaces;

import android.content.Context;

import cn.brivarix.live.message.callback.MessageCallback;
import cn.brivarix.live.message.callback.OnlineCallback;

/**
 * IM消息处理接口
 */
public interface IMessageHandler {

    /**
     * 初始化配置参数
     *
     * @param context {@link Context}
     */
    void init(Context context);

    /**
     * 是否已登录
     *
     * @return true in login status otherwise false
     */
    boolean hasLogin();

    /**
     * 重新连接IM
     */
    void loginRetry();

    /**
     * 退出IM
     */
    void logout();

    /**
     * 设置IM消息监听
     *
     * @param callback {@link MessageCallback}
     */
    void setMessageCallback(MessageCallback callback);

    /**
     * 设置IM状态监听
     *
     * @param callback {@link OnlineCallback}
     */
    void setStatusCallback(OnlineCallback callback);
}
