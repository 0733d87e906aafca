/*
 * An image view that sizes itself as a square by default, or as a rectangle when the rectangle
 * attribute is set. When a nonzero radius is set, it clips its drawing to a rounded rectangle. It
 * does this by drawing the rounded shape into one layer and the image into a second layer with
 * SRC_IN, so only image pixels inside the shape are kept. The radius is read once at construction,
 * and every paint and rect use is guarded by the same nonzero check.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import lib.evvovo.common.R;

/**
 * 圆角图片
 */

public class SquareRImageView extends AppCompatImageView {

    private RectF roundRect;
    private int mRadius;

    private Paint maskPaint;
    private Paint zonePaint;

    private boolean isRectangle = false;
    private boolean justBrBl = false;

    public SquareRImageView(Context context) {
        this(context, null);
    }

    public SquareRImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives 0 under UNSPECIFIED and the spec size otherwise. For
        // example, a width of exactly 300 and a height of at most 1000 measure as 300x300, or as
        // 300x1000 with the rectangle flag.
        int defaultWidth = View.getDefaultSize(0, widthMeasureSpec);
        int defaultHeight = View.getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(defaultWidth, defaultHeight);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), isRectangle ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY));

    }

    void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.brivarix_SquareRImageView);
        if (ta.hasValue(R.styleable.brivarix_SquareRImageView_brivarix_sri_radius)) {
            mRadius = ta.getDimensionPixelOffset(R.styleable.brivarix_SquareRImageView_brivarix_sri_radius, 0);
        }
        if (ta.hasValue(R.styleable.brivarix_SquareRImageView_brivarix_sri_only_br_bl)) {
            justBrBl = ta.getBoolean(R.styleable.brivarix_SquareRImageView_brivarix_sri_only_br_bl, false);
        }
        if (ta.hasValue(R.styleable.brivarix_SquareRImageView_brivarix_sri_rectangle)) {
            isRectangle = ta.getBoolean(R.styleable.brivarix_SquareRImageView_brivarix_sri_rectangle, false);
        }
        ta.recycle();

        // The rect and paints exist only when the radius is nonzero; with radius 0 they stay null
        // and drawing is left unclipped.
        if (mRadius != 0) {
            roundRect = new RectF();
            maskPaint = new Paint();
            zonePaint = new Paint();
        }
    }

    /**
     * Must follow initAttr, which creates the paints this configures.
     */
    public void init() {
        if (mRadius != 0) {
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            zonePaint.setAntiAlias(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRadius != 0) {
            // The outer layer receives the rounded shape. The inner layer, saved with the SRC_IN
            // paint, receives the image, and restoring it composites only where the shape was
            // drawn.
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect, mRadius, mRadius, zonePaint);
            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        }
        super.draw(canvas);
        if (mRadius != 0) {
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRadius != 0) {
            final int w = getWidth();
            final int h = getHeight();
            // Keeps the clip rect equal to the laid-out size; draw relies on it having been set by
            // layout first.
            roundRect.set(0, 0, w, h);
        }
    }
}
