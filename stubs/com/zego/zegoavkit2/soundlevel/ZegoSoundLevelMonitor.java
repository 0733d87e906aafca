// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
// The monitor is accepted and keeps its state (callback, cycle, running); with no audio path in
// this stand-in there are no levels to measure, so it reports none.
package com.zego.zegoavkit2.soundlevel;

public final class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private IZegoSoundLevelCallback mCallback;
    private int mCycle = 200;
    private boolean mRunning;

    private ZegoSoundLevelMonitor() {
    }

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(IZegoSoundLevelCallback callback) {
        mCallback = callback;
    }

    /** Period in ms, 100 to 3000. */
    public synchronized boolean setCycle(int cycle) {
        if (cycle < 100 || cycle > 3000) {
            return false;
        }
        mCycle = cycle;
        return true;
    }

    public synchronized boolean start() {
        mRunning = true;
        return true;
    }

    public synchronized boolean stop() {
        mRunning = false;
        return true;
    }
}
