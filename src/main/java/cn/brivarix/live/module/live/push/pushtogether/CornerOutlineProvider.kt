/*
 * Gives a view a rounded-rectangle outline of fixed size, set by vright and vbottom.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.graphics.Outline
import android.os.Build.VERSION_CODES
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

internal class CornerOutlineProvider(private val cornerRadius: Float, private val vright: Int, private val vbottom: Int) : ViewOutlineProvider() {
    @RequiresApi(VERSION_CODES.LOLLIPOP)
    override fun getOutline(view: View?, outline: Outline?) {

        // The top edge sits cornerRadius above the view, so only the bottom corners look rounded;
        // radius 10 gives top -10.
        outline?.setRoundRect(0, (0 - cornerRadius).toInt(), vright, vbottom, cornerRadius)
    }
}
