/*
 * Shows one boss seat with an avatar and a name, and clears it once its end time passes.
 * setBossSeatData fills the views, stores the end time and, when no task is pending, posts a
 * BossSeatTimerTask on this view's message queue. The task posts itself again every second until
 * the current time exceeds the end time. It then calls resetBossSeat, which blanks the seat and
 * removes and drops the task. mTask acts as the running flag, so only one check loop exists at a
 * time.
 */
package cn.brivarix.live.module.party.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.party.bean.BossSeatMsg;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class BossSeatView extends FrameLayout {

    private static final String TAG = BossSeatView.class.getSimpleName();

    /**
     * Check interval in milliseconds, so the end time is checked once per second.
     */
    private  static final long TIMER_PERIOD = 1 * 1000L;
    private long mEndTime;
    private BossSeatMsg mCurrentMsg;

    private ImageView mIvSeatBg;
    private CircleImageView mIvAvatar;
    private TextView mTvName;

    private BossSeatTimerTask mTask;

    public BossSeatView(Context context) {
        this(context, null);
    }

    public BossSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BossSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView(){
        View.inflate(getContext(), R.layout.view_party_boss_seat, this);

        mIvSeatBg = findViewById(R.id.iv_seat_bg);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
    }

    private void startTimerCheck(){
            LogUtils.e(TAG, "开始定时检查老板位是否结束");
            postDelayed(mTask, TIMER_PERIOD);
    }

    /**
     * Removing the pending callback and nulling mTask together end the loop. A run that is already
     * executing sees the null and does not post again.
     */
    private void stopTimer() {
        if (mTask != null) {
            removeCallbacks(mTask);
            mTask = null;
        }
    }

    public BossSeatMsg getCurrentMsg() {
        return mCurrentMsg;
    }

    public CircleImageView getIvAvatar() {
        return mIvAvatar;
    }

    public ImageView getIvSeatBg() {
        return mIvSeatBg;
    }

    public TextView getTvName() {
        return mTvName;
    }

    public void resetBossSeat() {
        LogUtils.e(TAG, "重置老板位");
        mCurrentMsg = null;
        ViewUtils.hideViews(mIvAvatar);
        mTvName.setText("老板位");

        stopTimer();
    }

    /**
     * msg must be non-null, since its fields are read directly. Calling this while a loop runs
     * only swaps the data and the end time, and the running task reads the new mEndTime on its
     * next tick.
     */
    public void setBossSeatData(BossSeatMsg msg) {
        mCurrentMsg = msg;

        ViewUtils.showViews(mIvAvatar);

        ImageLoader.get().loadImage(mIvAvatar, mCurrentMsg.head, lib.evvovo.common.R.dimen.brivarix_px_100_w750, lib.evvovo.common.R.dimen.brivarix_px_100_w750,
                lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        mTvName.setText(mCurrentMsg.nick);

        // This is compared with System.currentTimeMillis, so end_time is treated as epoch
        // milliseconds.
        mEndTime = mCurrentMsg.end_time;

        if(mTask == null){
            mTask = new BossSeatTimerTask();
            startTimerCheck();
        }
    }

    private class BossSeatTimerTask implements Runnable {

        @Override
        public void run() {
            // Example: with the end time 4.5 s ahead, the log shows 4, then 3 and so on. Once now
            // passes mEndTime, the seat resets and nothing is posted again.
            if (System.currentTimeMillis() - mEndTime > 0) {
                //如果时间到了，重置老板位
                resetBossSeat();
            } else {
                if (mTask != null) {
                    LogUtils.e(TAG, "老板位结束时间：" + (mEndTime - System.currentTimeMillis()) / 1000L);
                    postDelayed(mTask, TIMER_PERIOD);
                }
            }
        }
    }
}
