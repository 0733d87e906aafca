/*
 * Shows a two-sided PK score bar: a Guideline's percent sets where our side ends, and changes to
 * it are animated. updateScore stores the scores and triggers an arrow on whichever side went up.
 * It then animates the guideline from its current percent toward the new split. onStart and onEnd
 * swap an auto-playing Fresco animation at the meeting point for a static image, and onDestroy
 * puts everything back to 0 : 0 with the bar centred.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import cn.brivarix.live.R
import cn.brivarix.live.util.checkToGone
import cn.brivarix.live.util.checkToVisible
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class PKNewProgressView : ConstraintLayout {

    /**
     * Minimum width in px each side keeps, so a side with no score still shows some bar.
     */
    private var MIN_WIDTH: Int = 0


    /**
     * Previous scores, used to skip repeated updates and to tell which side increased.
     */
    private var lastOurScore = 0
    private var lastOtherScore = 0

    private lateinit var tvOutScore: TextView
    private lateinit var tvOtherScore: TextView
    private lateinit var glPosition: Guideline
    private lateinit var sdvArrow: SimpleDraweeView
    private lateinit var ivArrow: ImageView
    private lateinit var pkOurArrow: PKArrowView
    private lateinit var pkOtherArrow: PKArrowView

    private var pkProgressAnimator: ValueAnimator? = null
    private val ANIM_TIME =1000L


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.brivarix_view_pk_progress, this)
        MIN_WIDTH = resources.getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_160_w750)
        sdvArrow = findViewById(R.id.sdv_arrow)
        ivArrow = findViewById(R.id.iv_arrow)
        tvOutScore = findViewById(R.id.tv_scout_our)
        tvOtherScore = findViewById(R.id.tv_scout_other)
        glPosition = findViewById(R.id.gl_postion)
        pkOurArrow = findViewById(R.id.pk_our_arrow)
        pkOtherArrow = findViewById(R.id.pk_other_arrow)
        // Only the other side's arrow is reversed; the two arrows face each other across the bar.
        pkOtherArrow.reverse = true

        var controller = Fresco.newDraweeControllerBuilder()
            .setUri(UriUtil.getUriForResourceId(R.drawable.brivarix_anim_pk_intersection))
            .setAutoPlayAnimations(true) // 设置为自动播放动画
            .build()

        sdvArrow.controller = controller

    }

    fun onDestroy(){
        // Zeroing the stored scores makes a later updateScore(0, 0) return early, which matches
        // the centred bar set here.
        lastOurScore = 0
        lastOtherScore = 0
        this.tvOutScore.text = "0"
        this.tvOtherScore.text = "0"
        this.glPosition.setGuidelinePercent(0.5f)
        // Cancelling stops the update listener at its current value; the guideline stays at 0.5
        // only if no frame lands after it was set.
        pkProgressAnimator?.cancel()
    }

    fun onEnd() {
        sdvArrow.checkToGone()
        ivArrow.checkToVisible()
    }

    fun onStart(){
        sdvArrow.checkToVisible()
        ivArrow.checkToGone()
    }

    @SuppressLint("AnimatorKeep")
    fun updateScore(our: Int, other: Int) {
        if (lastOurScore == our && lastOtherScore == other) {
            return
        }
        if (width == 0) {
            // Only the labels are set; the scores are not stored, so the next update, once laid
            // out, still moves the bar.
            this.tvOutScore.text = "$our"
            this.tvOtherScore.text = "$other"
            return
        }

        val ourAdd = our > lastOurScore
        val otherAdd = other > lastOtherScore

        if(ourAdd)
            pkOurArrow.addTwo()
        if(otherAdd)
            pkOtherArrow.addTwo()

        // Stored before animating, so a repeated call with the same scores returns early even
        // while the animation is still running.
        lastOurScore = our
        lastOtherScore = other


        // Only one animation runs at a time; the next one starts from wherever this one stopped.
        pkProgressAnimator?.cancel()


        // Splits the width left after both minimums by score share; for example, width 700,
        // MIN_WIDTH 160, our 30 and other 10 give 160 + 380 * 30 / 40 = 445, a percent of about
        // 0.636. If both scores are 0, the bar sits at the centre.
        val ourWidth = if (other + our == 0) width / 2f else MIN_WIDTH + ((width  - (MIN_WIDTH * 2)) * our).toFloat() / (other + our)


        // Starts from the guideline's current percent rather than from the last target, so an
        // interrupted animation continues smoothly.
        pkProgressAnimator = ValueAnimator.ofFloat(
            (glPosition.layoutParams as LayoutParams).guidePercent,
            (ourWidth ) / (width)
        )


        pkProgressAnimator?.duration = ANIM_TIME


        pkProgressAnimator?.addUpdateListener {
            this.glPosition.setGuidelinePercent(it.animatedValue as Float)
        }
        pkProgressAnimator?.start()



        // The labels jump to the new scores at once; only the bar is animated.
        this.tvOutScore.text = "$our"
        this.tvOtherScore.text = "$other"

    }
}
