/*
 * Adds no behaviour of its own; its constructors only pass their arguments to
 * ReSizeRelativeLayout.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class OperateLayout extends ReSizeRelativeLayout {
    public OperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperateLayout(Context context) {
        super(context);
    }
}
