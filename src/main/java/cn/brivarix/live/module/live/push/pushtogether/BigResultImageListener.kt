package cn.brivarix.live.module.live.push.pushtogether

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import cn.brivarix.live.R
import com.facebook.imagepipeline.image.ImageInfo as o_2
import com.facebook.fresco.animation.drawable.AnimatedDrawable2 as b_2
import com.facebook.fresco.animation.drawable.BaseAnimationListener as e_2
import com.facebook.drawee.controller.BaseControllerListener as c_2

internal class BigResultImageListener(private val pkMoreNewLayout: LivePKMoreNewLayout, private val result: Int) : c_2<o_2>() {
    var flag = false//小结果图片显示的标志

    override fun onFinalImageSet(id: String, imageInfo: o_2?, anim: Animatable?) {
        super.onFinalImageSet(id, imageInfo, anim)
        // The frame and stop listener is only attached when anim is b_2; other images never show
        // the small result.
        if (anim is b_2) {
            anim.setAnimationListener(object : e_2() {
                override fun onAnimationStop(drawable: Drawable) {

                    if (!TextUtils.isEmpty(pkMoreNewLayout.mvpUserHead))
                        pkMoreNewLayout.onPkMoreEventLisenter?.onUserShow(R.drawable.brivarix_pk_mvp, pkMoreNewLayout.mvpUserHead)
                    pkMoreNewLayout.sdvResult.visibility = View.GONE
                    // Reset so the next playback can show the small result image again.
                    flag = false
                }

                override fun onAnimationFrame(drawable: Drawable, frameNumber: Int) {
                    super.onAnimationFrame(drawable, frameNumber)
                    // Switches to the small result image four frames before the end, e.g.
                    // frameCount 30 triggers from frame 26; flag keeps it to once per playback.
                    if (drawable is b_2 && frameNumber + 4 >= drawable.frameCount && !flag) {
                        //显示小结果图
                        flag = true
                        pkMoreNewLayout.showSmallResultImage(result)
                    }
                }


            })
        }

    }
}
