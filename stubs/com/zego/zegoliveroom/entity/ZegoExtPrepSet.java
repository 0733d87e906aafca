// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.entity;

/** Format of the frames given to the audio pre-processing callback. */
public class ZegoExtPrepSet {
    public boolean encode;
    public int sampleRate;
    public int channel;
    public int samples;
}
