/*
 * Draws a filled circle, a ring track, an arc for the shown percentage and the percentage as text.
 * mCurrentPercent is the value drawn and mTargetPercent is the value it moves toward. mStep moves
 * the shown value one point per frame toward the target and reposts itself until the two match.
 * Detaching drops the pending step and jumps the shown value to the target.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.brivarix.live.R;

/**
 * Progress ring with the percentage written in its middle. setTargetPercent moves the arc to the
 * new value a step per frame instead of jumping.
 */
public class PercentageRing extends View {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mRadius;
    private int mCurrentPercent;
    /**
     * Both stay within 0..100. Only setTargetPercent sets the target, and it clamps; the current
     * value moves one step at a time toward it.
     */
    private int mTargetPercent;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mCurrentPercent == mTargetPercent) {
                return;
            }
            // One point per frame, so going from 20 to 80 takes 60 frames.
            mCurrentPercent += mCurrentPercent < mTargetPercent ? 1 : -1;
            invalidate();
            postOnAnimation(this);
        }
    };

    public PercentageRing(Context context) {
        this(context, null);
    }

    public PercentageRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentageRing, defStyleAttr, 0);
        mFillPaint.setColor(a.getColor(R.styleable.PercentageRing_circleBackground, 0x66000000));
        int circleColor = a.getColor(R.styleable.PercentageRing_circleColor, Color.WHITE);
        int groundColor = a.getColor(R.styleable.PercentageRing_groundColor, 0x33ffffff);
        mRadius = a.getDimension(R.styleable.PercentageRing_prCircleRadius, 0);
        int textColor = a.getColor(R.styleable.PercentageRing_textColor, Color.WHITE);
        float textSize = a.getDimension(R.styleable.PercentageRing_textSize, 10 * density);
        a.recycle();
        mCirclePaint.setColor(groundColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * density);
        mArcPaint.setColor(circleColor);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Values outside 0..100 are clamped. */
    public void setTargetPercent(int percent) {
        mTargetPercent = Math.max(0, Math.min(100, percent));
        // Removing the pending step first keeps a single mStep queued, so the speed stays at one
        // point per frame.
        removeCallbacks(mStep);
        postOnAnimation(mStep);
    }

    public int getTargetPercent() {
        return mTargetPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = mArcPaint.getStrokeWidth();
        // With no radius set, the ring fits the smaller half-side minus the stroke. For example, a
        // 100x80 view with a 6 px stroke gets 40 - 6 = 34.
        float radius = mRadius > 0 ? mRadius : Math.min(cx, cy) - stroke;
        canvas.drawCircle(cx, cy, radius, mFillPaint);
        // The fill is drawn first and the track stroke on top of its edge.
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at the top (-90 degrees) and sweeps clockwise; 25% gives 90 degrees.
        canvas.drawArc(mArcRect, -90, 360f * mCurrentPercent / 100f, false, mArcPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Ascent is negative, so this baseline centers the text box on cy.
        canvas.drawText(mCurrentPercent + "%", cx, cy - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        // Skips the rest of the animation, so a reattached ring shows the target at once.
        mCurrentPercent = mTargetPercent;
        super.onDetachedFromWindow();
    }
}
