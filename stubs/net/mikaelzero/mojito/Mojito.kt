// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): Mojito.start shows the
// images full screen over the caller's FragmentActivity (a full-screen dialog fragment with a pager).
package net.mikaelzero.mojito

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import net.mikaelzero.mojito.loader.ImageLoader
import net.mikaelzero.mojito.loader.ImageViewLoadFactory

class Mojito {
    companion object {
        internal var imageLoader: ImageLoader? = null
        internal var imageViewFactory: ImageViewLoadFactory? = null

        @JvmStatic
        fun initialize(imageLoader: ImageLoader, imageViewLoadFactory: ImageViewLoadFactory) {
            this.imageLoader = imageLoader
            this.imageViewFactory = imageViewLoadFactory
        }

        @JvmStatic
        fun start(context: Context?, builder: MojitoBuilder.() -> Unit) {
            val activity = findActivity(context) ?: return
            val config = MojitoBuilder().apply(builder)
            if (config.urls.isEmpty() || activity.isFinishing) {
                return
            }
            MojitoViewerFragment.show(activity, config)
        }

        private fun findActivity(context: Context?): FragmentActivity? {
            var current = context
            while (current is ContextWrapper) {
                if (current is FragmentActivity) {
                    return current
                }
                current = current.baseContext
            }
            return null
        }
    }
}
