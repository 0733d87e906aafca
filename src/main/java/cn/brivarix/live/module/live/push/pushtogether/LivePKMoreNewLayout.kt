/*
 * Drives the PK overlay drawn over the live video. updateUi takes each PKInfoMessage with a state
 * code and fills the score bar, guarder seats and streak badges. It then either starts the
 * CountDownTimer (state 2, and state 4 toward the penalty end) or plays the result sequence
 * (states 3 and 4). Each state-2 tick also calls countDownHeartBeat, which compares the calibrated
 * clock with the heartbeat window stored by updateHeartBeat, so the heartbeat bar, center heart
 * and arrows appear and vanish by time alone. Viewer taps on the heart are batched through two
 * RxJava subjects before NetWorkWarpper.addPKHeart sends them, and checkToHide and resetUi end a
 * round by returning seats, timer, flags and views to their starting values.
 */
package cn.brivarix.live.module.live.push.pushtogether

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Space
import android.widget.TextView
import cn.brivarix.live.R
import cn.brivarix.live.bean.User
import cn.brivarix.live.bean.request.NetWorkWarpper
import cn.brivarix.live.bean.resp.ServerTip
import cn.brivarix.live.manager.TimeCalibrationManager
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKHeartBeat
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKInfoMessage
import cn.brivarix.live.util.LogUtils
import cn.brivarix.live.util.SPConfigUtil
import cn.brivarix.live.util.ToastUtils
import cn.brivarix.live.util.checkToGone
import cn.brivarix.live.util.checkToInVisible
import cn.brivarix.live.util.checkToVisible
import cn.brivarix.live.util.network.HttpHandler
import cn.brivarix.live.util.updateWidth
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.image.ImageInfo
import com.gyf.immersionbar.ImmersionBar
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import lib.evvovo.common.R.dimen

/**
 * <pre>
 * desc: PK 覆盖层：比分、倒计时、贵宾席、心动时刻与惩罚提示
 * </pre>
 */
class LivePKMoreNewLayout :FrameLayout
{
    // When true, onHeartClick, showHearting, showIvHeartFinalTip and addRoomHeart return at once,
    // countDownHeartBeat never reveals the center heart, and showPunishTip(false) may keep the
    // icon on screen with the punish panel.
    var isHost: Boolean = false

    // Seconds left at which the final phase begins: from this value down, state-2 ticks report
    // COUNT_DOWN_STEP_1 and may show the final-phase banner.
    internal val PkFinalTime1: Int = 30

    // Seconds left at which the big per-second digits start; ticks at or below it report
    // COUNT_DOWN_STEP_2 and pass the second to showFinalCountAnim.
    internal val PkFinalTime2 = 10

    // Seconds before heartBeatStartTime during which countDownHeartBeat shows the
    // upcoming-heartbeat tip; it is multiplied by 1000 to compare with the millisecond clock.
    private val HeartBeatStartTipTime = 5

    // Only one timer is kept; stopCountDown cancels it and clears isCountDowning, so the next
    // startCountDown can build a new one.
    private var countDownTimer : CountDownTimer?= null

    //是否正在倒计时
    internal var isCountDowning: Boolean = false

    private lateinit var spaceVideo: Space

    private lateinit var llPunish: View

    private lateinit var ivFinal: ImageView

    private lateinit var flFinalCountDown: View

    private lateinit var sdvFinalCountDown: SimpleDraweeView

    private lateinit var ivFinalCountDown: ImageView

    private lateinit var ivResultOurSmall: ImageView

    private lateinit var ivResultOtherSmall: ImageView

    private lateinit var llWinCountOur: View

    private lateinit var tvWinCountOur: TextView

    private lateinit var llWinCountOther: View

    private lateinit var tvWinCountOther: TextView

    internal lateinit var ivCountDownState: ImageView

    internal lateinit var tvCountDownState: TextView

    //惩罚相关
    private lateinit var tvPunish : TextView
    private lateinit var vPunishBg : View

    // Indexed by the seconds value itself, so entry 10 is the image for 10 s; showFinalCountAnim
    // only reads indices 1 to 10.
    private val countDownImageResId = intArrayOf(
        R.drawable.brivarix_pk_countdown_number_0, R.drawable.brivarix_pk_countdown_number_1,
        R.drawable.brivarix_pk_countdown_number_2, R.drawable.brivarix_pk_countdown_number_3,
        R.drawable.brivarix_pk_countdown_number_4, R.drawable.brivarix_pk_countdown_number_5,
        R.drawable.brivarix_pk_countdown_number_6,R.drawable.brivarix_pk_countdown_number_7,
        R.drawable.brivarix_pk_countdown_number_8,R.drawable.brivarix_pk_countdown_number_9,
        R.drawable.brivarix_pk_countdown_number_10)

    // Built once in initAnim and restarted for every digit; its parts each last 1000 ms in total,
    // one tick of the timer.
    private lateinit var ivFinalCountDownAnim : AnimatorSet
    // Prebuilt controller for the animated countdown backdrop, attached again to sdvFinalCountDown
    // for each digit.
    private lateinit var sdvFinalcontroller: DraweeController
    // Receives countdown steps, heartbeat visibility and guarder taps; every call site uses a
    // null-safe call, so a null listener only silences these events.
    internal var onPkMoreEventLisenter: OnPkMoreEventLisenter ?= null

    private lateinit var ivMagicMsg : ImageView
    // Looping frame animation built in initView and started or stopped by showPunishTip.
    private lateinit var animMagicMsg : AnimationDrawable

    private var dateFormat = SimpleDateFormat("HH-mm-ss")

    private lateinit var pkProgressView : PKNewProgressView

    // Last state passed to updateUi: 2 while the PK runs, 3 at its result, 4 during the penalty,
    // and 0 after resetUi. startCountDown reads it to choose the end time, so it must be assigned
    // before that call.
    internal var pkState = 0

    //上一次传过来的值
    internal var lastPkOurScore = 0
    // Mirrors lastPkOurScore for the opposing side; both are filled from idexp in updateUi
    // according to isInitiator and cleared to 0 by resetUi.
    internal var lastPkOtherScore = 0

    // Set by showPkTipMsg whenever a tip is shown; cleared by resetHeartBeat and resetUi.
    internal var isPkFirstBloodTipShow = false

    // Head URL of the winning side's first guarder, set by pkingEnd only in state 3; an empty
    // headurl becomes the literal "default", while "" means no MVP.
    internal var mvpUserHead:String = ""

    // Calibrated time of the previous heart tap; a gap over 1000 ms makes the next tap go out at
    // once instead of joining a batch.
    private var lastClickHeartTime = 0L
    // Taps waiting to be sent together; addHeartNet(false, ...) takes and zeroes it, and a -1002
    // failure adds the count back.
    private var tempClickHeart = 0
    // Whole seconds left on the timer, written on each tick and zeroed on finish or reset.
    internal var pkLocalTimingSecond = 0
    //pk hostid
    private var pkHostUid: Long = 0
    //座位(头像)
    private var ourSeats:Array<PKSeatView?> = Array(3){//点击监听
        null
    }
    private var otherSeats:Array<PKSeatView?> = Array(3){//点击监听
        null
    }
    // Guarder data behind each seat, parallel to ourSeats by index. updateUi fills at most three
    // entries and only resetUi clears them, so an entry beyond a shorter new list keeps its old
    // value.
    private var ourSeatsData:Array<PKInfoMessage.Guarder?> = Array(3){//重置的时候清掉
        null
    }
    private var otherSeatsData:Array<PKInfoMessage.Guarder?> = Array(3){//重置的时候清掉
        null
    }
    // Subscription that turns sendHeartSub items into throttled network calls; disposed in
    // resetHeartBeat and recreated on the next tap.
    private var sendHeartDisp : io.reactivex.disposables.Disposable ?= null

    // Subscription that restarts the animated heart 3 s after the last tap; disposed when the
    // heartbeat ends or resets.
    private var heartingShowDisp : io.reactivex.disposables.Disposable ?= null

    // One item per batched tap; the Boolean becomes addHeartNet's isTry flag, true from a tap and
    // false from a retry.
    private lateinit var sendHeartSub : io.reactivex.subjects.PublishSubject<Boolean>

    // Every tap emits here; the debounce only acts on the last emission of a burst.
    private lateinit var heartingShowSub : io.reactivex.subjects.PublishSubject<Boolean>

    // Set once the looping heart animation has started, so countDownHeartBeat does not restart it
    // and the click tip on every tick.
    private var isHeartingAnimShow = false

    // Hearts already drawn on this screen, from local taps and addRoomHeart; compared with our
    // score so only hearts not yet drawn are added.
    private var hasShowAnimHeartCount = 0

    // Set when the end message arrives; from then on taps, debounced restarts and further
    // updateHeartBeat calls are ignored until resetHeartBeat.
    private var isHeartTimeEnd = false

    internal lateinit var flPKCenterHeart : View

    private lateinit var ivPkHeartStatic : View

    private lateinit var sdvPkHeartAnim : SimpleDraweeView

    private lateinit var iPKHeartArrowOur : PKArrowView

    private lateinit var iPKHeartArrowOther : PKArrowView

    private lateinit var iPkHeartView : PKHeartView
    //心动时刻
    private lateinit var cvHeartBeat: View

    private lateinit var tvHeartBeatTip : TextView

    private lateinit var llHeartScore : View

    private lateinit var tvHeartScoreOur : TextView

    private lateinit var tvHeartScoreOther : TextView

    private lateinit var tvHeartScoreTime : TextView

    internal lateinit var sdvResult : SimpleDraweeView

    private lateinit var tvPKTip : TextView

    private lateinit var tvHeartbeatClickTip : TextView

    // Cleared by resetUi and exposed through isCanDynamicWidth.
    internal var canDynamicWidth = false

    //心动时刻
    private var heartBeatStartTime = 0L
    // Calibrated millisecond bounds of the heartbeat window from beckoning_info; 0 in either bound
    // means no window, and the end message overwrites the end with the current time.
    private var heartBeatEndTime = 0L
    private var heartBeatLastOurScore = 0
    private var heartBeatLastOtherScore = 0
    // Score that fills one side's arrow; keeps its previous value when a message has no where
    // field.
    private var heartBeatMaxScore = 0
    // PK points promised to the heartbeat winner, shown in the tip before the window and in the
    // win message.
    private var heartBeatWinAward = 0
    // Id of the current PK, set in updateUi; updateHeartBeat drops every message while it is empty
    // and those whose ids do not match.
    private var pkId = ""

    // All three constructors run initView, so every lateinit view, animation and subject exists
    // before any other method is called.
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    // Records one local tap. A tap more than 1000 ms after the previous one is sent alone at once;
    // a quicker tap is counted in tempClickHeart and signalled to sendHeartSub, whose throttleLast
    // sends the batch at the end of each second. Example: taps at 0, 300 and 600 ms send 1
    // immediately, then a batch of 2 about a second later. Every tap also feeds the 3 s debounce
    // and draws one heart.
    private fun addClickHeart(){
        // Both subscriptions may have been disposed by resetHeartBeat; each create method returns
        // early while its subscription is still live.
        createSendHeartDisp()
        createHeartingShowDisp()
        heartingShowSub.onNext(true)
        val nowTime = TimeCalibrationManager.getCalibratedTime()
        if(nowTime - lastClickHeartTime > 1000){
            addHeartNet(true,true)
        }else{
            tempClickHeart++
            sendHeartSub.onNext(true)
        }
        iPkHeartView.addHeart()
        hasShowAnimHeartCount++
        lastClickHeartTime = nowTime
    }

    // Sends either a single heart or the whole pending batch. On errno -1002 the count goes back
    // into tempClickHeart; if the call came from a tap (isTry true) a false item is pushed, so the
    // throttle retries once with isTry false, and a second failure only keeps the count for the
    // next batch.
    private fun addHeartNet(isOne : Boolean,isTry : Boolean){
        // Reading and zeroing the batch before the request means taps that arrive during the call
        // start a new batch instead of being counted twice.
        val add = if(isOne) 1 else {
            val temp = tempClickHeart
            tempClickHeart = 0
            temp
        }
        NetWorkWarpper.addPKHeart(User.getLocalUid(),pkHostUid, pkId,add,object : HttpHandler<Any>(){
            override fun onFailure(tip: ServerTip?) {
                if(tip?.errno == -1002){
                    tempClickHeart += add
                    if(isTry){
                        sendHeartSub.onNext(false)
                    }
                }
            }

            override fun onSuccess(tip: ServerTip?, body: Any?) {
            }
        })
    }

    // Draws hearts earned by the room beyond those already drawn here; the host and a zero or
    // negative difference get nothing.
    private fun addRoomHeart(add : Int){
        if(isHost || add <= 0)return
        hasShowAnimHeartCount += add
        iPkHeartView.addHeart(add,1000)
    }

    // Called on each state-2 tick; picks a phase from the calibrated time. Inside the window it
    // shows the score bar, the seconds left and, for viewers, the tappable heart; in the 5 s
    // before the start it shows the tip text; from the end until 3.5 s after, it leaves the tip,
    // which then holds the result, on screen; otherwise it hides all heartbeat views.
    internal fun countDownHeartBeat(){
        val nowTime = TimeCalibrationManager.getCalibratedTime()
        // No window has arrived yet, or it was reset, so nothing changes.
        if(heartBeatStartTime == 0L || heartBeatEndTime == 0L){

        }else{
            if(nowTime > heartBeatStartTime && nowTime < heartBeatEndTime){
                // After the end message the window views stay as updateHeartBeat left them.
                if(isHeartTimeEnd){

                }else{
                    showCvHeartBeat(true)
                    showIvHeartFinalAnim()
                    llHeartScore.checkToVisible()
                    if(!isHost){
                        iPkHeartView.checkToVisible()
                        flPKCenterHeart.checkToVisible()
                    }
                    tvHeartBeatTip.checkToGone()
                    tvHeartBeatTip.text = ""
                    // Integer division floors the seconds: 4999 ms left shows 4s, and the max
                    // keeps a late clock at 0s.
                    tvHeartScoreTime.text =  "${Math.max(0L,(heartBeatEndTime - nowTime)/1000)}s"
                    onPkMoreEventLisenter?.heartShow(true)
                    // The flag makes the heart animation and the click tip start once per window,
                    // not on every tick.
                    if(!isHeartingAnimShow){
                        showHearting()
                        showIvHeartFinalTip()
                    }
                }

            }else if(nowTime + HeartBeatStartTipTime*1000 > heartBeatStartTime && nowTime < heartBeatStartTime){
                // Reached when the start is under 5000 ms away, e.g. a start 4300 ms ahead shows
                // 4s in the tip; the title banner is added once the start is under 2000 ms away.
                showCvHeartBeat(true)
                tvHeartBeatTip.checkToVisible()
                llHeartScore.checkToGone()
                tvHeartBeatTip.text = "${Math.max(0L,(heartBeatStartTime - nowTime)/1000)}s 后开启心动时刻，胜方PK分+${heartBeatWinAward}"
                onPkMoreEventLisenter?.heartShow(true)
                if(nowTime + 2000 > heartBeatStartTime){
                    showIvHeartFinalAnim()
                }
            }else if(nowTime > heartBeatStartTime && nowTime < heartBeatEndTime + 3500){
                tvHeartBeatTip.checkToVisible()
                llHeartScore.checkToGone()
            }else{
                // Outside every phase all heartbeat views are hidden and the listener is told the
                // heartbeat is not shown.
                tvHeartbeatClickTip.checkToGone()
                flPKCenterHeart.checkToGone()
                iPkHeartView.checkToGone()
                showCvHeartBeat(false)
                onPkMoreEventLisenter?.heartShow(false)
            }
        }
    }

    // debounce emits only after 3000 ms without a new tap, then on the main thread restarts the
    // animated heart unless the window has ended. Supplying an error consumer keeps an error from
    // reaching RxJava's global handler.
    private fun createHeartingShowDisp(){
        if(heartingShowDisp != null && !heartingShowDisp!!.isDisposed)return
        heartingShowDisp = heartingShowSub.debounce(3000, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                if(isHeartTimeEnd)return@subscribe
                showHearting()
            },{

            })
    }

    //发送心动
    private fun createSendHeartDisp(){
        // throttleLast emits the latest item of each 1000 ms period, so a run of quick taps leads
        // to one addHeartNet call per second, which sends everything counted in tempClickHeart.
        if(sendHeartDisp != null && !sendHeartDisp!!.isDisposed)return
        sendHeartDisp = sendHeartSub.throttleLast(1000, TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe({
            addHeartNet(false,it)
        },{

        })
    }

    // Shrinks to half size and fades out over 330 ms. Its end listener calls resetUi, so when
    // checkToHide hides both result icons resetUi runs once for each.
    private fun hideSmallImageViewAnim(view : View){
        // The alpha is set to 0 here, but the alpha animator starts from 1, so the view shows at
        // full opacity when the animation begins.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        val animatorScaleX: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.5f)
        animatorScaleX.duration = 330
        animatorScaleX.interpolator = LinearInterpolator()

        val animatorScaleY: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.5f)
        animatorScaleY.duration = 330
        animatorScaleY.interpolator = LinearInterpolator()

        //alpha
        val animatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        animatorAlpha.duration = 330
        animatorAlpha.interpolator = LinearInterpolator()

        val set = AnimatorSet()
        set.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                resetUi()
            }
        })
        set.playTogether(animatorScaleX,animatorScaleY,animatorAlpha)
        set.start()
    }

    // Listeners are attached only to the seat views present at initView time; replacing the arrays
    // later with setOurSeats or setOtherSeats does not move them. The data arrays are read at
    // click time, so a later setOurSeatsData is seen.
    private fun initClick(){
        llPunish.setOnClickListener {
            showTipPPw()
        }
        //赞助Pk
        for (i in 0 until ourSeats.size) {
            ourSeats[i]?.run {
                setOnClickListener {
                    onSeatClick(ourSeatsData,i)
                }
            }
        }
        for (i in 0 until otherSeats.size) {
            otherSeats[i]?.run {
                setOnClickListener {
                    onSeatClick(otherSeatsData,i)
                }
            }
        }
        //心动时刻
        ivPkHeartStatic.setOnClickListener {
            onHeartClick()
        }
        sdvPkHeartAnim.setOnClickListener {
            onHeartClick()
        }
    }

    // The array passed is either side's data array; an empty seat shows a hint toast instead of
    // calling the listener.
    private fun onSeatClick(isOur: Array<PKInfoMessage.Guarder?>, pos : Int){
        val guarder = isOur[pos]
        if(guarder == null){
            ToastUtils.showShort("PK期间贡献主播礼物即登上贵宾席")
            return
        }
        onPkMoreEventLisenter?.onGuarderClick(guarder)
    }

    //心动时刻
    private fun onHeartClick(){
        if(isHost)return
        if(isHeartTimeEnd)return
        sdvPkHeartAnim.checkToGone()
        ivPkHeartStatic.checkToVisible()
        addClickHeart()
    }

    // Holds the message given to startCountDown while a timer object exists; onFinish clears it.
    internal var countDownTimerInfo : PKInfoMessage ? = null

    // Binds every lateinit view and builds the frame animation, countdown controller, animators
    // and subjects that other methods use without checks, so it must run first.
    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.brivarix_view_live_pk_more_new_layout, this)
        spaceVideo = findViewById(R.id.space_video)
        llPunish = findViewById(R.id.ll_punish)
        ivFinal = findViewById(R.id.iv_final)
        flFinalCountDown = findViewById(R.id.fl_final_countdown)
        sdvFinalCountDown = findViewById(R.id.sdv_final_countdown)
        ivFinalCountDown = findViewById(R.id.iv_final_countdown)
        ivResultOurSmall = findViewById(R.id.iv_result_our_small)
        ivResultOtherSmall = findViewById(R.id.iv_result_other_small)
        llWinCountOur = findViewById(R.id.ll_win_count_our)
        tvWinCountOur = findViewById(R.id.tv_win_count_our)
        llWinCountOther = findViewById(R.id.ll_win_count_other)
        tvWinCountOther = findViewById(R.id.tv_win_count_other)
        tvCountDownState = findViewById(R.id.tv_countdown_state)
        ivCountDownState = findViewById(R.id.iv_countdown_state)
        tvPunish = findViewById(R.id.tv_punish)
        vPunishBg = findViewById(R.id.v_punish_bg)
        ivMagicMsg = findViewById(R.id.iv_magic_msg)
        pkProgressView = findViewById(R.id.pk_progress)
        sdvResult = findViewById(R.id.sdv_result)
        cvHeartBeat = findViewById(R.id.cv_heartbeat)
        tvHeartBeatTip = findViewById(R.id.tv_heartbeat_tip)
        llHeartScore = findViewById(R.id.ll_heartbeat_score)
        tvHeartScoreOur = findViewById(R.id.tv_heartbeat_score_our)
        tvHeartScoreTime = findViewById(R.id.tv_heartbeat_score_time)
        tvHeartScoreOther = findViewById(R.id.tv_heartbeat_score_other)
        iPkHeartView = findViewById(R.id.i_pk_heart_view)
        flPKCenterHeart = findViewById(R.id.fl_pk_center_heart)
        ivPkHeartStatic = findViewById(R.id.iv_pk_heart_static)
        sdvPkHeartAnim = findViewById(R.id.sdv_pk_heart_anim)
        iPKHeartArrowOur = findViewById(R.id.i_pk_heart_arrow_our)
        iPKHeartArrowOther = findViewById(R.id.i_pk_heart_arrow_other)
        tvPKTip = findViewById(R.id.tv_pk_tip)
        tvHeartbeatClickTip = findViewById(R.id.tv_heartbeat_click_tip)

        iPKHeartArrowOther.reverse = true
        iPKHeartArrowOther.alphaHidePostion = 0
        iPKHeartArrowOur.alphaHidePostion = 0
        //heart圆角设置
        val radius = resources.getDimension(dimen.brivarix_px_24_w750)
        val outlineWidth = resources.getDimensionPixelOffset(dimen.brivarix_px_480_w750)
        val outlineHeight = resources.getDimensionPixelOffset(dimen.brivarix_px_48_w750)
        cvHeartBeat.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, outlineWidth, outlineHeight, radius)
            }
        }
        cvHeartBeat.clipToOutline = true

        ourSeats[0] = findViewById(R.id.our_seat1)
        ourSeats[1] = findViewById(R.id.our_seat2)
        ourSeats[2] = findViewById(R.id.our_seat3)
        otherSeats[0] = findViewById(R.id.other_seat1)
        otherSeats[1] = findViewById(R.id.other_seat2)
        otherSeats[2] = findViewById(R.id.other_seat3)
        // Seven frames at 170 ms each give a 1190 ms cycle that repeats because isOneShot is
        // false.
        animMagicMsg = AnimationDrawable()
        val ids = intArrayOf(R.drawable.icon_mfzz_0,R.drawable.icon_mfzz_1,R.drawable.icon_mfzz_2,
            R.drawable.icon_mfzz_3,R.drawable.icon_mfzz_4,R.drawable.icon_mfzz_5,R.drawable.icon_mfzz_6)
        for(i in ids){
            val frame: Drawable =
                resources.getDrawable(i)
            animMagicMsg.addFrame(frame, 170)
        }
        animMagicMsg.isOneShot = false
        sdvFinalcontroller = Fresco.newDraweeControllerBuilder()
            .setUri(UriUtil.getUriForResourceId(R.drawable.brivarix_pk_countdown_bg))
            .setAutoPlayAnimations(true).build()
        // initHeart must run before any tap, since addClickHeart and the create methods use the
        // subjects directly.
        initClick()
        initAnim()
        initHeart()
    }

    // Shows the PK result once per round, guarded by isPkResultShow until resetUi. pkResult 1 is
    // our win and 2 our loss: the winner's first seat is marked MVP and every seat on the losing
    // side is marked lost; 0 or any other value keeps the draw image. isPlayAnim stays true until
    // the small result icons finish appearing, which holds checkToHide off.
    private fun pkingEnd(bean: PKInfoMessage){
        if(isPkResultShow)return
        isPkResultShow = true
        isPlayAnim = true
        mvpUserHead = ""
        showPunishTip(false)
        var wenhao : Int = R.drawable.lowshow_pk_dogfall
        when(bean.pkResult){
            0 -> {
                wenhao = R.drawable.lowshow_pk_dogfall
            }
            1 -> {
                wenhao = R.drawable.lowshow_pk_win
                ourSeatsData[0]?.run {
                    ourSeats[0]?.showMvp(true)
                    if(pkState == 3){
                        // Only the state-3 result records the MVP head; in state 4 the MVP mark is
                        // shown but mvpUserHead stays empty.
                        mvpUserHead = if(TextUtils.isEmpty(this.headurl)) "default" else this.headurl
                    }
                }
                for(i in 0 until otherSeats.size){
                    otherSeats[i]?.showLose(true)
                }
            }
            2 -> {
                wenhao = R.drawable.lowshow_pk_lose
                otherSeatsData[0]?.run {
                    otherSeats[0]?.showMvp(true)
                    if(pkState == 3){
                        mvpUserHead = if(TextUtils.isEmpty(this.headurl)) "default" else this.headurl
                    }
                }
                for (i in 0 until ourSeats.size) {
                    ourSeats[i]?.showLose(true)
                }
            }
        }
        // The big animation hands over to the small icons from inside showBigResultImage.
        showBigResultImage(wenhao,bean.pkResult)
        flFinalCountDown.visibility = View.GONE
        onPkMoreEventLisenter?.countDownStep(COUNT_DOWN_STEP_DEFAULT)
        pkProgressView.onEnd()
    }

    // Returns every heartbeat field and view to its start and disposes both subscriptions;
    // addClickHeart recreates them on the next tap.
    private fun resetHeartBeat(){
        LogUtils.e(TAG,"resetHeartBeat")
        isPkFirstBloodTipShow = false
        ivHeartFinalHasShow = false
        cvHeartBeat.visibility = View.GONE
        heartBeatStartTime = 0L
        heartBeatEndTime = 0L
        heartBeatLastOurScore = 0
        heartBeatLastOtherScore = 0
        heartBeatMaxScore = 0
        tempClickHeart = 0
        hasShowAnimHeartCount = 0
        isHeartTimeEnd = false
        isHeartingAnimShow = false
        sdvPkHeartAnim.controller?.animatable?.stop()
        flPKCenterHeart.checkToGone()
        iPkHeartView.checkToGone()
        tvHeartbeatClickTip.checkToGone()
        // Zero width empties both arrows so the next window starts from nothing.
        iPKHeartArrowOur.updateWidth(0)
        iPKHeartArrowOther.updateWidth(0)
        sendHeartDisp?.dispose()
        heartingShowDisp?.dispose()
    }

    // A badge appears only for a streak above 1: 3 shows 3连胜, while 0 or 1 hides it.
    private fun setWinCount(ourWinCount : Int,otherWinCount : Int){
        if(ourWinCount > 1){
            llWinCountOur.checkToVisible()
            tvWinCountOur.text = "${ourWinCount}连胜"
        }else{
            llWinCountOur.checkToGone()
        }
        if(otherWinCount > 1){
            llWinCountOther.checkToVisible()
            tvWinCountOther.text = "${otherWinCount}连胜"
        }else{
            llWinCountOther.checkToGone()
        }
    }

    // Plays the result drawable through Fresco. For an animated image the first repeat callback
    // means one full loop has played, so it stops there; a still image completes as soon as it is
    // set. Completion hides the big image and shows the small icons for isWhat.
    private fun showBigResultImage(wenhao: Int,isWhat:Int){
        sdvResult.controller = Fresco.newDraweeControllerBuilder().setUri(
            UriUtil.getUriForResourceId(wenhao)
        ).setAutoPlayAnimations(true)
            .setControllerListener(object :BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(
                id: String,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                super.onFinalImageSet(id, imageInfo, animatable)
                if(animatable is AnimatedDrawable2){
                    animatable.setAnimationListener(object : BaseAnimationListener(){
                        override fun onAnimationRepeat(drawable: Drawable) {
                            animatable.stop()
                            complete()
                        }
                    })
                }else{
                    complete()
                }
            }
            //大图播完后换成双方小图
            fun complete(){
                sdvResult.visibility = View.GONE
                showSmallResultImage(isWhat)
            }
                    }).build()
        sdvResult.visibility = View.VISIBLE
    }

    /**
     * @param view view
     * @param endGone 动画结束后是否隐藏
     */
    private fun showCenterImageViewAnim(view : View,endGone : Boolean){
        // Does nothing if the view is already visible, so a banner is not restarted. Otherwise it
        // pops in from half size over 170 ms, holds for 1000 ms, fades over 330 ms and, when
        // endGone, ends GONE, 1500 ms in all.
        if(view.visibility == View.VISIBLE)return
        view.alpha = 0f
        view.visibility = View.VISIBLE
        val animatorScaleX: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f)
        animatorScaleX.duration = 170
        animatorScaleX.interpolator = LinearInterpolator()

        val animatorScaleY: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f)
        animatorScaleY.duration = 170
        animatorScaleY.interpolator = LinearInterpolator()

        //alpha
        val animatorAlpha1: ObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        animatorAlpha1.duration = 170
        animatorAlpha1.interpolator = LinearInterpolator()
        val animatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        animatorAlpha.duration = 330
        animatorAlpha.startDelay = 1000
        animatorAlpha.interpolator = LinearInterpolator()
        animatorAlpha.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if(endGone){
                    view.visibility = View.GONE
                }
            }
        })
        val set1 = AnimatorSet()
        set1.playTogether(animatorScaleX,animatorScaleY,animatorAlpha1)

        val set = AnimatorSet()
        set.playSequentially(set1,animatorAlpha)
        set.start()
    }

    // Slides the bar in from above over 500 ms, or out by its own height. Each branch acts only on
    // a visibility change, so calls on every tick do not restart the slide.
    private fun showCvHeartBeat(isShow : Boolean){
        if(isShow){
            if(cvHeartBeat.visibility != View.VISIBLE){
                cvHeartBeat.translationY = -resources.getDimension(dimen.brivarix_px_48_w750)
                cvHeartBeat.visibility = View.VISIBLE
                cvHeartBeat.animate().setDuration(500).translationY(0f)
            }
        }else{
            if(cvHeartBeat.visibility != View.GONE){
                cvHeartBeat.animate().setDuration(500).translationY(-cvHeartBeat.height.toFloat())
                    .setListener(object :AnimatorListenerAdapter(){
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // The listener is removed because the view's property animator is
                            // reused; left attached, it would hide the bar again at the end of the
                            // next slide-in.
                            cvHeartBeat.animate().setListener(null)
                            cvHeartBeat.visibility = View.GONE
                            ivPkHeartStatic.visibility = View.INVISIBLE
                        }
                    })
            }
        }
    }

    // Shows the big digit for step, 1 to 10. At step 1 the container also fades out between 670
    // and 1000 ms and is made GONE at 1000 ms, after the last digit's animation ends; out-of-range
    // steps return after that check.
    internal fun showFinalCountAnim(step: Int) {
        if(step == 1){
            flFinalCountDown.animate().setStartDelay(670).setDuration(330).alpha(0f)
            postDelayed({
                flFinalCountDown.visibility = View.GONE
            },1000)
        }
        if (step > 10 || step < 1) return
        flFinalCountDown.checkToVisible()
        flFinalCountDown.alpha = 1f
        ivFinalCountDown.alpha = 0f
        ivFinalCountDown.scaleX = 1f
        ivFinalCountDown.scaleY = 1f
        ivFinalCountDown.setImageResource(countDownImageResId[step])
        // A running backdrop animation is stopped before the prebuilt controller is attached
        // again.
        if(sdvFinalCountDown.controller != null && sdvFinalCountDown.controller!!.animatable != null
            && sdvFinalCountDown.controller!!.animatable.isRunning){
            sdvFinalCountDown.controller?.animatable?.stop()
        }
        sdvFinalCountDown.controller = sdvFinalcontroller
        // Cancelling first means a late tick restarts the digit animation from the beginning
        // instead of being skipped.
        if(ivFinalCountDownAnim.isRunning){
            ivFinalCountDownAnim.cancel()
        }
        ivFinalCountDownAnim.start()
    }

    // Plays the win or lose heart animation and, for an animated image, stops and hides it at its
    // first repeat, as showBigResultImage does.
    private fun showHeartResult(win : Boolean){
        flPKCenterHeart.checkToVisible()
        ivPkHeartStatic.visibility = View.INVISIBLE
        sdvPkHeartAnim.visibility = View.VISIBLE
        var uri : Uri ?=null
        uri = if(win){
            UriUtil.getUriForResourceId(R.drawable.brivarix_beckoningmoment1)
        }else{
            UriUtil.getUriForResourceId(R.drawable.brivarix_beckoningmoment2)
        }
        sdvPkHeartAnim.controller = Fresco.newDraweeControllerBuilder().setUri(
            uri
        ).setAutoPlayAnimations(true).setControllerListener(object :BaseControllerListener<ImageInfo>(){
            override fun onFinalImageSet(
                id: String,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                super.onFinalImageSet(id, imageInfo, animatable)
                if(animatable is AnimatedDrawable2){
                    animatable.setAnimationListener(object : BaseAnimationListener(){
                        override fun onAnimationRepeat(drawable: Drawable) {
                            animatable.stop()
                            sdvPkHeartAnim.visibility = View.GONE
                        }
                    })
                }
            }
        }).build()
    }

    // Starts the looping heart animation for viewers, only while the center heart is shown, and
    // marks it as started.
    private fun showHearting(){
        if(isHost)return
        if(flPKCenterHeart.visibility != View.VISIBLE)return
        isHeartingAnimShow = true
        sdvPkHeartAnim.visibility = View.VISIBLE
        ivPkHeartStatic.checkToInVisible()
        sdvPkHeartAnim.controller = Fresco.newDraweeControllerBuilder().setUri(
            UriUtil.getUriForResourceId(R.drawable.brivarix_beckoningmoment)
        ).setAutoPlayAnimations(true).build()
    }

    private var ivHeartFinalHasShow = false

    // Heartbeat title banner, shown at most once per window; resetHeartBeat clears the guard.
    private fun showIvHeartFinalAnim(){
        if(ivHeartFinalHasShow)return
        ivHeartFinalHasShow = true
        ivFinal.setImageResource(R.drawable.brivarix_pk_beckoningmoment_title)
        showCenterImageViewAnim(ivFinal,true)

    }

    // Fades the click hint in over 170 ms, holds 3000 ms, fades out over 330 ms, and sets it GONE
    // on end or cancel so it does not remain as a transparent view.
    private fun showIvHeartFinalTip(){
        if(isHost)return
        tvHeartbeatClickTip.alpha = 0f
        tvHeartbeatClickTip.visibility = View.VISIBLE
        //alpha
        val animatorAlpha1: ObjectAnimator = ObjectAnimator.ofFloat(tvHeartbeatClickTip, View.ALPHA, 0f, 1f)
        animatorAlpha1.duration = 170
        animatorAlpha1.interpolator = LinearInterpolator()
        val animatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(tvHeartbeatClickTip, View.ALPHA, 1f, 0f)
        animatorAlpha.duration = 330
        animatorAlpha.startDelay = 3000
        animatorAlpha.interpolator = LinearInterpolator()
        val set = AnimatorSet()
        set.playSequentially(animatorAlpha1,animatorAlpha)
        set.addListener(object : Animator.AnimatorListener{
            override fun onAnimationCancel(animation: Animator) {
                tvHeartbeatClickTip.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                tvHeartbeatClickTip.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        set.start()
    }

    private var ivPkFinalHasShow = false

    // Final-phase banner, shown at most once per PK; resetUi clears the guard.
    internal fun showIvPkFinalAnim(){
        if(ivPkFinalHasShow)return
        ivPkFinalHasShow = true
        ivFinal.setImageResource(R.drawable.brivarix_pk_zerohour)
        showCenterImageViewAnim(ivFinal,true)
    }

    // Grows from half size and fades in over 330 ms; ending or cancelling clears isPlayAnim, which
    // lets checkToHide start the hide animation.
    private fun showSmallImageViewAnim(view : View){
        view.alpha = 0f
        view.visibility = View.VISIBLE
        val animatorScaleX: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f)
        animatorScaleX.duration = 330
        animatorScaleX.interpolator = LinearInterpolator()

        val animatorScaleY: ObjectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f)
        animatorScaleY.duration = 330
        animatorScaleY.interpolator = LinearInterpolator()

        //alpha
        val animatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        animatorAlpha.duration = 330
        animatorAlpha.interpolator = LinearInterpolator()

        val set = AnimatorSet()
        set.addListener(object :Animator.AnimatorListener{
            override fun onAnimationCancel(animation: Animator) {
                isPlayAnim = false
            }

            override fun onAnimationEnd(animation: Animator) {
                isPlayAnim = false
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        set.playTogether(animatorScaleX,animatorScaleY,animatorAlpha)
        set.start()
    }

    // True from pkingEnd until the small icons finish appearing; checkToHide only fades the result
    // out while it is false.
    private var isPlayAnim = false

    // Returns at once if both icons are already up, clearing isPlayAnim so hiding is not blocked.
    // Otherwise picks our and their icon by result (1 our win, 2 our loss, 0 draw) and animates
    // both.
    internal fun showSmallResultImage(isWhat: Int){
        if(ivResultOurSmall.visibility == View.VISIBLE && ivResultOtherSmall.visibility == View.VISIBLE){
            isPlayAnim = false
            return
        }
        when(isWhat){
            0 ->{
                val dogfall = R.drawable.brivarix_pk_dogfall_small
                ivResultOurSmall.setImageResource(dogfall)
                ivResultOtherSmall.setImageResource(dogfall)
            }
            1 ->{
                ivResultOurSmall.setImageResource(R.drawable.brivarix_pk_win_small)
                ivResultOtherSmall.setImageResource(R.drawable.brivarix_pk_lose_small)
            }
            2 ->{
                ivResultOurSmall.setImageResource(R.drawable.brivarix_pk_lose_small)
                ivResultOtherSmall.setImageResource(R.drawable.brivarix_pk_win_small)
            }
        }
        showSmallImageViewAnim(ivResultOurSmall)
        showSmallImageViewAnim(ivResultOtherSmall)
    }

    // Opens a focusable popup below the punish panel with the punish rules; it closes through its
    // back icon.
    private fun showTipPPw(){
        val v = View.inflate(context, R.layout.ppw_pk_tip, null)
        val tv = v.findViewById<TextView>(R.id.tv_tip)
        // A stored tip text replaces the layout's default only when it is not empty.
        val text = SPConfigUtil.load("SP_PK_PUNISH_TIP")
        if(!TextUtils.isEmpty(text))tv.text = text
        val pw = PopupWindow(context)
        pw.width = ViewGroup.LayoutParams.MATCH_PARENT
        pw.height = ViewGroup.LayoutParams.WRAP_CONTENT
        pw.isOutsideTouchable = false
        pw.isFocusable = true
        pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pw.contentView = v
        pw.showAsDropDown(llPunish)
        v.findViewById<View>(R.id.iv_back).setOnClickListener {
            if(pw.isShowing){
                pw.dismiss()
            }
        }
    }

    // Cancelling alone would leave isCountDowning set and block every later startCountDown, so
    // both are done together.
    private fun stopCountDown(){
        countDownTimer?.cancel()
        isCountDowning = false
    }

    // Sets one side's arrow to value / heartBeatMaxScore of half the bar width, capped at half.
    // The division is integer and comes before the multiply: with a 480 px bar and max 100,
    // 240/100 = 2, so value 50 gives 100 px. Callers only call it when heartBeatMaxScore > 0.
    private fun updateHeartArrow(view: PKArrowView,value:Int){
        var widthValue = cvHeartBeat.width/2
        widthValue = Math.min(widthValue,(cvHeartBeat.width/2)/heartBeatMaxScore * value)
        view.checkToVisible()
        view.updateWidth(widthValue,250)
        view.add()
    }

    // While no countdown runs, the first call records the time and any call 15000 ms or more later
    // resets the whole view. Otherwise, when no result animation is playing, it fades out the
    // small result icons, whose end triggers resetUi; while one is playing it does nothing.
    fun checkToHide(){
        if(visibility == View.GONE)return
        if(!isCountDowning) {
            // The first call while idle starts the 15 s wait; resetUi sets this back to 0.
            if(lastCheckToHideTime == 0L){
                lastCheckToHideTime = TimeCalibrationManager.getCalibratedTime()
            }
            if(TimeCalibrationManager.getCalibratedTime() - lastCheckToHideTime > 15000){
                resetUi()
                return
            }
        }
        if(!isPlayAnim){
            hideSmallImageViewAnim(ivResultOurSmall)
            hideSmallImageViewAnim(ivResultOtherSmall)
            return
        }
    }

    private var lastCheckToHideTime = 0L

    // Hides the punish text and background; in state 4 the state image switches to the punish-time
    // drawable.
    fun closePunishmentUI(){
        tvPunish.visibility = View.GONE
        vPunishBg.visibility = View.GONE
        if(pkState == 4){
            ivCountDownState.setImageResource(R.drawable.brivarix_pk_punishtime)
        }
    }

    fun getF(): SimpleDateFormat {
        return dateFormat
    }

    fun getOnPkMoreEventLisenter(): OnPkMoreEventLisenter? {
        return onPkMoreEventLisenter
    }

    fun getOtherSeats(): Array<PKSeatView?> {
        return otherSeats
    }

    fun getOtherSeatsData(): Array<PKInfoMessage.Guarder?> {
        return otherSeatsData
    }

    fun getOurSeats(): Array<PKSeatView?> {
        return ourSeats
    }

    fun getOurSeatsData(): Array<PKInfoMessage.Guarder?> {
        return ourSeatsData
    }

    fun getPkHostUid(): Long {
        return pkHostUid
    }

    /**
     * 礼物弹窗显示/隐藏时改变视频占位高度
     * @param isShow 是否显示
     */
    fun giftDialogShow(isShow : Boolean){
        // Shrinks the video space only when the height left, after the navigation bar, the top
        // margin and the dialog allowance, is not more than the video height. Example: a 2000 px
        // screen, 100 px bar, 300 px margin and 700 px allowance leave 900 px, so a 1000 px space
        // becomes 900 while the dialog shows and 1000 after. Needs an Activity context, a known
        // height and a shown overlay.
        if(context is Activity && videoHeight != 0 && visibility != View.GONE){
            var emoji = resources.getDimensionPixelOffset(dimen.brivarix_px_692_w750)
            var h = app.util.ScreenUtils.getScreenHeight(context as Activity)- ImmersionBar.getNavigationBarHeight(context as Activity)
            val p = layoutParams as ViewGroup.MarginLayoutParams
            h = h - p.topMargin - emoji
            if(h <= videoHeight){
                val params = spaceVideo.layoutParams as ViewGroup.MarginLayoutParams
                if(isShow){
                    params.height = h
                }else{
                    params.height = videoHeight
                }
                spaceVideo.layoutParams = params
            }
        }

    }

    // Builds the per-digit animation: scale 1 to 0.666 over 1000 ms while alpha rises over 170 ms,
    // waits 500 ms and falls over 330 ms, also 1000 ms in total, so each digit fits one tick.
    fun initAnim(){
        //缩放
        val animatorScaleX: ObjectAnimator = ObjectAnimator.ofFloat(ivFinalCountDown, View.SCALE_X, 1f, 0.666f)
        animatorScaleX.duration = 1000
        animatorScaleX.interpolator = LinearInterpolator()

        val animatorScaleY: ObjectAnimator = ObjectAnimator.ofFloat(ivFinalCountDown, View.SCALE_Y, 1f, 0.666f)
        animatorScaleY.duration = 1000
        animatorScaleY.interpolator = LinearInterpolator()
        //alpha
        val animatorAlpha1: ObjectAnimator = ObjectAnimator.ofFloat(ivFinalCountDown, View.ALPHA, 0f, 1f)
        animatorAlpha1.duration = 170
        animatorAlpha1.interpolator = LinearInterpolator()
        val animatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(ivFinalCountDown, View.ALPHA, 1f, 0f)
        animatorAlpha.duration = 330
        animatorAlpha.startDelay = 500
        animatorAlpha.interpolator = LinearInterpolator()
        val set1 = AnimatorSet()
        set1.playSequentially(animatorAlpha1,animatorAlpha)
        ivFinalCountDownAnim = AnimatorSet()
        ivFinalCountDownAnim.playTogether(animatorScaleX, animatorScaleY, set1)
    }

    // Creates the two subjects that addClickHeart and the subscriptions rely on.
    fun initHeart(){
        sendHeartSub = io.reactivex.subjects.PublishSubject.create<Boolean>()
        heartingShowSub = io.reactivex.subjects.PublishSubject.create<Boolean>()
    }

    // Height from initParam; 0 means unknown and disables giftDialogShow and the restore in
    // resetUi.
    private var videoHeight = 0
    //绝对高度
    fun initParam(mt : Int,videoH : Int){
        // Applies the video height and top margin, assigning layoutParams only when a value
        // changed, since each assignment requests a new layout.
        val params = spaceVideo.layoutParams as ViewGroup.MarginLayoutParams
        videoHeight = videoH
        if(params.height != videoH){
            params.height = videoH
            spaceVideo.layoutParams = params
        }

        // The parent must give MarginLayoutParams; the cast throws otherwise.
        val p = layoutParams as ViewGroup.MarginLayoutParams
        if(p.topMargin != mt){
            p.topMargin = mt
            layoutParams = p
        }
    }

    //倒计时
    fun startCountDown(pkRunning : PKInfoMessage) {
        // Builds a timer only when none is running: in state 2 it counts to endTime, otherwise to
        // penaltyEnd, both in calibrated milliseconds. A message arriving while a timer runs
        // changes nothing else, so callers stop the timer on a state change for the new end to
        // apply.
        if(countDownTimer != null){
            countDownTimerInfo = pkRunning
        }
        if(pkRunning.configLegal()){
            if(!isCountDowning) {
                val endTime = if(pkState == 2) pkRunning.pk_info.endTime - TimeCalibrationManager.getCalibratedTime() else pkRunning.pk_info.penaltyEnd - TimeCalibrationManager.getCalibratedTime()
                val ms = endTime
                // The final-phase banner appears only when the timer is built more than 10 s after
                // startTime.
                val isReal = TimeCalibrationManager.getCalibratedTime() - pkRunning.pk_info.startTime > 10000
                countDownTimer = object : CountDownTimer(ms, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 65400 ms left gives second 65 and the text 01:05; from 30 down
                        // to 11 s each tick reports COUNT_DOWN_STEP_1, and from 10 down it reports
                        // COUNT_DOWN_STEP_2 and shows the digit.
                        val second = (millisUntilFinished / 1000).toInt()
                        pkLocalTimingSecond = second
                        tvCountDownState.text = String.format("%02d:%02d", second / 60, second % 60)
                        if(pkState == 2){
                            countDownHeartBeat()
                            if(isReal && second <= PkFinalTime1){
                                showIvPkFinalAnim()
                            }
                            if(second <= PkFinalTime2){
                                onPkMoreEventLisenter?.countDownStep(COUNT_DOWN_STEP_2)
                                showFinalCountAnim(second)
                            }else if(second <= PkFinalTime1){
                                onPkMoreEventLisenter?.countDownStep(COUNT_DOWN_STEP_1)
                            }
                        }
                    }

                    // Clearing isCountDowning lets the next startCountDown build a new timer and
                    // lets checkToHide run its 15 s check.
                    override fun onFinish() {
                        isCountDowning = false
                        pkLocalTimingSecond = 0
                        countDownTimerInfo = null
                    }
                }
                isCountDowning = true
                countDownTimer?.start()
            }
        }
    }

    fun isCanDynamicWidth(): Boolean {
        return canDynamicWidth
    }

    // Ending the penalty goes through the same hide path as the end of the result display.
    fun pkPunishEnd(){
        checkToHide()
    }

    // Guards pkingEnd so repeated state-3 or state-4 messages show the result only once; resetUi
    // clears it.
    private var isPkResultShow = false

    // Hides the overlay and returns fields, seats, timer, result images, punish views and
    // heartbeat state to their start, restoring the video space when a height is known. Also
    // reached from hideSmallImageViewAnim and from the 15 s check in checkToHide.
    fun resetUi(){
        visibility = View.GONE
        lastCheckToHideTime = 0L
        canDynamicWidth = false
        ourSeatsData[0] = null
        ourSeatsData[1] = null
        ourSeatsData[2] = null
        otherSeatsData[0] = null
        otherSeatsData[1] = null
        otherSeatsData[2] = null
        pkState = 0
        pkProgressView.onDestroy()
        flFinalCountDown.visibility = View.GONE
        stopCountDown()
        ivPkFinalHasShow = false
        isPkResultShow = false
        onPkMoreEventLisenter?.countDownStep(COUNT_DOWN_STEP_DEFAULT)
        ivResultOurSmall.visibility = View.GONE
        ivResultOtherSmall.visibility = View.GONE
        ivFinal.visibility = View.GONE
        tvPKTip.visibility = View.GONE
        pkId = ""
        pkLocalTimingSecond = 0
        lastPkOurScore = 0
        lastPkOtherScore = 0
        isPkFirstBloodTipShow = false
        mvpUserHead = ""
        isPlayAnim = false
        resetHeartBeat()
        setWinCount(0,0)
        sdvResult.controller?.animatable?.stop()
        // Dropping the controller releases the result drawable, so the next round loads its own.
        sdvResult.controller = null
        sdvResult.visibility = View.GONE
        ivMagicMsg.setImageResource(R.drawable.icon_mfzz_0)
        llPunish.checkToGone()
        ivMagicMsg.checkToGone()
        animMagicMsg.stop()
        for (i in 0 until ourSeats.size) {
            ourSeats[i]?.reset()
        }
        for (i in 0 until otherSeats.size) {
            otherSeats[i]?.reset()
        }
        if(videoHeight > 0){
            val params = spaceVideo.layoutParams as ViewGroup.MarginLayoutParams
            params.height = videoHeight
            spaceVideo.layoutParams = params
        }
    }

    fun setF(f: SimpleDateFormat) {
        dateFormat = f
    }

    fun setOnPkMoreEventLisenter(onPkMoreEventLisenter: OnPkMoreEventLisenter?) {
        this.onPkMoreEventLisenter = onPkMoreEventLisenter
    }

    fun setOtherSeats(otherSeats: Array<PKSeatView?>) {
        this.otherSeats = otherSeats
    }

    fun setOtherSeatsData(otherSeatsData: Array<PKInfoMessage.Guarder?>) {
        this.otherSeatsData = otherSeatsData
    }

    fun setOurSeats(ourSeats: Array<PKSeatView?>) {
        this.ourSeats = ourSeats
    }

    fun setOurSeatsData(ourSeatsData: Array<PKInfoMessage.Guarder?>) {
        this.ourSeatsData = ourSeatsData
    }

    fun setPkHostUid(pkHostUid: Long) {
        this.pkHostUid = pkHostUid
    }

    private val delayHidePkTip = Runnable{
        tvPKTip.visibility = View.GONE
    }
    // Shows the text for 2500 ms; removing any pending hide first gives each new tip the full
    // time.
    fun showPkTipMsg(text:String){
        isPkFirstBloodTipShow = true
        tvPKTip.text = text
        tvPKTip.visibility = View.VISIBLE
        removeCallbacks(delayHidePkTip)
        postDelayed(delayHidePkTip,2500)
    }

    // Showing starts the looping frames with a 250 ms fade-in. Hiding, for the host while the
    // punish panel is up, only stops on the first frame; in every other case the icon fades out
    // over 250 ms and then resets to the first frame and goes GONE.
    fun showPunishTip(isShow : Boolean){
        if(isShow){
            ivMagicMsg.setImageDrawable(animMagicMsg)
            animMagicMsg.start()
            val ra: Animation = AlphaAnimation(0F, 1F)
            ra.duration = 250
            ivMagicMsg.animation = ra
            ivMagicMsg.visibility = View.VISIBLE
        }else{
            if(isHost && llPunish.visibility == View.VISIBLE){
                animMagicMsg.stop()
                ivMagicMsg.setImageResource(R.drawable.icon_mfzz_0)
            }else{
                val ra: Animation = AlphaAnimation(1F, 0F)
                ra.duration = 250
                ivMagicMsg.animation = ra
                animMagicMsg.stop()
                postDelayed({
                    ivMagicMsg.setImageResource(R.drawable.icon_mfzz_0)
                    ivMagicMsg.visibility = View.GONE
                },250)
            }
        }
    }

    // Showing restores full alpha if the icon is already up, else reveals both icon and punish
    // panel. Hiding always drops the panel but leaves the icon while its frames run.
    fun showTopMsg(isShow : Boolean){
        if(isShow){
            if(ivMagicMsg.visibility == View.VISIBLE)
            {
                ivMagicMsg.alpha = 1f
            }else{
                ivMagicMsg.checkToVisible()
                llPunish.checkToVisible()
            }
        }else{
            if(!animMagicMsg.isRunning){
                ivMagicMsg.checkToGone()
            }
            llPunish.checkToGone()
        }
    }

    // Handles heartbeat progress and end messages for the current PK. Scores are shown against the
    // max; an end message freezes the window and shows win or loss, while a progress message
    // stores the window times, award and max, moves the arrows and draws hearts for the room.
    fun updateHeartBeat(pkHeartBeat : PKHeartBeat,isEnd:Boolean){
        if(isHeartTimeEnd)return
        if(TextUtils.isEmpty(pkId))return
        // A message matches when either its beckoning_info.pkId or its own pkId equals the current
        // id.
        if(pkId != pkHeartBeat.beckoning_info?.pkId && pkId != pkHeartBeat.pkId){
            return
        }
        val ourScore = pkHeartBeat.beckoning_source?.ourSource ?: 0
        val otherScore =  pkHeartBeat.beckoning_source?.otherSource ?: 0
        tvHeartScoreOur.text = "$ourScore/$heartBeatMaxScore"
        tvHeartScoreOther.text = "$otherScore/$heartBeatMaxScore"
        if(isEnd){
            heartingShowDisp?.dispose()
            isHeartTimeEnd = true
            // Setting the end to now lets countDownHeartBeat keep the result tip up for 3.5 s from
            // this moment.
            heartBeatEndTime = TimeCalibrationManager.getCalibratedTime()
            iPKHeartArrowOur.checkToGone()
            iPKHeartArrowOther.checkToGone()
            if(pkHeartBeat.win_uid == pkHostUid){
                val award = "PK分+${heartBeatWinAward}"
                // The prefix is 9 characters, so the award text starts at index 9; with an award
                // of 20, "PK分+20" has 6 characters and is colored from 9 to 15.
                val sp = SpannableStringBuilder("恭喜心动时刻胜利！${award}")
                sp.setSpan(ForegroundColorSpan(0xFFFEDF87.toInt()),9,9+award.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvHeartBeatTip.text = sp
            }else{
                tvHeartBeatTip.text = "心动时刻未获胜，继续助力主播吧"
            }
            tvHeartBeatTip.checkToVisible()
            llHeartScore.checkToGone()
            showHeartResult(pkHeartBeat.win_uid == pkHostUid)
        }else{
            val info = pkHeartBeat.beckoning_info
            heartBeatStartTime = info?.startDate ?: 0L
            heartBeatEndTime = info?.endDate ?: 0L
            heartBeatWinAward = info?.winAward ?: 0
            heartBeatMaxScore = info?.where ?: heartBeatMaxScore
            // The max > 0 check keeps updateHeartArrow from dividing by zero, and arrows only move
            // when a score rises.
            if(ourScore > heartBeatLastOurScore && heartBeatMaxScore > 0){
                updateHeartArrow(iPKHeartArrowOur,ourScore)
            }
            if(otherScore > heartBeatLastOtherScore && heartBeatMaxScore > 0){
                updateHeartArrow(iPKHeartArrowOther,otherScore)
            }
            // Example: our score 12 with 5 hearts already drawn adds 7 hearts; a score that has
            // not passed the drawn count adds none.
            addRoomHeart(ourScore - hasShowAnimHeartCount)
            heartBeatLastOurScore = ourScore
            heartBeatLastOtherScore = otherScore
        }
    }

    // Main entry for each PK message. It shows the overlay, stores the PK id, updates punish text,
    // seats, scores and streaks from our side's view according to isInitiator, then acts on the
    // state: 2 counts down, 3 shows the result, 4 shows the result and counts down the penalty. A
    // message without pk_info only makes the overlay visible.
    fun updateUi(pkRunning : PKInfoMessage,pkState:Int){
        if(getVisibility() != View.VISIBLE){
            setVisibility(View.VISIBLE)
        }
        pkRunning.pk_info?.let { pk_info ->
            var pkOrPunish = pk_info.peakStatus == 1
            pkId = pk_info.id
            // peakStatus other than 1 brings up the punish text and background; in state 4 it also
            // picks the punishment image instead of the punish-time one.
            tvPunish.visibility = if(!pkOrPunish) View.VISIBLE else View.GONE
            vPunishBg.visibility = if(!pkOrPunish) View.VISIBLE else View.GONE
            if(pkState == 4){
                if(!pkOrPunish){
                    ivCountDownState.setImageResource(R.drawable.brivarix_pk_punishment)
                }else{
                    ivCountDownState.setImageResource(R.drawable.brivarix_pk_punishtime)
                }
            }
            tvPunish.text = "惩罚：${pk_info.penalty}"
            var ourSeat : MutableList<PKInfoMessage.Guarder> ?= null
            var otherSeat : MutableList<PKInfoMessage.Guarder> ?= null
            // Initiator and participant lists are mapped so "our" always means the side this
            // screen belongs to.
            if(pkRunning.isInitiator()){
                ourSeat = pk_info.initiatorGuarders
                otherSeat = pk_info.participantGuarders
            }else{
                ourSeat = pk_info.participantGuarders
                otherSeat = pk_info.initiatorGuarders
            }
            // At most three guarders are copied; seats past the end of a shorter list keep their
            // earlier data and heads.
            if(ourSeat != null && ourSeat.isNotEmpty()){
                val size = ourSeat.size
                for(i in 0 until size){
                    if(i > 2)break
                    ourSeatsData[i] = ourSeat[i]
                    ourSeats[i]?.updateHead(ourSeat[i]?.headurl.toString())
                }
            }
            if(otherSeat != null && otherSeat.isNotEmpty()){
                val size = otherSeat.size
                for(i in 0 until size){
                    if(i > 2)break
                    otherSeatsData[i] = otherSeat[i]
                    otherSeats[i]?.updateHead(otherSeat[i]?.headurl.toString())
                }
            }

            if(pkRunning.configLegal()){
                if(pkRunning.isInitiator()){
                    lastPkOurScore = pk_info.initiator.idexp
                    lastPkOtherScore = pk_info.participant.idexp
                    pkProgressView.updateScore(pk_info.initiator.idexp,pk_info.participant.idexp)
                    setWinCount(pkRunning.expand?.initiator_streakwin ?: 0,
                        pkRunning.expand?.participant_streakwin ?: 0)
                }else{
                    lastPkOurScore = pk_info.participant.idexp
                    lastPkOtherScore = pk_info.initiator.idexp
                    pkProgressView.updateScore(pk_info.participant.idexp,pk_info.initiator.idexp)
                    setWinCount(pkRunning.expand?.participant_streakwin ?: 0,
                        pkRunning.expand?.initiator_streakwin ?: 0)
                }
            }

           // A changed state stops the running timer so startCountDown builds a new one with the
           // end time for the new state; this.pkState is assigned first because startCountDown
           // reads it.
           val notifyCount = if(pkState != this.pkState) true else false
            this.pkState = pkState
            if(pkState == 2){
                if(notifyCount) stopCountDown()
                pkProgressView.onStart()
                startCountDown(pkRunning)
            } else if(pkState == 3){
                // State 3 shows the result and stops counting.
                pkingEnd(pkRunning)
                stopCountDown()
            } else if(pkState == 4){
                // State 4 shows the result once and counts down to penaltyEnd; the step is reset
                // because the digit phase is only driven in state 2.
                if(notifyCount) stopCountDown()
                pkingEnd(pkRunning)
                startCountDown(pkRunning)
                onPkMoreEventLisenter?.countDownStep(COUNT_DOWN_STEP_DEFAULT)
            }
        }
    }

    // Callbacks to the owner for countdown phase, heartbeat visibility and guarder taps.
    interface OnPkMoreEventLisenter{
        fun countDownStep(step : Int)

        fun onUserShow(webId: Int,head: String)

        fun onGuarderClick(user: PKInfoMessage.Guarder?)

        fun heartShow(show : Boolean)
    }

    // Values sent through countDownStep: DEFAULT outside the final phase, 1 in the last 30 s and 2
    // in the last 10 s.
    companion object{
        val COUNT_DOWN_STEP_DEFAULT = 0
        val COUNT_DOWN_STEP_1 = 1
        val COUNT_DOWN_STEP_2 = 2
        val TAG = "LivePKMoreNewLayout"
    }

}
