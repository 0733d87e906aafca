/*
 * Draws its children, then paints white gradient strips over the left and right content edges, so
 * the content fades toward white there. dispatchDraw builds each strip's rect and shader lazily on
 * the first draw, and again after a size change clears the paints. The setters turn each side on
 * or off.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivarix.live.util.DensityUtil;

public class FadeEdgeLayout extends FrameLayout {

    private Paint mGradientPaintLeft;
    private Paint mGradientPaintRight;
    private Rect mGradientRectLeft;
    private Rect mGradientRectRight;
    /**
     * This is the preferred strip width. Each init method caps it at the content width.
     */
    private int mGradientWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_40_w750);
    private int mGradientColor;
    private boolean leftGradientEnable = true;
    private boolean rightGradientEnable = true;

    public FadeEdgeLayout(Context context) {
        super(context);
    }

    public FadeEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeEdgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initLeftGradient() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, with 30 px of content between the paddings and a 40 px gradient, the strip
        // is 30 px wide.
        int widthLimit = mGradientWidth > viewWidth ? viewWidth : mGradientWidth;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        final int right = left + widthLimit;
        int bottom = getHeight() - getPaddingBottom();

        if (mGradientRectLeft == null) {
            mGradientRectLeft = new Rect();
        }
        mGradientRectLeft.set(left, top, right, bottom);

        //为绘制器设置渐变效果
        LinearGradient linearGradient = new LinearGradient(left, top, right, top,
                0xffffffff, 0x00000000, Shader.TileMode.CLAMP);

        mGradientPaintLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaintLeft.setShader(linearGradient);
    }

    private void initRightGradient() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthLimit = mGradientWidth > viewWidth ? viewWidth : mGradientWidth;

        int right = getWidth() - getPaddingRight();
        // The right strip mirrors the left one, ending at the right padding edge and running from
        // transparent to opaque white.
        final int left = right - widthLimit;
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();

        if (mGradientRectRight == null) {
            mGradientRectRight = new Rect();
        }
        mGradientRectRight.set(left, top, right, bottom);

        //为绘制器设置渐变效果
        LinearGradient linearGradient = new LinearGradient(left, top, right, top,
                0x00000000, 0xffffffff, Shader.TileMode.CLAMP);

        mGradientPaintRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaintRight.setShader(linearGradient);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no visible area, the children are drawn without strips, which avoids building
        // shaders for empty rects.
        if (getVisibility() == View.GONE || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The paint or rect is rebuilt when missing, so a side enabled later gets its strip on the
        // next draw.
        if (leftGradientEnable && (mGradientPaintLeft == null || mGradientRectLeft == null)) {
            initLeftGradient();
        }
        if (rightGradientEnable && (mGradientPaintRight == null || mGradientRectRight == null)) {
            initRightGradient();
        }
        // The children and strips are drawn into one offscreen layer, which restoreToCount then
        // composites back onto the canvas.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if(leftGradientEnable){
            canvas.drawRect(mGradientRectLeft, mGradientPaintLeft);
        }
        if(rightGradientEnable){
            canvas.drawRect(mGradientRectRight, mGradientPaintRight);
        }
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the paints are cleared; the rects are kept and reset by the init methods when
        // dispatchDraw rebuilds the missing paints.
        mGradientPaintLeft = null;
        mGradientPaintRight = null;
    }

    /**
     * No invalidate is issued, so the change appears on the next redraw.
     */
    public void setLeftGradientEnable(boolean leftGradientEnable) {
        this.leftGradientEnable = leftGradientEnable;
    }

    public void setRightGradientEnable(boolean rightGradientEnable) {
        this.rightGradientEnable = rightGradientEnable;
    }
}
