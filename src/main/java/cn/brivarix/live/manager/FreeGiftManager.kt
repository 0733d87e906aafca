/*
 * Runs a daily free-gift feature in a live room. It loads a per-anchor gift allowance and lets the
 * viewer send it from a small progress view or from a floating bubble, playing the bubble and
 * fly-out animations over the window's decor view. init fills currentConfig from a same-day static
 * cache or from the network, and every change is pushed to listener. bindFreeGiftProgressView must
 * run before sendGift, which reads the progress view with a non-null assertion. The bubble runs
 * showFloating, then enterAnim, then six chained floatAnim steps, then floatAnimEnd and exitAnim;
 * all of them share curAnim, so exitAnim and dispose can stop whichever step is running.
 */
package cn.brivarix.live.manager

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import cn.brivarix.live.R
import cn.brivarix.live.bean.Message
import cn.brivarix.live.bean.User
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.JoinRoomResp
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.ui.widget.FreeGiftSmallProgressView
import cn.brivarix.live.util.JsonUtils
import cn.brivarix.live.util.ResUtils
import cn.brivarix.live.util.SPConfigUtil
import cn.brivarix.live.util.ToastUtils
import cn.brivarix.live.util.network.HttpHandler

import com.hwangjr.rxbus.RxBus

import com.google.gson.Gson

import java.text.DateFormat
import java.util.Date

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

import lib.evvovo.common.R.dimen

import app.util.ScreenUtils

/**
 * listener receives each config update, both from initAfter when a config is loaded and from
 * sendGift after a successful send.
 */
class FreeGiftManager(var listener: OnFreeGiftConfigListener) {

    private var roomResp: JoinRoomResp? = null
    private var window: Window? = null
    /**
     * Set only by initAfter, and the same object also sits in the shared cache, so sendGift's
     * decrements show up there too.
     */
    private var currentConfig: FreeGiftConfigCache? = null
    private var smallProgressView: FreeGiftSmallProgressView? = null
    private var giftFrame: FrameLayout? = null
    private var centerHeightMargin = ResUtils.getDimenFloatPixRes(dimen.brivarix_px_120_w750)
    private var giftFrameSize = ResUtils.getDimenFloatPixRes(dimen.brivarix_px_160_w750).toInt()
    /**
     * Holds whichever enter or float animator started last, and exitAnim strips and cancels only
     * this one.
     */
    private var curAnim: ValueAnimator? = null
    /**
     * Screen centre from the system display metrics, used by floatAnim as the hover point.
     */
    private var giftFrameCenterPair =
        Pair(Resources.getSystem().displayMetrics.widthPixels / 2, Resources.getSystem().displayMetrics.heightPixels / 2)

    private val random = Random(System.currentTimeMillis())
    /**
     * Direction of the last float step, kept so that the next step can be placed at least 30
     * degrees away.
     */
    private var previousAngleRadians = 0.0
    /**
     * Set while a send request is in flight and cleared in onFinish, so repeated taps do not send
     * twice.
     */
    private var isSendingGift = false

    companion object {
        /**
         * Static, so entries outlive a manager instance. They are keyed by anchor uid and checked
         * against the day string in init, and clearCache empties them for every instance.
         */
        private val giftSendTipCache = HashMap<Long, FreeGiftConfigCache>()
        fun clearCache() {
            giftSendTipCache.clear()
        }
    }

    /**
     * Moves the bubble along a quadratic curve from the bottom edge, three quarters of the way
     * across, up to the horizontal centre at half height. On the way it grows and fades in, then
     * it hands off to the float loop.
     */
    private fun enterAnim() {
        val displayMetrics = Resources.getSystem().displayMetrics
        val screenWidth = displayMetrics.widthPixels.toFloat()
        val screenHeight = displayMetrics.heightPixels.toFloat()
        val startPosition = screenWidth / 4 * 3
        // The control point's x is midway between the start and end x, and it shares the start's
        // y, so the curve leaves the bottom edge before bending upward.
        val controlPointX = (startPosition + screenWidth / 2 - giftFrameSize / 2) / 2
        val path = Path()
        path.moveTo(startPosition, screenHeight)
        // 第一个点固定在屏幕底部，控制第二个点，让曲线不是一条直线
        path.quadTo(
            controlPointX,
            screenHeight,
            screenWidth / 2 - giftFrameSize / 2,
            screenHeight / 2
        )

        val frame = giftFrame!!
        val anim = ValueAnimator.ofFloat(0F, 1F).also { curAnim = it }
        val measure = PathMeasure(path, false)

        // A base of one second is divided by the system animator duration scale, which defaults to
        // 1 when unset; a scale of 2 gives 500 ms.
        anim.duration =
            (1000L / android.provider.Settings.Global.getFloat(
                frame.context.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            )).toLong()

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(impl: Animator) {}
            override fun onAnimationEnd(impl: Animator) {

                // Resets the step count so that each entry gets the full six float steps.
                curFloatCount = 0
                floatAnim(giftFrame!!.x, giftFrame!!.y)
            }

            override fun onAnimationCancel(impl: Animator) {}
            override fun onAnimationRepeat(impl: Animator) {}
        })

        anim.addUpdateListener { animator ->
            val pos = FloatArray(2)
            measure.getPosTan(
                measure.length * animator.animatedFraction,
                pos,
                null
            )

            frame.x = pos[0]
            frame.y = pos[1]

            // Size and alpha both go from 0.2 to 1.0 of full; with giftFrameSize 160 and a
            // fraction of 0.5, the frame is 96 px and its alpha is 0.6.
            val newSize = (giftFrameSize * (0.2f + animator.animatedFraction * 0.8f)).toInt()

            frame.layoutParams.apply {
                width = newSize
                height = newSize
                frame.alpha = 0.2f + animator.animatedFraction * 0.8f

            }.let {
                frame.layoutParams = it
            }
        }

        anim.start()
    }

    /**
     * Listeners are removed first because cancel would otherwise fire onAnimationEnd and start
     * another float step or the entry hand-off.
     */
    private fun exitAnim() {
        curAnim?.removeAllListeners()
        curAnim?.removeAllUpdateListeners()
        curAnim?.cancel()
        giftFrame?.apply {
            visibility = View.GONE
        }

    }

    /**
     * Counts float steps since the last entry. floatAnim increments it before starting, so the end
     * of the sixth step sees 6 and stops the loop.
     */
    private var curFloatCount = 0
    private val maxFloatCount = 6

    /**
     * Moves the bubble linearly from (locX, locY) to a random point on an ellipse around the
     * screen centre, 30 px across and 15 px tall in radius, while tilting it. It then chains
     * itself from the frame's current position and rotation.
     */
    private fun floatAnim(locX: Float, locY: Float, lastRotate: Float = 0F) {
        if (giftFrame == null) {
            return
        }
        val frame = giftFrame!!
        // 生成新位置，和上一个位置的夹角不得低于30度
        val minAngle = Math.toRadians(30.0)
        var newAngle: Double
        // Draws angles until the wrapped difference from the last one is at least 30 degrees. With
        // a previous angle of 0.1 rad, 6.2 rad gives min(6.1, 0.18), about 10.5 degrees, so it is
        // redrawn.
        do {
            newAngle = random.nextDouble() * 2 * Math.PI
        } while (minOf(
                abs(newAngle - previousAngleRadians),
                2 * Math.PI - abs(newAngle - previousAngleRadians)
            ) < minAngle
        )

        previousAngleRadians = newAngle
        val maxXRange = 30
        val maxYRange = maxXRange / 2
        val randomX = maxXRange * cos(newAngle)
        val randomY = maxYRange * sin(newAngle)
        // x is shifted left by half the frame size, while y is not shifted.
        val x = giftFrameCenterPair.first + randomX - giftFrameSize / 2
        val y = giftFrameCenterPair.second + randomY
        // Offset from the start point, which the update listener scales by the animated fraction.
        val targetPosition = Pair(x - locX, y - locY)
        // -6 - 5
        var endRotate = random.nextInt(12) - 6 + lastRotate
        if (endRotate > 6) {
            // 6 - 11
            endRotate = -(endRotate - 6)
        } else if (endRotate < -6) {
            endRotate = -(endRotate + 6)
        }


        val anim = ValueAnimator.ofFloat(0F, 1F).also { curAnim = it }
        anim.duration =
            (1000L / Settings.Global.getFloat(
                frame.context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            )).toLong()
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(impl: Animator) {}
            override fun onAnimationEnd(impl: Animator) {
                // Reached only when the step ends naturally, since exitAnim removes this listener
                // before cancelling.
                if (curFloatCount < maxFloatCount) {
                    floatAnim(giftFrame!!.x, giftFrame!!.y, giftFrame!!.rotation)
                } else {
                    floatAnimEnd()
                    exitAnim()
                }
            }

            override fun onAnimationCancel(impl: Animator) {}
            override fun onAnimationRepeat(impl: Animator) {}
        })

        anim.interpolator = LinearInterpolator()
        anim.addUpdateListener { animator ->
            frame.x = locX + (targetPosition.first * animator.animatedFraction).toFloat()
            frame.y = locY + (targetPosition.second * animator.animatedFraction).toFloat()

            frame.rotation = (lastRotate + endRotate * animator.animatedFraction)
        }

        curFloatCount++
        anim.start()
    }

    /**
     * Only when the viewer has not yet sent the free gift, posts a chat message with the anchor's
     * head and the gift name on the RxBus EVENT_ADD_MSG_VIEW topic.
     */
    private fun floatAnimEnd() {
        if (!currentConfig!!.isSendFreeGift) {
            val message = Message().apply {
                button_style = -10
                head = roomResp!!.anchor!!.head
                content = "\u3000\u3000\u3000我正在收集 ${currentConfig!!.config.giftName} ，送${1}个支持我～"
            }
            RxBus.get().post("EVENT_ADD_MSG_VIEW", message)
        }

    }

    /**
     * Stores the config and notifies listener before checking num, so a config with no gifts left
     * still reaches the listener.
     */
    internal fun initAfter(config: FreeGiftConfigCache) {
        currentConfig = config
        listener.onConfigUpdate(config)

        if (config.config.num <= 0) {
            return
        }

        if (config.curGiftCount < config.config.num) {
            // 未发完

        } else {
            //已经发完
        }
    }


    /**
     * Taps on the progress view call sendGift once a config exists, and its own config listener
     * decides when the floating bubble pops up.
     */
    fun bindFreeGiftProgressView(progressView: FreeGiftSmallProgressView) {
        smallProgressView = progressView
        progressView.setOnClickListener {
            if (currentConfig == null) {
                return@setOnClickListener
            }
            sendGift()
        }
        progressView.setOnFreeConfigChangeListener(object : OnFreeGiftConfigListener {
            override fun onConfigUpdate(config: FreeGiftConfigCache) {

                // Pops up at most once per config object, and only when exactly one gift is
                // available and popup is enabled in the config.
                if (config.curGiftCount == 1 && !config.isShowFloating && config.config.popup) {
                    config.isShowFloating = true
                    // 查看本地是否有记录，记录结构为 uid|rid|日期
                    val string = SPConfigUtil.load("SP_FREE_GIFT_FLOATING_SHOWING", "[]")

                    val take = JsonUtils.parseArray(string, String::class.java) as ArrayList<String>

                    // Keys in the stored list are uid|rid|date, where the date is the
                    // default-locale date string for today.
                    val currentDAS = DateFormat.getDateInstance().format(Date())

                    // Size is taken before pruning and adding. A save happens only when the list
                    // changed.
                    var size = take.size
                    // 清除其他天数数据
                    for (i in take.size - 1 downTo 0) {
                        // Drops any entry whose text lacks today's date, and setting size to -1
                        // forces the save below.
                        if (!take[i].contains(currentDAS)) {
                            take.removeAt(i)
                            size = -1
                        }
                    }

                    val uid = User.getLocalUid()
                    val rid = roomResp!!.rid

                    // The same user in the same room sees the bubble once per day, and dispose
                    // clears the delayed post.
                    val key = "$uid|$rid|$currentDAS"
                    // 判断当天是否被弹过
                    if (!take.contains(key)) {
                        // 加入
                        take.add(key)
                        // 展示
                        mHandler.postDelayed({
                            showFloating()
                        }, 5 * 1000L)
                    }

                    // Saves when entries were pruned or today's key was added; for example, two of
                    // today's keys plus a new one gives 2 against 3, so it saves.
                    if (size != take.size) {
                        SPConfigUtil.save("SP_FREE_GIFT_FLOATING_SHOWING", JsonUtils.toJSONString(take))
                    }
                }
            }
        })
    }

    /**
     * Drops pending delayed popups, stops the running animation and hides the bubble.
     */
    fun dispose() {
        curAnim?.removeAllListeners()
        mHandler.removeCallbacksAndMessages(null)
        exitAnim()
    }

    /**
     * Must be called before any send. window receives both the bubble and the fly-out views, and
     * its decor view is cast to FrameLayout.
     */
    fun init(roomResp: JoinRoomResp, window: Window) {
        this.roomResp = roomResp
        this.window = window
        val uid = roomResp.anchorUid

        val currentDAS = DateFormat.getDateInstance().format(Date())

        // 查看本地缓存
        giftSendTipCache[uid]?.also {
            // A cached entry from an earlier day is ignored and fetched again.
            if (it.day == currentDAS) {
                initAfter(it)
                return
            }
        }


        NetWorkWarpper.getFreeGiftInfo(
            uid,
            object : HttpHandler<String>() {
                override fun onSuccess(serverTip: ServerTip?, t: String) {

                    val data: FreeGiftConfig? = Gson().fromJson(t, FreeGiftConfig::class.java)

                    // Configs with no gifts or no image are dropped, so currentConfig is not
                    // updated and taps do nothing until a valid one arrives.
                    if (data != null && data.num > 0 && !TextUtils.isEmpty(data.giftImg)) {

                        FreeGiftConfigCache(uid, 0, 0, currentDAS, data).also { cache ->
                            giftSendTipCache[uid] = cache
                            initAfter(cache)
                        }
                    }
                }
            })
    }

    /**
     * Flies a copy of the gift image from the view's top-left corner upward by half the screen
     * height, curls it sideways and downward, and fades it out over the last fifth.
     */
    internal fun sendAnim(smallView: View) {
        if (currentConfig == null) {
            return
        }

        val giftView = ImageView(smallView.context).apply {
        }

        giftView.context.let {
            SupperImageLoader.with(it).url(currentConfig!!.config.giftImg).imageView(giftView).load()
        }

        val size = ResUtils.getDimenFloatPixRes(dimen.brivarix_px_60_w750).toInt()

        FrameLayout.LayoutParams(size, size).also {
            giftView.layoutParams = it
        }

        val fLayout = window!!.decorView as FrameLayout
        fLayout.addView(giftView)
        // ranDegree is measured from straight up, so cos(ranDegree - 90°) equals sin(ranDegree);
        // 30 degrees gives targetX = 620 × 0.5 = 310 px to the right.
        val ranDegree = -60 + Math.random() * 120 // 从-60度到60度中选一个方向
        val range = 620f
        val topMarginPixels = ScreenUtils.getScreenHeight() / 2F // 从顶部开始计算的像素
        val targetX = range * cos(Math.toRadians(ranDegree - 90)).toFloat()
        val sendGiftImageRect = Rect().also {
            smallView.getGlobalVisibleRect(it)
        }

        // getGlobalVisibleRect gives root-view coordinates, which match the decor view that the
        // image is added to.
        val startX = sendGiftImageRect.left.toFloat()
        val startY = sendGiftImageRect.top.toFloat()

        val endX = startX + targetX
        val endY = startY - topMarginPixels

        val path = Path()
        path.moveTo(startX, startY)
        //手动调控了 两个分量的大小，正常应该通过cos sin得出来
        path.cubicTo(
            startX, startY,
            endX,
            endY,
            endX + (if (ranDegree < 0) {
                -80
            } else {
                // The final point moves 80 px further in the chosen direction and a sixth of the
                // screen height below the apex, so the image arcs over.
                80
            }),
            endY + ScreenUtils.getScreenHeight() / 6F
        )

        val anim = ValueAnimator.ofFloat(0F, 1F)

        val defaultDuration = 600L

        anim.duration =
            (defaultDuration / android.provider.Settings.Global.getFloat(
                giftView.context.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE,
                1f
            )).toLong()


        val measure = PathMeasure(path, false)
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                fLayout.removeView(giftView)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // The image rises fast and then settles, and the alpha fade below uses this interpolated
        // fraction.
        anim.interpolator = DecelerateInterpolator()

        anim.addUpdateListener { animator ->

            val pos = FloatArray(2)
            measure.getPosTan(
                measure.length * animator.animatedFraction,
                pos,
                null
            )

            giftView.x = pos[0]
            giftView.y = pos[1]
            // Fully opaque until a fraction of 0.8, then linear down to zero; 0.9 gives 1 − 0.5 =
            // 0.5.
            giftView.alpha = 1 - ((animator.animatedFraction - 0.8f) * 5).coerceIn(0f, 1f)
        }
        anim.start()

    }

    /**
     * Main-thread handler used only for the delayed popup, so dispose can drop it.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    /**
     * Builds the bubble on the first call, with a background and a centred gift image, and reuses
     * it afterwards; either way it replays the entry animation.
     */
    fun showFloating() {
        if (currentConfig!!.isSendFreeGift) {
            //否则不弹出
            return
        }

        if (giftFrame == null) {
            val fLayout = window!!.decorView as FrameLayout
            giftFrame = FrameLayout(window!!.context).apply {
                FrameLayout.LayoutParams(
                    giftFrameSize,
                    giftFrameSize,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                ).also { layoutParam ->
                    setBackgroundResource(R.drawable.brivarix_free_gfit_floating_bg)
                    layoutParams = layoutParam
                }
                fLayout.addView(this)

                // A tap hides the bubble and stops its animation before sending.
                setOnClickListener {
                    exitAnim()
                    sendGift()
                }

                ImageView(window!!.context).also { img ->
                    val params = FrameLayout.LayoutParams(
                        ResUtils.getDimenFloatPixRes(dimen.brivarix_px_120_w750).toInt(),
                        ResUtils.getDimenFloatPixRes(dimen.brivarix_px_120_w750).toInt(),
                        Gravity.CENTER
                    )
                    img.layoutParams = params
                    addView(img)
                    SupperImageLoader.with(window!!.context).url(currentConfig!!.config.giftImg).imageView(img).load()
                }
            }
        } else {
            giftFrame!!.visibility = View.VISIBLE
        }
        enterAnim()
    }

    /**
     * Requires both currentConfig and smallProgressView, and the fly-out starts from the progress
     * view even when the bubble was tapped.
     */
    fun sendGift() {
        val currentConfig = currentConfig!!
        val smallProgressView = smallProgressView!!
        //  发送
        if (currentConfig.config.num <= 0) {
            ToastUtils.showShort("今天已送完，明天还有")
            return
        }

        // With no gift collected yet, or with a request pending, the tap is ignored without any
        // message.
        if (currentConfig.curGiftCount > 0 && !isSendingGift) {
            isSendingGift = true
            NetWorkWarpper.sendFreeGift(currentConfig.tuid, object : HttpHandler<String>() {
                // Decrements both the collected count and the remaining num on the shared config,
                // and marks the gift as sent so that the bubble and the chat prompt stop
                // appearing.
                override fun onSuccess(serverTip: ServerTip?, t: String?) {
                    currentConfig.run {
                        isSendFreeGift = true
                        curGiftCount -= 1
                        config.num -= 1
                    }
                    listener.onConfigUpdate(currentConfig)
                    sendAnim(smallProgressView)
                }

                override fun onFinish() {
                    isSendingGift = false
                }
            })
        }

    }


}
