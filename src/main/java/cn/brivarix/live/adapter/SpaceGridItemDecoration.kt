/*
 * Spreads a fixed gap between grid columns so that every cell gives up the same total width; only
 * the left and right offsets are set.
 */
package cn.brivarix.live.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceGridItemDecoration
/**
 * 构造函数
 * @param spanCount 布局有几列，横线有几个格子
 * @param dividerWidth 每个格子缩小后的宽度
 */
    (var spanCount: Int, var dividerWidth: Int) : RecyclerView.ItemDecoration() {

    // The column is the adapter position modulo spanCount. Example with spanCount 3 and
    // dividerWidth 30: columns 0, 1 and 2 get left/right offsets of 0/20, 10/10 and 20/0, so each
    // cell loses 20 and each gap is 30.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // 计算公式

        // 左侧偏移量= 列数X（缩小的宽度/总列数）
        outRect.left = column * dividerWidth / spanCount
        // 右侧偏移量=（总列数-列数-1）X（缩小的宽度/总列数）
        outRect.right = (spanCount - column - 1) * dividerWidth / spanCount
    }

}
