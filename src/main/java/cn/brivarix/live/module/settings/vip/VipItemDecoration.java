/*
 * Draws a thin horizontal divider below each row of a three-column grid whose first child is a
 * header, stopping before the last row. Every child gets a bottom offset equal to the divider
 * height. onDraw paints the divider gray between the side insets and white over the inset areas at
 * each edge.
 */
package cn.brivarix.live.module.settings.vip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;


public class VipItemDecoration extends RecyclerView.ItemDecoration {
    private int mDividerHeight;
    private int startX;
    private int endX;
    private Paint mPaint;
    private Context context;

    VipItemDecoration(Context context) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        mDividerHeight = ResUtils.getDimenPixRes(R.dimen.brivarix_px_2_w750);
        startX = ResUtils.getDimenPixRes(R.dimen.brivarix_px_40_w750);
        // endX mirrors startX from the right edge of the screen, not of the RecyclerView.
        endX = DensityUtil.width() - ResUtils.getDimenPixRes(R.dimen.brivarix_px_40_w750);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every child, header included, gets divider-height space below it and none on the other
        // sides.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        int lineCount = 3;
        // The first child is the header, so rows are counted from childCount - 1. For example, 8
        // children give 7 / 3 = 2, and 7 % 3 = 1 adds one more, so 3 rows.
        int validChildCount = (childCount - 1) / lineCount;
        if ((childCount - 1) % lineCount > 0) {//最后一行小于3的情况
            validChildCount += 1;
        }
        // Stops one row short, so no divider is drawn under the last row. Child i*3+1 is the first
        // item of row i, just after the header at index 0.
        for (int i = 0; i < validChildCount - 1; i++) {
            View childView = parent.getChildAt(i * lineCount + lineCount - 2);
            int startY = childView.getBottom();
            int endY = startY + mDividerHeight;
            mPaint.setColor(context.getResources().getColor(R.color.brivarix_e5e5e5));
            canvas.drawRect(startX, startY, endX, endY, mPaint);
            mPaint.setColor(context.getResources().getColor(R.color.white));
            canvas.drawRect(0, startY, startX, endY, mPaint);
            canvas.drawRect(endX, startY, DensityUtil.width(), endY, mPaint);
        }
    }
}
