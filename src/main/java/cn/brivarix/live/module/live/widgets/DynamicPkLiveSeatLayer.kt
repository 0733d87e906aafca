/*
 * Renders a PK line overlay from a DynamicPkLineInfo. render() is the entry point: it passes the
 * info to the seat float layer, fills three sofa avatars, and sets the background, status icon and
 * penalty text. It also starts or stops a one-second countdown that drives both tvTime and the
 * centred pkEndCountDownView. Short-lived effects (PK entry animation, first-kill animation,
 * first-kill tip) are built in code and added through post only while the layer is attached. Each
 * one removes itself when its Fresco animation stops or after a delay. onFinishInflate must run
 * before render, because the lateinit views are bound there; detaching stops the countdown and the
 * pending tip removal.
 */
package cn.brivarix.live.module.live.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.brivarix.live.R
import cn.brivarix.live.bean.DynamicPkLineInfo
import cn.brivarix.live.manager.SupperImageLoader
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PkFirstBloodUser
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber
import cn.brivarix.live.ui.widget.ShapeView
import cn.brivarix.live.util.DensityUtil

import com.facebook.drawee.view.SimpleDraweeView
import com.hwangjr.rxbus.RxBus

import de.hdodenhof.circleimageview.CircleImageView

import com.facebook.imagepipeline.image.ImageInfo

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import lib.evvovo.common.R.dimen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import io.reactivex.disposables.Disposable
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener

/**
 * PK直播间布局
 * 包含：
 * 1. 线位消息
 * 2. 沙发
 * 3. 清屏按钮
 */
class DynamicPkLiveSeatLayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Last info passed to render. render compares against it to detect a state change, and the
     * animation and countdown callbacks read it later to decide what to show; dispose sets it to
     * null.
     */
    private var lineInfo: DynamicPkLineInfo? = null

    /**
     * Created once with the layer and added as a child after inflation; the countdown ticks show
     * it only while the current info is PKing.
     */
    private val pkEndCountDownView: DynamicPkEndCountDownView = DynamicPkEndCountDownView(context)

    /**
     * 清屏状态，仅在布局可见时生效
     */
    var clearEnable = false
        get() {
            // The stored flag is ANDed with visibility, so while the layer is GONE (for example
            // with fewer than two members) this reads false even if it was toggled on. A click in
            // that state therefore stores true.
            return field && this.visibility == View.VISIBLE
        }

    /**
     * With lineInfo null, the next render counts as a state change: the countdown restarts with
     * the new seconds and, if PKing, the entry animation plays again. Until then showFirstKillAnim
     * returns early.
     */
    fun dispose() {
        lineInfo = null
        stopCountDown()
    }

    private lateinit var ivBg: ImageView
    private lateinit var ivStatusIcon: ImageView
    private lateinit var spvPunishMsg: ShapeView
    /**
     * Not private so the owner can reach the seat layer directly; it is bound in onFinishInflate
     * like the other views.
     */
    lateinit var seatFloatLayer: DynamicLiveSeatFloatLayer
    private lateinit var tvTime: TextView
    private lateinit var clSofa: ConstraintLayout
    private lateinit var ivSofa1: ImageView
    private lateinit var ivSofa2: ImageView
    private lateinit var ivSofa3: ImageView
    private lateinit var spvClearFloat: ShapeView

    //保存任务，便于在分离时移除
    private var firstKillRunnable: Runnable? = null

    /**
     * Non-null and not disposed means a countdown is running, and startCountDown will refuse to
     * start a second one.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Set on detach and cleared by whichever of onLayout or onDraw checks it first.
     */
    private var cleanupRequested = false

    /**
     * Binds every lateinit view, so render, setOnClearFloatListener and the countdown text must
     * not be used before inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ivBg = findViewById(R.id.iv_bg)
        seatFloatLayer = findViewById(R.id.live_seat_layer)
        ivStatusIcon = findViewById(R.id.iv_status_icon)
        spvPunishMsg = findViewById(R.id.spv_punish_msg)
        tvTime = findViewById(R.id.tv_time)
        clSofa = findViewById(R.id.cl_sofa)
        ivSofa1 = findViewById(R.id.iv_sofa_1)
        ivSofa2 = findViewById(R.id.iv_sofa_2)
        ivSofa3 = findViewById(R.id.iv_sofa_3)
        spvClearFloat = findViewById(R.id.spv_clear_float)

        //居中添加PK结束倒计时
        if (pkEndCountDownView.parent == null) {
            val params = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            pkEndCountDownView.layoutParams = params
            // Adding is deferred and both conditions are checked again when the message runs. The
            // view is attached only once, and only if the layer is still in a window at that time.
            post {
                if (pkEndCountDownView.parent == null && isAttachedToWindow) {
                    addView(pkEndCountDownView)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (cleanupRequested) {
            // 移除所有空的子 View
            val toRemove = mutableListOf<View>()
            for (i in 0 until childCount) {
                if (getChildAt(i) == null) {
                    toRemove.add(getChildAt(i)!!)
                }
            }
            toRemove.forEach { removeView(it) }
            cleanupRequested = false
        }
        super.onLayout(changed, left, top, right, bottom)
    }

override fun onDraw(canvas: Canvas) {
        if (cleanupRequested) {
            // 重要：在绘制前强制重新布局
            requestLayout()
            cleanupRequested = false
        }
        super.onDraw(canvas)
    }

    /**
     * The countdown stops first so no more ticks post text to a detached view. The pending tip
     * runnable is taken off the queue and run at once, which removes the tip view now instead of
     * 2500 ms later.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountDown()
        //主动移除任务
        firstKillRunnable?.let {
            this.removeCallbacks(it)
            it.run()
        }
        firstKillRunnable = null
        //请求清理空的view
        cleanupRequested = true
    }

    /**
     * A ready update that arrives while PKing is dropped, so the display cannot fall back. When
     * lineState changes, the countdown is stopped so that startCountDown below can start with the
     * new seconds. When the state is unchanged, the running countdown keeps going and the new
     * seconds are ignored by startCountDown's guard.
     */
    fun render(lineInfo: DynamicPkLineInfo) {
        val currInfo = this.lineInfo
        //正在PK时收到ready状态，不处理
        if (currInfo?.isPKing == true && lineInfo.isPKReady) return
        //pk没开始的时候就隐藏
        if (!lineInfo.isPKing) {
            pkEndCountDownView.hide()
        }
        //状态变化时重置倒计时
        if (currInfo == null || lineInfo.lineState != currInfo.lineState) {
            stopCountDown()
            //开始动画
            if (lineInfo.isPKing) {
                showPkEnterAnimation()
            }
        }
        this.lineInfo = lineInfo
        val members = lineInfo.members
        // The layer is visible only with two or more members; 0 or 1 member hides it, which also
        // makes clearEnable read false.
        visibility = if (members.isEmpty() || members.size == 1) GONE
        else VISIBLE
        //线位渲染
        seatFloatLayer.render(lineInfo)
        //沙发渲染
        val footInfo = members.firstOrNull { it.isCurrentRoom }
        if (footInfo != null) {
            // Index i maps to the three sofa views. When the guarder list is shorter, the
            // remaining sofas show the placeholder drawable and clicking them does nothing. For
            // example, two guarders leave sofa 3 as the placeholder.
            for (i in 0..<3) {
                val topGuardersEntity = if (footInfo.topGuarders.size > i) {
                    footInfo.topGuarders[i]
                } else {
                    null
                }
                val ivSofa = when (i) {
                    0 -> ivSofa1
                    1 -> ivSofa2
                    2 -> ivSofa3
                    else -> null
                }
                ivSofa?.let {
                    if (topGuardersEntity != null) {
                        SupperImageLoader.with(getContext()).imageView(it)
                            .url(topGuardersEntity.headurl).loadAvastar()
                    } else {
                        it.setImageResource(R.drawable.brivarix_pk_sofa_our)
                    }
                }
                // The listener is replaced on every render, so a click posts the guarder entity
                // from the latest render on RxBus.
                ivSofa?.setOnClickListener {
                    topGuardersEntity?.let {
                        RxBus.get().post("EVENT_JUMP_USER_ENTITY_DIALOG", it)
                    }
                }
            }
        }
        //线位状态显示
        //是否在连线中的状态
        ivBg.setImageResource(if (lineInfo.isLining) R.drawable.dynamic_pk_message_bg_trans else R.drawable.dynamic_pk_message_bg)
        spvPunishMsg.text = "惩罚: ${lineInfo.penaltyText}"
        // The icon is shown only for lineState 3 or 4; the drawable is picked below from the PK or
        // punishment flag.
        ivStatusIcon.visibility =
            if (lineInfo.lineState == 3 || lineInfo.lineState == 4) VISIBLE else GONE
        // PK takes priority over punishment. startCountDown ignores seconds of 0 or less, so in
        // that case the time text keeps its previous value.
        if (lineInfo.isPKing) {
            ivStatusIcon.setImageResource(R.drawable.brivarix_pk_countdown)
            //开始显示pk倒计时
            startCountDown(lineInfo.pkLeftSeconds)
        } else if (lineInfo.isPunishing) {
            ivStatusIcon.setImageResource(R.drawable.brivarix_pk_punishment)
            //开始显示惩罚倒计时
            startCountDown(lineInfo.penaltyLeftSeconds)
        } else {
            stopCountDown()
            if (lineInfo.isLining) {
                tvTime.text = "连线中"
            } else {
                tvTime.text = ""
            }
        }
        //线位结束时隐藏沙发和惩罚信息
        if (lineInfo.lineState == 5) {
            clSofa.visibility = GONE
            spvPunishMsg.visibility = GONE
        } else {
            clSofa.visibility = VISIBLE
            spvPunishMsg.visibility = VISIBLE
        }
        //如果惩罚是空就不显示
        if (lineInfo.penaltyText.isEmpty() || lineInfo.penaltyText == "无") {
            // This check runs after the state-5 check, so an empty penalty or one equal to "无"
            // hides the message even when the state would show it.
            spvPunishMsg.visibility = GONE
        }
    }

    /**
     * Each click flips the flag, updates the button label and passes the new effective value to
     * block. Only one listener is kept, because each call replaces the previous one.
     */
    fun setOnClearFloatListener(block: ((clearEnable: Boolean) -> Unit)) {
        spvClearFloat.setOnClickListener {
            clearEnable = !clearEnable
            spvClearFloat.text = if (clearEnable) "取消清屏" else "清屏"
            block.invoke(clearEnable)
        }
    }

    /**
     * 显示首杀效果
     */
    fun showFirstKillAnim(user: PkFirstBloodUser) {
        Log.e("eeeeee", "启动首杀动画")
        // Returns if nothing has been rendered yet, or if the line is neither PKing nor punishing.
        val currInfo = this.lineInfo ?: return
        //pk结束就不应该显示首杀
        if (!currInfo.isPKing && !currInfo.isPunishing) return
        //显示一个特效
        val frameLayout = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        val draweeView = SimpleDraweeView(context).apply {
            layoutParams = LayoutParams(
                DensityUtil.getSize(dimen.brivarix_px_720_w750),
                DensityUtil.getSize(dimen.brivarix_px_360_w750)
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        val civHead = CircleImageView(context).apply {
            val size = DensityUtil.getSize(dimen.brivarix_px_112_w750)
            layoutParams = LayoutParams(
                size,
                size
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        SupperImageLoader.with(context).imageView(civHead).url(user.user_info.headurl).loadAvastar()
        // The stop listener, which removes the container, is attached only when Fresco delivers an
        // AnimatedDrawable2. If the image is not animated, the container stays in the layer.
        draweeView.controller = Fresco.newDraweeControllerBuilder().setUri(
            UriUtil.getUriForResourceId(R.drawable.brivarix_pk_firstkill)
        ).setAutoPlayAnimations(true).setControllerListener(object :
            BaseControllerListener<ImageInfo?>() {
            override fun onFinalImageSet(
                id: String?, imageInfo: ImageInfo?, anim: Animatable?
            ) {
                if (anim is AnimatedDrawable2) {
                    anim.setAnimationListener(object : BaseAnimationListener() {
                        override fun onAnimationStop(drawable: Drawable) {
                            super.onAnimationStop(drawable)
                            post {
                                removeView(frameLayout)
                            }
                        }
                    })
                }
            }
        }).build()
        frameLayout.addView(civHead)
        frameLayout.addView(draweeView)
        // Deferred add; if the layer has no parent or is not attached when this runs, the effect
        // is never shown.
        post {
            if (parent != null && isAttachedToWindow) {
                addView(frameLayout)
            }
        }
    }

    /**
     * 显示首杀提示
     */
    fun showFirstKillTip() {
        Log.e("eeeeee", "启动首杀tip")
        // Centred, padded, rounded label on a semi-transparent black background; it is removed
        // later by the runnable below.
        val tipText = ShapeView(context).apply {
            text = "首杀可计1.5倍PK分"
            setTextColor(Color.WHITE)
            setSolidColor(0x99000000.toInt())
            val paddingLeft = DensityUtil.dp2px(12f)
            val paddingTop = DensityUtil.dp2px(6f)
            setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)
            setRadius(DensityUtil.dp2px(6f))
            show()
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        post {
            if (parent != null && isAttachedToWindow) {
                addView(tipText)
            }
        }
        // The runnable is kept so that onDetachedFromWindow can cancel it and run it early. A
        // newer tip overwrites this reference, so only the latest tip is tracked there.
        val runnable = Runnable {
            removeView(tipText)
        }
        firstKillRunnable = runnable
        // The tip stays for 2500 ms after being posted; the add itself is also posted, so the add
        // runs first.
        postDelayed(runnable, 2500)
    }

    /**
     * pk开始动画
     */
    fun showPkEnterAnimation() {
        Log.e("eeeeee", "启动进入pk动画")
        // Declared before it is assigned so that the stop listener inside the builder can refer to
        // this view and remove it.
        var simpleDraweeView: SimpleDraweeView? = null
        simpleDraweeView = SimpleDraweeView(context).apply {
            val resources = this@DynamicPkLiveSeatLayer.resources
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(dimen.brivarix_px_520_w750)
            )
            controller = Fresco.newDraweeControllerBuilder().setUri(
                UriUtil.getUriForResourceId(
                    R.drawable.brivarix_pk_entertheroom
                )
            ).setAutoPlayAnimations(true).setControllerListener(object :
                BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String?, imageInfo: ImageInfo?, animatable: Animatable?
                ) {
                    if (animatable is AnimatedDrawable2) {
                        animatable.setAnimationListener(object : BaseAnimationListener() {
                            override fun onAnimationStop(drawable: Drawable) {
                                super.onAnimationStop(drawable)
                                this@DynamicPkLiveSeatLayer.post {
                                    removeView(simpleDraweeView)
                                    //还没有人得分时显示首杀提示
                                    val currInfo = lineInfo
                                    // After the entry animation ends, if the line is still PKing
                                    // and the first rank score is 0 (or the rank list is empty or
                                    // null), the first-kill tip is scheduled 1000 ms later.
                                    if (currInfo != null && currInfo.isPKing) {
                                        val score = lineInfo?.rankList?.firstOrNull()?.score ?: 0
                                        //延时显示首杀提示
                                        if (score == 0) {
                                            this@DynamicPkLiveSeatLayer.postDelayed({ showFirstKillTip() }, 1000)
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            }).build()
        }
        post {
            if (parent != null && isAttachedToWindow) {
                addView(simpleDraweeView)
            }
        }
    }

    /**
     * 开始倒计时，已有未结束的倒计时时不重复启动
     */
    fun startCountDown(maxCount: Int) {
        // Seconds of 0 or less are ignored, and an active countdown is never replaced; callers
        // must call stopCountDown first to restart it.
        if (maxCount <= 0 || (countDownDisposable != null && !countDownDisposable!!.isDisposed)) return
        //中间的倒计时也启动
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposeErrorHandlerSubscriber<Long>() {
                // interval emits 0 at once and then every second, so realCount = maxCount - tick.
                // With maxCount 90 the text goes 01:30, 01:29 … 00:00 at tick 90. Tick 91 gives
                // -1, which disposes the subscription and leaves the text at 00:00.
                override fun onNext(aLong: Long) {
                    super.onNext(aLong)
                    val realCount = (maxCount - aLong).toInt()
                    if (realCount < 0) {
                        stopCountDown()
                    }
                    // Both displays are updated in a main-thread post. The centre view is shown
                    // only while the current info is PKing, so during punishment only tvTime
                    // counts down.
                    post {
                        if (lineInfo != null && lineInfo!!.isPKing) {
                            pkEndCountDownView.show(realCount)
                        } else {
                            pkEndCountDownView.hide()
                        }
                        if (realCount >= 0) {
                            // Splits the seconds into minutes and seconds, for example 125 becomes
                            // 2 and 5 and is shown as 02:05.
                            val minute = realCount / 60
                            val second = realCount % 60
                            tvTime.text = String.format("%02d:%02d", minute, second)
                        }
                    }
                }
            }
            )
    }

    /**
     * Safe to call repeatedly. Setting the reference to null lets the next startCountDown begin a
     * fresh countdown.
     */
    fun stopCountDown() {
        countDownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            countDownDisposable = null
        }
    }
}
