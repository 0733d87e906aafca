/*
 * Scrolls the items of a lucky-gift record one at a time across this layout, from right to left.
 * updateData runs a coroutine on a background dispatcher that switches to the main thread for each
 * item. On each step it loads the item into a single child view that is created once. It then
 * starts a linear ValueAnimator that moves the child's translationX from this layout's width to
 * minus the child's width. The rotation index is saved to a companion field on detach or
 * onDestroy, so a later instance continues from it.
 */
package cn.brivarix.live.module.live.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import cn.brivarix.live.bean.resp.LiveWindowNewUserLuckyGiftRecord
import java.util.Random
import kotlin.math.max
import lib.evvovo.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveLuckyGiftSpeakerLayout :FrameLayout{
    private var isShow = true
    private var speed = 0
    private var job:Job? = null
    private var speakerView:LuckyGiftSpeakerView? = null
    /**
     * Only ever grows; it is reduced modulo the data size when an item is read.
     */
    private var playIndex = localPlayIndex
    private var animator: ValueAnimator? = null
    var onSpeakerClick:((gid: Int)->Unit)? = null

    companion object{
        private var localPlayIndex = 0
    }

    /**
     * The child starts invisible at the right edge until the first item is loaded.
     */
    private fun createSpeakView(){
        if (speakerView!=null)
            return
        speakerView = LuckyGiftSpeakerView(context)
        speakerView!!.apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            translationX = this@LiveLuckyGiftSpeakerLayout.width.toFloat()
            visibility = View.INVISIBLE
            setOnClickListener {
                // Reports 0 when the child has no gid.
                onSpeakerClick?.invoke(speakerView?.gid?:0)
            }
        }
        addView(speakerView,)
    }

    private fun initView(){
        speed = resources.getDimensionPixelOffset(R.dimen.brivarix_px_150_w750)
    }

    private fun startAnim(second:Int){
        speakerView?.apply {
            // Picks a random vertical offset within the free height. max(..., 1) keeps the bound
            // positive for nextInt. For example, a layout of height 300 with a child of 80 gives
            // an offset from 0 to 219.
            translationY = Random().nextInt(max(this@LiveLuckyGiftSpeakerLayout.height - this.height,1)).toFloat()
        }

        // Cancelling the previous run stops two animators from moving the child at once.
        animator?.cancel()
        // With width 720, a child width of 200 and second 5, the child moves 920 px in 5000 ms.
        val valueAnimator = ValueAnimator.ofInt(width,-(speakerView?.width?:0))
        animator = valueAnimator
        valueAnimator.apply {
            interpolator = LinearInterpolator()
            duration = 1000L * second
            addUpdateListener {
                // While detached or hidden, frames are skipped but the animator keeps running.
                if (isShow&&visibility==View.VISIBLE){
                    speakerView?.translationX = (it.animatedValue as Int).toFloat()
                }
            }
        }
        valueAnimator.start()
    }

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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isShow = true
    }


    fun onDestroy(){
        visibility = View.GONE
        job?.cancel()
        animator?.cancel()
        localPlayIndex = playIndex
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isShow = false
        job?.cancel()
        localPlayIndex = playIndex
    }

    fun updateData(record:LiveWindowNewUserLuckyGiftRecord){
        if (record.data.isNullOrEmpty())
            return
        createSpeakView()
        visibility = View.VISIBLE
        // Cancelling the old loop keeps two coroutines from alternating items on the same child.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch{
            // Plays each item loop times. playIndex starts at localPlayIndex, which resumes the rotation
            // left by an earlier instance. With 3 items and localPlayIndex 4, the first item shown is
            // data[1].
            for (index in 0 until record.loop * record.data.size) {
                withContext(Dispatchers.Main){
                    speakerView?.visibility = View.INVISIBLE
                    speakerView?.setData(record.data[playIndex % record.data.size])
                }
                // startAnim reads the child's width and height only after this pause.
                delay(100)
                playIndex++
                withContext(Dispatchers.Main){
                    speakerView?.visibility = View.VISIBLE
                    startAnim(record.play_speed)
                }
                // If this interval is shorter than play_speed, the next startAnim cancels the
                // running animation.
                delay(record.interval_speed*1000L)
            }
            withContext(Dispatchers.Main){
                // Hides the whole layout after the final pass.
                visibility = View.GONE
            }
        }
    }
}
