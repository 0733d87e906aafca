/*
 * Draws a horizontal bar whose full width stands for mMaxDuration. The background is painted
 * first, then the recorded part, split at the shortest-time point into two colours, then a narrow
 * mark at that point while the recording is still shorter. setColor resolves the four colour
 * resources once, and every setter stores its value and calls invalidate so onDraw repaints with
 * it. Until setColor is called all four colours are 0, which Android draws as transparent.
 */
package cn.brivarix.live.module.upload.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Recording progress bar: the recorded time (duration) against the longest allowed
 * (maxDuration), with a mark where the shortest allowed recording (minDuration) ends.
 */
public class RecordTimelineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDurationColor;
    private int mSelectColor;
    private int mBackgroundColor;
    private int mMinMarkColor;
    /**
     * Only the ratios of mDuration and mMinDuration to mMaxDuration are drawn, so any unit works
     * as long as all three use the same one.
     */
    private int mDuration;
    private int mMaxDuration;
    private int mMinDuration;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours of the recorded part, of the part past the shortest time, of the rest, and of the mark. */
    public void setColor(@ColorRes int durationColor, @ColorRes int selectColor, @ColorRes int backgroundColor,
                         @ColorRes int minMarkColor) {
        mDurationColor = ContextCompat.getColor(getContext(), durationColor);
        mSelectColor = ContextCompat.getColor(getContext(), selectColor);
        mBackgroundColor = ContextCompat.getColor(getContext(), backgroundColor);
        mMinMarkColor = ContextCompat.getColor(getContext(), minMarkColor);
        invalidate();
    }

    public void setDuration(int duration) {
        mDuration = duration;
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(0, 0, width, height, mPaint);
        // With no positive maximum only the background shows, which also keeps the divisions below
        // from dividing by zero.
        if (mMaxDuration <= 0) {
            return;
        }
        // Pixel end of the recorded part, clamped to the full width; e.g. width 600, duration
        // 3000, max 15000 gives 600 * 3000 / 15000 = 120.
        float recorded = width * Math.min(mDuration, mMaxDuration) / (float) mMaxDuration;
        float minEnd = width * Math.min(mMinDuration, mMaxDuration) / (float) mMaxDuration;
        mPaint.setColor(mDurationColor);
        // The first colour stops at whichever end comes first, so a recording shorter than the
        // minimum is drawn entirely in it.
        canvas.drawRect(0, 0, Math.min(recorded, minEnd), height, mPaint);
        // E.g. min 3000 puts minEnd at 120, and duration 6000 puts recorded at 240, so 0–120 gets
        // the duration colour and 120–240 the select colour.
        if (recorded > minEnd) {
            mPaint.setColor(mSelectColor);
            canvas.drawRect(minEnd, 0, recorded, height, mPaint);
        }
        // The mark is a square as wide as the bar is tall, centred on minEnd (height 8 gives 116
        // to 124), and it disappears once duration reaches the minimum.
        if (mMinDuration > 0 && mDuration < mMinDuration) {
            mPaint.setColor(mMinMarkColor);
            canvas.drawRect(minEnd - height / 2f, 0, minEnd + height / 2f, height, mPaint);
        }
    }
}
