package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root RelativeLayout of screens that resize with the soft keyboard. It adds no behaviour of its own:
 * subclasses (the live page layers) build on plain RelativeLayout layout and touch handling.
 */
public class ReSizeRelativeLayout extends RelativeLayout {

    public ReSizeRelativeLayout(Context context) {
        super(context);
    }

    public ReSizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReSizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
