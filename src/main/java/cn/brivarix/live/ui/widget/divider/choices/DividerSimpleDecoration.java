package cn.brivarix.live.ui.widget.divider.choices;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decoration that asks a DividerLookup for each item's dividers: the horizontal divider is the
 * strip under the item, the vertical divider the strip to its right. A divider's size is the strip
 * thickness; it is painted in its colour (nothing when transparent), inset by its margins along
 * the item's edge. A null divider means none.
 */
public class DividerSimpleDecoration extends RecyclerView.ItemDecoration {

    private final DividerLookup mLookup;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DividerSimpleDecoration(DividerLookup lookup) {
        mLookup = lookup;
    }

    public static DividerSimpleDecoration create(DividerLookup lookup) {
        return new DividerSimpleDecoration(lookup);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Divider horizontal = mLookup.getHorizontalDivider(position);
        Divider vertical = mLookup.getVerticalDivider(position);
        outRect.right = vertical == null ? 0 : vertical.size;
        outRect.bottom = horizontal == null ? 0 : horizontal.size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Divider horizontal = mLookup.getHorizontalDivider(position);
            if (horizontal != null && horizontal.size > 0 && Color.alpha(horizontal.color) != 0) {
                mPaint.setColor(horizontal.color);
                c.drawRect(child.getLeft() + horizontal.marginStart, child.getBottom(),
                        child.getRight() - horizontal.marginEnd, child.getBottom() + horizontal.size, mPaint);
            }
            Divider vertical = mLookup.getVerticalDivider(position);
            if (vertical != null && vertical.size > 0 && Color.alpha(vertical.color) != 0) {
                mPaint.setColor(vertical.color);
                c.drawRect(child.getRight(), child.getTop() + vertical.marginStart,
                        child.getRight() + vertical.size, child.getBottom() - vertical.marginEnd, mPaint);
            }
        }
    }

    /**
     * Gives the dividers of the item at an adapter position.
     */
    public interface DividerLookup {
        Divider getHorizontalDivider(int pos);

        Divider getVerticalDivider(int pos);
    }
}
