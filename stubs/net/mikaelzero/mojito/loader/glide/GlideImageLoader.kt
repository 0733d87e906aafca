// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): page images loaded by Glide.
package net.mikaelzero.mojito.loader.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import net.mikaelzero.mojito.loader.ImageLoader

class GlideImageLoader private constructor(private val context: Context) : ImageLoader {

    override fun load(imageView: ImageView, url: String, result: ((Boolean) -> Unit)?) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                result?.invoke(false)
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                result?.invoke(true)
                return false
            }
        }).into(imageView)
    }

    companion object {
        @JvmStatic
        fun with(context: Context): GlideImageLoader = GlideImageLoader(context.applicationContext ?: context)
    }
}
