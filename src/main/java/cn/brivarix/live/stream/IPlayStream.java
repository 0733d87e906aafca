/*
 * Adds playback-side controls to IBaseStream: voice, microphone, speaker, pull view and channel
 * binding.
 */
package cn.brivarix.live.stream;

import android.view.View;

public interface IPlayStream extends IBaseStream {
    void enableVoice(boolean enable);
    void bindPullView(View pullView);
    void enableMic(boolean enable);
    void setBuiltInSpeakerOn(boolean enable);
    void bindChannel(long cid);
}
