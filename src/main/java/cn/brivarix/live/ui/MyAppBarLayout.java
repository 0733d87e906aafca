/*
 * An AppBarLayout whose height is measured free of the parent's limit, so it takes its content's
 * full height, while its width follows the parent's spec as usual.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 自定义 AppBarLayout
 */

public class MyAppBarLayout extends AppBarLayout {

    public MyAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAppBarLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受父布局约束，按 UNSPECIFIED 测量
        super.onMeasure(widthMeasureSpec, 0);
    }
}
