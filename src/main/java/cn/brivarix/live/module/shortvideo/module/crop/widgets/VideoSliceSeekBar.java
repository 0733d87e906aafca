/*
 * Lets the user drag either of two thumbs to choose a range of a video's length, and reports each
 * change to a listener. toValue turns a touch x into a value. move then clamps the pressed thumb
 * so it stays inside 0 to mMaxValue and at least mProgressMinDiff from the other thumb, calls the
 * listener and redraws. onDraw maps the values back to pixels with toX. A touch sequence runs
 * onSeekStart, then value changes, then onSeekEnd, and only ACTION_DOWN picks the thumb.
 */
package cn.brivarix.live.module.shortvideo.module.crop.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar over a video's length: two thumbs (left 0, right 1) choose the part to keep, from 0
 * to maxValue, never closer than progressMinDiff. A blocked bar doesn't move.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(float leftThumb, float rightThumb, int pressedThumb);

        void onSeekEnd();

        void onSeekStart();
    }

    private static final int THUMB_LEFT = 0;
    private static final int THUMB_RIGHT = 1;
    private static final int NO_THUMB = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, for example 36 at a density of 3; the track keeps this much room free at
     * each end for the thumbs.
     */
    private final float mThumbWidth;
    private float mMaxValue = 100;
    private float mProgressMinDiff;
    private float mLeftValue;
    /**
     * Starts at the default maximum of 100, so both thumbs begin at the ends.
     */
    private float mRightValue = mMaxValue;
    private int mPressedThumb = NO_THUMB;
    private boolean mSliceBlocked;
    private SeekBarChangeListener mListener;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        mListener = listener;
    }

    /** The whole length; the thumbs go back to the ends. */
    public void setMaxValue(int maxValue) {
        // At least 1, so toX and toValue never divide by zero.
        mMaxValue = Math.max(1, maxValue);
        mLeftValue = 0;
        mRightValue = mMaxValue;
    }

    public void setProgressMinDiff(int minDiff) {
        // The cap uses the current maximum, so call this after setMaxValue: a difference of 3000
        // set while the maximum is still 100 becomes 100.
        mProgressMinDiff = Math.min(minDiff, mMaxValue);
        if (mRightValue - mLeftValue < mProgressMinDiff) {
            // Widens the range to the right first, then moves the left thumb if the end was hit:
            // with max 100, left 90, right 100 and difference 30, right stays 100 and left becomes
            // 70.
            mRightValue = Math.min(mMaxValue, mLeftValue + mProgressMinDiff);
            mLeftValue = mRightValue - mProgressMinDiff;
        }
    }

    public void setSliceBlocked(boolean blocked) {
        mSliceBlocked = blocked;
    }

    public float getLeftProgress() {
        return mLeftValue;
    }

    public float getRightProgress() {
        return mRightValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so no MOVE or UP of it reaches this view.
        if (mSliceBlocked || !isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb wins and a tie goes left: with thumbs at 20 and 60, a touch at
                // 40 moves the left one.
                mPressedThumb = Math.abs(value - mLeftValue) <= Math.abs(value - mRightValue) ? THUMB_LEFT : THUMB_RIGHT;
                if (mListener != null) {
                    mListener.onSeekStart();
                }
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != NO_THUMB) {
                    move(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != NO_THUMB) {
                    mPressedThumb = NO_THUMB;
                    if (mListener != null) {
                        mListener.onSeekEnd();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float value) {
        if (mPressedThumb == THUMB_LEFT) {
            mLeftValue = Math.max(0, Math.min(value, mRightValue - mProgressMinDiff));
        } else {
            mRightValue = Math.min(mMaxValue, Math.max(value, mLeftValue + mProgressMinDiff));
        }
        if (mListener != null) {
            mListener.SeekBarValueChanged(mLeftValue, mRightValue, mPressedThumb);
        }
        invalidate();
    }

    private float toValue(float x) {
        // The track is the width less one thumb at each end, at least 1 to avoid dividing by zero;
        // with width 300 and thumbs of 36, x 150 gives (150 - 36) / 228 × 100 = 50.
        float usable = Math.max(1, getWidth() - 2 * mThumbWidth);
        return Math.max(0, Math.min(mMaxValue, (x - mThumbWidth) / usable * mMaxValue));
    }

    private float toX(float value) {
        float usable = getWidth() - 2 * mThumbWidth;
        return mThumbWidth + value / mMaxValue * usable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = toX(mLeftValue);
        float right = toX(mRightValue);
        int height = getHeight();
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, left - mThumbWidth, height, mPaint);
        canvas.drawRect(right + mThumbWidth, 0, getWidth(), height, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(left - mThumbWidth, 0, left, height, mPaint);
        canvas.drawRect(right, 0, right + mThumbWidth, height, mPaint);
    }
}
