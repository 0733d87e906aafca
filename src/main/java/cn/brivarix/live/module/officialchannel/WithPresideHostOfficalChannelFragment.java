/*
 * Shows a single card for the official channel's host, with the avatar and a two-line label that
 * depends on the ChannelInfo status. The channel info comes from the fragment arguments, read in
 * initViews. Tapping the avatar posts the host's uid on RxBus so that another part of the app can
 * open that user's dialog.
 */
package cn.brivarix.live.module.officialchannel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.fragment.AbsBaseFragment;

public class WithPresideHostOfficalChannelFragment extends AbsBaseFragment {

    private static final String DATA = "WithPresideHostOfficalChannelFragment";
    /**
     * Argument key that newInstance(ChannelInfo) writes and initViews reads.
     */
    private static final String CHANNEL_INFO = "CHANNEL_INFO";

    private LinearLayout mLlOtherStatusView = null;
    private ImageView mIvMore = null;
    private ImageView mIvChannelBg = null;
    private TextView mTvNick = null;
    private boolean mInited = false;
    private View mAvartarContainer = null;
    private ImageView mIvAvartar = null;
    private ChannelInfo mChannelInfo = null;

    public WithPresideHostOfficalChannelFragment() {

    }

    /**
     * create fragment
     */
    public static WithPresideHostOfficalChannelFragment newInstance(String userName, String userCode) {
        // The bundle stays empty here, so initViews finds no channel info and sets neither avatar
        // nor nick text.
        Bundle args = new Bundle();
        WithPresideHostOfficalChannelFragment fragment = new WithPresideHostOfficalChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int obtainContentView() {
        return R.layout.offical_channel_layout;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // getParcelable returns null when the key is absent, and then every status branch below is
        // skipped.
        this.mChannelInfo = getArguments().getParcelable(CHANNEL_INFO);
        mInited = false;

        // The arrow, attention icon and channel list are hidden, while the avatar container and
        // nick are shown, so the card shows one host only.
        mIvMore = v.findViewById(R.id.iv_arrow);
        mIvMore.setVisibility(View.GONE);
        mIvChannelBg = (ImageView) v.findViewById(R.id.iv_channel_bg);
        mAvartarContainer = v.findViewById(R.id.fl_avartar_layout);
        mIvAvartar = v.findViewById(R.id.iv_avatar);
        ImageView ivAttention = v.findViewById(R.id.iv_attention);
        mAvartarContainer.setVisibility(View.VISIBLE);
        ivAttention.setVisibility(View.GONE);
        mTvNick = (TextView) v.findViewById(R.id.tv_nick);

        View channelItem = v.findViewById(R.id.ll_channel_list);
        channelItem.setVisibility(View.GONE);

        mIvChannelBg.setImageResource(R.drawable.bg_zhuchi_shu);
        mTvNick.setVisibility(View.VISIBLE);
        // ONLINE and APPLYING show the nick followed by a second status line, NONE shows a no-host
        // placeholder, and any other status shows a participating line followed by the full nick.
        if (mChannelInfo != null) {
            if (mChannelInfo.getStatus() == ChannelInfo.Status.STATUS_ONLINE) {
                ImageLoader.get().loadImage(mIvAvartar, mChannelInfo.getHeadUrl(), lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                // Nicks longer than five characters are cut to the first five, so "abcdefg" shows
                // as "abcde" above the status line.
                if (!TextUtils.isEmpty(mChannelInfo.getNick()) && mChannelInfo.getNick().length() > 5 ) {
                    mTvNick.setText(mChannelInfo.getNick().substring(0, 5) + "\n上麦中");
                } else {
                    mTvNick.setText(mChannelInfo.getNick() + "\n上麦中");
                }
            } else if (mChannelInfo.getStatus() == ChannelInfo.Status.STATUS_APPLYING) {
                ImageLoader.get().loadImage(mIvAvartar, mChannelInfo.getHeadUrl(), lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                if (!TextUtils.isEmpty(mChannelInfo.getNick()) && mChannelInfo.getNick().length() > 5 ) {
                    mTvNick.setText(mChannelInfo.getNick().substring(0, 5) + "\n申请中");
                } else {
                    mTvNick.setText(mChannelInfo.getNick() + "\n申请中");
                }
            } else if (mChannelInfo.getStatus() == ChannelInfo.Status.STATUS_NONE) {
                ImageLoader.get().loadImage(mIvAvartar, mChannelInfo.getHeadUrl(), lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                mTvNick.setText("暂无主播");
            } else {
                ImageLoader.get().loadImage(mIvAvartar, mChannelInfo.getHeadUrl(), lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                mTvNick.setText("正在参加\n" + mChannelInfo.getNick());
            }

        }
        mInited = true;
        // The listener reads mChannelInfo at tap time and posts its uid boxed as a Long under the
        // jump-to-user tag; with no channel info it does nothing.
        mIvAvartar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChannelInfo != null) {
                    RxBus.get().post("EVENT_JUMP_USER_DILALOG", Long.valueOf(mChannelInfo.getUid()));
                }
            }
        });

    }

    /**
     * The only factory here that stores channel info, so it is the one that gives the card
     * content.
     */
    public static WithPresideHostOfficalChannelFragment newInstance(ChannelInfo channelInfo) {
        Bundle args = new Bundle();
        args.putParcelable(CHANNEL_INFO, channelInfo);
        WithPresideHostOfficalChannelFragment fragment = new WithPresideHostOfficalChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
