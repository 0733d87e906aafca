/*
 * Callback for speech recognition: recognized text or an error description.
 */
package cn.brivarix.live.module.live.voice;

public interface VoiceResultListener {

    void onResult(String result);
    void onError(String error);

}
