/*
 * Clips everything its children draw to a rectangle whose four corners can each have their own
 * radius. init reads the four radii once from XML attributes. dispatchDraw builds the clip path
 * from them on every draw pass.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;

public class RoundedCardView extends FrameLayout {

    // 四个角的圆角半径
    private float topLeftCornerRadius;
    private float topRightCornerRadius;
    private float bottomLeftCornerRadius;
    private float bottomRightCornerRadius;

    public RoundedCardView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Radii are read with getDimension, so they keep fractional pixels, and an absent attribute
     * gives a square corner.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.brivarix_RoundedCardView,
                0, 0);

        // 获取XML中的圆角属性，默认为0
        topLeftCornerRadius = typedArray.getDimension(R.styleable.brivarix_RoundedCardView_topLeftCornerRadius, 0);
        topRightCornerRadius = typedArray.getDimension(R.styleable.brivarix_RoundedCardView_topRightCornerRadius, 0);
        bottomLeftCornerRadius = typedArray.getDimension(R.styleable.brivarix_RoundedCardView_bottomLeftCornerRadius, 0);
        bottomRightCornerRadius = typedArray.getDimension(R.styleable.brivarix_RoundedCardView_bottomRightCornerRadius, 0);

        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving first lets restoreToCount undo the clip after the children draw, so the clip does
        // not carry over to later drawing on the same canvas.
        int save = canvas.save();
        Path path = new Path();

        // 绘制圆角矩形路径
        float topLeft = topLeftCornerRadius;
        float topRight = topRightCornerRadius;
        float bottomRight = bottomRightCornerRadius;
        float bottomLeft = bottomLeftCornerRadius;

        // 定义每个角的半径数组
        float[] cornerRadii = new float[8];
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft; // 左上角 X、Y 轴半径
        cornerRadii[2] = cornerRadii[3] = topRight; // 右上角 X、Y 轴半径
        cornerRadii[4] = cornerRadii[5] = bottomRight; // 右下角 X、Y 轴半径
        cornerRadii[6] = cornerRadii[7] = bottomLeft; // 左下角 X、Y 轴半径

        // The rectangle spans the canvas from its origin, so the rounding follows the canvas size,
        // not the view's padding.
        path.addRoundRect(new RectF(0,0, canvas.getWidth(), canvas.getHeight()), cornerRadii, Path.Direction.CW);

        // Only pixels inside the path are kept, so the children are cut at each rounded corner;
        // with all radii 0 the clip is a plain rectangle.
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
