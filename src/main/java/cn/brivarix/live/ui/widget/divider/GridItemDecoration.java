package cn.brivarix.live.ui.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every item gets a gap on its right and below it, whatever the layout manager (grids, flow
 * layouts). The gap is the drawable's intrinsic width and height, painted with it, or one size for
 * both and left empty.
 */
public class GridItemDecoration extends BaseItemDecoration {

    private final Drawable mDivider;
    private final int mRight;
    private final int mBottom;

    public GridItemDecoration(Context context, int drawableRes) {
        this(context, ContextCompat.getDrawable(context, drawableRes));
    }

    public GridItemDecoration(Context context, Drawable divider) {
        mDivider = divider;
        mRight = divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), 0);
        mBottom = divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
    }

    public GridItemDecoration(int space) {
        mDivider = null;
        mRight = space;
        mBottom = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isDecorated(parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, mRight, mBottom);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawAroundChildren(c, parent, mDivider);
    }
}
