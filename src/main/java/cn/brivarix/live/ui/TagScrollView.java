/*
 * A horizontal scroller whose only child is an AutoLayout built in code, which holds every tag. It
 * starts with wrapping off and four rows. The setters and addTags forward to that child.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * 滚动标签
 */

public class TagScrollView extends HorizontalScrollView {

    private AutoLayout mAutoLayout;

    public TagScrollView(Context context) {
        this(context, null);
    }

    public TagScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // 注意: host必须只有一个child view
        mAutoLayout = new AutoLayout(getContext());
        // -1 is MATCH_PARENT for both sides. HorizontalScrollView accepts a single direct child,
        // so tags must go into mAutoLayout, never into this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        mAutoLayout.setLayoutParams(params);
        mAutoLayout.setFlexLayout(false);
        mAutoLayout.setRowCount(4);
        addView(mAutoLayout);
    }

    /**
     * 设置自动换行
     *
     * @param flexLayout
     */
    public void setFlexLayout(boolean flexLayout) {
        if (null != mAutoLayout) {
            mAutoLayout.setFlexLayout(flexLayout);
        }
    }

    /**
     * 设置标签的左右间距
     *
     * @param margin
     */
    public void setFlexMargin(int margin) {
        if (null != mAutoLayout) {
            mAutoLayout.setFlexMargin(margin);
        }
    }

    /**
     * 设置标签行数
     *
     * @param rowCount
     */
    public void setRowCount(int rowCount) {
        if (null != mAutoLayout) {
            mAutoLayout.setRowCount(rowCount);
        }
    }

    /**
     * 动态添加标签
     *
     * @param views
     */
    public void addTags(List<View> views) {
        if (null != mAutoLayout) {
            // Adds views in list order after any existing tags. A view that already has a parent
            // makes addView throw IllegalStateException.
            for (View v : views) {
                mAutoLayout.addView(v);
            }
        }
    }

}
