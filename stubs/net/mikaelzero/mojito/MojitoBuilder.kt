// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): what Mojito.start shows:
// the image URLs (and larger "target" URLs), the first page, the source views and the caller's hooks.
package net.mikaelzero.mojito

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.mikaelzero.mojito.interfaces.ActivityCoverLoader
import net.mikaelzero.mojito.interfaces.OnMojitoListener

class MojitoBuilder {
    internal var urls: List<String> = emptyList()
    internal var targetUrls: List<String?>? = null
    internal var position: Int = 0
    internal var views: List<View?> = emptyList()
    internal var autoLoadTarget: Boolean = true
    internal var coverLoader: ActivityCoverLoader? = null
    internal var listener: OnMojitoListener? = null

    fun urls(imageUrls: List<String>): MojitoBuilder {
        urls = ArrayList(imageUrls)
        return this
    }

    fun urls(imageUrls: List<String>, targetImageUrls: List<String?>?): MojitoBuilder {
        urls = ArrayList(imageUrls)
        targetUrls = targetImageUrls?.let { ArrayList(it) }
        return this
    }

    fun position(position: Int): MojitoBuilder {
        this.position = position
        return this
    }

    fun views(vararg views: View?): MojitoBuilder {
        this.views = views.toList()
        return this
    }

    /** The source views are the given child of each item the RecyclerView shows, in adapter order. */
    fun views(recyclerView: RecyclerView, imageViewId: Int): MojitoBuilder {
        val count = recyclerView.adapter?.itemCount ?: 0
        views = (0 until count).map { index ->
            recyclerView.findViewHolderForAdapterPosition(index)?.itemView?.findViewById<View>(imageViewId)
        }
        return this
    }

    fun autoLoadTarget(autoLoadTarget: Boolean): MojitoBuilder {
        this.autoLoadTarget = autoLoadTarget
        return this
    }

    fun setActivityCoverLoader(loader: ActivityCoverLoader): MojitoBuilder {
        coverLoader = loader
        return this
    }

    fun setOnMojitoListener(listener: OnMojitoListener): MojitoBuilder {
        this.listener = listener
        return this
    }
}
