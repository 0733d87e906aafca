/*
 * Countdown layer that drives a CountTimeUtils on its count text view and relays the end of the
 * count and every visibility change to optional listeners. runTimer lazily creates the timer, and
 * CountTimeUtils calls back onCountFinish, which passes this layer to the onCountTimeListener.
 * onDestroy detaches and cancels the timer. Only the XML constructors exist, and the text view is
 * found in onFinishInflate.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.util.CountTimeUtils;

public class LiveNewbieGiftRedpacketLayer extends FrameLayout implements CountTimeUtils.OnCountTimeListener {

    private TextView mTvCountTime;

    private CountTimeUtils mCountTimeUtils;

    private onCountTimeListener mOnCountTimeListener;

    private OnVisibleCallback mOnVisibleCallback;

    public interface onCountTimeListener {
        void onFinish(LiveNewbieGiftRedpacketLayer view);
    }

    public interface OnVisibleCallback {
        void onVisibleCallback(int visibility);
    }

    public LiveNewbieGiftRedpacketLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveNewbieGiftRedpacketLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initParam() {

    }

    private void initView() {
        mTvCountTime = (TextView) findViewById(R.id.tv_newbie_gift_redpacket_count_time);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initParam();
    }

    @Override
    public void onCountFinish() {
        if (null != mOnCountTimeListener) {
            mOnCountTimeListener.onFinish(this);
        }
    }

    /**
     * The duration is used only when the timer is created. While a CountTimeUtils exists, later
     * calls run it again and ignore millisInFuture. A call before onFinishInflate hands the timer
     * a null text view.
     */
    public void runTimer(long millisInFuture) {
        if (null == mCountTimeUtils) {
            mCountTimeUtils = new CountTimeUtils(mTvCountTime, millisInFuture);
            mCountTimeUtils.setOnCountTimeListener(this);
        }
        mCountTimeUtils.runTimer();
    }

    /**
     * Clears the listener and cancels the timer. Nulling the field lets the next runTimer build a
     * fresh timer with a new duration.
     */
    public void onDestroy() {
        if (null != mCountTimeUtils) {
            mCountTimeUtils.setOnCountTimeListener(null);
            mCountTimeUtils.cancel();
            mCountTimeUtils = null;
        }
    }

    public onCountTimeListener getOnCountTimeListener() {
        return mOnCountTimeListener;
    }

    public OnVisibleCallback getOnVisibleCallback() {
        return mOnVisibleCallback;
    }

    public void setOnCountTimeListener(onCountTimeListener onCountTimeListener) {
        mOnCountTimeListener = onCountTimeListener;
    }

    public void setOnVisibleCallback(OnVisibleCallback onVisibleCallback) {
        mOnVisibleCallback = onVisibleCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        // The callback runs after the super call on every call, even when the visibility value has
        // not changed.
        super.setVisibility(visibility);
        if (null != mOnVisibleCallback) {
            mOnVisibleCallback.onVisibleCallback(visibility);
        }
    }
}
