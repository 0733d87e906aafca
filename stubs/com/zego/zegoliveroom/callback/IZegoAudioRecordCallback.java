// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.callback;

/** Recorded PCM data, as selected by ZegoLiveRoom.enableSelectedAudioRecord. */
public interface IZegoAudioRecordCallback {
    void onAudioRecordCallback(byte[] data, int length, int sampleRate, int channelCount);
}
