/*
 * Declares static native entry points implemented in the "score" library, which the static
 * initializer loads before any of them can run.
 */
package cn.brivarix.live.ktv.score;

public class PitchJni {
    static {
        System.loadLibrary("score");
    }

    public static native float getPitch(byte[] data);

    public static native void create(float v, double v1);

    public static native void destroy();

    public static native int getPosition(int p, int lastLevel, int currentLevel);

    public static native int hz2level(float value);
}
