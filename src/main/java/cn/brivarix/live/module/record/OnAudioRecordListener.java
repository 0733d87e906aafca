/*
 * Callbacks a screen recorder uses to start and stop separate audio capture.
 */
package cn.brivarix.live.module.record;

public interface OnAudioRecordListener {

    void onClickStartAudioRecord();

    void onClickStopAudioRecord();
}
