/*
 * Draws a thin line across the top with a smooth bump in the middle, and clips children to the
 * area below it. dispatchDraw clips to that outline, draws the children, restores the canvas and
 * then strokes the same curve on top, so children never cover the line. Every constructor runs
 * initView, which loads the sizes.
 */
package cn.brivarix.live.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import lib.evvovo.common.R

/**
 * 贝塞尔曲线绘制的线，一般用在其他控件的最上边，用来分割不同的module
 */
class MainLineView : FrameLayout {
    /**
     * 线宽
     */
    private var lineWidth = 0f
    /**
     * 曲线的高度
     */
    private var topHeight = 0f
    /**
     * 曲线的宽度
     */
    private var topWidth = 0f
    /**
     * 线画笔
     */
    private var linePaint = Paint()
    /**
     * 曲线偏移系数1
     */
    private var curveRatio1 = 0.416f
    /**
     * 曲线偏移系数2
     */
    private var curveRatio2 = 0.48f
    /**
     * 是否显示线
     */
    var lineVisible: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun drawLine(canvas: Canvas) {
        // The bump spans topWidth around the center. With width 750 and topWidth 120 it runs from
        // x 315 to 435. width / 2 is integer division, so a width of 751 still centers at 375.
        val moveTopLineX = (width / 2).toFloat() - topWidth / 2
        val dstRight = (width / 2).toFloat() + topWidth / 2
        // The flat part sits half a stroke above topHeight and the peak half a stroke below 0, so
        // the whole stroke stays inside the top band.
        val bottom = topHeight - lineWidth / 2

        val bezierPath = Path().apply {
            moveTo(0f, bottom)
            lineTo(moveTopLineX, bottom)
            // The two cubics meet at the peak. Their control points are offset by half of topWidth
            // times curveRatio1 and curveRatio2, mirrored on the right side.
            cubicTo(moveTopLineX + topWidth / 2 * curveRatio1, bottom,
                    moveTopLineX + topWidth / 2 * curveRatio2, 0f + lineWidth / 2,
                    (width / 2).toFloat(), 0f + lineWidth / 2)
            cubicTo(dstRight - topWidth / 2 * curveRatio2, 0f + lineWidth / 2,
                    dstRight - topWidth / 2 * curveRatio1, bottom,
                    dstRight, bottom)
            lineTo(width.toFloat(), bottom)
        }

        if (lineVisible) {
            canvas.drawPath(bezierPath, linePaint)
        }
    }

    private fun initView() {
        // These sizes drive both the clip and the stroke, so they must be set before the first
        // draw.
        lineWidth = resources.getDimension(R.dimen.brivarix_px_1_w750)
        topHeight = resources.getDimension(R.dimen.brivarix_px_18_w750)
        topWidth = resources.getDimension(R.dimen.brivarix_px_120_w750)
        linePaint.color = 0xffe5e5e5.toInt()
        linePaint.strokeWidth = lineWidth
        linePaint.style = Paint.Style.STROKE
        linePaint.isAntiAlias = true
    }

    override fun dispatchDraw(canvas: Canvas) {
        //限制被画的控件的显示区域，使其在线的范围内画
        val saveCount = canvas.save()

        // This must match drawLine's geometry, or children would show past the stroke.
        val moveTopLineX = (width / 2).toFloat() - topWidth / 2
        val dstRight = (width / 2).toFloat() + topWidth / 2
        val bottom = topHeight - lineWidth / 2

        val clipPath = Path().apply {
            moveTo(0f, bottom)
            lineTo(moveTopLineX, bottom)
            cubicTo(moveTopLineX + topWidth / 2 * curveRatio1, bottom,
                    moveTopLineX + topWidth / 2 * curveRatio2, 0f + lineWidth / 2,
                    (width / 2).toFloat(), 0f + lineWidth / 2)
            cubicTo(dstRight - topWidth / 2 * curveRatio2, 0f + lineWidth / 2,
                    dstRight - topWidth / 2 * curveRatio1, bottom,
                    dstRight, bottom)
            lineTo(width.toFloat(), bottom)

            // These lines close the region below the curve, where children may draw.
            lineTo(width.toFloat(), height.toFloat())
            lineTo(0f, height.toFloat())
            lineTo(0f, bottom)
            close()
        }

        // The clip ends at restoreToCount, so drawLine's stroke is not clipped.
        canvas.clipPath(clipPath)
        // 绘制子控件
        super.dispatchDraw(canvas)
        // 恢复画布，否则影响渲染效果
        canvas.restoreToCount(saveCount)

        //绘制本身要显示的内容
        drawLine(canvas)
    }

    /**
     * 设置线的颜色
     * @param color Int colorValue
     */
    fun setLineColor(color: Int){
        // The shared paint keeps the color, and invalidate redraws with it.
        linePaint.color = color
        invalidate()
    }
}
