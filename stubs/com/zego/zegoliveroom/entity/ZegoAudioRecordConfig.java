// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.entity;

/** What ZegoLiveRoom.enableSelectedAudioRecord records: mask 0 = nothing. */
public class ZegoAudioRecordConfig {
    public int mask;
    public int sampleRate;
    public int channels;
}
