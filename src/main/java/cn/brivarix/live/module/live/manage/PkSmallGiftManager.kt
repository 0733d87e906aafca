/*
 * Plays a short flying animation for each small PK gift image inside a ConstraintLayout root.
 * addSmallGift ignores beans without an image and otherwise calls startAnim. startAnim adds a new
 * FrameLayout holding an ImageView, anchors it to the R.id.space view and loads the image into it.
 * A 2250 ms ValueAnimator then drives phases keyed to its value: fade in while growing, shrink
 * back, hold, slide toward the end margins while shrinking, hold, then fade and shrink out. The
 * container is removed when the animator ends. Each gift has its own container and animator, so
 * several can run at once.
 */
package cn.brivarix.live.module.live.manage

import android.animation.Animator
import android.animation.ValueAnimator
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.brivarix.live.R
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKOtherGiftShowSmallBean

import lib.evvovo.common.R.dimen

/**
 * 描述：负责管理Pk小礼物的展示逻辑
 *
 * 实现起来 需要一个约束根元素
 * 实现约束 为 动画更新提供便利
 */
class PkSmallGiftManager(val root: ConstraintLayout) {

    private val TAG = "PkSmallGiftManager"

    //总时长
    private val animDuration = 2250
    private val startPercent = 330 //开始缩放结束时间
    private val start2Percent = 750 //额外插值 用于调整缩放逻辑  值越小 越快变大
    private val startPausePercent = 1080 //缩放后停顿结束时间
    private val transEndPercent = 1500 //移动和缩放结束时间
    private val transEndPausePercent = 1750 //移动后停顿结束时间
    private val closePercent = 2250 //关闭时间


    //开始的alpha
    private var startAlpha = 0f

    //开始放大到最大的缩放
    private var startScale = 0f

    private val startMaxAlpha = 1f

    private val startMaxScale = 2.1f

    private val startEndScale = 1.3f

    private val transEndScale = 1.1f //移动并缩放结束后的缩放

    fun addSmallGift(bean: PKOtherGiftShowSmallBean) {
        if (bean.img.isNullOrEmpty()) {
            return
        }
        startAnim(bean)
        Log.e(TAG, "startAnim for img:" + bean.img)
    }


    /**
     * Only writes a log entry; containers already added are left to their animators.
     */
    fun clearSmallGift() {
        Log.e(TAG, "clearSmallGift")
    }


    fun startAnim(bean: PKOtherGiftShowSmallBean) {
        //添加一个容器
        val giftContainer = FrameLayout(root.context)
        giftContainer.clipChildren = false
        val viewSize = dimen.brivarix_px_64_w750
        //添加约束
        val container = ConstraintLayout.LayoutParams(
                root.context.resources.getDimensionPixelSize(viewSize),
                root.context.resources.getDimensionPixelSize(viewSize)).apply {
            leftMargin = root.context.resources.getDimensionPixelSize(dimen.brivarix_px_88_w750)
            topMargin = root.context.resources.getDimensionPixelSize(dimen.brivarix_px_66_w750)
            topToTop = R.id.space
            leftToLeft = R.id.space

        }
        giftContainer.layoutParams = container
        root.addView(giftContainer)

        //接入 view
        val view = ImageView(root.context)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val giftContainerParams = FrameLayout.LayoutParams(
                root.context.resources.getDimensionPixelSize(viewSize),
                root.context.resources.getDimensionPixelSize(viewSize))
        giftContainerParams.gravity = Gravity.CENTER
        view.layoutParams = giftContainerParams
        giftContainer.addView(view)

        //加载图片
        SupperImageLoader.with(view.context)
            .url(bean.img)
            .imageView(view)
            .load()
        // The start margins are read once, before animating; the fallback of 0 applies only when
        // the params are not margin params.
        val fromLeftMargin = (giftContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?:0
        val fromTopMargin = (giftContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0
        val endLeftMargin = root.context.resources.getDimensionPixelSize(dimen.brivarix_px_23_w750)
        val endTopMargin = root.context.resources.getDimensionPixelSize(dimen.brivarix_px_5_w750)

        ValueAnimator.ofInt(0, animDuration).apply {
            duration = animDuration.toLong()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    //动画结束 则接入的小礼物移除掉
                    root.removeView(giftContainer)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            addUpdateListener {
                //根据动画的更新进行布局的更新
                val realAnimValue = (it.animatedValue as Int).toFloat()
                when {
                    realAnimValue <= startPercent -> {
                        //根据动画的变化 更新 小礼物的缩放
                        val currentPercent = realAnimValue / startPercent
                        //缩放到一定程度再narrow
                        view.alpha = startAlpha + (startMaxAlpha - startAlpha) * currentPercent
                        view.scaleX = startScale + (startMaxScale - startScale) * currentPercent
                        view.scaleY = startScale + (startMaxScale - startScale) * currentPercent

                    }

                    realAnimValue <= start2Percent -> {
                        // For example, value 540 gives (540-330)/420 = 0.5, so scale is 2.1 -
                        // 0.8*0.5 = 1.7.
                        val currentPercent = (realAnimValue - startPercent) / (start2Percent - startPercent)
                        view.scaleX = startMaxScale - (startMaxScale - startEndScale) * currentPercent
                        view.scaleY = startMaxScale - (startMaxScale - startEndScale) * currentPercent
                    }

                    realAnimValue <= startPausePercent -> {
                        //停留
                        view.scaleX = startEndScale
                        view.scaleY = startEndScale
                    }

                    //移动
                    realAnimValue <= transEndPercent -> {
                        // For example, value 1290 gives (1290-1080)/420 = 0.5, so the margins are
                        // halfway between start and end and scale is 1.3 - 0.2*0.5 = 1.2.
                        val currentPercent = (realAnimValue - startPausePercent) / (transEndPercent - startPausePercent)
                        //根据当前动画的更新调整礼物的移动
                        (giftContainer.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                            //从当前位置移动一个到达末尾的百分比 到目的地
                            leftMargin = (fromLeftMargin - (fromLeftMargin - endLeftMargin) * currentPercent).toInt()
                            topMargin = (fromTopMargin - (fromTopMargin - endTopMargin) * currentPercent).toInt()
                        }
                        // Setting the same params back makes the view request a new layout, so the
                        // changed margins take effect.
                        giftContainer.layoutParams = giftContainer.layoutParams
                        //缩放
                        run {
                            view.scaleX = (startEndScale) - (startEndScale - transEndScale) * currentPercent
                            view.scaleY = (startEndScale) - (startEndScale - transEndScale) * currentPercent
                        }
                    }

                    //移动后停留
                    realAnimValue <= transEndPausePercent -> {
                        //根据当前动画的更新调整礼物的移动
                        (giftContainer.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                            // The margins snap to the end values in case no frame landed exactly
                            // at 1500.
                            leftMargin = endLeftMargin
                            topMargin = endTopMargin
                        }
                        giftContainer.layoutParams = giftContainer.layoutParams                    }

                    //消失
                    realAnimValue <= closePercent -> {
                        // For example, value 2000 gives (2000-1750)/500 = 0.5, so alpha is 0.5 and
                        // scale is 1.1 - 0.8*0.5 = 0.7; at 2250, alpha reaches 0 and scale 0.3.
                        val currentPercent = (realAnimValue - transEndPausePercent) / (closePercent - transEndPausePercent)
                        view.alpha = startMaxAlpha - (startMaxAlpha - 0f) * currentPercent

                        view.scaleX = (transEndScale) - (transEndScale - 0.3f) * currentPercent
                        view.scaleY = (transEndScale) - (transEndScale - 0.3f) * currentPercent
                    }
                }
            }
            start()
        }
    }
}
