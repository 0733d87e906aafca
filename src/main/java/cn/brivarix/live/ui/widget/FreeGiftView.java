/*
 * Shows a free-diamond button that either counts down to the next gift or, once the wait is over,
 * pulses and lets the user claim it. setShowInfo chooses the state from the response's remaining
 * seconds. A Handler drives both the once-per-second countdown and the repeating breath pulse, and
 * each state change starts or stops them. A click in the award state sends the pick-up request and
 * credits the local balance on success. It then shows a dialog whose dismissal passes the newest
 * response back into setShowInfo, which starts the next cycle.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FreeGiftResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.ui.dialog.FreeGiftDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

public class FreeGiftView extends FrameLayout implements View.OnClickListener {

    /**
     * Second ring drawn behind the button and grown by the breath animation; it is kept at full
     * progress and is visible only while a pulse runs.
     */
    private RingProgressBar mProgressAnim;

    private TextView mTvTime;
    private ImageView mIvImage;
    private FreeGiftDialog mDialog;

    private RingProgressBar mProgressBar;
    private long mCurrentClock;
    /**
     * Latest server response; its total duration is the denominator for the ring progress and its
     * counts feed the analytics label.
     */
    private FreeGiftResp mResp;
    private AnimatorSet mAnimator;
    private final int MSG_UPDATE_CLOCK = 100;
    private final int MSG_SHOW_BREATH_ANIM = 101;

    /**
     * Starts as STATE_NONE, so clicks do nothing until a response with zero remaining time puts
     * the view in STATE_AWARD.
     */
    private int mCurrentState = IFreeGiftShowState.STATE_NONE;

    public interface IFreeGiftShowState {
        int STATE_WAITING = 1;
        int STATE_AWARD = 2;
        int STATE_NONE = 3;

        /**
         * Set while a pick-up request is in flight so further clicks are ignored; both failure
         * paths return to STATE_AWARD.
         */
        int STATE_REQUEST = 4;
    }

    public FreeGiftView(Context context) {
        this(context, null);
    }

    public FreeGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FreeGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.brivarix_view_freegift, this);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvImage = (ImageView) findViewById(R.id.iv_giftbtn);
        mProgressBar = (RingProgressBar) findViewById(R.id.rpb_progress);
        mProgressAnim = (RingProgressBar) findViewById(R.id.rpb_progress_anim);
        mIvImage.setOnClickListener(this);
        // 1000 is the value the award state also uses for the completed ring, so the pulsing ring
        // is always drawn full.
        mProgressAnim.setProgress(1000);
    }

    /**
     * Built once, on first use: over 500 ms the pulsing ring grows linearly from one to two times
     * the base size.
     */
    private void initAnimator() {
        mAnimator = new AnimatorSet();
        final int viewSize = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_72_w750);
        ValueAnimator anim = ValueAnimator.ofFloat(1, 2);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        // The evaluator is used for its side effect: each frame it sets the ring's width and
        // height to base size times the interpolated factor and requests a layout, e.g. at
        // fraction 0.5 the factor is 1.5.
        anim.setEvaluator(new FloatEvaluator() {
            @Override
            public Float evaluate(float fraction, Number startValue, Number endValue) {
                float result = startValue.floatValue() + (fraction * (endValue.floatValue() - startValue.floatValue()));
                int theSize = (int) (viewSize * result);
                ViewGroup.LayoutParams lp = mProgressAnim.getLayoutParams();
                lp.width = theSize;
                lp.height = theSize;
                mProgressAnim.requestLayout();
                return result;
            }
        });

        mAnimator.play(anim);

        // The ring is shown only for one pulse; end and cancel both hide it, so stopping the pulse
        // never leaves an enlarged ring on screen.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mProgressAnim.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressAnim.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mProgressAnim.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Formats seconds as mm:ss, adding an unpadded hour field only when at least an hour remains;
     * 125 gives "02:05" and 3725 gives "1:02:05".
     */
    private String getTimeString(long seconds) {
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes %= 60;
        seconds %= 60;
        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        return timeString;
    }

    /**
     * Negative remaining time hides the view and stops both timers, zero enters the award state,
     * and a positive value starts a countdown from it. A null response is stored but leaves the
     * current display unchanged.
     */
    public void setShowInfo(FreeGiftResp resp){
        this.mResp = resp;
        if(resp == null)
        {
            return;
        }
        long remainSec = resp.dia_remain_dur;
        if(remainSec < 0)
        {
            stopBreathAnim();
            stopClock();
            mCurrentState = IFreeGiftShowState.STATE_NONE;
            setVisibility(View.GONE);
        }else if(remainSec == 0){
            showAwardState();
        }else{
            showWaitState(remainSec);
        }
    }

    /**
     * Created without a Looper, so messages run on the thread that constructs the view;
     * onDetachedFromWindow drops everything still queued.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_UPDATE_CLOCK)
            {
                mCurrentClock -= 1;
                // Each tick removes one second; when the count reaches zero this tick switches to
                // the award state instead of scheduling another.
                if(mCurrentClock > 0)
                {
                    mTvTime.setText(getTimeString(mCurrentClock));
                    // Progress is elapsed time scaled to 0..1000: with a total of 600 s and 450 s
                    // left it is (150 * 1000) / 600 = 250. On totals above 1000 s the integer
                    // value does not change every second, so the bar is set only when it differs.
                    int progress = (int) ((mResp.dia_total_dur - mCurrentClock) * 1000 / mResp.dia_total_dur);

                    if(progress != mProgressBar.getCurentPragress()){
                        mProgressBar.setProgress(progress);
                    }

                    updateClock();
                }else{
                    showAwardState();
                }

            }else if(msg.what == MSG_SHOW_BREATH_ANIM){
                // One pulse starts now and showBreathAnim queues the next, so the 500 ms pulse
                // repeats every 1.5 s until stopBreathAnim removes the pending message.
                if(mAnimator == null){
                    initAnimator();
                }
                mAnimator.start();
                showBreathAnim();
            }else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Fills the ring, swaps to the finished icon and hides the time; the clock is stopped before
     * the first pulse is queued 1.5 s later.
     */
    private void showAwardState() {
        setVisibility(View.VISIBLE);
        mCurrentState = IFreeGiftShowState.STATE_AWARD;
        mTvTime.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.setProgress(1000);
        mIvImage.setImageResource(R.drawable.brivarix_live_icon_diamond_finished);
        stopClock();
        showBreathAnim();
    }

    /**
     * Cancels any running or pending pulse before the countdown, then schedules the first tick one
     * second out.
     */
    private void showWaitState(long remainSec) {
        setVisibility(View.VISIBLE);
        mCurrentState = IFreeGiftShowState.STATE_WAITING;
        mTvTime.setVisibility(VISIBLE);
        mTvTime.setText(getTimeString(remainSec));
        mProgressBar.setVisibility(View.VISIBLE);
        mIvImage.setImageResource(R.drawable.brivarix_live_icon_diamond_unfinished);
        stopBreathAnim();
        mCurrentClock = remainSec;
        updateClock();
    }

    /**
     * Removing the pending tick before posting keeps at most one tick queued, so repeated calls
     * never make the clock run faster.
     */
    private void updateClock() {
        mHandler.removeMessages(MSG_UPDATE_CLOCK);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CLOCK, 1000);
    }

    private void stopClock() {
        mHandler.removeMessages(MSG_UPDATE_CLOCK);
    }

    private void showBreathAnim() {
        mHandler.removeMessages(MSG_SHOW_BREATH_ANIM);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_BREATH_ANIM, 1500);
    }

    private void stopBreathAnim() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mHandler.removeMessages(MSG_SHOW_BREATH_ANIM);
    }

    private void pickUpDiamond() {

        // Report label: with 5 gifts in total and 3 remaining it is "3".
        String freeGiftFlag = String.valueOf(mResp.dia_total_cnt - mResp.dia_remain_cnt+1);

        EventReport.onEvent(getContext(),"live_freegift", freeGiftFlag);

        mCurrentState = IFreeGiftShowState.STATE_REQUEST;
        NetWorkWarpper.pickUpFreeDiamonds(new HttpHandler<FreeGiftResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, FreeGiftResp freeGiftResp) {
                if (freeGiftResp != null) {
                    EventReport.onEvent(getContext(),"live_freegift_result", "success");
                    mResp = freeGiftResp;
                    // Only a non-negative increment is added to the saved local balance, and the
                    // new total is posted on the bus so balance displays can refresh.
                    if (mResp.dia_inrc >= 0) {
                        LocalUser localUser = User.getLocalUser();
                        localUser.balance += mResp.dia_inrc;
                        localUser.save();
                        RxBus.get().post("EVENT_REFRESH_BALANCE", localUser.balance);
                    }
                    // The state stays STATE_REQUEST here; the dialog's dismiss listener calls
                    // setShowInfo with this response and moves the view on.
                    showFreeGiftDialog(freeGiftResp);
                    stopBreathAnim();
                } else {
                    mCurrentState = IFreeGiftShowState.STATE_AWARD;
                    EventReport.onEvent(getContext(),"live_freegift_result", "failure null");
                }
            }

            @Override
            public void onFailure(ServerTip error) {
                super.onFailure(error);
                mCurrentState = IFreeGiftShowState.STATE_AWARD;
                EventReport.onEvent(getContext(),"live_freegift_result", "failure net");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_giftbtn) {
            if (mCurrentState == IFreeGiftShowState.STATE_AWARD) {
                pickUpDiamond();
            }
        }
    }

    /**
     * The dialog is created with the first successful response and reused later with updated data;
     * exceptions from building or showing it are swallowed and printed only in dev mode.
     */
    private void showFreeGiftDialog(FreeGiftResp rsp) {
        try {
            if (mDialog == null) {
                initFreeGiftDialog(rsp);
            } else {
                mDialog.setShowInfo(rsp);
            }
            mDialog.show();
        } catch (Exception e) {
            if (HttpConfig.DEV_MODEL) {
                e.printStackTrace();
            }
        }
    }

    private void initFreeGiftDialog(FreeGiftResp rsp) {
        mDialog = new FreeGiftDialog(getContext(), rsp);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // By now mResp holds the response from the last pick-up, so dismissing the dialog
                // starts the next countdown, re-enters the award state, or hides the view.
                setShowInfo(mResp);
            }
        });
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewUtils.disableParentInterceptTouchEvent(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all messages stops both the countdown and the repeating pulse, so neither keeps
        // rescheduling after the view leaves the window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
