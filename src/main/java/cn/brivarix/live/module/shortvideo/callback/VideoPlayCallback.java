package cn.brivarix.live.module.shortvideo.callback;

/**
 * 视频播放回调
 */
public interface VideoPlayCallback {

    // 第一帧已渲染
    void onFirstFrameStart();

    // 视频播放完成
    void onVideoPlayComplete();

    // loading结束
    void onLoadEnd();

    // 视频播放出错
    // 错误id,错误信息
    void onVideoPlayError(int errId, String errMsg);

    // 视频播放进度，总时长
    void onVideoPlayPosition(long current, long total);

}
