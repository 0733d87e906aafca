/*
 * Draws a round free-gift timer: a child ImageView shows the gift picture, and onDraw paints a
 * translucent disc, a gradient arc that fills clockwise from the top as seconds pass, and a pill
 * with the count of gifts earned. updateData stores a FreeGiftConfigCache, loads its image and
 * starts a ValueAnimator that runs from the cache's curAnimTime up to config.interval seconds. The
 * animator writes elapsed whole seconds back into the cache. When a run reaches the interval, the
 * count rises, the timer resets and another run starts until config.num is reached. Detaching
 * cancels the animator, and reattaching resumes from the saved time.
 */
package cn.brivarix.live.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.provider.Settings
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import cn.brivarix.live.manager.FreeGiftConfigCache
import cn.brivarix.live.manager.OnFreeGiftConfigListener
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.util.DensityUtil

import kotlin.math.abs

class FreeGiftSmallProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var imageView: ImageView
    private lateinit var progressPaint: Paint
    private lateinit var textPaint: TextPaint
    /**
     * Elapsed seconds of the current interval as set by the animator; 0 hides the arc, and it is
     * reset to 0 after each completed interval.
     */
    private var progressValue: Float = 0F

    // Runs before the colour and paint properties below are initialised
    init {
        setupView()
    }

    private val startColor = Color.parseColor("#FFFF47CA")
    private val endColor = Color.parseColor("#FFB230FF")
    private var progressAnim: ValueAnimator? = null
    private val progressStrokeWidth = 12F
    private val paint: Paint = Paint()
    private var freeCache: FreeGiftConfigCache? = null
    private var onFreeConfigChangeListener: OnFreeGiftConfigListener? = null


    private fun setupView() {
        // ViewGroups skip onDraw by default, so without this the disc, arc and badge would not
        // appear.
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        imageView = ImageView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                val margin = DensityUtil.dp2px(4F)
                setMargins(margin, margin, margin, margin)
            }
        }
        addView(imageView)
        clipToPadding = false
        clipChildren = false
        // Width and height are still 0 during construction, so this shader is a placeholder until
        // onLayout installs one sized to the view.
        val gradient = LinearGradient(
            0F, 0F,
            width.toFloat(), height.toFloat(),
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
        progressPaint = Paint().apply {
            color = Color.RED
            isAntiAlias = true
            shader = gradient
            style = Paint.Style.STROKE
            strokeWidth = 12F
            strokeCap = Paint.Cap.ROUND
        }
        textPaint = TextPaint().apply {
            textSize = DensityUtil.sp2px(11F)
            color = Color.WHITE
        }
    }


    private fun startAnim() {
        stopAnim()
        // Animates seconds, not a fraction: with curAnimTime 12 and interval 30 the value runs
        // from 12f to 30f.
        progressAnim = ValueAnimator.ofFloat(freeCache!!.curAnimTime.toFloat(), freeCache!!.config.interval.toFloat()).apply {
            val scale = Settings.Global.getFloat(
                context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            )
            // The framework multiplies durations by the system animator scale, so dividing by it
            // keeps real time: 18 s remaining at scale 0.5 gives 36000 ms, which plays as 18 s.
            duration = ((freeCache!!.config.interval - freeCache!!.curAnimTime) * 1000L / scale).toLong()
            addListener(object : Animator.AnimatorListener {
                // onAnimationEnd also fires after cancel(), so the curAnimTime check keeps a
                // stopAnim or detach from counting a gift.
                override fun onAnimationEnd(animation: Animator?) {
                    freeCache?.apply {
                        if (curAnimTime >= config.interval) {
                            if (curGiftCount < config.num) {
                                curGiftCount += 1
                                curAnimTime = 0
                                progressValue = 0F
                                invalidate()
                            }
                            // Checked again after the increment: with num 3, a count that just
                            // went from 2 to 3 does not restart the timer.
                            if (curGiftCount < config.num) {
                                startAnim()
                            }
                            // Called whenever the interval was reached, including when the count
                            // was already at num and nothing changed.
                            onFreeConfigChangeListener?.onConfigUpdate(freeCache!!)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            interpolator = LinearInterpolator()
            addUpdateListener {
                progressValue = it.animatedValue as Float
                // Rounded down and written back into the cache, so 19.2 s is saved as 19 and the
                // progress survives a detach.
                freeCache!!.curAnimTime = (it.animatedValue as Float).toInt()
                invalidate()
            }
            start()
        }
    }

    private fun stopAnim() {
        progressAnim?.cancel()
        progressAnim = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        freeCache?.apply {
            // updateData reloads the image and restarts from the stored curAnimTime, which was
            // rounded down, so up to a second of progress is replayed.
            updateData(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }

    override fun onDraw(canvas: Canvas) {
        // 背景圆
        paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            color = 0x4D000000
        }
        // The radius is half the height, so the disc fills the view only when it is square.
        canvas.drawCircle(width / 2f, height / 2f, height / 2f, paint)
        // 进度条
        freeCache?.apply {
            if (progressValue > 0) {
                // Seconds to sweep degrees: 15 s of a 60 s interval gives 90°, a quarter circle
                // starting at 12 o'clock (-90°).
                val progressRate = (progressValue / config.interval * 360)
                // Bounds are inset by half the stroke width so the round-capped stroke stays
                // inside the view; left and right also respect padding.
                canvas.drawArc(
                    paddingLeft + progressStrokeWidth / 2F,
                    progressStrokeWidth / 2f,
                    width - paddingRight - progressStrokeWidth / 2,
                    height - progressStrokeWidth / 2,
                    -90F,
                    progressRate,
                    false,
                    progressPaint
                )
            }
            if (curGiftCount > 0) {
                val countTextWidth = textPaint.measureText("$curGiftCount")
                val textH = abs(textPaint.fontMetrics.ascent) + abs(textPaint.fontMetrics.descent)
                var padding = DensityUtil.dp2px(3f)
                // Widens the side padding for short numbers so the pill is at least as wide as it
                // is tall: text 14 px wide and 30 px tall gives padding 8 instead of 6, making the
                // pill 30 px wide.
                if (countTextWidth < textH) {
                    // 保证背景宽度不小于高度
                    (textH - countTextWidth).div(2).apply {
                        if (this > padding) padding = this.toInt()
                    }
                }
                val vPadding = DensityUtil.dp2px(2f)
                paint.color = endColor
                // The pill sits in the top-right corner, textH tall, and its corner radius of
                // textH / 2 makes the ends fully round.
                canvas.drawRoundRect(
                        RectF(
                                width - countTextWidth - padding * 2,
                                0f,
                                width.toFloat(),
                                textH
                        ),
                        textH / 2,
                        textH / 2,
                        paint
                )
                // Putting the baseline at |ascent| aligns the top of the digits with the top of
                // the pill.
                canvas.drawText(
                        "$curGiftCount",
                        width - countTextWidth - padding,
                        abs(textPaint.fontMetrics.ascent),
                        textPaint
                )
            }
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilt only when the bounds change, so the gradient runs diagonally from the padded
        // top-left to the padded bottom-right of the current size.
        if (changed) {
            val gradient = LinearGradient(
                0F + paddingLeft, 0F,
                (width - paddingRight).toFloat(), height.toFloat(),
                startColor, endColor,
                Shader.TileMode.CLAMP
            )
            progressPaint.shader = gradient
        }
    }

    fun setOnFreeConfigChangeListener(onFreeConfigChangeListener: OnFreeGiftConfigListener) {
        this.onFreeConfigChangeListener = onFreeConfigChangeListener
    }


    /**
     * May be called again with a new or the same cache; startAnim cancels any running animator
     * first, so only one timer runs.
     */
    fun updateData(cache: FreeGiftConfigCache) {
        freeCache = cache
        SupperImageLoader.with(context)
                .imageView(imageView)
                .url(cache.config.giftImg)
                .load()
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
        invalidate()
        // The timer starts only while gifts remain, so num 0 or a full count leaves a static
        // badge.
        if (cache.config.num > 0 && cache.curGiftCount < cache.config.num) {
            startAnim()
        }
    }

}
