/*
 * Static holder for a launch start time in milliseconds, set by startRecord; endRecord without a
 * message passes an empty one to the other overload.
 */
package cn.brivarix.live.util;

public class LaunchTimer {
    private static long sTime = 0;

    private static final String TAG = "LaunchTimer";

    public static void startRecord() {
        sTime = System.currentTimeMillis();
    }

    public static void endRecord() {
        endRecord("");

    }

    public static void endRecord(String msg) {
        System.currentTimeMillis();
    }
}
