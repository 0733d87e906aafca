/*
 * Kotlin extensions on View: visibility setters that skip the write when the view is already in
 * that state, and width setters, one immediate and one animated with ValueAnimator.
 */
package cn.brivarix.live.util

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

fun View.checkToGone() {
    if (this.visibility == View.GONE) return
    this.visibility = View.GONE
}

fun View.checkToInVisible() {
    if (this.visibility == View.INVISIBLE) return
    this.visibility = View.INVISIBLE
}

fun View.checkToVisible() {
    if (this.visibility == View.VISIBLE) return
    this.visibility = View.VISIBLE
}

fun View.updateWidth(width: Int) {
    val params = this.layoutParams
    // Views without margin layout params are left unchanged.
    if (params !is ViewGroup.MarginLayoutParams) {
        return
    }
    params.width = width
    this.layoutParams = params
}

fun View.updateWidth(animWidth: Int, time: Long) {
    // Starts from the current laid-out width, so a view not yet laid out animates from 0.
    val widthAnim = ValueAnimator.ofInt(this.width, animWidth)
        .setDuration(time)
    widthAnim.addUpdateListener {
        this.updateWidth(it.animatedValue as Int)
    }
    widthAnim.start()
}
