package cn.brivarix.live.message.core;

import android.content.Context;

import cn.brivarix.live.message.bean.NimLoginInfo;
import cn.brivarix.live.message.bean.QimLoginInfo;
import cn.brivarix.live.message.callback.MessageCallback;
import cn.brivarix.live.message.callback.OnlineCallback;

/**
 * {@link IMessageManager} 消息处理辅助类
 */
public abstract class IMessageManager extends AbsRetryHandler {

    private static IMessageManager sMessageManager;

    /**
     * Lazily creates the single MessageManager without locking, so two threads calling this at
     * once can each create one. First use belongs on one thread, as in DemoApplication.onCreate.
     */
    public static IMessageManager getInstance() {
        if (sMessageManager == null) {
            sMessageManager = new MessageManager();
        }
        return sMessageManager;
    }

    /**
     * 初始化消息处理辅助类
     *
     * @param context {@link Context}
     */
    public abstract void init(Context context);

    /**
     * 登陆IM服务器，登陆前必须先调用
     * {@link IMessageManager#init(Context)} 进行初始化
     *
     * @param nimLoginInfo 网易云登陆所需数据
     * @param qimLoginInfo qimi 暂未开启
     */
    public abstract void login(NimLoginInfo nimLoginInfo, QimLoginInfo qimLoginInfo);

    /**
     * 退出已登陆的IM服务器，如果未登陆，无影响
     */
    public abstract void logout();

    /**
     * 设置IM普通消息监听
     *
     * @param callback @see {@link MessageCallback}
     */
    public abstract void setMessageCallback(MessageCallback callback);

    /**
     * 设置IM登陆状态监听
     *
     * @param callback @see {@link OnlineCallback}
     */
    public abstract void setStatusCallback(OnlineCallback callback);
}
