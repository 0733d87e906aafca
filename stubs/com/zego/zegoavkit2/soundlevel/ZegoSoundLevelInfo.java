// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.soundlevel;

/** Sound level (0 to 100) of one stream. */
public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;
}
