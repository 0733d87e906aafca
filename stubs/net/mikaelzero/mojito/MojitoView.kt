// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): one page of the viewer.
// Holds the image; a vertical drag on an unzoomed image moves it and fades the backdrop, and a drag
// past a quarter of the height closes the viewer on release.
package net.mikaelzero.mojito

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class MojitoView internal constructor(
    context: Context,
    internal val imageView: ImageView,
    private val callback: Callback,
) : FrameLayout(context) {

    internal interface Callback {
        fun canDrag(view: MojitoView): Boolean
        fun onDrag(view: MojitoView, moveX: Float, moveY: Float)
        fun onRelease(view: MojitoView, close: Boolean)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                val dx = ev.rawX - downX
                if (ev.pointerCount == 1 && abs(dy) > touchSlop && abs(dy) > abs(dx) && callback.canDrag(this)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) {
            return super.onTouchEvent(event)
        }
        val moveX = event.rawX - downX
        val moveY = event.rawY - downY
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                imageView.translationX = moveX
                imageView.translationY = moveY
                callback.onDrag(this, moveX, moveY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val close = abs(moveY) > height / 4f
                if (!close) {
                    imageView.animate().translationX(0f).translationY(0f).setDuration(200).start()
                }
                callback.onRelease(this, close)
            }
        }
        return true
    }
}
