/*
 * Provides a PopupWindow base that remembers its Context, defaults to full width and content
 * height, and inflates layouts and looks up child views through the current content view.
 * setOutSideDismiss gives subclasses a transparent, focusable window that closes when the user
 * taps outside it.
 */
package cn.brivarix.live.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopWindow extends PopupWindow {

    private Context mContext;

    public BasePopWindow(Context context) {
        this(context, null);
    }

    public BasePopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initAttrs runs after the super call in the three-argument constructor, which the other
        // two constructors delegate to, so every instance starts with these sizes. A subclass can
        // replace them by calling setWidth or setHeight afterwards.
        initAttrs();
    }

    /**
     * 初始化基础popwindow的属性
     */
    private void initAttrs() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The lookup goes through whatever view is currently set as content, so it returns null until
     * setContentView has been called.
     */
    protected View findViewById(int resId) {
        View rootView = getContentView();
        if (null != rootView) {
            return rootView.findViewById(resId);
        }
        return null;
    }

    public Context getContext() {
        return mContext;

    }

    public void setContentView(int layout) {
        // The layout is inflated with a null parent, so layout params on its root element are not
        // applied by a parent.
        setContentView(LayoutInflater.from(mContext).inflate(layout, null));
    }


    /**
     * 透明背景，点击外部区域时关闭弹框
     */
    public void setOutSideDismiss() {
        // Colour 0 is a fully transparent ColorDrawable. On a PopupWindow, a non-null background
        // together with focusable and outside-touchable lets an outside tap close the window.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
