package cn.brivarix.live.ui.widget.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing for a grid of spanCount same-size cells (the backpack page). With includeEdge the
 * outer edges get the spacing too; without it only the gaps between cells do. Either way every
 * cell keeps the same width.
 */
public class DividerBackpackGridItemDecoration extends BaseItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public DividerBackpackGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (!isDecorated(position) || mSpanCount <= 0) {
            return;
        }
        int first = 0;
        while (first < position && !isDecorated(first)) {
            first++;
        }
        int column = (position - first) % mSpanCount;
        boolean firstRow = position - first < mSpanCount;
        if (mIncludeEdge) {
            // n+1 gaps of s over n cells: cell i takes s-i*s/n on the left and (i+1)*s/n on the
            // right.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            outRect.top = firstRow ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // n-1 gaps of s over n cells: cell i takes i*s/n on the left and s-(i+1)*s/n on the
            // right.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            outRect.top = firstRow ? 0 : mSpacing;
        }
    }
}
