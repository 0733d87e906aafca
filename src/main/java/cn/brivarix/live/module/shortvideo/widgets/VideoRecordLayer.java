/*
 * Record control bar with delete, confirm, record and pause buttons over a pulsing circle. Child
 * views are bound and click listeners attached in onFinishInflate, so the layer must be inflated
 * from a layout holding those ids before any other method is used. All clicks go to one
 * OnRecordClickListener. setRecordState switches between the reset, recording and stopped looks
 * and starts or stops the circle animation.
 */
package cn.brivarix.live.module.shortvideo.widgets;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.videopublish.R;

public class VideoRecordLayer extends RelativeLayout {

    /**
     * Kept so the confirm click can report its event.
     */
    private Context mContext;

    private ImageView mIvDeletePart;

    private ImageView mIvSure;

    private ImageView mIvRecord;

    private ImageView mIvCircleLogo;

    private ImageView mIvPause;

    /**
     * Set by startRecording and cleared by stopRecording.
     */
    private ObjectAnimator mScaleAnimator;

    private OnRecordClickListener mOnRecordClickListener;

    /**
     * Time of the last record click that was passed on, used to ignore repeated taps.
     */
    private long mRecordClickTime;

    public VideoRecordLayer(Context context) {
        this(context, null);
    }


    /**
     * Receives the three button clicks. Only one listener is held, and while it is null, clicks
     * are dropped silently.
     */
    public interface OnRecordClickListener {

        void onDeleteClick();

        void onSureClick();

        void onRecordClick();
    }

    public VideoRecordLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initListeners() {
        mIvDeletePart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecordClickListener != null) {
                    mOnRecordClickListener.onDeleteClick();
                }
            }
        });
        mIvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // Debounce: a click counts only if more than 600 ms have passed since the last
                // accepted one. For example, with clicks at 1000, 1500 and 1700 ms, 1000 and 1700
                // are delivered. With no listener set, the time is not recorded.
                if (clickTime - mRecordClickTime > 600L && mOnRecordClickListener != null) {
                    mRecordClickTime = clickTime;
                    mOnRecordClickListener.onRecordClick();
                }
            }
        });
        mIvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload event is reported on every confirm click, even when no listener is
                // set.
                EventReport.onEvent(mContext, "homepage_shortVideo_recordPage_uploadVedio_click");
                if (mOnRecordClickListener != null) {
                    mOnRecordClickListener.onSureClick();
                }
            }
        });
    }

    private void initViews() {
        mIvDeletePart = findViewById(R.id.video_record_iv_delete);
        mIvSure = findViewById(R.id.video_record_iv_sure);
        mIvRecord = findViewById(R.id.video_record_iv_record);
        mIvCircleLogo = findViewById(R.id.video_record_iv_circle);
        mIvPause = findViewById(R.id.video_record_iv_pause);
    }

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        mOnRecordClickListener = onRecordClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the lookups and listeners must be set up here
        // rather than in the constructors.
        initViews();
        initListeners();
    }

    /**
     * 设置录制过程中不同的UI状态
     *
     * @param state 0 重置标志 1 开始标志 2 停止标志
     */
    public void setRecordState(int state, boolean isRecorded) {
        // A state other than 0, 1 or 2 changes nothing. Reset only hides delete and confirm and
        // leaves the pause icon and the pulse as they were. Start hides delete, passes false for
        // confirm, shows pause and starts the pulse. Stop shows delete, passes isRecorded for
        // confirm, hides pause and stops the pulse.
        switch (state) {
            //重置
            case 0:
                mIvDeletePart.setVisibility(GONE);
                mIvSure.setVisibility(GONE);
                break;
            //开始
            case 1:
                mIvDeletePart.setVisibility(GONE);
                ViewUtils.showOrGoneView(mIvSure, false);
                setRecording(true);
                startRecording();
                break;
            //停止
            case 2:
                mIvDeletePart.setVisibility(VISIBLE);
                ViewUtils.showOrGoneView(mIvSure, isRecorded);
                setRecording(false);
                stopRecording();
                break;
        }

    }

    /**
     * 是否显示暂停按钮
     */
    public void setRecording(boolean selected) {
        mIvPause.setVisibility(selected ? VISIBLE : GONE);
    }

    /**
     * 显示或隐藏删除按钮
     */
    public void showDeleteView(boolean show) {
        ViewUtils.showOrGoneView(mIvDeletePart, show);
    }

    /**
     * 显示或隐藏确定发布按钮
     */
    public void showSureView(boolean show) {
        ViewUtils.showOrGoneView(mIvSure, show);
    }

    /**
     * 启用或禁用确定发布按钮
     */
    public void enableSureButton(boolean enable) {
        // Changes only the enabled state; visibility is set separately by showSureView or
        // setRecordState.
        mIvSure.setEnabled(enable);
    }

    /**
     * 启用或禁用录制按钮
     */
    public void enableRecord(boolean enable) {
        mIvRecord.setEnabled(enable);
    }


    /**
     * 开始录制
     */
    public void startRecording() {
        // Scale runs 1, 1.15, 1, 1.15, 1 at the quarter points, so each one-second cycle gives two
        // pulses of 15 percent. Using the same keyframes for X and Y keeps the circle round.
        PropertyValuesHolder percentScaleX = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, 1.15f),
                Keyframe.ofFloat(.5f, 1f),
                Keyframe.ofFloat(.75f, 1.15f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder percentScaleY = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.25f, 1.15f),
                Keyframe.ofFloat(.5f, 1f),
                Keyframe.ofFloat(.75f, 1.15f),
                Keyframe.ofFloat(1f, 1f));
        // Each call builds a new animator into the field, and stopRecording cancels only the one
        // held there.
        mScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mIvCircleLogo, percentScaleX, percentScaleY);
        mScaleAnimator.setDuration(1000);
        // -1 is ObjectAnimator.INFINITE, so the pulse runs until stopRecording. The decelerate
        // curve is applied across each whole cycle, not to each pulse.
        mScaleAnimator.setRepeatCount(-1);
        mScaleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mScaleAnimator.setInterpolator(new DecelerateInterpolator());
        mScaleAnimator.start();
    }

    /**
     * 结束录制
     */
    public void stopRecording() {
        // Clearing the field below makes any later stop call do nothing until startRecording runs
        // again.
        if (mScaleAnimator != null) {
            // setupStartValues reads the circle's current scale into the animator, then cancel
            // stops it, leaving the view at whatever scale it had reached.
            mScaleAnimator.setupStartValues();
            mScaleAnimator.cancel();
            mScaleAnimator = null;
        }
    }
}
