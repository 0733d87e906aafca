/*
 * Circular live badge: every constructor inflates the badge layout into this FrameLayout and has
 * SupperImageLoader load a bundled WebP drawable resource into its SimpleDraweeView, so the image
 * starts loading as soon as the view is built.
 */
package cn.brivarix.live.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.brivarix.live.R
import cn.brivarix.live.manager.SupperImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 直播间  头象徽圆章View
 */
class LivingTagRoundView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.brivarix_view_living_tag_round, this)
        // The cast expects the inflated view with id sdv to be a SimpleDraweeView; any other type
        // makes construction throw a ClassCastException.
        val simpleDraweeView = findViewById<View>(R.id.sdv) as SimpleDraweeView
        SupperImageLoader.with(context)
            .imageView(simpleDraweeView)
            .resoucesId(R.drawable.brivarix_icon_me_living_anim)
            .webp(true)
            .load()
    }
}
