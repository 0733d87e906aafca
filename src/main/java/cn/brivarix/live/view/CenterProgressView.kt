/*
 * Draws a white filled bar for an integer progress value. In normal mode the bar grows from the
 * left edge across the full width. In center mode it extends left or right from the midline,
 * depending on the sign. setMinMax sets the range and mode, and setProgress stores the value and
 * redraws.
 */
package cn.brivarix.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CenterProgressView : View {

    private var paint: Paint? = null

    private var min = 0
    private var max = 100

    private var center: Boolean = false

    private var progress = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        paint = Paint()
        paint?.color = Color.WHITE
        paint?.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (center) {

            if (progress < 0) {

                if (min != 0) {

                    // Integer maths with width 200, min -50 and progress -25 gives 100 - 50 = 50.
                    // The max with 0 keeps values below min from drawing past the left edge.
                    val left = Math.max(0F, (width / 2).toFloat() - Math.abs(progress) * width / 2 / Math.abs(min))

                    canvas.drawRect((left),
                            0F,
                            (width / 2).toFloat(),
                            height.toFloat(), paint!!)
                }
            } else if (progress > 0) {

                // With width 200, max 100 and progress 50, the bar spans 100 to 150. Max must be
                // non-zero.
                canvas.drawRect((width / 2).toFloat(),
                        0F,
                        (width / 2).toFloat() + progress * width / 2 / max,
                        height.toFloat(), paint!!)
            }

        } else {

            // min is ignored here. With width 200, max 100 and progress 30, the bar ends at 60.
            canvas.drawRect(0F,
                    0F,
                    (progress * width / max).toFloat(),
                    height.toFloat(), paint!!)
        }
    }

    /**
     * 设置max和min值
     */
    fun setMinMax(min: Int, max: Int, center: Boolean) {

        // These assignments do not call invalidate, so they take effect on the next draw.
        this.min = min
        this.max = max
        this.center = center
    }

    fun setProgress(progress: Int) {

        this.progress = progress
        invalidate()
    }

}
