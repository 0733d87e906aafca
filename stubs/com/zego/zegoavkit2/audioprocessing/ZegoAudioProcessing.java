// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.audioprocessing;

/** Process-wide effects on the captured audio; kept as state, there is no audio path here. */
public final class ZegoAudioProcessing {
    private static boolean sReverb;
    private static ZegoAudioReverbMode sReverbMode;

    private ZegoAudioProcessing() {
    }

    public static synchronized boolean enableReverb(boolean enable, ZegoAudioReverbMode mode) {
        sReverb = enable;
        sReverbMode = enable ? mode : null;
        return true;
    }
}
