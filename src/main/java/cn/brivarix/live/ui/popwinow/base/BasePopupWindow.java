package cn.brivarix.live.ui.popwinow.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that keeps the context it was built with (mContext), inflates its content from a
 * layout id and looks views up in it. Subclasses set the content, then the size.
 */
public class BasePopupWindow extends PopupWindow {

    protected Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The layout is inflated without a parent, so the size comes from setWidth and setHeight.
     */
    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    /**
     * Returns null until a content view has been set.
     */
    public View findViewById(int id) {
        View contentView = getContentView();
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Transparent background, focusable, and a touch outside the window or back press closes it.
     */
    public void setOutSideDismiss() {
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
