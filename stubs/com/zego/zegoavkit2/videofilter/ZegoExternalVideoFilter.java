// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.videofilter;

import java.util.HashMap;
import java.util.Map;

/** Registers, per publish channel, the factory of the filter the captured frames go through. */
public final class ZegoExternalVideoFilter {
    private static final Map<Integer, ZegoVideoFilterFactory> sFactories = new HashMap<>();

    private ZegoExternalVideoFilter() {
    }

    public static synchronized boolean setVideoFilterFactory(ZegoVideoFilterFactory factory, int channelIndex) {
        if (factory == null) {
            sFactories.remove(channelIndex);
        } else {
            sFactories.put(channelIndex, factory);
        }
        return true;
    }
}
