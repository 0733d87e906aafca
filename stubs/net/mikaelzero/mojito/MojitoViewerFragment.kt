// Stand-in for the Mojito image viewer (net.mikaelzero.mojito, not served): the viewer itself, a
// full-screen dialog fragment with a ViewPager2 of MojitoView pages and the caller's cover view on top.
package net.mikaelzero.mojito

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import net.mikaelzero.mojito.interfaces.IMojitoActivity
import net.mikaelzero.mojito.interfaces.IMojitoFragment
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class MojitoViewerFragment : DialogFragment(), MojitoView.Callback {

    private var config: MojitoBuilder? = null
    private var root: FrameLayout? = null
    private var pager: ViewPager2? = null
    private var current = 0
    private var closing = false

    private val viewerHandle = object : IMojitoActivity, IMojitoFragment {
        override fun getContext(): Context = requireContext()
        override fun getCurrentFragment(): IMojitoFragment = this
        override fun providerContext(): Fragment = this@MojitoViewerFragment
        override fun backToMin() = close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        config = pending
        pending = null
        if (config == null) {
            // recreated without its (in-memory) configuration: nothing to show
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val config = config ?: return null
        val context = requireContext()
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)
        val pager = ViewPager2(context)
        pager.adapter = PageAdapter(config)
        pager.offscreenPageLimit = 1
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        config.coverLoader?.let { loader ->
            loader.attach(viewerHandle)
            val cover = loader.providerView()
            (cover.parent as? ViewGroup)?.removeView(cover)
            root.addView(cover, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        current = min(max(config.position, 0), config.urls.size - 1)
        pager.setCurrentItem(current, false)
        config.coverLoader?.pageChange(config.urls.size, current)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == current) {
                    return
                }
                current = position
                config.listener?.onViewPageSelected(position)
                config.coverLoader?.pageChange(config.urls.size, position)
            }
        })
        this.root = root
        this.pager = pager
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = config ?: return
        config.listener?.onStartAnim(current)
        view.alpha = 0f
        // The whole viewer fades in over 200 ms, then onShowFinish is reported with
        // showImmediately always false; the Mojito library instead animates the image out of the
        // source view's on-screen rectangle (ViewParams).
        view.animate().alpha(1f).setDuration(200).withEndAction {
            val page = currentPage()
            if (page != null) {
                config.listener?.onShowFinish(page, false)
            }
        }.start()
    }

    private fun currentPage(): MojitoView? {
        val recycler = pager?.getChildAt(0) as? RecyclerView ?: return null
        return recycler.findViewHolderForAdapterPosition(current)?.itemView as? MojitoView
    }

    fun close() {
        if (closing) {
            return
        }
        closing = true
        val view = root
        if (view == null) {
            finish()
            return
        }
        // Closing fades the whole viewer out over 200 ms before dismissing; the Mojito library
        // instead shrinks the image back toward its source view.
        view.animate().alpha(0f).setDuration(200).withEndAction { finish() }.start()
    }

    private fun finish() {
        config?.listener?.onMojitoViewFinish(current)
        dismissAllowingStateLoss()
    }

    // ---- MojitoView.Callback ----

    override fun canDrag(view: MojitoView): Boolean {
        val factory = Mojito.imageViewFactory
        return factory == null || !factory.isZoomed(view.imageView)
    }

    override fun onDrag(view: MojitoView, moveX: Float, moveY: Float) {
        val height = max(1, view.height)
        root?.background?.alpha = (255 * (1f - min(1f, abs(moveY) / height))).toInt()
        config?.listener?.onDrag(view, moveX, moveY)
        config?.coverLoader?.move(moveX, moveY)
    }

    override fun onRelease(view: MojitoView, close: Boolean) {
        config?.coverLoader?.fingerRelease(!close, close)
        if (close) {
            close()
        } else {
            root?.background?.alpha = 255
        }
    }

    // ---- pages ----

    private inner class PageAdapter(private val config: MojitoBuilder) : RecyclerView.Adapter<PageHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val imageView = Mojito.imageViewFactory?.newImageView(parent.context) ?: ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            val page = MojitoView(parent.context, imageView, this@MojitoViewerFragment)
            page.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return PageHolder(page)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val page = holder.itemView as MojitoView
            page.imageView.translationX = 0f
            page.imageView.translationY = 0f
            val url = config.urls[position]
            val target = config.targetUrls?.getOrNull(position)
            val loader = Mojito.imageLoader
            if (loader != null) {
                loader.load(page.imageView, url) { ok ->
                    if (ok && config.autoLoadTarget && !target.isNullOrEmpty() && target != url) {
                        loader.load(page.imageView, target, null)
                    }
                }
            }
            holder.bind(page, position)
        }

        override fun getItemCount(): Int = config.urls.size
    }

    private inner class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var position = 0

        fun bind(page: MojitoView, position: Int) {
            this.position = position
            val detector = GestureDetector(page.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    config?.listener?.onClick(page.imageView, e.x, e.y, this@PageHolder.position)
                    close()
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    config?.listener?.onLongClick(activity, page.imageView, e.x, e.y, this@PageHolder.position)
                }
            })
            page.imageView.setOnClickListener(null)
            page.imageView.setOnLongClickListener(null)
            // taps reach the image view first (it may zoom); the page sees them through this listener
            page.imageView.setOnTouchListener(TapForwarder(page.imageView, detector))
        }
    }

    /** Passes each touch to the page's tap detector, then to the image view's own handling (zoom). */
    private class TapForwarder(imageView: ImageView, private val detector: GestureDetector) : View.OnTouchListener {
        private val zoomHandler: View.OnTouchListener? = (imageView as? com.github.chrisbanes.photoview.PhotoView)?.attacher

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            detector.onTouchEvent(event)
            zoomHandler?.onTouch(v, event)
            return true
        }
    }

    companion object {
        private var pending: MojitoBuilder? = null

        fun show(activity: FragmentActivity, config: MojitoBuilder) {
            pending = config
            // The viewer opens as a dialog fragment over the caller's activity; the Mojito library
            // instead starts its own viewer activity.
            MojitoViewerFragment().show(activity.supportFragmentManager, "mojito")
        }
    }
}
