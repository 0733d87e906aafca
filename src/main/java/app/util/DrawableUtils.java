package app.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.DimenRes;

import cn.brivarix.live.util.ResUtils;

/**
 * Builds plain colored ShapeDrawables with a given intrinsic size, either from pixel values or
 * from dimension resources resolved through ResUtils.
 */
public class DrawableUtils {

    public static Drawable getDrawable(int intrinsicWidth, int intrinsicHeight, int fillColor) {
        Drawable loadingDraw = new ShapeDrawable();
        // The color is applied twice, as the paint color and as a SRC_ATOP color filter over
        // whatever is drawn.
        loadingDraw.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
        ((ShapeDrawable) loadingDraw).getPaint().setColor(fillColor);
        ((ShapeDrawable) loadingDraw).setIntrinsicWidth(intrinsicWidth);
        ((ShapeDrawable) loadingDraw).setIntrinsicHeight(intrinsicHeight);
        return loadingDraw;
    }

    public static Drawable getDrawableByDimen(@DimenRes int widthDimen, @DimenRes int heightDimen, int fillColor) {
        return getDrawable(ResUtils.getDimenPixRes(widthDimen), ResUtils.getDimenPixRes(heightDimen), fillColor);
    }

    public static Drawable getDrawableByDimen(@DimenRes int widthDimen, @DimenRes int heightDimen) {
        // A fill color of 0 is fully transparent ARGB.
        return getDrawableByDimen(widthDimen, heightDimen, 0);
    }
}
