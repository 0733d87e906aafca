/*
 * A FrameLayout that shows a seconds countdown in its inflated tv_vip_free_time text view and
 * tells a listener when the countdown ends. triggerStartCountDown cancels any running timer and
 * starts a new VipLiveCountDown with one-second ticks. Each tick writes the remaining time,
 * formatted by CountTimeUtils.secToTime, and switches between two color resources at the
 * one-minute mark. The text view is looked up only in onFinishInflate, so the layer must be
 * inflated from a layout that contains that id before ticks can update it.
 */
package cn.brivarix.live.module.viplive;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;

public class CountDownTimeTaskLayer extends FrameLayout {
    private AppCompatTextView mTvCountDownTime = null;
    private VipLiveCountDown mCountDownTime = null;
    private CountDownListener mCountDownListener = null;
    /**
     * Tick period in milliseconds, so onTick fires about once per displayed second.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;
    public CountDownTimeTaskLayer(Context context) {
        this(context, null);
    }

    public CountDownTimeTaskLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimeTaskLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate, once the child views exist, so findViewById can resolve the text
     * view.
     */
    private void initViews(){
        mTvCountDownTime = (AppCompatTextView) findViewById(R.id.tv_vip_free_time);
        // Consumes clicks so they do not reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewUtils.disableParentInterceptTouchEvent(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setOnCountDownListener(final CountDownListener listener){
        this.mCountDownListener = listener;
    }

    /**
     * freeTime is in seconds and is multiplied by 1000 for CountDownTimer, so 90 becomes 90000 ms.
     * Any earlier timer is cancelled first, so two timers never write to the same text view.
     */
    public void triggerStartCountDown(long freeTime){
        if(this.mCountDownTime != null){
            mCountDownTime.cancel();;
            mCountDownTime = null;
        }
        mCountDownTime = new VipLiveCountDown(freeTime * 1000, COUNT_DOWN_INTERVAL);
        mCountDownTime.start();
    }

    /**
     * Once the timer is cancelled, neither onTick nor the listener's finish callback fires. Does
     * nothing when no timer is running.
     */
    public void triggerStopCountDown(){
        if(mCountDownTime != null){
            mCountDownTime.cancel();;
            mCountDownTime = null;
        }
    }


    /**
     * An inner, non-static class, so the timer callbacks can reach the layer's text view and
     * listener fields.
     */
    public class VipLiveCountDown extends CountDownTimer {
        public VipLiveCountDown(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTvCountDownTime.setTextColor(ResUtils.getColorRes(R.color.brivarix_df5347));
            if(mCountDownListener != null){
                mCountDownListener.onCountDownListenerFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(mTvCountDownTime != null){
                LogUtils.e("thread:" + Thread.currentThread().getName());
                // With under 60000 ms left, the text uses the same color that onFinish sets.
                // Otherwise it uses the other color.
                if(millisUntilFinished < 60 * 1000){
                    mTvCountDownTime.setTextColor(ResUtils.getColorRes(R.color.brivarix_df5347));
                }else{
                    mTvCountDownTime.setTextColor(ResUtils.getColorRes(R.color.brivarix_color_9a6b2f));
                }
                // Integer division drops the sub-second part: 125400 ms becomes 125 s, which is
                // shown as 02:05.
                mTvCountDownTime.setText(CountTimeUtils.secToTime((int) (millisUntilFinished / 1000)));
            }
        }
    }

    /**
     * Gets one callback when a started countdown runs out without being stopped.
     */
    public interface CountDownListener{
        void onCountDownListenerFinish();
    }

}
