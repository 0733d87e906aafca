/*
 * Shows the live host of an official channel in a header (avatar, shortened nick, score and follow
 * button) with an expandable list of the other hosts below it. Channels arrive in the arguments
 * bundle read by initViews, or later through updateChannels. Each path ends in showLogo, which
 * moves the live channel out of mDatas into mOnChannel, fills the header and then sizes the list
 * area through updateToggleState. Tapping the arrow to open only posts EVENT_EXPAND_SHOW_LIST, so
 * the list expands once fresh data comes back through updateChannels. Follow state stays in step
 * with other listeners through LivePlayFollows events posted and received on RxBus.
 */
package cn.brivarix.live.module.officialchannel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.adapter.OfficalChannelAdapter;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FollowResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UrlUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.ArrayList;

import lib.evvovo.common.fragment.AbsBaseFragment;

public class AnchorOfficalChannelFragment extends AbsBaseFragment implements View.OnClickListener {

    private static final String LIVE_CHANNEL_LIST = "LIVE_CHANNEL_LIST";

    private static final String LIVE_CHANNEL_UID  = "LIVE_CHANNEL_UID";
    private static final String LIVE_ROOMD_ID     = "LIVE_ROOMD_ID";

    /**
     * Holds the channels shown in the list. After showLogo it no longer contains the live channel,
     * because findOnChannleHost has moved that one into mOnChannel.
     */
    private ArrayList<Channel> mDatas              = new ArrayList<>();
    private RecyclerView       mRvChannelList      = null;
    private RelativeLayout     mLlOtherStatusView  = null;
    private ImageView          mIvMore             = null;
    private ImageView          mIvChannelBg        = null;
    private TextView           mTvNick             = null;
    private TextView           mTvTips             = null;
    private View               mShowList           = null;
    private LinearLayout       mRvContainer        = null;
    private OfficalChannelAdapter mAdapter              = null;
    /**
     * Whether the list area is expanded. updateToggleState reads it, and it is reset to false
     * whenever there is no channel left to show.
     */
    private boolean            mIsOpen             = false;
    /**
     * Id read from LIVE_CHANNEL_UID in the arguments and handed to OfficalChannelAdapter.
     */
    private long               uid                 = 0;


    /**
     * Set only at the end of initView. showLogo returns early until then, so calls made before the
     * views are bound change nothing.
     */
    private boolean            mInited             = false;

    private FrameLayout        mFlAvartarLayout    = null;

    private ImageView          mIvAvartar          = null;
    private ImageView          mIvAttention        = null;
    private View               mNickLayout         = null;

    private TextView           mTvScore            = null;

    /**
     * The channel currently live, shown in the header. It is null when no channel in the last list
     * was live.
     */
    private Channel mOnChannel = null;

    /**
     * Room id sent with every follow request made from this fragment.
     */
    private long mRoomId;

    public AnchorOfficalChannelFragment() {
    }

    // Picks the channel that is live now and removes it from the list.
    private Channel findOnChannleHost(ArrayList<Channel> datas) {
        Channel onchannel = null;
        if (datas != null && !datas.isEmpty()) {
            for (Channel channel : datas) {
                if (channel.getLiving() == Channel.LiveStatus.LIVE_IN_CHANNEL) {
                    onchannel = channel;
                    break;
                }
            }
        }
        // Only the first live channel is taken. Removing it from the list the adapter was built on
        // keeps the live host out of the rows.
        if (onchannel != null) {
            datas.remove(onchannel);
        }
        return onchannel;
    }

    private void initListener() {
        mLlOtherStatusView.setOnClickListener(this);
        mIvAttention.setOnClickListener(this);
        mIvAvartar.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
    }

    /**
     * Binds the views and builds the adapter over mDatas, then marks the fragment ready and runs
     * showLogo once, so the header reflects the channels read from the arguments.
     */
    private void initView(final View rootView) {
        mInited = false;
        mLlOtherStatusView = (RelativeLayout) rootView.findViewById(R.id.fl_offical_channel_other);
        mTvNick            = (TextView) rootView.findViewById(R.id.tv_nick);
        mTvScore           = (TextView) rootView.findViewById(R.id.tv_score);
        mNickLayout        = rootView.findViewById(R.id.fl_nick_layout);
        mNickLayout.setVisibility(View.VISIBLE);
        mRvContainer       = (LinearLayout) rootView.findViewById(R.id.ll_channel_list);
        mRvChannelList     = (RecyclerView)rootView.findViewById(R.id.rv_offical_channel_list);
        mIvChannelBg       = (ImageView) rootView.findViewById(R.id.iv_channel_bg);
        mFlAvartarLayout   = (FrameLayout) rootView.findViewById(R.id.fl_avartar_layout);
        mFlAvartarLayout.setVisibility(View.VISIBLE);

        mIvAvartar         = (ImageView)rootView.findViewById(R.id.iv_avatar);
        mIvChannelBg.setImageResource(R.drawable.bg_zhuchi_shu);
        mIvMore            = (ImageView) rootView.findViewById(R.id.iv_arrow);
        mTvTips            = (TextView) rootView.findViewById(R.id.tv_switch_tips);
        mShowList          = rootView.findViewById(R.id.rl_show_list);
        mIvAttention       = (ImageView) rootView.findViewById(R.id.iv_attention);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        mAdapter           = new OfficalChannelAdapter(R.layout.item_offical_channel_layout, mDatas,  uid, new cn.brivarix.live.module.officialchannel.OnClickListener() {
            @Override
            public void onAttention(final long uid) {
                EventReport.onEvent(getContext(), "programlist_followanchor");
                // A follow from a list row sets that row's follow flag only after the server
                // confirms. It then broadcasts LivePlayFollows so other listeners, including
                // updateFollowBus here, see the change.
                NetWorkWarpper.followWithRid(uid, mRoomId, new HttpHandler<FollowResp>() {
                    @Override
                    public void onSuccess(ServerTip resp, FollowResp data) {
                        for (Channel channel : mDatas) {
                            if (channel.uid == uid) {
                                channel.follow = 1;
                                RxBus.get().post(new LivePlayFollows(uid, true));
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
            }


            @Override
            public void onAnchorClick(final long uid) {
                // A nonzero uid opens the user dialog through RxBus. With uid 0, a follow request
                // is sent for that uid instead and success is broadcast.
                if (uid != 0) {
                    EventReport.onEvent(getContext(), "programlist_avatar_click");
                    RxBus.get().post("EVENT_JUMP_USER_DILALOG", uid);
                } else {
                    EventReport.onEvent(getContext(), "programlist_avatar_click");
                    NetWorkWarpper.followWithRid(uid, mRoomId,
                            new HttpHandler<FollowResp>() {
                                @Override
                                public void onSuccess(ServerTip resp, FollowResp data) {
                                    RxBus.get().post(new LivePlayFollows(uid, true));
                                }
                            });
                }
            }

        });
        mRvChannelList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvChannelList.setAdapter(mAdapter);

        mInited = true;
        showLogo();
    }


    /**
     * Packs the list, the uid and the room id into the arguments bundle, which initViews reads
     * back when the fragment's views are created.
     */
    public static AnchorOfficalChannelFragment newInstance(ArrayList<Channel> datas,
                                                           final long uid, long roomId) {
        Bundle args = new Bundle();
        args.putSerializable(LIVE_CHANNEL_LIST, datas);
        args.putLong(LIVE_CHANNEL_UID, uid);
        args.putLong(LIVE_ROOMD_ID, roomId);
        AnchorOfficalChannelFragment fragment = new AnchorOfficalChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the header from the current data. When channels exist or a live host was set
     * before, the live one is pulled out of mDatas; if none is live, the tip text replaces nick
     * and score.
     */
    private void showLogo() {
        if (!mInited) {
            return;
        }
        if (mOnChannel != null || (mDatas != null && !mDatas.isEmpty())) {
            // Example: the previous list was [A live, B, C] and the new mDatas is [B, C]. This
            // returns null, so mOnChannel becomes null and the header switches to the tip while B
            // and C stay in the list.
            mOnChannel = findOnChannleHost(mDatas);
            mAdapter.notifyDataSetChanged();
            if (mOnChannel != null) {
                ImageLoader.get().loadImage(mIvAvartar, mOnChannel.head,
                                            lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                mTvNick.setVisibility(View.VISIBLE);
                mTvScore.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.GONE);
                // Nicks longer than four characters are cut to the first four, so "Alexander"
                // shows as "Alex". Null or short nicks are set unchanged.
                if (!TextUtils.isEmpty(mOnChannel.nick) && mOnChannel.nick.length() > 4) {
                    mTvNick.setText(mOnChannel.nick.substring(0, 4));
                } else {
                    mTvNick.setText(mOnChannel.nick);
                }
                mTvNick.setSingleLine();
                mTvScore.setText(
                        ResUtils.getStringRes(R.string.string_score, mOnChannel.score));
                mTvScore.setOnClickListener(this);
                // The follow button is shown only while the live host is not yet followed.
                if(mOnChannel.hasFollow()) {
                    mIvAttention.setVisibility(View.GONE);
                } else {
                    mIvAttention.setVisibility(View.VISIBLE);
                }
            } else {
                mIvAttention.setVisibility(View.GONE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvNick.setVisibility(View.GONE);
                mTvScore.setVisibility(View.GONE);
                mTvTips.setText("暂无主播");
            }

            mRvContainer.setVisibility(View.VISIBLE);
            mRvContainer.setBackgroundResource(R.drawable.brivarix_bg_official_bg);
            // The cast needs mRvContainer's layout params to be RelativeLayout params, so its
            // parent must be a RelativeLayout. The added rule pins the list container to the
            // parent's right edge.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRvContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRvContainer.setLayoutParams(layoutParams);
        } else {
            // Reached only when mOnChannel is null and mDatas is empty, so both checks hold and
            // the block always runs. It hides the list, shows the tip and forces the panel closed.
            if (mOnChannel != null || mDatas == null || mDatas.isEmpty()) {
                if (mOnChannel  == null) {
                    mRvContainer.setVisibility(View.GONE);
                    mTvTips.setVisibility(View.VISIBLE);
                    mTvTips.setText("暂无主播");
                    mIvAttention.setVisibility(View.GONE);
                    mTvNick.setVisibility(View.GONE);
                    mTvScore.setVisibility(View.GONE);
                    mIsOpen = false;
                }
            }
        }
        // Runs in every branch so the list height and arrow icon match mIsOpen and the data just
        // set.
        updateToggleState();
    }

    /**
     * Sizes mShowList in units of one row (brivarix_px_80_w750). Closed is 1 row. Open is the
     * channel count plus 1 for the header, with the count capped at 5. For example, 3 channels
     * give 4 rows and 8 channels give 6 rows.
     */
    private void updateToggleState() {
        // All view changes are skipped while isActive() is false.
        if (!isActive()) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = mShowList.getLayoutParams();
        if (!mIsOpen) {
            layoutParams.height = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750);
            mShowList.setLayoutParams(layoutParams);
            mIvMore.setImageResource(R.drawable.icon_jiemu_on);
            mRvContainer.setVisibility(View.GONE);
            return;
        } else {
            // mDatas no longer holds the live channel here. A server list of four with one live
            // gives three rows plus the header row, four in all.
            mRvContainer.setVisibility((mDatas == null || mDatas.isEmpty()) ? View.GONE : View.VISIBLE);
            if (mDatas.size() >= 5) {
                layoutParams.height = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750) * 5 + getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750);
                mShowList.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750) * mDatas.size() + getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_80_w750);
                mShowList.setLayoutParams(layoutParams);
            }
            mIvMore.setImageResource(R.drawable.icon_jiemu_off);
        }
    }


    public Channel getOnChannel() {
        return mOnChannel;
    }

    /**
     * Reads the arguments and registers on RxBus so updateFollowBus gets events; onDestroy undoes
     * the registration. It then copies the channel list into mDatas and binds the views. initView
     * must run before initListener, because the listeners are set on the views it finds.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        Bundle args = getArguments();

        RxBus.get().register(this);

        ArrayList<Channel> list = args.getParcelableArrayList(LIVE_CHANNEL_LIST);
        this.uid                = args.getLong(LIVE_CHANNEL_UID, 0);

        this.mRoomId            = args.getLong(LIVE_ROOMD_ID, 0);
        if (list != null) {
            mDatas.clear();
            mDatas.addAll(list);
        }
        initView(rootView);
        initListener();
    }

    @Override
    protected int obtainContentView() {
        return R.layout.offical_channel_layout;
    }

    @Override
    public void onClick(View view) {
        // Tapping the avatar opens the user dialog when the live host is already followed;
        // otherwise it sends a follow request.
        if (view.getId() == R.id.iv_avatar) {
            if (mOnChannel != null) {
                if (mOnChannel.hasFollow()) {
                    EventReport.onEvent(getContext(), "programlist_avatar_click");
                    RxBus.get().post("EVENT_JUMP_USER_DILALOG", mOnChannel.uid);
                    return;
                }
                // The channel is captured here so the success callback marks the host that was
                // tapped, even if mOnChannel has been replaced by then.
                final Channel followChannel = mOnChannel;
                NetWorkWarpper.followWithRid(followChannel.uid, mRoomId,
                        new HttpHandler<FollowResp>() {
                            @Override
                            public void onSuccess(ServerTip resp, FollowResp data) {
                                followChannel.follow = 1;
                                mIvAttention.setVisibility(View.GONE);
                                RxBus.get().post(new LivePlayFollows(followChannel.uid, true));
                            }
                        });
            }

        } else if (view.getId() == R.id.iv_attention) {
            // The attention button sends a follow request for the live host and hides itself only
            // after the server confirms.
            if (mOnChannel != null) {
                final long followUid = mOnChannel.uid;
                NetWorkWarpper.followWithRid(followUid, mRoomId,
                        new HttpHandler<FollowResp>() {
                            @Override
                            public void onSuccess(ServerTip resp, FollowResp data) {
                                mIvAttention.setVisibility(View.GONE);
                                RxBus.get().post(new LivePlayFollows(followUid, true));
                            }
                        });
            }
        } else if (view.getId() == R.id.fl_offical_channel_other) {
            if (mOnChannel != null) {
                RxBus.get().post("EVENT_JUMP_USER_DILALOG", mOnChannel.uid);
            }
        } else if (view.getId() == R.id.iv_arrow) {
            // Opening does not resize here: it posts EVENT_EXPAND_SHOW_LIST and returns, and the
            // list expands once new channels come back through updateChannels. Closing resizes at
            // once.
            this.mIsOpen = !mIsOpen;
            if (mIsOpen) {
                EventReport.onEvent(mContext, "programlist_viewmoreanchor");
            }
            if (mIsOpen) {
                RxBus.get().post("EVENT_EXPAND_SHOW_LIST", mIsOpen);
                return;
            }
            updateToggleState();
        } else if (view.getId() == R.id.tv_score) {
            // Opens the rank page from server config, adding the live host's uid as the tuid
            // parameter. Nothing happens if that page is not configured or no host is live.
            if (StringUtils.isNotEmpty(ConfigFromServer.get().rank_beans) && mOnChannel != null) {
                String url = ConfigFromServer.get().rank_beans;
                url = UrlUtils.getComUrlWithAddParam(url, "tuid", String.valueOf(mOnChannel.uid));
                mContext.startActivity(WebActivity.getStartIntent(mContext, url));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Replaces mDatas and the open state, then rebuilds the header through showLogo.
     */
    public void updateChannels(ArrayList<Channel> channels, boolean isOpen) {
        mDatas.clear();
        if (channels != null && !channels.isEmpty()) {
            // A list holding just the current live host leaves nothing else to show: a toast
            // appears, the panel stays closed and mDatas stays empty. showLogo then finds no live
            // channel and sets mOnChannel to null.
            if (channels.size() == 1) {
                if (mOnChannel != null && mOnChannel.uid == channels.get(0).uid) {
                    ToastUtils.showShort(ResUtils.getStringRes(R.string.toast_no_show_host));
                    this.mIsOpen = false;
                } else {
                    this.mIsOpen = isOpen;
                    mDatas.addAll(channels);
                }
            } else {
                this.mIsOpen = isOpen;
                mDatas.addAll(channels);
            }
        } else {
            // A null or empty list closes the panel and shows the same toast.
            this.mIsOpen = false;
            ToastUtils.showShort(ResUtils.getStringRes(R.string.toast_no_show_host));
        }
        showLogo();
    }



    /**
     * Receives LivePlayFollows posted from here or elsewhere. A match on the live host updates its
     * flag and the follow button; otherwise the first list entry with that uid is updated and the
     * list is redrawn.
     */
    @Subscribe
    public void updateFollowBus(LivePlayFollows follows) {
        if (follows != null) {
            if (mOnChannel != null && follows.uid == mOnChannel.uid) {
                mOnChannel.follow = follows.hasFollow ? 1 : 0;
                mIvAttention.setVisibility(mOnChannel.follow != 0 ? View.GONE : View.VISIBLE);
            } else {
                if (mDatas != null) {
                    for (Channel channel : mDatas) {
                        if (channel.uid == follows.uid) {
                            channel.follow = follows.hasFollow ? 1 : 0;
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Updates the live host's score text only when the uid matches and the views are bound and
     * active. Other uids are ignored.
     */
    public void updateOnChannelExp(long onChannelUid, int exp) {
        if (mOnChannel != null) {
            if (mOnChannel.uid == onChannelUid && mInited && isActive()) {
                mOnChannel.score = exp;
                mTvScore.setText(ResUtils.getStringRes(R.string.string_score, exp));
            }
        }
    }
}
