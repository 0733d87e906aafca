package cn.brivarix.live.ui.widget.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing for a StaggeredGridLayoutManager, the counterpart of NewGridItemDecoration: full-span
 * items get the full width on both sides, the first column the full width on its left, the last
 * column the full width on its right, and half the width everywhere else; every item gets height
 * below it.
 */
class NewStaggeredGridItemDecoration(var spanCount: Int = 0, var width: Int = 0, var height: Int = 0) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        var left = width / 2
        var right = width / 2
        if (lp == null || lp.isFullSpan || spanCount <= 1) {
            left = width
            right = width
        } else if (lp.spanIndex == 0) {
            left = width
        } else if (lp.spanIndex == spanCount - 1) {
            right = width
        }
        outRect.set(left, 0, right, height)
    }
}
