/*
 * Draws a moving dashed rounded-rectangle border over the text view's own content. initPaint
 * builds the path, its perimeter and the paint on the first size change with a non-zero width.
 * initDashs splits that perimeter into equal dash and gap lengths. onDraw shifts the dash phase
 * each frame and schedules the next frame 100 ms later.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.brivarix.live.util.DensityUtil;

public class FlowBorderView extends DrawableTextView {
    private Paint mPaint;
    private int mViewWidth = 0;
    private Path mPath;
    private float[] dashs = new float[]{50, 50};
    private float offset;
    private int borderWidth = 4;
    private float maxLength;
    private int mDefaultNum = 15; //默认段数
    private int mDefaultColor = Color.BLUE; //默认颜色

    private int mDefaultPadding = 3; //默认padding
    private int mRadius;
    private RectF mRoundRect;
    private float max_offset;

    public FlowBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_3_w750);
    }

    private void initDashs() {
        if (maxLength <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width != 0 && height != 0) {
            // Dash and gap are each perimeter / mDefaultNum: a perimeter of 600 with 15 pieces
            // gives 40 on and 40 off. max_offset is then 80, one full dash-plus-gap period, so
            // wrapping the phase there keeps the motion seamless.
            float v = maxLength / mDefaultNum;
            dashs[0] = v;
            dashs[1] = v;
            max_offset = 2 * v;
        }
    }

    private void initPaint() {
        // Runs only while mViewWidth is 0, so the path keeps the first non-zero size even if the
        // view is resized later.
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            int i = getMeasuredHeight();

            // The inset by mDefaultPadding keeps the 4 px stroke, which is centred on the path,
            // from being clipped at the view's edges.
            int right = mViewWidth - mDefaultPadding;
            int bottom = i - mDefaultPadding;
            if (mViewWidth > 0) {
                mPath = new Path();
                mRoundRect = new RectF();
                mRoundRect.left = mDefaultPadding;
                mRoundRect.top = mDefaultPadding;
                mRoundRect.right = right;
                mRoundRect.bottom = bottom;
                mPath.addRoundRect(mRoundRect, mRadius, mRadius, Path.Direction.CW);

                PathMeasure measure = new PathMeasure(mPath, true);
                maxLength = measure.getLength();
                mPaint = new Paint();
                mPaint.setColor(mDefaultColor);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
                mPaint.setStrokeWidth(borderWidth);

                initDashs();

                DashPathEffect pathEffect = new DashPathEffect(dashs, 0);
                mPaint.setPathEffect(pathEffect);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint != null && mPath != null) {
            float value = offset;

            // Each frame moves the phase by a third of max_offset, for example 0, about 26.7,
            // 53.3, 80, then past 80 it resets to 0, so one period takes three or four frames
            // depending on float rounding.
            offset = value + (max_offset / 3);

            if (offset > max_offset) {
                offset = 0;
            }

            // A new effect is built every frame, which also picks up dash lengths changed by
            // setPointNum.
            DashPathEffect pathEffect = new DashPathEffect(dashs, -offset);
            mPaint.setPathEffect(pathEffect);
            canvas.drawPath(mPath, mPaint);
            postInvalidateDelayed(100);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initPaint();
    }

    public void setPointNum(int num) {
        if (num > 0) {
            mDefaultNum = num;
        }
        initDashs();
    }

    public void setStrokeColor(int color) {
        // A value of -1 leaves the colour as it is; Color.WHITE also equals -1, so it is ignored
        // too. A colour set before the paint exists is applied when initPaint creates the paint.
        if (color != -1) {
            mDefaultColor = color;
        }
        if (mPaint != null) {
            mPaint.setColor(mDefaultColor);
        }
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

}
