package cn.brivarix.live.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DimenRes;

import app.util.DrawableUtils;

import lib.evvovo.common.R;

/**
 * Drawables that item decorations use as dividers: the drawable's intrinsic width and height are
 * the horizontal and vertical gaps.
 */
public class DividerUtils {

    /**
     * A transparent divider sized by two dimen resources.
     */
    public static Drawable getDrawableByDimen(@DimenRes int widthDimen, @DimenRes int heightDimen) {
        return DrawableUtils.getDrawableByDimen(widthDimen, heightDimen);
    }

    public static Drawable getDrawableByDimen(@DimenRes int widthDimen, @DimenRes int heightDimen, int color) {
        return DrawableUtils.getDrawableByDimen(widthDimen, heightDimen, color);
    }

    /**
     * A transparent divider of the given size in pixels.
     */
    public static Drawable getDrawable(int width, int height) {
        return DrawableUtils.getDrawable(width, height, 0);
    }

    public static Drawable getDrawable(int width, int height, int color) {
        return DrawableUtils.getDrawable(width, height, color);
    }

    /**
     * A one-pixel line in the common line colour.
     */
    public static Drawable getHorizontalLine() {
        return DrawableUtils.getDrawable(1, 1, ResUtils.getColorRes(R.color.brivarix_common_line_color));
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
