/*
 * Square custom View that draws a progress ring starting at the top and sweeping clockwise, with
 * the rounded percentage centred inside it. setProgress stores the value and invalidates the view.
 * onDraw derives both the sweep and the label from progress divided by maxProgress, and onMeasure
 * makes the height follow the width. The ring geometry is computed once, on the first draw with a
 * non-zero width, and cached in center, radius and arcBounds.
 */
package lib.evvovo.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleProgressView extends View {

    private Paint paint;
    private int progress;
    private int strokeWidth;
    private int textSize;
    private int center;
    private int radius;
    private RectF arcBounds;
    /**
     * Divisor for both the sweep and the label, so it must be positive. setMaxProgress does not
     * invalidate, so a change shows only on the next redraw.
     */
    private int maxProgress = 100;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // A ring thickness of 2sp and a label size of 12sp are converted to pixels for the current
        // display density; the stroke width of 10 set above is replaced in onDraw.
        strokeWidth = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 2,
                        getResources().getDisplayMetrics());
        textSize = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                        getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // center stays 0 while the width is 0, so the geometry is retried on the next draw, and
        // later size changes are not picked up. Example: a width of 200 gives center 100, radius
        // 95 and bounds from 5 to 195.
        if (center == 0) {
            center = getWidth() / 2;
            radius = center - 5;
            arcBounds = new RectF(center - radius, center - radius, center + radius, center + radius);
        }

        // The arc starts at -90 degrees, which is 12 o'clock; for progress 25 of 100 the sweep is
        // 0.25 * 360 = 90 degrees, a quarter ring.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        //绘制圆环
        canvas.drawArc(arcBounds, -90, (float) progress / maxProgress * 360, false, paint);

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // fm.top is negative and fm.bottom is positive, so subtracting their sum from the vertical
        // span of the bounds and halving it centres the glyph box on the middle of the ring.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        //计算baseline
        float baseline = (arcBounds.bottom + arcBounds.top - fm.bottom - fm.top) / 2;
        // The label rounds progress / maxProgress * 100; for example, 30 of 60 shows "50%".
        paint.setTextAlign(Paint.Align.CENTER);
        //绘制进度数字
        canvas.drawText(Math.round((float) progress / maxProgress * 100) + "%", arcBounds.centerX(), baseline, paint);
    }

    /**
     * Passing the width spec for both dimensions makes the height measure exactly like the width,
     * which keeps the ring in a square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //强制高度与宽度相同
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
