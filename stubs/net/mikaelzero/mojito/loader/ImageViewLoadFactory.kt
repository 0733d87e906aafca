// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): makes the image view of a
// page and says whether the user has zoomed it (a zoomed page pans instead of drag-closing).
package net.mikaelzero.mojito.loader

import android.content.Context
import android.widget.ImageView

interface ImageViewLoadFactory {
    fun newImageView(context: Context): ImageView

    fun isZoomed(imageView: ImageView): Boolean
}
