/*
 * Joins the play, publish and media-player contracts into one type and adds camera mirroring,
 * capture resolution, audio and sound-level callbacks, view mode and quality upload. IPlayStream
 * and IPublishStream both declare enableVoice(boolean), so a single method serves both.
 */
package cn.brivarix.live.stream;

public interface ILiveMixStream extends IPlayStream,IPublishStream,IMediaPlayer{

    String getStreamId();
    String getSecondStramId();
    boolean isFirstFramed(String stream);
    void enableCamera(boolean enable);
    boolean switchFrontCameraMirror();
    boolean setFrontCameraMirror(boolean isMirror);

    void uploadStreamQuality();
    void setCaptureResolution(int width,int height);
    void enablePreAudioCallback(boolean isEnable);
    void setRawAudioCallback(OnRawAudioCallback callback);
    void enableSoundLevelCallback(boolean enable);
    void setSoundLevelCallback(OnSoundLevelCallback callback);
    void setAudioCallback(OnAudioCallback callback);
    void switchViewMode(boolean fullScreen);
    void setMediaInfoCallback(OnMediaInfoCallback callback);
    long getMediaPlayerDuration();
    void onConfigurationChanged(boolean isLandscape);
    void bindLiveType(int liveType);
    void switchBitType(int bitType);

    void enableAudioRecord(boolean enable);

    void setEnableMic(boolean voiceEnable);
}
