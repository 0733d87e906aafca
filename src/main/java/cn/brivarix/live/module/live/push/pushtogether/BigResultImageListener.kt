/*
 * Listens for the big PK result image from Fresco and, once it is set, hooks its animation. A few
 * frames before the end it shows the small result image. When playback stops it reports the MVP
 * avatar, if any, and hides the big result view. flag makes the small image appear at most once
 * per playback and is cleared on stop.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import cn.brivarix.live.R
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.drawee.controller.BaseControllerListener

internal class BigResultImageListener(private val pkMoreNewLayout: LivePKMoreNewLayout, private val result: Int) : BaseControllerListener<ImageInfo>() {
    /**
     * Set on the first qualifying frame and reset in onAnimationStop, so a replay can show the
     * small image again.
     */
    var flag = false//小结果图片显示的标志

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        super.onFinalImageSet(id, imageInfo, anim)
        // The frame and stop listener is only attached when anim is AnimatedDrawable2; other images never show
        // the small result.
        if (anim is AnimatedDrawable2) {
            anim.setAnimationListener(object : BaseAnimationListener() {
                override fun onAnimationStop(drawable: Drawable) {

                    // The MVP callback only runs when mvpUserHead is non-empty, but sdvResult is
                    // hidden either way.
                    if (!TextUtils.isEmpty(pkMoreNewLayout.mvpUserHead))
                        pkMoreNewLayout.onPkMoreEventLisenter?.onUserShow(R.drawable.brivarix_pk_mvp, pkMoreNewLayout.mvpUserHead)
                    pkMoreNewLayout.sdvResult.visibility = View.GONE
                    flag = false
                }

                override fun onAnimationFrame(drawable: Drawable, frameNumber: Int) {
                    super.onAnimationFrame(drawable, frameNumber)
                    // The check passes for the last four frames; with frameCount 30, frames 26 to
                    // 29 pass, and flag keeps it to one call.
                    if (drawable is AnimatedDrawable2 && frameNumber + 4 >= drawable.frameCount && !flag) {
                        //显示小结果图
                        flag = true
                        pkMoreNewLayout.showSmallResultImage(result)
                    }
                }


            })
        }

    }
}
