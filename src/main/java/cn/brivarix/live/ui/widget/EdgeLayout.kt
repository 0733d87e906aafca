/*
 * Fades chosen edges of each child to transparent. drawChild draws every child into its own
 * offscreen layer, then erases strips along the edges with a DST_OUT paint. That paint's gradient
 * runs from opaque at the edge to clear at drawSize, which defaults to 20dp. Attributes read in
 * init choose the edges, the strip depth and a gap at the top of the left fade. onSizeChanged
 * builds the shader, and the single top-edge strip is rotated about the centre to cover the other
 * three edges.
 */
package cn.brivarix.live.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import lib.evvovo.common.R

class EdgeLayout : FrameLayout {
    private lateinit var mPaint: Paint

    // 绘制宽度
    private var drawSize = 0f;

    /**
     * Bit mask of topMask, bottomMask, leftMask and rightMask; 0 means all four edges fade.
     */
    private var position = 0;

    // 上边缘朝向
    private val topMask = 1;

    // 下边缘朝向
    private val bottomMask = 1 shl 1

    // 左边缘朝向
    private val leftMask = 1 shl 2

    // 右边缘朝向
    private val rightMask = 1 shl 3;

    /**
     * Pixels by which the left fade stops short of the view's top.
     */
    private var edgeTop = 0;

    private val mGradientColors = intArrayOf(Color.WHITE, Color.TRANSPARENT)
    private val mGradientPosition = floatArrayOf(0f, 1f)

    private fun init(context: Context, attrs: AttributeSet?) {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.style = Paint.Style.FILL
        // DST_OUT removes destination alpha in proportion to the paint's alpha, so the white end
        // erases content fully and the transparent end leaves it intact.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.EdgeLayout)

        position = typeArray.getInt(R.styleable.EdgeLayout_el_position, 0)

        //设置默认边缘消融宽度dp
        drawSize = typeArray.getDimension(
            R.styleable.EdgeLayout_el_width,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f * 10,
                context.resources.displayMetrics
            )
        )

        edgeTop = typeArray.getDimension(R.styleable.EdgeLayout_el_top, 0F).toInt()

        typeArray.recycle()
    }

    /**
     * The gradient depends only on drawSize, and drawChild reuses it in every rotated frame, so
     * each edge gets the same fade depth.
     */
    private fun initShader() {
        // 顶部渐变效果
        val shader = LinearGradient(
            0f, 0f, 0f, drawSize, mGradientColors, mGradientPosition,
            Shader.TileMode.CLAMP
        )
        mPaint.shader = shader
    }
    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        // The layer isolates the child, so DST_OUT erases only the child's pixels and not what the
        // parent drew before; restoring sc composites the faded result.
        val sc = canvas.saveLayer(
            0F, 0F, width.toFloat(),
            height.toFloat(), null, Canvas.ALL_SAVE_FLAG
        )

        val more = super.drawChild(canvas, child, drawingTime)

        if (position == 0 || position and topMask != 0) { // 上边缘
            canvas.drawRect(0f, 0f, width.toFloat(), drawSize, mPaint)
        }
        if (position == 0 || position and bottomMask != 0) { // 下边缘
            val scSaveCount = canvas.save()
            // Rotating 180 degrees about the centre maps the top strip onto the bottom edge, with
            // the gradient now starting at the bottom.
            canvas.rotate(180f, width / 2f, height / 2f)
            canvas.drawRect(0f, 0f, width.toFloat(), drawSize, mPaint)
            canvas.restoreToCount(scSaveCount)
        }
        // 高度减去宽度的一半
        val translateY = (height - width) / 2f
        // After a 90 or 270 degree turn the frame is off by (height - width)/2; the translation
        // and the widened rect correct this. Example: a 300x500 view gives translateY 100 and a
        // rect from -100 to 400, 500 long, which lands on the left edge and runs from bottom to
        // top.
        if (position == 0 || position and leftMask != 0) { // 左边缘
            val scSaveCount = canvas.save()
            canvas.rotate(270f, width / 2f, height / 2f)
            canvas.translate(0f, translateY)
            // Trimming the far end by edgeTop leaves the top edgeTop pixels of the left edge
            // unfaded.
            canvas.drawRect(0 - translateY, 0f, width + translateY - edgeTop, drawSize, mPaint)
            canvas.restoreToCount(scSaveCount)
        }
        if (position == 0 || position and rightMask != 0) { // 右边缘
            val scSaveCount = canvas.save()
            // The 90 degree turn puts the same strip on the right edge, covering the full height
            // with no edgeTop trim.
            canvas.rotate(90f, width / 2f, height / 2f)
            canvas.translate(0f, translateY)
            canvas.drawRect(0 - translateY, 0f, width + translateY, drawSize, mPaint)
            canvas.restoreToCount(scSaveCount)
        }

        canvas.restoreToCount(sc);

        return more;
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initShader();
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }
}
