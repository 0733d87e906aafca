package cn.brivarix.live.ui.widget.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the dividers. Without a ShowRange every item is decorated; with one (AutoRecyclerView
 * sets it to the items between its headers and footers) only the positions inside it are.
 */
public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private ShowRange mShowRange;

    public void setShowRange(ShowRange showRange) {
        mShowRange = showRange;
    }

    /**
     * Whether the item at this adapter position gets the decoration.
     */
    protected boolean isDecorated(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return mShowRange == null || mShowRange.contains(position);
    }

    /**
     * Whether position is the last decorated one: the end of the range, or the adapter's last item.
     */
    protected boolean isLastItem(RecyclerView parent, int position) {
        if (mShowRange != null) {
            return mShowRange.isEnd(position);
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    /**
     * Paints divider over the space the item decorations left around each decorated child.
     */
    protected void drawAroundChildren(Canvas c, RecyclerView parent, Drawable divider) {
        if (divider == null) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) {
            return;
        }
        Rect outer = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isDecorated(parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            lm.getDecoratedBoundsWithMargins(child, outer);
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            paint(c, divider, outer.left, outer.top, left, outer.bottom);
            paint(c, divider, right, outer.top, outer.right, outer.bottom);
            paint(c, divider, left, outer.top, right, top);
            paint(c, divider, left, bottom, right, outer.bottom);
        }
    }

    private static void paint(Canvas c, Drawable divider, int left, int top, int right, int bottom) {
        if (right > left && bottom > top) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
