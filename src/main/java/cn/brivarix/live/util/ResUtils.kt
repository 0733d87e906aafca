package cn.brivarix.live.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.brivarix.live.sdk.core.LiveCore

/**
 * Resource look-ups through the application context (LiveCore.getContext()), for code that has no
 * Context of its own.
 */
object ResUtils {

    /**
     * Design width that the *_w750 dimens are drawn against.
     */
    private const val DESIGN_WIDTH = 750f

    @JvmStatic
    val resources: Resources
        get() = LiveCore.getContext().resources

    @JvmStatic
    fun getDimenPixRes(@DimenRes id: Int): Int {
        return resources.getDimensionPixelSize(id)
    }

    @JvmStatic
    fun getDimenFloatPixRes(@DimenRes id: Int): Float {
        return resources.getDimension(id)
    }

    /**
     * The dimen of that name (e.g. "brivarix_px_30_w750") in pixels; 0 when there is none.
     */
    @JvmStatic
    fun getDimenFloatPixRes(name: String): Float {
        val id = resources.getIdentifier(name, "dimen", LiveCore.getContext().packageName)
        return if (id == 0) 0f else resources.getDimension(id)
    }

    /**
     * Converts a size given in pixels of the 750-wide design to pixels of this screen, e.g. 36 on
     * a 1080-wide screen gives 52.
     */
    @JvmStatic
    fun getDimensionPixelSizeFromPx(designPx: Int): Int {
        val width = resources.displayMetrics.widthPixels
        return Math.round(designPx * width / DESIGN_WIDTH)
    }

    @JvmStatic
    fun getStringRes(@StringRes id: Int, vararg formatArgs: Any?): String {
        return if (formatArgs.isEmpty()) {
            LiveCore.getContext().getString(id)
        } else {
            LiveCore.getContext().getString(id, *formatArgs)
        }
    }

    @JvmStatic
    fun getStringArrayRes(@ArrayRes id: Int): Array<String> {
        return resources.getStringArray(id)
    }

    @JvmStatic
    fun getColorRes(@ColorRes id: Int): Int {
        return ContextCompat.getColor(LiveCore.getContext(), id)
    }

    @JvmStatic
    fun getDrawableRes(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(LiveCore.getContext(), id)
    }
}
