package cn.brivarix.live.sdk.api;

import android.content.Context;

import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.bean.video.VideoPlayExtraParam;

import lib.evvovo.core.plugin.IProguard;

/**
 * Entry point for navigating into the live module. Callers never choose the implementation.
 */
public abstract class LiveRoute implements IProguard {
    private static LiveRoute sLiveRoute;

    /**
     * Created lazily on first use, and it is always a LiveRouteImpl.
     */
    public static LiveRoute getInstance() {
        if (sLiveRoute == null) {
            sLiveRoute = new LiveRouteImpl();
        }
        return sLiveRoute;
    }

    /**
     * 去充值页
     *
     * @param context
     */
    public abstract void toRecharge(Context context);

    /**
     * 去夹娃娃列表页
     *
     * @param context
     */
    public abstract void toDollMachine(Context context);

    /**
     * 去夹娃娃直播间
     *
     * @param context
     * @param roomId
     */
    public abstract void toDollLiving(Context context, long roomId);

    /**
     * 去首页
     *
     * @param context
     * @param code
     */
    public abstract void toHomePage(Context context, String code);

    /**
     * 去视频播放页
     *
     * @param context
     * @param videoListBean
     * @param isRegisterScreenReceiver 是否开始监听屏幕状态
     */
    public abstract void toShortVideo(Context context, VideoListBean videoListBean, boolean isRegisterScreenReceiver);

    /**
     * 去视频播放页
     *
     * @param context Context
     * @param param VideoPlayExtraParam
     */
    public abstract void toShortVideo(Context context, VideoPlayExtraParam param);
}
