// Stand-in for the FaceUnity Nama native bridge (com.faceunity.wrapper.faceunity; not served by any
// registry). No native library: items are counted in memory and frames are not touched.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {
    private static final Map<Integer, byte[]> sItems = new HashMap<>();
    private static int sNextItem = 1;

    public static String fuGetVersion() {
        return "stand-in-nama-1.0";
    }

    /** Loads an item (bundle bytes); returns its handle, 0 for nothing. */
    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        int handle = sNextItem++;
        sItems.put(handle, data);
        return handle;
    }

    public static synchronized void fuDestroyAllItems() {
        sItems.clear();
    }

    /** The GL context is gone; this stand-in holds no GL resources to drop. */
    public static synchronized void fuOnDeviceLost() {
    }

    public static synchronized void fuDone() {
        sItems.clear();
    }

    /** No EGL context of its own is made here, so there is none to release. */
    public static synchronized void fuReleaseEGLContext() {
    }
}
