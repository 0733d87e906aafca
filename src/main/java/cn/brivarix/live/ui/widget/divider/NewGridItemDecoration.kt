/*
 * Sets horizontal gaps and a bottom gap around each item of a RecyclerView laid out by a
 * GridLayoutManager. getItemOffsets picks the left and right insets from the item's span size and
 * span index, using the spanCount, width and height given at construction, and always adds height
 * below the item.
 */
package cn.brivarix.live.ui.widget.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义分隔线
 */
class NewGridItemDecoration(var spanCount: Int = 0, var width: Int = 0, var height: Int = 0) :
    RecyclerView.ItemDecoration() {

    /**
     * When true, the full-width outer inset of a non-full-span item becomes 0 instead.
     */
    var noLeftRight = false

    constructor(
        spanCount: Int, width: Int, height: Int, noLeftRight: Boolean) : this(spanCount, width, height) {
        this.noLeftRight = noLeftRight
    }

    public override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Both casts throw unless the layout manager is a GridLayoutManager and the child carries
        // grid layout params.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val lp = view.layoutParams as GridLayoutManager.LayoutParams

        val childCount = parent.adapter?.itemCount ?: 0
        val adapterPosition = parent.getChildAdapterPosition(view)

        // Items default to half the spacing on each side; full-span items get the full spacing on both sides
        var left = width / 2
        var right = width / 2
        // With width 20 and spanCount 3, a full-span item gets 20 on both sides. Column 0 gets
        // left 20 and right 10, and any other column gets left 10 and right 20. noLeftRight turns
        // those 20s into 0.
        if (lp.spanSize == spanCount) {
            left = width
            right = left
        } else if (layoutManager.spanSizeLookup.getSpanIndex(adapterPosition, spanCount) == 0) {
            left = if (noLeftRight) 0 else width
        } else {
            right = if (noLeftRight) 0 else width
        }
        // Views tagged "noDecoration" keep only the bottom gap.
        if ("noDecoration" == view.tag) {
            outRect.set(0, 0, 0, height)
        } else {
            outRect.set(left, 0, right, height)
        }
    }
}
