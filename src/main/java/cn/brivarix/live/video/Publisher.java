package cn.brivarix.live.video;

import android.view.View;

import cn.brivarix.live.bean.LivePrecheck;
import cn.brivarix.live.bean.PublishMonitorReq;
import cn.brivarix.live.video.zego.ViewLive;

import io.reactivex.Observable;

/**
 * The push side of a live room: it sets up the preview and canvas, starts and stops the stream,
 * and takes lifecycle, camera and co-host (连麦) calls.
 */
public interface Publisher {
    //设置推流/画布
    void setConfig(ViewLive[] views);

    void setConfig(View globalView, LivePrecheck precheck);

    //推流开始/结束
    boolean startStream();

    boolean stopStream();

    //更新url
    void updateUrl(String streamId, long liveType);

    //全局 Activity 生命周期
    void onPause();

    void onResume();

    void onDestroy();

    boolean isFrontCamera();

    void switchCamera();

    /**
     * Returns a raw Observable, so the element type is fixed by the implementation.
     */
    Observable getPerformance();

    boolean switchFrontCameraMirror();

    /**
     * True turns the headset loopback (hearing oneself) on, false turns it off.
     */
    void setHeadset(boolean enable);

    void setBeautyFilter(boolean beauty);

    void publishMonitorReq(PublishMonitorReq.PUBLISH_MONITOR_TYPE type);

    /**
     * The overload with randomSecond passes an extra seconds value along with the report type.
     */
    void publishMonitorReq(PublishMonitorReq.PUBLISH_MONITOR_TYPE type, int randomSecond);
    /**
     * 屏幕解锁，取消onScreenLock操作
     */
    void onScreenUnlock();

    /**
     * 屏幕关闭（并不是方向变化）
     */
    void onScreenLock();

    /*****************************连麦操作********************************/
    /**
     * 播放方结束连麦，需要关闭接收视频流
     *
     * @param streamId
     */
    void closePlayConnectMic(String streamId);

    /**
     * 主播推流方打开/关闭连麦播放流，对方跟着操作
     *
     * @param streamId
     * @param flag     true 对方打开推流， false 对方关闭推流
     */
    void setConnectMicStream(boolean flag, int roomId, String streamId);

    /**
     * 播放方正常播放连麦
     */
    void playConnectMic(int position, String streamId);

    //播放回调
    void setLoadingListener(VideoPlayer.OnLoadingListener l);

    /**
     * 释放连麦资源
     */
    void releaseResource();

    /**
     * Receives bitrate changes; see PublisherCallBack.
     */
    void setPublisherCallBack(PublisherCallBack callBack);
}
