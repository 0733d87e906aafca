// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.audioprocessing;

/** Reverb presets. */
public enum ZegoAudioReverbMode {
    CONCERT_HALL
}
