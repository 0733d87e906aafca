/*
 * Shows an official channel panel: a header with a logo image and tip text, and a RecyclerView of
 * the channel's shows that expands or collapses when the header is tapped. newInstance stores the
 * status and uid in the arguments; onCreateView reads them, then initView builds the views and
 * list, then initListener attaches the toggle. showLogo picks the landscape or portrait logo and
 * alignment and passes them to updateToggleState, which sizes the list area from mIsOpen and
 * mDatas. coundown restarts a one-second timer that rewrites the tip text on each tick, and
 * onDestroy cancels it.
 */
package cn.brivarix.live.module.officialchannel;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.OfficalChannelAdapter;
import cn.brivarix.live.manager.ImageLoader;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class OfficalChannelFragment extends Fragment {

    /**
     * Read from the arguments in onCreateView and may be null; when it is, the list stays empty
     * and showLogo does nothing.
     */
    private LiveChannelStatus mLiveChannelStatus;

    /**
     * List handed to the adapter's constructor; updateToggleState counts it to size the expanded
     * panel.
     */
    private List<Channel> mDatas = new ArrayList<>();
    private RecyclerView mRvChannelList = null;

    private RelativeLayout mLlOtherStatusView = null;


    private ImageView mIvMore = null;
    private ImageView mIvChannelBg = null;

    private TextView mTvSwitchTips = null;
    private View mShowList = null;
    private long uid;

    private LinearLayout mRvContainer = null;

    private ChannelLiveCountDown mCountDownTime = null;

    private OfficalChannelAdapter mAdapter = null;

    private static final String LIVE_CHANNEL_STATUS = "LiveChannelStatus";
    private static final String LIVE_CHANNEL_UID = "LIVE_CHANNEL_UID";
    private static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Expanded state of the panel, flipped by each tap on mLlOtherStatusView; the panel starts
     * collapsed.
     */
    private boolean mIsOpen = false;
    /**
     * Set true only at the end of initView, so coundown ignores tips that arrive before the views
     * exist.
     */
    private boolean mInited = false;

    public OfficalChannelFragment() {
    }

    private void initView(View view) {
        mInited = false;
        mLlOtherStatusView = (RelativeLayout) view.findViewById(R.id.fl_offical_channel_other);
        mTvSwitchTips = (TextView) view.findViewById(R.id.tv_switch_tips);
        mRvContainer = (LinearLayout) view.findViewById(R.id.ll_channel_list);
        mRvChannelList = (RecyclerView) view.findViewById(R.id.rv_offical_channel_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // uid already holds the argument value here, because onCreateView reads it before calling
        // initView.
        mAdapter = new OfficalChannelAdapter(R.layout.item_offical_channel_layout, mDatas, uid,
                new OnClickListener() {
                    @Override
                    public void onAnchorClick(long uid) {
                        // A zero uid posts nothing, so a row without an anchor opens no user
                        // dialog.
                        if (uid != 0) {
                            RxBus.get().post("EVENT_JUMP_USER_DILALOG", uid);
                        }
                    }

                    @Override
                    public void onAttention(long uid) {

                    }

                });
        mRvChannelList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvChannelList.setAdapter(mAdapter);
        // Only a non-empty show_list is added; otherwise the list starts empty.
        if (mLiveChannelStatus != null) {
            List<Channel> dataList = mLiveChannelStatus.show_list;
            if (dataList != null && !dataList.isEmpty()) {
                mAdapter.addData(mLiveChannelStatus.show_list);
                mAdapter.notifyDataSetChanged();
            }
        }
        mIvChannelBg = (ImageView) view.findViewById(R.id.iv_channel_bg);
        String logoResIdUrl = mLiveChannelStatus != null ? mLiveChannelStatus.channel_name : null;
        mIvMore = (ImageView) view.findViewById(R.id.iv_arrow);
        mShowList = view.findViewById(R.id.rl_show_list);
        // Must come after mIvChannelBg, mIvMore and mShowList are found above, because
        // updateToggleState uses all three.
        showLogo();
        mInited = true;
    }

    private void initListener() {
        mLlOtherStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips first and then redraws, so showLogo sizes the panel for the new state.
                mIsOpen = !mIsOpen;
                showLogo();
            }
        });
    }

    public static OfficalChannelFragment newInstance(LiveChannelStatus liveChannelStatus,
                                                     long uid) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LIVE_CHANNEL_STATUS, liveChannelStatus);
        bundle.putLong(LIVE_CHANNEL_UID, uid);
        OfficalChannelFragment officalChannelFragment = new OfficalChannelFragment();
        officalChannelFragment.setArguments(bundle);
        return officalChannelFragment;
    }


    private void showLogo() {
        if (mLiveChannelStatus != null) {
            String logoResIdUrl = mLiveChannelStatus.channel_name;
            // Only SCREEN_ORIENTATION_LANDSCAPE takes the horizontal branch; any other requested
            // orientation uses the vertical logo and right alignment.
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mRvContainer.setBackgroundResource(R.drawable.brivarix_bg_official_bg_lands);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRvContainer
                        .getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mRvContainer.setLayoutParams(lp);
                // A null or empty channel_name is passed as an empty string, which clears the tip
                // text.
                updateToggleState(mLiveChannelStatus.channel_hlogo,
                        TextUtils.isEmpty(logoResIdUrl) ? "" : logoResIdUrl);
            } else {
                mRvContainer.setBackgroundResource(R.drawable.brivarix_bg_official_bg);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRvContainer
                        .getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mRvContainer.setLayoutParams(lp);
                updateToggleState(mLiveChannelStatus.channel_vlogo,
                        TextUtils.isEmpty(logoResIdUrl) ? "" : logoResIdUrl);
            }
        }
    }

    public void coundown(LiveChannelStatus.ChannelTips channelTips) {
        // Ignored before initView completes or when the tips are null; otherwise the timer
        // restarts from rest_seconds.
        if (mInited && channelTips != null) {
            triggerStartCountDown(channelTips.rest_seconds);
        }
    }

    public class ChannelLiveCountDown extends CountDownTimer {

        public ChannelLiveCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSwitchTips != null) {
                // Shows the remaining whole seconds, truncated, so 4500 ms left displays 4, with
                // the switch prompt on the next line.
                mTvSwitchTips.setText("还有" + (int) (millisUntilFinished / 1000)
                        + "秒" + "\n" + "切换主播");
            }
        }

        /**
         * Nothing is reset at the end, so the tip keeps the text from the last tick.
         */
        @Override
        public void onFinish() {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.offical_channel_layout, null);
        Bundle bundle = getArguments();
        // Expects the bundle set by newInstance; the empty public constructor alone attaches no
        // arguments.
        mLiveChannelStatus = (LiveChannelStatus) bundle.getSerializable(LIVE_CHANNEL_STATUS);
        uid = bundle.getLong(LIVE_CHANNEL_UID, 0);
        initView(root);
        initListener();
        return root;
    }

    /**
     * num is the image URL loaded into the channel background, and content becomes the switch tips
     * text. Collapsed, the list area is one brivarix_px_80_w750 row tall. Expanded, it is one row
     * plus one per show, capped at five shows: 3 shows give 4 rows and 8 shows give 6.
     */
    private void updateToggleState(String num, String content) {
        ViewGroup.LayoutParams params = mShowList.getLayoutParams();
        ImageLoader.get().loadImage(mIvChannelBg, num);
        mTvSwitchTips.setText(content);
        // When collapsed, only the header row's height is kept and the list container is hidden.
        if (!mIsOpen) {
            params.height = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750);
            mShowList.setLayoutParams(params);
            mIvMore.setImageResource(R.drawable.icon_jiemu_on);
            mRvContainer.setVisibility(View.GONE);
        } else {
            // When expanded with no shows, the container stays hidden and the height formula below
            // gives just the header row.
            mRvContainer.setVisibility(mDatas.isEmpty() ? View.GONE : View.VISIBLE);
            if (mDatas.size() >= 5) {
                params.height = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750)
                        * 5 + getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750);
                mShowList.setLayoutParams(params);
            } else {
                params.height = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750)
                        * mDatas.size() + getResources().getDimensionPixelOffset
                        (lib.evvovo.common.R.dimen.brivarix_px_80_w750);
                mShowList.setLayoutParams(params);
            }
            mIvMore.setImageResource(R.drawable.icon_jiemu_off);
        }
    }

    private void triggerStartCountDown(long restSecond) {
        if (mCountDownTime != null) {
            // Any running timer is cancelled first, so two timers never write the tip text at
            // once.
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
        // Converts seconds to milliseconds: rest_seconds 30 gives 30000 ms with ticks every 1000
        // ms, while 0 or less finishes at once without a tick.
        mCountDownTime = new ChannelLiveCountDown(restSecond * 1000, COUNT_DOWN_INTERVAL);
        mCountDownTime.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates mTvSwitchTips after the fragment is destroyed.
        triggerStopCountDown();
    }

    private void triggerStopCountDown() {
        if (mCountDownTime != null) {
            mCountDownTime.cancel();
            mCountDownTime = null;
        }
    }
}
