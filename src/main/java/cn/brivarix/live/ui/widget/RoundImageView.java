/*
 * Clips an image view's drawing to a rounded rectangle whose corner radius comes from a layout
 * attribute or from setRadius. The outline is rebuilt from the current width and height on every
 * draw, so it follows size changes without a size callback.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import lib.evvovo.common.R;

/**
 * ImageView drawn inside a rounded rectangle of the given corner radius (imageradius). A radius of
 * 0 draws a plain rectangle.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Corner radius in pixels, used for both axes of every corner; zero or less turns clipping
     * off.
     */
    private float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.roundImageViewAttrs);
        mRadius = ta.getDimension(R.styleable.brivarix_RoundImageView_imageradius, 0);
        ta.recycle();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // Only the next draw reads the radius, so the view must be redrawn for a new value to
        // show.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring around the image keeps the clip from staying on the canvas for
        // anything drawn after onDraw.
        int saved = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
