package drawable;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTintUtils {

    /**
     * Tints the drawable in place. It is mutated first, so other users of the same resource keep
     * their colour.
     */
    public static void setTint(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        drawable.mutate();
        DrawableCompat.setTint(drawable, color);
    }
}
