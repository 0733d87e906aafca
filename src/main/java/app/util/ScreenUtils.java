/*
 * Reads and changes screen state for an activity: it flips the requested orientation, toggles the
 * fullscreen window flag, and reports screen size and density. Size and density without an
 * activity come from display metrics that are fetched once from ResUtils resources and cached in a
 * static field, while the activity-based height asks the display for its real size.
 */
package app.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.brivarix.live.util.ResUtils;

public class ScreenUtils {
    public static void changeScreenMode(Activity activity) {
        if (activity == null) {
            return;
        }
        // The decision uses the requested orientation, not the current one, so an activity whose
        // request is unspecified is switched to landscape.
        if (isLandScreen(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void fullscreen(Activity activity, boolean rotateToLandscape) {

        if (activity == null) {
            return;
        }

        // Only the fullscreen flag is set or cleared here; the orientation is left as it is.
        if (rotateToLandscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getDecorviewHeight(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            // The visible frame's bottom edge serves as the height in pixels; 0 or any exception
            // falls back to the cached display height.
            int result = rect.bottom;
            if (result == 0) {
                result = getScreenHeight();
            }
            return result;
        } catch (Exception e) {
            return getScreenHeight();
        }
    }

    /**
     * Filled on first use by any getter and then reused, so later metric changes are not picked
     * up.
     */
    private static DisplayMetrics metrics;

    public static float getScreenDensity() {
        if (metrics == null) {
            metrics = ResUtils.getResources().getDisplayMetrics();
        }
        return metrics.density;
    }

    public static int getScreenHeight() {
        if (metrics == null) {
            metrics = ResUtils.getResources().getDisplayMetrics();
        }
        return metrics.heightPixels;
    }

    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return getScreenHeight();
        }
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getScreenWidth() {
        if (metrics == null) {
            metrics = ResUtils.getResources().getDisplayMetrics();
        }
        return metrics.widthPixels;
    }

    public static boolean isLandScreen(Activity activity) {
        return activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
