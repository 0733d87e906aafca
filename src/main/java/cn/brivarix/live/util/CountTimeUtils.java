/*
 * Runs a countdown on a text view. Each second it shows the remaining seconds and keeps the view
 * disabled; at the end it shows "0s", re-enables the view and notifies the listener. The view is
 * held weakly, and if it has been collected the timer cancels itself on the next callback.
 */
package cn.brivarix.live.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 获取验证码工具类
 */

public class CountTimeUtils {

    /**
     * 倒计时时间 单位是秒
     */
    private final long secondInFuture;
    private WeakReference<TextView> tvCodeWr;
    private CountDownTimer timer;
    private OnCountTimeListener mOnCountTimeListener;

    public CountTimeUtils(TextView tvCode, long secondInFuture) {
        tvCodeWr = new WeakReference<>(tvCode);
        this.secondInFuture = secondInFuture;
    }

    /**
     * 运行计时器
     */
    public void runTimer() {
        // The extra 300 ms keeps integer division from showing one second less when a tick arrives
        // late. For example, 60 s gives 60300 ms, and the first tick shows "60s".
        timer = new CountDownTimer(secondInFuture * 1000 + 300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvCodeWr.get() == null) {
                    cancel();
                    return;
                }
                tvCodeWr.get().setClickable(false);
                tvCodeWr.get().setEnabled(false);
                tvCodeWr.get().setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (tvCodeWr.get() == null) {
                    cancel();
                    return;
                }
                tvCodeWr.get().setText("0s");
                tvCodeWr.get().setClickable(true);
                tvCodeWr.get().setEnabled(true);
                // The listener is notified only while the view is still reachable.
                if (mOnCountTimeListener != null)
                    mOnCountTimeListener.onCountFinish();
            }
        }.start();
    }

    /**
     * This also drops the view reference. A view cancelled mid-count keeps the disabled state and
     * text from its last tick.
     */
    public void cancel() {
        if (timer != null) {
            tvCodeWr.clear();
            timer.cancel();
            timer = null;
        }
    }

    public OnCountTimeListener getOnCountTimeListener() {
        return mOnCountTimeListener;
    }

    public void setOnCountTimeListener(OnCountTimeListener mOnCountTimeListener) {
        this.mOnCountTimeListener = mOnCountTimeListener;
    }

    public interface OnCountTimeListener {
        void onCountFinish();
    }
}
