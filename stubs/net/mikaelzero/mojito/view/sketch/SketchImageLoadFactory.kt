// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): pages are zoomable
// PhotoViews (the PhotoView stand-in).
package net.mikaelzero.mojito.view.sketch

import android.content.Context
import android.widget.ImageView
import com.github.chrisbanes.photoview.PhotoView
import net.mikaelzero.mojito.loader.ImageViewLoadFactory

class SketchImageLoadFactory : ImageViewLoadFactory {

    override fun newImageView(context: Context): ImageView = PhotoView(context)

    override fun isZoomed(imageView: ImageView): Boolean =
        imageView is PhotoView && imageView.scale > 1.01f
}
