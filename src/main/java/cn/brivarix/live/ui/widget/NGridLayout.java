/*
 * Lays out children in a grid of square cells whose column count comes from the maxN attribute,
 * with 4 as the default. onMeasure gives every visible child an exact square cell of the width
 * divided by the column count and sizes itself to whole rows. onLayout then places the children
 * left to right and wraps to a new row by the width test traced there.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import lib.evvovo.share.R;

/**
 * N宫格布局
 *
 */
public class NGridLayout extends ViewGroup {

    private int mMaxColumn = 4;

    public NGridLayout(Context context) {
        this(context, null);
    }

    public NGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NGridLayoutStyleable);
        mMaxColumn = array.getInteger(R.styleable.brivarix_NGridLayout_maxN, 4);
        array.recycle();
    }

    private boolean isLandScreen() {
        return mMaxColumn == 3;
    }

    @Override
    protected void onLayout(boolean boo, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = getMeasuredWidth();
        int tempX = 0;
        int tempY = 0;
        View childView;
        int wi = 0;
        int hi = 0;
        int lastWi = 0;
        for (int i = 0; i < count; i++) {
            childView = getChildAt(i);
            wi = childView.getMeasuredWidth();
            hi = childView.getMeasuredHeight();
            // The test uses the x before it advances by the previous child's width. With 270 px
            // children in 1080 px, the fifth child sees 810 + 270 = 1080, which is not under 1070,
            // so it wraps to row 1 at x 0.
            if (tempX + wi < width - 10) {// 留出10像素余量
                tempX += lastWi;
            } else {
                tempY++;
                tempX = 0;
            }
            // The row offset is the row index times this child's own height, which matches the
            // square cells set in onMeasure.
            childView.layout(tempX, tempY * hi, tempX + wi, tempY * hi + hi);
            lastWi = wi;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = getChildCount();
        View childView;
        // Example: width 1080 with 4 columns gives 270 px cells; 6 visible children need 6/4 = 1
        // full row plus 1 partial row, so the height is 540.
        int mod = width / mMaxColumn;
        int newSpec = MeasureSpec.makeMeasureSpec(mod, MeasureSpec.EXACTLY);
        int childCount = 0;//子view当前显示状态有显示在界面上的view数目
        for (int i = 0; i < size; i++) {
            childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                // GONE children are measured to 0x0 and not counted toward rows.
                int wspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                measureChild(childView, wspec, wspec);
            } else {
                childCount++;
                measureChild(childView, newSpec, newSpec);
            }
        }
        int More = (childCount % mMaxColumn > 0 ? 1 : 0);
        setMeasuredDimension(width, mod * (childCount / mMaxColumn + More));
    }

}
