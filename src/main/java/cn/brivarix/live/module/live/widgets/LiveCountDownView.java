/*
 * Shows a countdown from the server-configured total, one number per second, each shrinking over
 * its second; at the end the view hides itself and notifies a listener. countDownStart paints the
 * first number at once and subscribes to a one-second interval delivered on the main thread, and
 * each tick goes to onTimeStep. countDownDispose doubles as the running flag. An error in the
 * stream ends the countdown as if it had finished.
 */
package cn.brivarix.live.module.live.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.util.ViewUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

@SuppressLint("AppCompatCustomView")
public class LiveCountDownView extends TextView {
    private static final String TAG = LiveCountDownView.class.getSimpleName();
    private Disposable countDownDispose;

    private OnCountDownListener mOnCountDownListener;

    public LiveCountDownView(Context context) {
        super(context);
    }

    public LiveCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both scales run from 1.0 to 0.2 over 1000 ms, matching the tick; starting explicitly at 1.0
     * snaps the view back to full size for each new number.
     */
    private void animCountDown(String str) {
        this.setText(str);

        AnimatorSet animationSet = new AnimatorSet();
        ObjectAnimator animationX = ObjectAnimator.ofFloat(LiveCountDownView.this, "scaleX", 1.0f, 0.2f);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(LiveCountDownView.this, "scaleY", 1.0f, 0.2f);

        animationSet.playTogether(animationX, animationY);
        animationSet.setDuration(1000);
        animationSet.start();
    }

    /**
     * A non-null countDownDispose means a countdown is running, so a second call does nothing.
     * With countDownTotal 3, "3" shows now and timeCount is 2; ticks 0 and 1 show "2" and "1", and
     * tick 2 ends it, about three seconds in all.
     */
    public void countDownStart() {
        if(countDownDispose == null) {
            setVisibility(VISIBLE);
            int timeCount = ConfigFromServer.get().countDownTotal - 1;
            animCountDown(String.valueOf(ConfigFromServer.get().countDownTotal));

            countDownDispose = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonObserver<Long>() {
                        @Override
                        public void onError(Throwable t) {
                            onCountDownFailed();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            onTimeStep(aLong, timeCount);
                        }
                    });
        }

    }


    /**
     * Nulls the disposable so a later countDownStart can run again.
     */
    public void countDownStop() {
        if(countDownDispose != null && !countDownDispose.isDisposed()) {
            countDownDispose.dispose();
            countDownDispose = null;
        }
        clearAnimation();
    }

    private void onCountDownFailed() {
        onCountDownComplete();
    }

    private void onCountDownComplete() {
        // Stopping before the callback leaves countDownDispose null, so a listener that calls
        // countDownStart begins a fresh countdown.
        countDownStop();
        if(mOnCountDownListener != null) {
            mOnCountDownListener.onCountDownComplete();
        }
    }

    /**
     * time is the interval's tick index, counting from 0.
     */
    private void onTimeStep(long time, int timeCount) {
        clearAnimation();
        if (time >= timeCount) {
            ViewUtils.showOrGoneView(LiveCountDownView.this, false);
            onCountDownComplete();
            return;
        }
        String str = String.valueOf(timeCount - (int)time);
        animCountDown(str);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.mOnCountDownListener = listener;
    }

    public interface OnCountDownListener {
        void onCountDownComplete();
    }
}
