// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): what the viewer reports to
// its caller while it opens, pages, is tapped, dragged and closed.
package net.mikaelzero.mojito.interfaces

import android.view.View
import androidx.fragment.app.FragmentActivity
import net.mikaelzero.mojito.MojitoView

interface OnMojitoListener {
    fun onStartAnim(position: Int)

    fun onClick(view: View, x: Float, y: Float, position: Int)

    fun onLongClick(fragmentActivity: FragmentActivity?, view: View, x: Float, y: Float, position: Int)

    fun onShowFinish(mojitoView: MojitoView, showImmediately: Boolean)

    fun onMojitoViewFinish(pagePosition: Int)

    fun onDrag(view: MojitoView, moveX: Float, moveY: Float)

    fun onLongImageMove(ratio: Float)

    fun onViewPageSelected(position: Int)
}
