/*
 * Shows a placeholder for an official channel that has no host. The background logo is picked by
 * the activity's requested orientation, and the tip text comes from a HostOfficialInfo passed
 * through the fragment arguments. After the views are bound, each call to coundown restarts a
 * one-second timer that rewrites the tip as a seconds-left message. The timer is cancelled when
 * the fragment is destroyed, and mInited keeps timer calls away from views that are not yet bound.
 */
package cn.brivarix.live.module.officialchannel;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;

/**
 * 官方频道
 */
public class WithoutPresideHostOfficalChannelFragment extends Fragment {

    /**
     * Holds the one running timer. It is replaced on each restart, so at most one timer writes to
     * the tip text.
     */
    private ChannelLiveCountDown mCountDownTime = null;

    private HostOfficialInfo mHostOfficialInfo = null;

    private LinearLayout mLlOtherStatusView = null;
    private TextView mTvSwitchTips = null;
    private ImageView mIvMore = null;
    private ImageView mIvChannelBg = null;

    /**
     * initView sets this false at its start and true at its end. Both onTick and coundown check
     * it, so no countdown is started or shown before the views exist.
     */
    private boolean mInited = false;

    public class ChannelLiveCountDown extends CountDownTimer {

        public ChannelLiveCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSwitchTips != null && mInited) {
                // Integer division truncates the value. For example, 4999 ms left gives 4999 /
                // 1000 = 4, so the text reads "还有4秒" and then "切换主播" on the next line.
                mTvSwitchTips.setText("还有" + (int) (millisUntilFinished / 1000) + "秒\n" + "切换主播");
            }
        }

        @Override
        public void onFinish() {
        }
    }

    private void initView(View view) {
        mInited = false;
        mIvMore = view.findViewById(R.id.iv_arrow);
        mIvMore.setVisibility(View.GONE);
        mIvChannelBg = view.findViewById(R.id.iv_channel_bg);
        mTvSwitchTips = view.findViewById(R.id.tv_switch_tips);
        view.findViewById(R.id.ll_channel_list).setVisibility(View.GONE);
        // With no info in the arguments, the background and tip keep whatever the layout defines.
        if (mHostOfficialInfo != null) {
            //横屏
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ImageLoader.get().loadImage(mIvChannelBg, mHostOfficialInfo.hlogo);
            } else {
                ImageLoader.get().loadImage(mIvChannelBg, mHostOfficialInfo.vlogo);
            }
            mTvSwitchTips.setText(mHostOfficialInfo.status_tips + "\n" + mHostOfficialInfo.channel_name);
        }
        mInited = true;
    }

    /**
     * Bundle key used by newInstance to store the info and by onCreateView to read it back.
     */
    private static final String DATA = "WithoutPresideHostOfficalChannelFragment";
    /**
     * Equals one second in milliseconds. It is both the tick interval and the factor that turns
     * seconds into milliseconds.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;

    /**
     * putSerializable requires HostOfficialInfo to be Serializable. Because the info sits in the
     * arguments, it is read again whenever onCreateView rebuilds the view.
     */
    public static WithoutPresideHostOfficalChannelFragment newInstance(HostOfficialInfo hostOfficialInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, hostOfficialInfo);
        WithoutPresideHostOfficalChannelFragment fragment = new WithoutPresideHostOfficalChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The old timer is cancelled before a new one is made. For example, seconds = 10 gives a 10000
     * ms timer that ticks about once a second.
     */
    private void triggerStartCountDown(long seconds) {
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
        mCountDownTime = new ChannelLiveCountDown(seconds * COUNT_DOWN_INTERVAL, COUNT_DOWN_INTERVAL);
        mCountDownTime.start();
    }

    private void triggerStopCountDown() {
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }

    /**
     * Does nothing when called before initView has finished or when channelTips is null.
     */
    public void coundown(LiveChannelStatus.ChannelTips channelTips) {
        if (mInited && channelTips != null) {
            triggerStartCountDown(channelTips.rest_seconds);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.offical_channel_layout, null);
        mHostOfficialInfo = (HostOfficialInfo) getArguments().getSerializable(DATA);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick from firing after the fragment is gone.
        triggerStopCountDown();
    }

}
