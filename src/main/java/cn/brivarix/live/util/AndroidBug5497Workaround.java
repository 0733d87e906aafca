package cn.brivarix.live.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In a full-screen (or translucent status bar) window, adjustResize does not shrink the content
 * when the soft keyboard opens (Android issue 5497). This resizes the activity's content view to
 * the part of the window the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {

    private final View mContentChild;
    private final ViewGroup.LayoutParams mParams;
    private int mLastUsableHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mContentChild = content.getChildAt(0);
        mParams = mContentChild.getLayoutParams();
        mContentChild.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeIfNeeded);
    }

    private void resizeIfNeeded() {
        Rect visible = new Rect();
        mContentChild.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == mLastUsableHeight) {
            return;
        }
        int fullHeight = mContentChild.getRootView().getHeight();
        int covered = fullHeight - usableHeight;
        // More than a quarter of the window hidden means the keyboard is up.
        mParams.height = covered > fullHeight / 4 ? usableHeight : fullHeight;
        mContentChild.requestLayout();
        mLastUsableHeight = usableHeight;
    }
}
