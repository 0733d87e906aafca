/*
 * Clips a frame layout's children to a rounded rectangle or a circle and can outline that shape
 * with a stroke. The clip path is rebuilt on each size change in onSizeChanged and used by
 * dispatchDraw, which draws the children inside it and then the stroke outside the clip, on top of
 * them. Shape and radius are read only from attributes at construction.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.brivarix.live.R;

/**
 * Container that clips its children to a rounded rectangle (roundshape 0, corner radius
 * roundradius) or a circle (roundshape 1), with an optional stroke drawn round the edge.
 */
public class RoundView extends FrameLayout {
    public static final int SHAPE_ROUND_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final RectF mStrokeRect = new RectF();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    /**
     * Only SHAPE_CIRCLE is tested for, so any other value is drawn as the rounded rectangle.
     */
    private int mShape;
    private float mStrokeWidth;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.brivarix_RoundView, defStyleAttr, 0);
        mRadius = ta.getDimension(R.styleable.brivarix_RoundView_roundradius, 0);
        mShape = ta.getInt(R.styleable.brivarix_RoundView_roundshape, SHAPE_ROUND_RECT);
        int strokeColor = ta.getColor(R.styleable.brivarix_RoundView_roundstrokeColor, 0);
        mStrokeWidth = ta.getDimension(R.styleable.brivarix_RoundView_roundstrokeWidth, 0);
        ta.recycle();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(strokeColor);
        // An unset stroke color is 0, fully transparent, so a width given without a color draws
        // nothing visible.
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        if (mShape == SHAPE_CIRCLE) {
            // The circle is centred and as large as the shorter side allows: on a 200x120 view its
            // radius is 60 and the strips left and right of it are clipped away.
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
        if (mStrokeWidth > 0) {
            // A stroke is centred on its path, so pulling the path in by half the width keeps the
            // whole line inside the view; a width of 4 gives an inset of 2, and a 100x80 circle
            // then gets radius 40-2=38.
            float inset = mStrokeWidth / 2;
            if (mShape == SHAPE_CIRCLE) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - inset, mStrokePaint);
            } else {
                mStrokeRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
                canvas.drawRoundRect(mStrokeRect, mRadius, mRadius, mStrokePaint);
            }
        }
    }
}
