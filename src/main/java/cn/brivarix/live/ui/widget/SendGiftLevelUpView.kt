/*
 * Draws a two-layer level progress bar: pbMy shows the share of the current level already earned,
 * and pbGift shows that share plus a gift's added experience, capped at the view's width, with
 * left and right captions from a GiftLevelBean. updateGift sets both widths at once and records
 * the experience and level as a baseline. updateLevel needs that baseline, then animates pbMy
 * through each level gained and restores pbGift when the animation ends. One ValueAnimator is
 * created lazily, reused by later calls and cancelled on detach. Widths scale the view's measured
 * width, so calls made before layout produce zero widths.
 */
package cn.brivarix.live.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import cn.brivarix.live.R
import cn.brivarix.live.ui.widget.bean.GiftLevelBean
import kotlin.math.max
import kotlin.math.min

class SendGiftLevelUpView : LinearLayout {
    private val ANIM_TIME = 500L
    private var lastCurrentLevel: Int = 0
    /**
     * Starts at -1 so updateLevel does nothing until updateGift has recorded a baseline.
     */
    private var lastCurrentExp: Long = -1
    /**
     * Remembered so updateGiftExpView can reapply the gift layer's width after an animation.
     */
    private var lastSelectGiftWidth: Int = 0
    private var animator: ValueAnimator? = null
    private lateinit var tvLeft: TextView
    private lateinit var tvRight: TextView
    private lateinit var pbMy: View
    private lateinit var pbGift: View

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()

    }

    private fun initView() {
        View.inflate(context, R.layout.brivarix_view_send_gift_levelup, this)
        orientation = VERTICAL
        tvLeft = findViewById(R.id.tv_left)
        tvRight = findViewById(R.id.tv_right)
        pbMy = findViewById(R.id.pb_my)
        pbGift = findViewById(R.id.pb_gift)
    }

    /**
     * Runs from the animator's end callback and shows pbGift again, which updateLevel hides when
     * levels were gained.
     */
    private fun updateGiftExpView() {
        pbGift.visibility = View.VISIBLE
        val layoutParams = pbGift.layoutParams
        layoutParams.width = lastSelectGiftWidth
        pbGift.layoutParams = layoutParams
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    fun updateGift(giftLevelBean: GiftLevelBean) {
        tvLeft.text = giftLevelBean.leftMsg
        tvRight.text = giftLevelBean.rightMsg
        val layoutParams = pbMy.layoutParams
        // For example, currentExp 150, currentLevelExp 100, nextLevelExp 200 and width 400 give
        // 50/100 * 400 = 200.
        layoutParams.width =
            ((1.0f * (giftLevelBean.currentExp - giftLevelBean.currentLevelExp) / (giftLevelBean.nextLevelExp - giftLevelBean.currentLevelExp)) * width).toInt()
        pbMy.layoutParams = layoutParams

        val layoutParams1 = pbGift.layoutParams
        // With the same numbers and addExp 80, the result is 130/100 * 400 = 520, which the cap
        // cuts to 400.
        layoutParams1.width =
            min(
                ((1.0f * (giftLevelBean.currentExp + giftLevelBean.addExp - giftLevelBean.currentLevelExp) / (giftLevelBean.nextLevelExp - giftLevelBean.currentLevelExp)) * width).toInt(),
                width
            )
        lastSelectGiftWidth = layoutParams1.width
        pbGift.layoutParams = layoutParams1
        pbGift.visibility = View.VISIBLE
        // On Android, cancelling a running animator also fires onAnimationEnd, which applies
        // lastSelectGiftWidth, so that field must be updated before this call.
        animator?.cancel()
        lastCurrentExp = giftLevelBean.currentExp
        lastCurrentLevel = giftLevelBean.currentLevel
    }

    fun updateLevel(nextGiftLevel: GiftLevelBean) {
        // Ignored when there is no baseline or when experience went down.
        if(lastCurrentExp<0||nextGiftLevel.currentExp<lastCurrentExp){
            return
        }
        tvLeft.text = nextGiftLevel.leftMsg
        tvRight.text = nextGiftLevel.rightMsg
        // A lower level than last time counts as zero levels gained.
        val levelDiff = max(0, nextGiftLevel.currentLevel - lastCurrentLevel)
        // Keyframes: current width, then full/empty once per level gained, then the new width
        val valueList = mutableListOf<Int>()

        val leftWidhth =
            (1.0f * (nextGiftLevel.currentExp - nextGiftLevel.currentLevelExp) / (nextGiftLevel.nextLevelExp - nextGiftLevel.currentLevelExp) * width).toInt()
        lastSelectGiftWidth =
            min(
                (1.0f * (nextGiftLevel.currentExp + nextGiftLevel.addExp - nextGiftLevel.currentLevelExp) / (nextGiftLevel.nextLevelExp - nextGiftLevel.currentLevelExp) * width).toInt(),
                width
            )

        // For example, pbMy at 200, one level gained and a new width of 100 in a 400 view give
        // keyframes 200, 400, 0, 100.
        valueList.add(pbMy.width)
        for (i in 0 until levelDiff) {
            valueList.add(width)
            valueList.add(0)
        }
        valueList.add(leftWidhth)
        if (animator == null) {
            animator = ValueAnimator.ofInt(*valueList.toIntArray())
            animator?.interpolator = DecelerateInterpolator()
            animator?.addUpdateListener { valueAnimator: ValueAnimator ->
                val lp = pbMy.layoutParams
                lp.width = valueAnimator.animatedValue as Int
                pbMy.layoutParams = lp
            }
            animator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    updateGiftExpView()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        } else {
            // Cancelling fires the end callback, which shows pbGift again; the check below hides
            // it once more if levels were gained.
            animator?.cancel()
            animator?.setIntValues(*valueList.toIntArray())
        }
        // Zero or one level gives 500 ms, two levels give 1000 ms, and ten levels are capped at
        // 3000 ms.
        animator?.duration =
            (levelDiff * ANIM_TIME).coerceIn(ANIM_TIME, ANIM_TIME * 6)
        if (levelDiff > 0) {
            // The gift layer stays hidden while pbMy wraps through full and empty, and it comes
            // back when the animation ends.
            pbGift.visibility=View.GONE
        }
        animator?.start()
        // Becomes the baseline for the next updateLevel check.
        lastCurrentExp = nextGiftLevel.currentExp
        lastCurrentLevel = nextGiftLevel.currentLevel

    }
}
