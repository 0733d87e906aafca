/*
 * Hosts the small co-streaming video window over the live screen, plus an animated countdown line.
 * When built from XML with attributes, it derives top and bottom pixel bounds for the video area
 * from the screen height and dimension resources, and onFinishInflate pins two guidelines to those
 * bounds. On the first layout with a nonzero width, the video frame is sized to a 9:16 box that
 * starts at the horizontal middle; updateLeftMergin can move it later. setPushTogetherInfo shows
 * the view and stores the invite that pushTogetherConnceted reports on, and onDestroy undoes both.
 */
package cn.brivarix.live.module.live.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.util.ScreenUtils
import cn.brivarix.live.R
import cn.brivarix.live.module.live.push.pushtogether.LivePKMoreNewLayout
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage
import cn.brivarix.live.util.DensityUtil
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.checkToGone
import cn.brivarix.live.util.checkToVisible
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.ImmersionBar
import lib.evvovo.common.R.dimen
import lib.evvovo.core.widgets.ShadowImageView

class PushTogetherNewLayout : ConstraintLayout {


    private lateinit var ivPkLine: SimpleDraweeView
    private var togetherInfo: InvitePushMessage? = null
    private lateinit var ttvView: TextureView
    private var videoWidht: Int = 0
    private var videoHeight: Int = 0
    private lateinit var ivAvatar: ShadowImageView
    /**
     * One animated controller per countdown step, built once. showAnimLine compares against these
     * exact instances so it does not restart an animation that is already running.
     */
    private lateinit var controllerLine1: DraweeController
    private lateinit var controllerLine2: DraweeController
    private lateinit var flVideo: View

    /**
     * 视频显示的区域
     */
    var videoShowTop = 0
        private set
    var videoShowBottom = 0
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initConfig()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initConfig() {
        // Only the two-argument constructor calls this method. With a non-Activity context both
        // bounds stay 0, and initView then leaves the guidelines at their XML positions.
        if (context is Activity) {
            val activity = context as Activity
            val sH = ScreenUtils.getScreenHeight(activity)
            val sHN = sH - ImmersionBar.getNavigationBarHeight(activity)
            videoShowTop = resources.getDimensionPixelOffset(dimen.brivarix_px_212_w750) + DensityUtil.getStatusBarHeight()
            val y = (sHN * 0.21).toInt() + ResUtils.getDimenPixRes(dimen.brivarix_px_40_w750)
            val y2 = ResUtils.getDimenPixRes(dimen.brivarix_px_290_w750)
            // The bottom bound is an offset from the top: usable height, minus the larger of y and
            // y2, minus the brivarix_px_262_w750 dimension. For example, with 2000 px usable
            // height, y is 420 plus the brivarix_px_40_w750 dimension before that comparison.
            videoShowBottom = (if (y > y2) y else y2).let {
                (sHN- it - resources.getDimensionPixelOffset(dimen.brivarix_px_262_w750))
            }
        }
        controllerLine1 =
            Fresco.newDraweeControllerBuilder().setUri(UriUtil.getUriForResourceId(R.drawable.brivarix_zerohour30s))
                .setAutoPlayAnimations(true).build()
        controllerLine2 =
            Fresco.newDraweeControllerBuilder().setUri(UriUtil.getUriForResourceId(R.drawable.brivarix_zerohour10s))
                .setAutoPlayAnimations(true).build()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        ivPkLine = findViewById(R.id.iv_pk_line)    //pk倒计时 进度条
        flVideo = findViewById(R.id.fl_together_video)
        ttvView = findViewById(R.id.ttv_together_video)
        ivAvatar = findViewById(R.id.push_together_avatar)
        val guideLine = findViewById<Guideline>(R.id.gl_top)
        if (videoShowTop != 0) {
            guideLine.setGuidelineBegin(videoShowTop)
        }

        val guideLine1 = findViewById<Guideline>(R.id.gl_bottom)
        if (videoShowBottom != 0) {
            guideLine1.setGuidelineBegin(videoShowBottom)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // videoHeight doubles as a done-once flag, so the frame is sized only on the first layout
        // with a nonzero width. For example, width 1080 gives a frame 667 wide and 1186 tall, with
        // its left margin at 540.
        if (width > 0 && videoHeight == 0) {
            videoWidht = (width * 0.618f).toInt()
            videoHeight = (width * 0.618f * 16.0f / 9.0f).toInt()
            val lp = flVideo.layoutParams as LayoutParams
            lp.width = videoWidht
            lp.height = videoHeight
            lp.leftMargin = width / 2
            flVideo.layoutParams = lp
        }
    }

    /**
     * Hides the view, moves the frame back to half the width, passes -1 to showAnimLine, and drops
     * the invite so pushTogetherConnceted returns false.
     */
    fun onDestroy() {
        visibility = GONE
        val lp = flVideo.layoutParams as LayoutParams
        lp.leftMargin = width / 2
        flVideo.layoutParams = lp
        showAnimLine(-1)
        togetherInfo = null
    }

    fun pushTogetherConnceted(): Boolean {
        return togetherInfo != null
    }

    fun getPushTogetherInfo(): InvitePushMessage? {
        return togetherInfo
    }

    fun getSmallVideoView(): TextureView {
        return ttvView
    }

    fun setPushTogetherInfo(invitePushMessage: InvitePushMessage) {
        togetherInfo = invitePushMessage
        visibility = VISIBLE
    }

    companion object {
        var MAX_WIDTH_RATIO = 0.618f
        var ENABLE_DYNAMIC_WIDTH = true
    }

    /**
     * Steps 1 and 2 each show the line with their own controller, keeping it if it is already
     * attached and animating. Any other step hides the line and detaches the controller.
     */
    fun showAnimLine(step: Int) {
        if (step == LivePKMoreNewLayout.COUNT_DOWN_STEP_1) {
            ivPkLine.checkToVisible()
            if (ivPkLine.controller == controllerLine1 && ivPkLine.controller?.animatable != null) {
                return
            } else {
                ivPkLine.controller = controllerLine1
            }
        } else if (step == LivePKMoreNewLayout.COUNT_DOWN_STEP_2) {
            ivPkLine.checkToVisible()
            if (ivPkLine.controller == controllerLine2 && ivPkLine.controller?.animatable != null) {
            } else {
                ivPkLine.controller = controllerLine2
            }
        } else {
            ivPkLine.checkToGone()
            ivPkLine.controller = null
        }
    }

    fun getVideoShowHeight(): Int {
        // Height of the band between the two bounds, in pixels. It is 0 when initConfig did not
        // set them.
        return videoShowBottom-videoShowTop
    }

    /**
     * Sets the frame's left margin directly, replacing the half-width start from onLayout until
     * onDestroy resets it.
     */
    fun updateLeftMergin(left:Int){
        val lp = flVideo.layoutParams as LayoutParams
        lp.leftMargin = left
        flVideo.layoutParams = lp
    }

}
