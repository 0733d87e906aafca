// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2;

import java.util.HashMap;
import java.util.Map;

/** Registers, per publish channel, the factory that supplies the video frames. */
public final class ZegoExternalVideoCapture {
    private static final Map<Integer, ZegoVideoCaptureFactory> sFactories = new HashMap<>();

    private ZegoExternalVideoCapture() {
    }

    public static synchronized void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
        if (factory == null) {
            sFactories.remove(channelIndex);
        } else {
            sFactories.put(channelIndex, factory);
        }
    }
}
