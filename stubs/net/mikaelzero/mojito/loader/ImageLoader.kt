// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): loads a URL into a page's
// image view and says whether it worked.
package net.mikaelzero.mojito.loader

import android.widget.ImageView

interface ImageLoader {
    fun load(imageView: ImageView, url: String, result: ((Boolean) -> Unit)?)
}
