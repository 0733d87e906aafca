/*
 * Creates a GlideImageGetter for the TextView, sets its listener, then returns the placeholder
 * drawable for one URL.
 */
package cn.brivarix.live.util.gifttextview;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class ImageTextUtil {
    public static Drawable getUrlDrawable(String url, TextView textView, GlideImageGetter.OnLoadSuccessListener onLoadSuccessListener){
        GlideImageGetter glideImageGetter = new GlideImageGetter(textView.getContext(),textView);
        // Set before loading, because a load served from Glide's memory cache can finish during
        // getDrawable.
        glideImageGetter.onLoadSuccessListener = onLoadSuccessListener;
        return glideImageGetter.getDrawable(url);
    }
}
