package cn.brivarix.live.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur for image post-processing; the work is done by util.img.BitmapUtils.
 */
public class BitmapUtils {

    public static Bitmap fastBlur(Context context, Bitmap source, int radius) {
        return cn.brivarix.live.util.img.BitmapUtils.fastBlur(context, source, radius);
    }
}
