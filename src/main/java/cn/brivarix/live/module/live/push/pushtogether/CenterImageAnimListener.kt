/*
 * Hides endView after an animator finishes, but only when endGone is true. A normal end posts the
 * hide through pkMoreNewLayout, while a cancel hides it at once.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.animation.Animator
import android.view.View

internal class CenterImageAnimListener(private val endGone: Boolean, private val pkMoreNewLayout: LivePKMoreNewLayout, private val endView: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        if (endGone) {
            // Posting moves the hide into a later main-thread message instead of running it inside
            // the end callback.
            pkMoreNewLayout.post {
                endView.visibility = View.GONE
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        if (endGone) {
            endView.visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
