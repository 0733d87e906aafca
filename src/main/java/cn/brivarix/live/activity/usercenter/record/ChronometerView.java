/*
 * While started, the timer reports the elapsed whole seconds once a second to its listener. It
 * computes each value from mBase rather than counting ticks, so a late tick does not add error to
 * later values. start and stop share the mRunning flag and the self-posting mTick. Detaching from
 * the window stops the timer.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Recording timer: while started it reports, once a second, the whole seconds since the base
 * (SystemClock.elapsedRealtime time); what it shows is the text the listener sets.
 */
public class ChronometerView extends AppCompatTextView {

    public interface OnMyChronometerTickListener {
        void onMyChronometerTick(int time);
    }

    /**
     * Until setBase is called, the timer counts from when the view was created.
     */
    private long mBase = SystemClock.elapsedRealtime();
    private boolean mRunning;
    private OnMyChronometerTickListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // This check ends the chain if stop ran while this tick was already on its way.
            if (!mRunning) {
                return;
            }
            dispatchTick();
            postDelayed(this, 1000);
        }
    };

    public ChronometerView(Context context) {
        super(context);
    }

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChronometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBase(long base) {
        mBase = base;
    }

    public long getBase() {
        return mBase;
    }

    public void setOnMyChronometerTickListener(OnMyChronometerTickListener listener) {
        mListener = listener;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            // Removing first leaves at most one tick chain posted.
            removeCallbacks(mTick);
            // The first tick comes one second after start, not immediately.
            postDelayed(mTick, 1000);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    private void dispatchTick() {
        if (mListener != null) {
            // Example: base 10000 and a current time of 75400 give (65400 / 1000) = 65 seconds.
            mListener.onMyChronometerTick((int) ((SystemClock.elapsedRealtime() - mBase) / 1000));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach leaves no tick posted for a view that is off screen.
        stop();
    }
}
