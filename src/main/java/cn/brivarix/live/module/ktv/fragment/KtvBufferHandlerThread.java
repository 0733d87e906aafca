/*
 * HandlerThread subclass that only forwards the thread name to HandlerThread.
 */
package cn.brivarix.live.module.ktv.fragment;

import android.os.HandlerThread;

public class KtvBufferHandlerThread extends HandlerThread {

    public KtvBufferHandlerThread(String name) {
        super(name);
    }
}
