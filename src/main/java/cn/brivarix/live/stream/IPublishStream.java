/*
 * Adds publisher-side controls to IBaseStream: volumes, preview, beauty, video, voice, ear return,
 * preview view, camera and bitrate.
 */
package cn.brivarix.live.stream;

import android.view.View;

import cn.brivarix.live.bean.VideoBitrateBean;

public interface IPublishStream extends IBaseStream {
    void setAccompanyVolume(int volume);
    void setCaptureVolume(int volume);
    void enablePreview(boolean enable);
    void enableBeauty(boolean enable);
    void enableVideo(boolean enable);
    void enableVoice(boolean enable);
    void enableEarReturn(boolean enable);
    void bindPreviewView(View preview);
    /**
     * Takes the wanted camera as a flag rather than toggling.
     */
    void switchCamera(boolean isFront);
    void setVideoBitrate(VideoBitrateBean videoBitrateBean);
    /**
     * Stores the front-camera mirror setting, which getFrontCameraMirror reads back.
     */
    void saveFrontCameraMirror(boolean is_broadcaster_mirror);
    boolean getFrontCameraMirror();
    boolean isFrontCamera();
}
