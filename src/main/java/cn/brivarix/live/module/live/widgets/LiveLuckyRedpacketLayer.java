/*
 * Shows a lucky red packet countdown and a packet count badge. setPacketStatus makes the layer
 * visible and starts a one-second CountDownTimer; each tick renders the remaining time as text and
 * broadcasts it on the RxBus tag LUCKY_RED_PACKET_PROGRESS. When the timer ends, or stopRedpacket
 * is called, the layer hides and the timer is dropped. Counts also travel through RxBus:
 * setPacketCount posts EVENT_RED_PACKETS_COUNT, and updateRedPackets receives it while the view is
 * attached and registered. Both text views are found in onFinishInflate, so the layer must be
 * inflated from XML with those children.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.ViewUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class LiveLuckyRedpacketLayer extends LinearLayout {

    private TextView mTvTimeProgress;//红包倒计时
    private TextView mTvRedPacketCount;//个数

    /**
     * Wall-clock start of the running countdown; onTick measures elapsed time from it.
     * stopRedpacket resets it to 0.
     */
    private long mTimeStart;
    private CountDownTimer mCountDownTimer;

    /**
     * True while this view is registered with RxBus, so attach registers and detach unregisters
     * only once each.
     */
    private boolean initRxBus;

    public LiveLuckyRedpacketLayer(Context context) {
        this(context, null);
    }

    public LiveLuckyRedpacketLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLuckyRedpacketLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Formats seconds as mm:ss, with an unpadded hour and a colon in front only when there is at
     * least one hour: 125 gives 02:05, and 3725 gives 1:02:05 (62 minutes become 1 hour and 2
     * minutes).
     */
    private String getTimeProgress(int seconds) {
        int mins = seconds / 60;
        int h = mins / 60;
        int m = mins % 60;
        int s = seconds % 60;

        String text = (h > 0) ? h + ":" : "";
        text += String.format("%02d", m) + ":" + String.format("%02d", s);
        return text;
    }

    private void initViews() {
        mTvTimeProgress = (TextView) findViewById(R.id.tv_timeprogress);
        mTvRedPacketCount = (TextView) findViewById(R.id.red_packet_tv_count);
    }

    private void removeTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void setTimeProgress(int seconds) {
        // The display is clamped at 0, but the posted value is the unclamped seconds.
        mTvTimeProgress.setText(getTimeProgress(Math.max(seconds, 0)));

        RxBus.get().post("LUCKY_RED_PACKET_PROGRESS", seconds);
    }

    private void timeProgress(int timeout) {
        // A running countdown is kept, so a repeated setPacketStatus does not restart it; a
        // timeout of zero or less starts nothing.
        if (mCountDownTimer != null || timeout <= 0) {
            return;
        }

        mTimeStart = System.currentTimeMillis();

        mCountDownTimer = new CountDownTimer(timeout * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long now = System.currentTimeMillis();

                // Remaining time comes from wall-clock elapsed time, not from millisUntilFinished.
                // For example, with timeout 10 and 2.3 s elapsed, whole seconds give 2, so 8 is
                // shown.
                double interval = (now - mTimeStart) / 1000d;
                int seconds = timeout - (int) interval;

                setTimeProgress(seconds);
            }

            @Override
            public void onFinish() {
                // Posts a final 0, then stopRedpacket hides the layer and nulls the timer so that
                // a later setPacketStatus can start a new one.
                setTimeProgress(0);
                stopRedpacket();
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initRxBus) {
            RxBus.get().register(this);
            initRxBus = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the countdown; reattaching only registers with RxBus again, so the
        // countdown comes back only when setPacketStatus is called again.
        removeTimer();
        if (initRxBus) {
            RxBus.get().unregister(this);
            initRxBus = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The view is not touched directly: the count reaches updateRedPackets, and any other
     * subscriber of the tag, through RxBus, so a detached layer does not receive it.
     */
    public void setPacketCount(int count) {
        RxBus.get().post("EVENT_RED_PACKETS_COUNT", count);
    }

    public void setPacketStatus(int leftTime) {
        // Only a positive leftTime has any effect; zero or a negative value leaves visibility and
        // any running timer unchanged.
        if (leftTime > 0) {
            setVisibility(VISIBLE);
            timeProgress(leftTime);
        }
    }

    public void stopRedpacket() {
        mTimeStart = 0;
        setVisibility(GONE);
        removeTimer();
    }

    @Subscribe(tags = {@Tag("EVENT_RED_PACKETS_COUNT")})
    public void updateRedPackets(Integer count) {
        // Guards against an event that arrives before onFinishInflate has found the view. A count
        // of 0 or less hides the badge.
        if (null != mTvRedPacketCount) {
            mTvRedPacketCount.setText(String.valueOf(count));
            ViewUtils.showOrGoneView(mTvRedPacketCount, count > 0);
        }
    }
}
