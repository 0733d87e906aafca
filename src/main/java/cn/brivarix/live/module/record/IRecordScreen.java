/*
 * Contract for a screen recorder with lifecycle hooks: set output size and dpi, start from a
 * screen-capture permission result, stop, report status, and take externally captured audio
 * buffers.
 */
package cn.brivarix.live.module.record;

import android.content.Intent;

import cn.brivarix.live.module.base.ILifeCycle;

public interface IRecordScreen extends ILifeCycle {

    public boolean isRecording();

    public void setConfig(int width, int height, int dpi);

    public void startRecord(int resultCode, Intent data);

    public void recordScreenStop(boolean isLocalStop);

    public void setRecordScreenCallback(RecordScreenCallback callback);

    public void setRecordBufferListener(OnAudioRecordListener callback);

    public void setAudioBuffer(byte[] buffer, int size);

}
