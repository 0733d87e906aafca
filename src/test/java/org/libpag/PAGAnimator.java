/*
 * Holds the sync flag, duration, repeat count and progress set on an animator and returns them
 * unchanged, but runs nothing: play, cancel and update have empty bodies, isRunning is always
 * false, and no Listener method is ever called.
 */
package org.libpag;

import android.content.Context;

/**
 * Test-side stand-in for libpag's PAGAnimator (native-bound, see PAGPlayer here): keeps its settings,
 * runs no frames. Only the members PAGView calls.
 */
class PAGAnimator {

    public interface Listener {
        void onAnimationStart(PAGAnimator animator);

        void onAnimationEnd(PAGAnimator animator);

        void onAnimationCancel(PAGAnimator animator);

        void onAnimationRepeat(PAGAnimator animator);

        void onAnimationUpdate(PAGAnimator animator);
    }

    private boolean sync;
    private long duration;
    private int repeatCount = 1;
    private double progress;

    /**
     * The context is ignored, and a null listener yields null instead of an animator.
     */
    public static PAGAnimator a(Context context, Listener listener) {
        return listener == null ? null : new PAGAnimator();
    }

    /** play */
    public void a() {
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean value) {
        sync = value;
    }

    public long duration() {
        return duration;
    }

    public void setDuration(long value) {
        duration = value;
    }

    public int repeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int value) {
        repeatCount = value;
    }

    public double progress() {
        return progress;
    }

    public void setProgress(double value) {
        progress = value;
    }

    public boolean isRunning() {
        // Stays false even after a(), because playing starts nothing.
        return false;
    }

    public void cancel() {
    }

    public void update() {
    }
}
