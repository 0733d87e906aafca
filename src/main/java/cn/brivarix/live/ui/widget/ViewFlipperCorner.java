/*
 * A ViewFlipper whose children are clipped to a rounded rectangle, with the radius of each corner
 * taken from XML attributes or from setRadius. onMeasure records the measured size. dispatchDraw
 * builds a rounded-rect path of that size at the current scroll offset, clips the canvas to it and
 * then lets the children draw. A corner given as 0 falls back to the shared vf_radius value. If
 * clipPath throws UnsupportedOperationException once, clipping stays off and children draw
 * unclipped from then on.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;

/**
 * Description:圆角ViewFlipper
 */
public class ViewFlipperCorner extends ViewFlipper {
    private static final String TAG = ViewFlipperCorner.class.getSimpleName();
    private Paint paint1;
    private Paint paint2;

    private int vWidth;
    private int vHeight;

    private float top_left = 0;
    private float top_right = 0;
    private float bottom_left = 0;
    private float bottom_right = 0;

    /**
     * This is the fallback for any corner passed as 0. It is read only by the XML constructor, so
     * it stays 0 when the view is built from code.
     */
    private float radius;
    private int x;
    private int y;

    /**
     * Eight values in the x/y pair order that Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};

    // Whether to try using canvas.clipPath(). Switches off after failing once.
    private boolean doClip = true;

    public ViewFlipperCorner(Context context) {
        super(context);
        initPaint();
    }

    public ViewFlipperCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initPaint();
        // 全部圆角弧度, 默认情况下为0
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewFlipperCorner);
        radius = typedArray.getDimension(R.styleable.ViewFlipperCorner_vf_radius, 0f);
        // 左上弧度
        top_left = typedArray.getDimension(R.styleable.ViewFlipperCorner_vf_top_left, 0f);
        // 右上弧度
        top_right = typedArray.getDimension(R.styleable.ViewFlipperCorner_vf_top_right, 0f);

        bottom_left = typedArray.getDimension(R.styleable.ViewFlipperCorner_vf_bottom_left, 0f);
        bottom_right = typedArray.getDimension(R.styleable.ViewFlipperCorner_vf_bottom_right, 0f);
        typedArray.recycle();
        // Called after radius is read, so that zero corners can fall back to it.
        setRadius(top_left, top_right, bottom_right, bottom_left);
    }

    private void initPaint() {
        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint2 = new Paint();
        paint2.setXfermode(null);
    }

    /**
     * 指定某个角设置多大弧度
     */
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        // Each corner fills both its x and its y entry. Example: with radius 12, setRadius(0, 20,
        // 0, 0) gives 12 for top-left, bottom-right and bottom-left, and 20 for top-right.
        radiusArray[0] = topLeftRadius == 0 ? radius : topLeftRadius;
        radiusArray[1] = topLeftRadius == 0 ? radius : topLeftRadius;

        radiusArray[2] = topRightRadius == 0 ? radius : topRightRadius;
        radiusArray[3] = topRightRadius == 0 ? radius : topRightRadius;

        radiusArray[4] = bottomRightRadius == 0 ? radius : bottomRightRadius;
        radiusArray[5] = bottomRightRadius == 0 ? radius : bottomRightRadius;

        radiusArray[6] = bottomLeftRadius == 0 ? radius : bottomLeftRadius;
        radiusArray[7] = bottomLeftRadius == 0 ? radius : bottomLeftRadius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is offset by the scroll position because this canvas is in scrolled content
        // coordinates, which keeps the clip fixed to the view's visible area.
        x = getScrollX();
        y = getScrollY();
        Path path = new Path();

        // vWidth and vHeight stay 0 until the first measure pass.
        path.addRoundRect(new RectF(x, y, x + vWidth, y + vHeight),
                radiusArray, Path.Direction.CW);
        if (doClip) {
            try {
                canvas.clipPath(path);
            } catch (UnsupportedOperationException exception) {
                LogUtils.e(TAG, "clipPath() not supported");
                doClip = false;
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }
}
