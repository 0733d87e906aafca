/*
 * Removes pending callbacks and messages for a token from the private mUIHandler field of a
 * ZegoLiveRoom instance, which it reads by reflection because the field cannot be reached
 * directly.
 */
package com.zego.chatroom.manager.utils;

import android.os.Handler;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.lang.reflect.Field;

public final class ZegoLiveRoomHelper {

    private static final String TAG = ZegoLiveRoomHelper.class.getSimpleName();

    public static void uIHandlerRemoveCallbacksAndMessages(ZegoLiveRoom zegoLiveRoom, Object token) {
        try {
            Class<?> zegoLiveRoomClass = zegoLiveRoom.getClass();
            Field mUIHandlerField = zegoLiveRoomClass.getDeclaredField("mUIHandler");
            mUIHandlerField.setAccessible(true);
            Handler mUIHandler = (Handler) mUIHandlerField.get(zegoLiveRoom);
            // Passing a null token to Handler.removeCallbacksAndMessages clears every pending
            // callback and message on that handler, not just one group.
            mUIHandler.removeCallbacksAndMessages(token);
        } catch (NoSuchFieldException e) {
            e.getMessage();
        } catch (IllegalAccessException e) {
            e.getMessage();
        }
    }

}
