// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.log;

import android.util.Log;

import java.util.Locale;

/** Library log: the message may be a format, filled in with the arguments. */
public final class ZLog {
    private static final String PREFIX = "ZegoChatroom/";

    private ZLog() {
    }

    public static void v(String tag, String message, Object... args) {
        Log.v(PREFIX + tag, format(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(PREFIX + tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(PREFIX + tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(PREFIX + tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        return String.format(Locale.ENGLISH, message, args);
    }
}
