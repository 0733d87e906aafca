/*
 * Keeps a target view sized to the visible window area, for example when the soft keyboard
 * appears. After bindContent(), every global layout pass reads the visible frame. When its bottom
 * or right edge differs from the last value applied, the target's layout params are rewritten and
 * a layout is requested. Saving the applied values stops the loop: the layout this triggers runs
 * the check again, finds nothing changed and stops.
 */
package cn.brivarix.live.module.live;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * @ClassName ReSizeManager
 * @Description 布局变化(如键盘弹出)时,按可见区域重新调整目标视图尺寸
 */
public class ReSizeManager {
    public static final int KEYBOARD_MIN_HEIGHT = 200;
    private View mTarget;
    private Rect mRect = new Rect();
    private int usableHeightPrevious, usableWidthPrevious;
    private ViewGroup.LayoutParams layoutParams;

    public void bindContent(View target) {
        mTarget = target;
        ViewTreeObserver observer = mTarget.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                requestContentResize(ReSizeManager.this);
            }
        });

        // The target must already have layout params, because the listener writes straight into
        // this object.
        layoutParams = mTarget.getLayoutParams();
    }

    static void requestContentResize(ReSizeManager resizeManager) {
        resizeManager.possiblyResizeChildOfContent();
    }

    private void possiblyResizeChildOfContent() {
        //显示区域,这里面不包括遮挡区域
        mTarget.getWindowVisibleDisplayFrame(mRect);

        //获取当前显示高度
        int usableHeightNow = mRect.bottom;
        //需要调整
        if (usableHeightNow != usableHeightPrevious) {
            // The height is the frame's bottom coordinate, not its height. For example, if the
            // keyboard raises the bottom from 1920 to 1100, the view becomes 1100 tall.
            layoutParams.height = usableHeightNow;
            mTarget.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }

        //获取当前显示宽度
        int usableWidthNow = mRect.right;
        //需要调整
        if (usableWidthNow != usableWidthPrevious) {
            layoutParams.width = usableWidthNow;
            mTarget.requestLayout();
            usableWidthPrevious = usableWidthNow;
        }
    }
}
