package cn.brivarix.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.DimenRes;

/**
 * Screen sizes and unit conversions. Sizes of the 750-wide design (the *_w750 dimens, and the
 * positions in animation configs) are scaled to the real screen width; heights of the design are
 * taken against a 1334-high screen.
 */
public class DensityUtil {

    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    private static DisplayMetrics metrics() {
        return ResUtils.getResources().getDisplayMetrics();
    }

    /**
     * Pixel size of a dimen resource.
     */
    public static int getSize(@DimenRes int dimenId) {
        return ResUtils.getDimenPixRes(dimenId);
    }

    /**
     * Pixels of this screen for a size in pixels of the 750-wide design.
     */
    public static int getPxSize(int designPx) {
        return Math.round(designPx * width() / DESIGN_WIDTH);
    }

    public static int width() {
        return metrics().widthPixels;
    }

    public static int height() {
        return metrics().heightPixels;
    }

    public static int densityDpi() {
        return metrics().densityDpi;
    }

    public static int heightWithoutStatusBar() {
        return height() - getStatusBarHeight();
    }

    /**
     * The short side of the screen: the width a 750-wide layout takes when the screen is turned.
     */
    public static int getScaleHeight() {
        return Math.min(width(), height());
    }

    public static int getStatusBarHeight() {
        Resources res = ResUtils.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight() {
        Resources res = ResUtils.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the display cutout at the top of the window, 0 without one (or before API 28).
     */
    public static int getNotchHeight(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * Top space that content must leave free: the cutout when the window has one, otherwise the
     * status bar.
     */
    public static int getSafeHeight(Activity activity) {
        return Math.max(getNotchHeight(activity), getStatusBarHeight());
    }

    public static int getAppCompatToolBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int dip2px(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : metrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    /**
     * A horizontal position of the 750-wide design in pixels of this screen; empty or unreadable
     * text gives 0.
     */
    public static int getWidth(String designValue) {
        return Math.round(parse(designValue) * width() / DESIGN_WIDTH);
    }

    /**
     * A vertical position of the 750x1334 design in pixels of this screen; empty or unreadable
     * text gives 0.
     */
    public static int getHeight(String designValue) {
        return Math.round(parse(designValue) * height() / DESIGN_HEIGHT);
    }

    /**
     * A share of total given as a percentage ("40%" of 2000 gives 800). Any other text gives 0.
     */
    public static int getValue(String percentValue, int total) {
        if (TextUtils.isEmpty(percentValue)) {
            return 0;
        }
        String value = percentValue.trim();
        if (!value.endsWith("%")) {
            return 0;
        }
        return Math.round(parse(value.substring(0, value.length() - 1)) * total / 100f);
    }

    private static float parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Pushes the view below the status bar by adding its height to the view's top padding.
     */
    public static void setStatusBarOffset(View view) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Keeps the activity's content clear of the navigation bar.
     */
    public static void setNavigationBarOffset(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        setNavigationBarOffset(activity, content);
    }

    /**
     * Gives the view a bottom padding of the navigation bar height when the window shows one.
     */
    public static void setNavigationBarOffset(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int navigationBar = 0;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            navigationBar = insets.getStableInsetBottom();
        } else if (hasNavigationBar(activity)) {
            navigationBar = getNavigationBarHeight();
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navigationBar);
    }

    private static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
