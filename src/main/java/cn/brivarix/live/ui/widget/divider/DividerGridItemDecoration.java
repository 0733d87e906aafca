package cn.brivarix.live.ui.widget.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps between the cells of a grid, none on the outer edges: the columns share the horizontal gaps
 * so that every cell keeps the same width, and every row but the first gets the vertical gap above
 * it. The gaps come from a drawable's intrinsic width and height (painted into them) or from one
 * size for both (left empty). Outside a grid every item gets the gaps on its right and below.
 */
public class DividerGridItemDecoration extends BaseItemDecoration {

    private final Drawable mDivider;
    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public DividerGridItemDecoration(Drawable divider) {
        mDivider = divider;
        mHorizontalSpace = divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), 0);
        mVerticalSpace = divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
    }

    public DividerGridItemDecoration(int space) {
        mDivider = null;
        mHorizontalSpace = space;
        mVerticalSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (!isDecorated(position)) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount;
        int spanIndex;
        int spanSize;
        boolean firstRow;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            spanCount = glm.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            spanIndex = lp.isFullSpan() ? 0 : lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? spanCount : 1;
            firstRow = position < spanCount;
        } else {
            outRect.set(0, 0, mHorizontalSpace, mVerticalSpace);
            return;
        }
        // Cell i of n gets i*s/n on its left and s-(i+1)*s/n on its right, so each cell gives up
        // (n-1)*s/n of its width and neighbours together leave a gap of s.
        int left = spanIndex * mHorizontalSpace / spanCount;
        int right = mHorizontalSpace - (spanIndex + spanSize) * mHorizontalSpace / spanCount;
        outRect.set(left, firstRow ? 0 : mVerticalSpace, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawAroundChildren(c, parent, mDivider);
    }
}
