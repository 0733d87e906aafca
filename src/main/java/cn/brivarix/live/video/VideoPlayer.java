/*
 * Contract for playing a live stream: lifecycle and voice control, binding views and the main
 * stream, re-pulling after orientation changes, co-host (连麦) playback for both the publishing host
 * and viewers, and quality monitoring reports. OnLoadingListener receives start and end events for
 * the main and co-host streams, plus an end event for live-together.
 */
package cn.brivarix.live.video;

import cn.brivarix.live.bean.PlayMonitorReq;
import cn.brivarix.live.video.zego.ViewLive;

public interface VideoPlayer {

    interface OnLoadingListener {
        //播放 Start
        void loadingStart();

        //播放 End
        void loadingEnd();

        //连麦播放 Start
        void loadingConnectMicStart();

        //连麦播放 End
        void loadingConnectMicEnd();

        //一起直播 End
        void loadingLiveTogetherEnd();
    }

    //生命周期
    void onStart();

    void onStop();

    void onPause();

    void onRelease();

    void onOpenVoice();

    void onCloseVoice();

    //重新刷新直播流
    void reload();

    //设置直播流Id
    void setConfig(ViewLive[] viewLives, long liveType);

    //设置拉流房间号
    void setMainStream(String streamId);

    void resetChannel(long liveType);

    //横竖屏切换后，重新赋值play view， 重新拉流
    void switchViewMode(boolean switchFlag);

    void stopStream();

    //是否始终播放状态
    boolean isPlaying();

    String getFPS();

    //主播推流方主动打开自己想要的连麦流播放
    void publishConnectMic(int roomId, String streamId);

    //结束连麦播放，包括主播推流方，也包括播放方
    void closePlayConnectMic(String streamId);

    //非主播推流方正常播放连麦
    void playConnectMic(int roomId, String streamId);

    //主播推流方结束播放连麦
    void closePublishConnectMic();

    void playMonitorReq(PlayMonitorReq.PLAY_MONITOR_TYPE type);

    /**
     * Overload of playMonitorReq that also takes a randomSecond value.
     */
    void playMonitorReq(PlayMonitorReq.PLAY_MONITOR_TYPE type, int randomSecond);
}
