// Stand-in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar, not served): a seek bar of
// whole steps (0..100 by default) with a draggable thumb, an optional value bubble above the thumb
// while it is dragged, and a progress listener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mMin;
    private int mMax = 100;
    private int mValue;
    private boolean mIndicatorPopupEnabled = true;
    private boolean mDragging;
    private OnProgressChangeListener mListener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // XML attributes are not read here. The library takes the range, value, colors and sizes
        // from styled attributes such as dsb_min, dsb_max and dsb_value. This stub fixes the
        // colors and sizes, and the range stays 0..100 unless setMin or setMax is called.
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(0x66ffffff);
        mTrackPaint.setStrokeWidth(2 * mDensity);
        mProgressPaint.setColor(0xffff4d6d);
        mProgressPaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setIndicatorPopupEnabled(boolean enabled) {
        mIndicatorPopupEnabled = enabled;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = Math.max(max, mMin);
        setProgress(mValue);
    }

    public int getMin() {
        return mMin;
    }

    public void setMin(int min) {
        mMin = Math.min(min, mMax);
        setProgress(mValue);
    }

    public int getProgress() {
        return mValue;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        int value = Math.max(mMin, Math.min(mMax, progress));
        if (value != mValue) {
            mValue = value;
            if (mListener != null) {
                mListener.onProgressChanged(this, value, fromUser);
            }
        }
        invalidate();
    }

    private float thumbRadius() {
        return 8 * mDensity;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2 + (mIndicatorPopupEnabled ? 24 * mDensity : 0)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateFromTouch(event.getX());
                mDragging = false;
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        setProgress(mMin + Math.round(fraction * (mMax - mMin)), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius();
        float left = trackLeft();
        float right = trackRight();
        float fraction = mMax == mMin ? 0 : (float) (mValue - mMin) / (mMax - mMin);
        float thumbX = left + (right - left) * fraction;
        canvas.drawLine(left, cy, right, cy, mTrackPaint);
        canvas.drawLine(left, cy, thumbX, cy, mProgressPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius() * (mDragging ? 1.2f : 1f), mProgressPaint);
        // The value is drawn as plain text above the thumb inside this view, which is why
        // onMeasure reserves 24 dp for it; the library shows it in a floating marker popup laid
        // over the window instead.
        if (mDragging && mIndicatorPopupEnabled) {
            canvas.drawText(String.valueOf(mValue), thumbX, cy - thumbRadius() * 2, mTextPaint);
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
