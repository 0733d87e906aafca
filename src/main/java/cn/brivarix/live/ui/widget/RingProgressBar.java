/*
 * Draws a progress ring whose stroke width and color come from XML attributes, with progress on a
 * 0..1000 scale. init reads the attributes, initPaint builds the two paints only when both are
 * set, and onDraw strokes the filled arc from the top clockwise, then strokes the rest of the
 * circle in white. setProgress stores the value and schedules a redraw.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.brivarix.live.R;

/**
 * 一个圆环进度的自定义view
 */

public class RingProgressBar extends View {
    /**
     * 1000 maps to a full 360° ring, so each unit is 0.36°.
     */
    public static final int MAX_PROGRESS = 1000;
    private int mRingWidth = 0;//线的宽度
    private int mRingColor;//线的颜色
    private Paint mPaint;
    private Paint mBlankPaint;
    private int mProgress = 0;//当前的进度

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        initPaint();
    }

    private void drawProgress(Canvas canvas, int progress) {
        // With zero progress, or with no paints because width or color was missing, nothing is
        // drawn, not even the white remainder.
        if (progress == 0 || mPaint == null) {
            return;
        }

        try {
            Rect rect = new Rect();

            getLocalVisibleRect(rect);//得到控件的宽以及高
            Path path = new Path();
            // The stroke is centered on the path, so insetting by half its width keeps it inside
            // the view; a 10px ring on a 100px view uses the oval from 5 to 95.
            int offset = mRingWidth / 2;// 移动位置
            // 绘制区域
            RectF rectF = new RectF(offset, offset, rect.width() - offset, rect.height() - offset);
            // 进度
            float sweepAngle = mProgress * 360f / MAX_PROGRESS;
            // 将弧度添加到绘制路径 上
            path.addArc(rectF, -90f, sweepAngle);
            // The arc starts at -90°, the top, and runs clockwise; progress 250 gives a 90° sweep
            // that ends at three o'clock.
            canvas.drawPath(path, mPaint);
            if (mProgress < MAX_PROGRESS) {//空白覆盖层
                Path blankPath = new Path();
                // The remainder starts where the progress arc ends; for 250 it covers 270°
                // starting at 0°.
                blankPath.addArc(rectF, sweepAngle - 90, 360f - sweepAngle);
                canvas.drawPath(blankPath, mBlankPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.brivarix_ring);
        // Missing attributes leave width and color at 0, which later stops initPaint from creating
        // paints.
        if (ta.hasValue(R.styleable.brivarix_ring_ringWidth)) {
            mRingWidth = ta.getDimensionPixelSize(R.styleable.brivarix_ring_ringWidth, 0);
        }
        if (ta.hasValue(R.styleable.brivarix_ring_ringColor)) {
            mRingColor = ta.getColor(R.styleable.brivarix_ring_ringColor, 0);
        }
        ta.recycle();
    }

    private void initPaint() {
        // A color value of 0, fully transparent, counts as unset here too.
        if (mRingWidth > 0 && mRingColor != 0) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mRingColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mRingWidth);

            mBlankPaint = new Paint();//定义空白 画笔
            mBlankPaint.setAntiAlias(true);
            mBlankPaint.setColor(Color.WHITE);
            mBlankPaint.setStyle(Paint.Style.STROKE);
            mBlankPaint.setStrokeWidth(mRingWidth);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    public int getCurentPragress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas, mProgress);

    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }
}
