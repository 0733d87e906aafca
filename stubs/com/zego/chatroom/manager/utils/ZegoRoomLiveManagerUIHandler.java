// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zego.chatroom.manager.room.ZegoUserLiveHandler;

/** Main-thread handler of the live handlers: message 16 retries the live of msg.obj. */
public final class ZegoRoomLiveManagerUIHandler extends Handler {
    public static final int MSG_RETRY_LIVE = 16;

    private static volatile ZegoRoomLiveManagerUIHandler sInstance;

    private ZegoRoomLiveManagerUIHandler() {
        super(Looper.getMainLooper());
    }

    public static ZegoRoomLiveManagerUIHandler getInstance() {
        if (sInstance == null) {
            synchronized (ZegoRoomLiveManagerUIHandler.class) {
                if (sInstance == null) {
                    sInstance = new ZegoRoomLiveManagerUIHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RETRY_LIVE && msg.obj instanceof ZegoUserLiveHandler) {
            ((ZegoUserLiveHandler) msg.obj).startLive();
        }
    }
}
