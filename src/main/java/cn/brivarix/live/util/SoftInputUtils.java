package cn.brivarix.live.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and remembers the keyboard height last measured (saved in
 * SPConfigUtil, so that panels can take its place before it is shown again).
 */
public class SoftInputUtils {

    private static final String SP_SOFT_INPUT_HEIGHT = "SP_SOFT_INPUT_HEIGHT";

    /**
     * Heights below this are taken as the navigation bar, not a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard for the focused view of an activity, or toggles it on for other contexts.
     */
    public static void showSoftInput(Context context) {
        if (context == null) {
            return;
        }
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm(context).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Whether the keyboard covers part of the activity's window now.
     */
    public static boolean isSoftInputShow(Activity activity) {
        return coveredHeight(activity) > DensityUtil.dip2px(activity, MIN_KEYBOARD_HEIGHT_DP);
    }

    /**
     * Measures the keyboard while it is shown and remembers its height.
     */
    public static void setSoftInputHeight(Activity activity) {
        int height = coveredHeight(activity);
        if (activity != null && height > DensityUtil.dip2px(activity, MIN_KEYBOARD_HEIGHT_DP)) {
            SPConfigUtil.save(SP_SOFT_INPUT_HEIGHT, height);
        }
    }

    /**
     * The keyboard height last measured, 0 before any.
     */
    public static int getSoftInputHeight() {
        return SPConfigUtil.loadIntValue(SP_SOFT_INPUT_HEIGHT, 0);
    }

    private static int coveredHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight() - visible.bottom;
        return Math.max(height, 0);
    }
}
