/*
 * Shows a share red packet's progress as a shares-done over shares-total label and a countdown
 * that starts from the first status with time remaining. Each status updates the label, may start
 * the single countdown timer and decides visibility; the layer is shown only while a countdown has
 * started and neither the time limit nor the share limit has been reached. When the timer ends, or
 * stopRedpacket is called, the start time is cleared and the layer is hidden, and detaching from
 * the window cancels the timer.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.RedpacketShareStatus;

/**
 * 分享红包
 */

public class LiveShareRedpacketLayer extends LinearLayout {
    private TextView mTvShareProgress;
    private TextView mTvTimeProgress;
    private CountDownTimer mCountDownTimer;

    private long mTimeStart;
    /**
     * Seconds are split into hours, minutes and seconds, with hours shown only when above zero, so
     * 65 gives "01:05" and 3725 gives "1:02:05".
     */
    private String getTimeProgress(int dur) {
        int min = dur / 60;
        int h = min / 60;
        min = min % 60;
        int sec = dur % 60;
        String time = "";
        if (h > 0)
            time += h + ":";
        time += String.format("%02d:%02d", min, sec);
        return time;
    }

    private void initViews() {
        mTvShareProgress = (TextView) findViewById(R.id.tv_shareprogress);
        mTvTimeProgress = (TextView) findViewById(R.id.tv_timeprogress);
    }

    public LiveShareRedpacketLayer(Context context) {
        this(context, null);
    }

    public LiveShareRedpacketLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveShareRedpacketLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setPacketStatus(RedpacketShareStatus status) {
        if (status == null) {
            return;
        }

        // This runs after timeProgress, so on the first status mTimeStart is already set and
        // this call can make the layer visible.
        String s_share = String.format("%d/%d", status.current_share_cnt, status.total_share_cnt);
        mTvShareProgress.setText(s_share);
        // The durations are in seconds, because timeProgress multiplies the value by 1000 for the
        // timer.
        int timeSurplus = status.total_dur - status.current_dur;//剩余时间
        timeProgress(timeSurplus);
        shouldVisible(status);
    }

    public synchronized boolean shouldVisible(RedpacketShareStatus status) {
        boolean shoudShow = true;
        // Reaching either the time limit or the share limit hides the layer, even while the timer
        // is still running.
        if (status.current_dur >= status.total_dur || status.current_share_cnt >= status.total_share_cnt) {
            shoudShow = false;
        }
        if (shoudShow) {
            if (getVisibility() != View.VISIBLE && mTimeStart > 0) {//mTimeStart > 0 不是xml传过来的默认的空的状态
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
        return shoudShow;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTimer();
    }

    /**
     * Only the first call with a positive timeout starts a timer, and later statuses do not reset
     * the countdown while it exists.
     */
    private void timeProgress(final int timeout) {
        if (mCountDownTimer == null) {//倒计时播放
            if (timeout > 0) {
                mTimeStart = System.currentTimeMillis();
                mCountDownTimer = new CountDownTimer(timeout * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        long timeEnd = System.currentTimeMillis();
                        // For example, timeout 10 with 1.2 s elapsed gives curDur 1 and more 9, so
                        // the label shows 9.
                        int curDur = (int) ((timeEnd - mTimeStart) / 1000);
                        int more = timeout - curDur;
                        setTimeProgress(more);//下一个时刻的 倒计时更新
                    }

                    @Override
                    public void onFinish() {
                        setTimeProgress(0);
                        stopRedpacket();
                    }
                };
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Negative values are clamped to 0 before formatting.
     */
    private void setTimeProgress(int r) {
        int more = Math.max(r, 0);
        String s_time = getTimeProgress(more);
        mTvTimeProgress.setText(s_time);
    }

    /**
     * Setting the field to null lets a later status start a new countdown.
     */
    private void removeTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public synchronized void stopRedpacket() {
        // Resetting the start time stops shouldVisible from showing the layer again until a new
        // timer starts.
        mTimeStart = 0;
        setVisibility(View.GONE);
        removeTimer();
    }
}
