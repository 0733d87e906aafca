package cn.brivarix.live.ui.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider for a linear list. Orientation is that of the list (LinearLayout/RecyclerView values:
 * 0 horizontal, 1 vertical): a vertical list gets a strip of size pixels under each item, a
 * horizontal one a strip to the right of each item. The strip is painted with the colour (nothing
 * for transparent) or the drawable, from marginLeft to marginRight inside the list, or from the
 * left of the child view alignViewId (-1 for none). The last item gets no strip unless
 * showLastDivider is set.
 */
public class DividerLinearDecoration extends BaseItemDecoration {
    private static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private final int mOrientation;
    private final Drawable mDivider;
    private final int mSize;
    private final int mAlignViewId;
    private final int mMarginLeft;
    private final int mMarginRight;
    private final boolean mShowLastDivider;

    /**
     * Transparent gap of space pixels under each item of a vertical list.
     */
    public DividerLinearDecoration(int space) {
        this(VERTICAL, Color.TRANSPARENT, space);
    }

    public DividerLinearDecoration(int space, boolean showLastDivider) {
        this(VERTICAL, Color.TRANSPARENT, space, -1, 0, 0, showLastDivider);
    }

    /**
     * Transparent gap of space pixels for a list of the given orientation.
     */
    public DividerLinearDecoration(int orientation, int space) {
        this(orientation, Color.TRANSPARENT, space);
    }

    public DividerLinearDecoration(int orientation, int color, int size) {
        this(orientation, color, size, -1);
    }

    public DividerLinearDecoration(int orientation, int color, int size, int alignViewId) {
        this(orientation, color, size, alignViewId, 0);
    }

    public DividerLinearDecoration(int orientation, int color, int size, int alignViewId, int marginLeft) {
        this(orientation, color, size, alignViewId, marginLeft, 0, false);
    }

    public DividerLinearDecoration(int orientation, int color, int size, int alignViewId, int marginLeft,
                                   boolean showLastDivider) {
        this(orientation, color, size, alignViewId, marginLeft, 0, showLastDivider);
    }

    public DividerLinearDecoration(int orientation, int color, int size, int alignViewId, int marginLeft,
                                   int marginRight, boolean showLastDivider) {
        this(orientation, Color.alpha(color) == 0 ? null : new ColorDrawable(color), size, alignViewId,
                marginLeft, marginRight, showLastDivider);
    }

    /**
     * Divider painted with the drawable drawableRes, as thick as its intrinsic height (vertical
     * list) or width (horizontal list).
     */
    public DividerLinearDecoration(Context context, int orientation, int drawableRes) {
        this(orientation, ContextCompat.getDrawable(context, drawableRes), -1, -1, 0, 0, false);
    }

    private DividerLinearDecoration(int orientation, Drawable divider, int size, int alignViewId,
                                    int marginLeft, int marginRight, boolean showLastDivider) {
        mOrientation = orientation;
        mDivider = divider;
        if (size < 0 && divider != null) {
            // No size given: the drawable's own thickness.
            size = Math.max(orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth(), 0);
        }
        mSize = size;
        mAlignViewId = alignViewId;
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (!isDecorated(position) || (!mShowLastDivider && isLastItem(parent, position))) {
            return;
        }
        if (mOrientation == VERTICAL) {
            outRect.bottom = mSize;
        } else {
            outRect.right = mSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || mSize <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isDecorated(position) || (!mShowLastDivider && isLastItem(parent, position))) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                int left = parent.getPaddingLeft() + mMarginLeft;
                View align = mAlignViewId == -1 ? null : child.findViewById(mAlignViewId);
                if (align != null) {
                    left = child.getLeft() + leftInside(child, align);
                }
                mDivider.setBounds(left, top, parent.getWidth() - parent.getPaddingRight() - mMarginRight, top + mSize);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop() + mMarginLeft, left + mSize,
                        parent.getHeight() - parent.getPaddingBottom() - mMarginRight);
            }
            mDivider.draw(c);
        }
    }

    /**
     * Left edge of view measured from the left of ancestor.
     */
    private static int leftInside(View ancestor, View view) {
        int left = 0;
        View v = view;
        while (v != null && v != ancestor) {
            left += v.getLeft();
            v = v.getParent() instanceof ViewGroup ? (View) v.getParent() : null;
        }
        return left;
    }
}
