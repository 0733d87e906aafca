/*
 * Shows an 80dp end-of-PK countdown badge: an animated background image with a centred digit from
 * 0 to 10 that shrinks and flashes on each call. The view builds its children and the animator set
 * once at construction and starts hidden. show then swaps the digit image, restarts the background
 * animation and replays the animator set from the beginning, and hide simply hides the view.
 */
package cn.brivarix.live.module.live.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import cn.brivarix.live.R
import cn.brivarix.live.util.DensityUtil
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView

/**
 * @des: 视频pk 结束倒计时控件
 */
class DynamicPkEndCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val pkEndAnimBgDrv = SimpleDraweeView(context)
    private val ivFinalCountDown = ImageView(context)
    /**
     * Indexed directly by count, so entry n must be the drawable for digit n. For example, show(3)
     * displays number_3.
     */
    private val pkEndImageResId = intArrayOf(
            R.drawable.brivarix_pk_countdown_number_0,
            R.drawable.brivarix_pk_countdown_number_1,
            R.drawable.brivarix_pk_countdown_number_2,
            R.drawable.brivarix_pk_countdown_number_3,
            R.drawable.brivarix_pk_countdown_number_4,
            R.drawable.brivarix_pk_countdown_number_5,
            R.drawable.brivarix_pk_countdown_number_6,
            R.drawable.brivarix_pk_countdown_number_7,
            R.drawable.brivarix_pk_countdown_number_8,
            R.drawable.brivarix_pk_countdown_number_9,
            R.drawable.brivarix_pk_countdown_number_10
    )
    private val pkEndAnimBgController: DraweeController = Fresco.newDraweeControllerBuilder()
            .setUri(UriUtil.getUriForResourceId(R.drawable.brivarix_pk_countdown_bg))
            .setAutoPlayAnimations(true)
            .build()
    private lateinit var ivFinalCountDownAnim: AnimatorSet
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions are forced to exactly 80dp, whatever the parent offers. The 65dp
        // background and 48dp digit are centred inside it.
        val fullSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(80f), View.MeasureSpec.EXACTLY)
        super.onMeasure(fullSpec, fullSpec)
    }

    init {
        val bgSize = DensityUtil.dp2px(65f)
        pkEndAnimBgDrv.layoutParams = LayoutParams(bgSize, bgSize, Gravity.CENTER)
        val countDownSize = DensityUtil.dp2px(48f)
        ivFinalCountDown.layoutParams = LayoutParams(countDownSize, countDownSize, Gravity.CENTER)
        pkEndAnimBgDrv.controller = pkEndAnimBgController
        addView(pkEndAnimBgDrv)
        addView(ivFinalCountDown)
        isGone = true
        // Builds the animator set here, so the lateinit field is already set by the time show
        // runs.
        initAnim()
    }

    fun hide() {
        isGone = true
    }

    /**
     * 处理PK结束倒计时的动画
     */
    fun initAnim() {
        // Over 1000ms the digit shrinks from full size to about two thirds.
        val s1 = ObjectAnimator.ofFloat(ivFinalCountDown, ImageView.SCALE_X, 1.0f, 0.666f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
        }
        val s2 = ObjectAnimator.ofFloat(ivFinalCountDown, ImageView.SCALE_Y, 1.0f, 0.666f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
        }
        val s3 = ObjectAnimator.ofFloat(ivFinalCountDown, ImageView.ALPHA, 0.0f, 1f).apply {
            duration = 170
            interpolator = LinearInterpolator()
        }
        // Alpha fades in over 170ms, holds for the 500ms delay, then fades out over 330ms. The
        // sequence totals 1000ms, matching the scale animation.
        val s4 = ObjectAnimator.ofFloat(ivFinalCountDown, ImageView.ALPHA, 1f, 0f).apply {
            duration = 330
            startDelay = 500
            interpolator = LinearInterpolator()
        }
        val animSet = AnimatorSet().apply {
            playSequentially(s3, s4)
        }
        ivFinalCountDownAnim = AnimatorSet().apply {
            playTogether(s1, s2, animSet)
        }
    }

    /**
     * 显示PK结束倒计时的数字，超出0..10时隐藏
     */
    fun show(count: Int) {
        if (count < 0 || count > 10) {
            hide()
            return
        }
        isVisible = true
        ivFinalCountDown.setImageResource(pkEndImageResId[count])
        // Any running background animation is stopped and the controller is reassigned so the
        // background can restart with each new digit.
        if (pkEndAnimBgDrv.controller?.animatable?.isRunning == true) {
            pkEndAnimBgDrv.controller?.animatable?.stop()
        }
        pkEndAnimBgDrv.controller = pkEndAnimBgController
        // Cancelling before start makes a call made mid-animation replay from the first frame
        // rather than overlap.
        if (ivFinalCountDownAnim.isRunning) {
            ivFinalCountDownAnim.cancel()
        }
        ivFinalCountDownAnim.start()
    }
}
