package cn.brivarix.live.ui.widget.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Divider taken from a drawable's intrinsic size. In a vertical list it is a strip of the
 * drawable's height under every item but the last; in a horizontal list a strip of its width to
 * the right of every item but the last. In a grid every item gets the width on its right and the
 * height below it. The optional start inset moves the start of the painted line, e.g. past an
 * avatar.
 */
public class DividerItemDecoration extends BaseItemDecoration {
    private static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private final Drawable mDivider;
    private final int mStartInset;

    public DividerItemDecoration(Drawable divider) {
        this(divider, 0);
    }

    public DividerItemDecoration(Drawable divider, int startInset) {
        mDivider = divider;
        mStartInset = startInset;
    }

    private int dividerWidth() {
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicWidth(), 0);
    }

    private int dividerHeight() {
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 0);
    }

    private static boolean isGrid(RecyclerView.LayoutManager lm) {
        return lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager;
    }

    private static int orientationOf(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).getOrientation();
        }
        return VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (!isDecorated(position)) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (isGrid(lm)) {
            outRect.set(0, 0, dividerWidth(), dividerHeight());
            return;
        }
        if (isLastItem(parent, position)) {
            return;
        }
        if (orientationOf(lm) == VERTICAL) {
            outRect.bottom = dividerHeight();
        } else {
            outRect.right = dividerWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (isGrid(lm)) {
            drawAroundChildren(c, parent, mDivider);
            return;
        }
        boolean vertical = orientationOf(lm) == VERTICAL;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isDecorated(position) || isLastItem(parent, position)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft() + mStartInset, top,
                        parent.getWidth() - parent.getPaddingRight(), top + dividerHeight());
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop() + mStartInset,
                        left + dividerWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
