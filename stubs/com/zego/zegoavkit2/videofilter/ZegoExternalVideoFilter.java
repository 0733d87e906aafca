// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.videofilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers, per publish channel, the factory of the filter the captured frames go through. When
 * the capture of a channel starts, the filter is made by its factory and started; it gets the
 * captured frames until the capture stops, then it is stopped and handed back to its factory.
 */
public final class ZegoExternalVideoFilter {
    private static final Map<Integer, ZegoVideoFilterFactory> sFactories = new HashMap<>();
    /** channel → the filter running on its capture, with the factory that made it */
    private static final Map<Integer, Object[]> sRunning = new HashMap<>();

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

    /**
     * Stand-in internals, called by ZegoLiveRoom when the capture of a channel starts: the filter
     * of the channel's factory is made and started. Returns false when no factory is set.
     */
    public static synchronized boolean startCapture(int channelIndex) {
        ZegoVideoFilterFactory factory = sFactories.get(channelIndex);
        if (factory == null || sRunning.containsKey(channelIndex)) {
            return false;
        }
        ZegoVideoFilter filter = factory.create();
        if (filter == null) {
            return false;
        }
        sRunning.put(channelIndex, new Object[]{filter, factory});
        filter.allocateAndStart(new ZegoVideoFilter.Client() {
        });
        return true;
    }

    /**
     * Stand-in internals: one captured frame (a texture) goes through the channel's filter; returns
     * the texture the filter hands on, or the frame itself when no filter runs.
     */
    public static synchronized int processFrame(int channelIndex, int textureId, int width, int height, long timestamp100n) {
        Object[] running = sRunning.get(channelIndex);
        if (running == null) {
            return textureId;
        }
        return ((ZegoVideoFilter) running[0]).onProcessCallback(textureId, width, height, timestamp100n);
    }

    /** Stand-in internals: the capture of a channel stopped; its filter is stopped and given back. */
    public static synchronized void stopCapture(int channelIndex) {
        Object[] running = sRunning.remove(channelIndex);
        if (running == null) {
            return;
        }
        ZegoVideoFilter filter = (ZegoVideoFilter) running[0];
        filter.stopAndDeAllocate();
        ((ZegoVideoFilterFactory) running[1]).destroy(filter);
    }
}
