/*
 * Fresco animation listener that calls checkToGone on the layout's center heart container when the
 * heart animation stops.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.graphics.drawable.Drawable
import cn.brivarix.live.util.checkToGone
import com.facebook.fresco.animation.drawable.BaseAnimationListener

internal class HeartResultAnimationListener(private val pkMoreNewLayout: LivePKMoreNewLayout) : BaseAnimationListener() {
    override fun onAnimationStop(drawable: Drawable) {
        pkMoreNewLayout.flPKCenterHeart.checkToGone()
    }
}
