/*
 * Builds and drives the header bar of a live room: anchor info, a pretty-ID badge, audience
 * avatars, coin and income counters, a rotating hour-rank strip and a fans-group flipper that
 * alternates with a coffer marquee. onFinishInflate binds the child views and click handlers, so
 * public setters are only meaningful after inflation. Room data arrives through setHeaderInfo and
 * is kept in mSimpleRoomInfo, which click handlers and updateFansGroup read later. Push updates
 * (income, audience) are filtered by hash and sequence before they touch views. The hour-rank
 * strip runs as a self-rescheduling chain of UiHandler callbacks under one tag, so destory and
 * onVisibilityChanged can cancel the whole chain by removing that tag.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.adapter.AvatarAdapter;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimMsgAuChAvatar;
import cn.brivarix.live.bean.nim.NimMsgIncome;
import cn.brivarix.live.bean.resp.HourRankInfoBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.fans.FansGroupGuidePopup;
import cn.brivarix.live.module.fans.entity.FansGroupActionUrls;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.sdk.core.UiHandler;
import cn.brivarix.live.ui.UserInfoBlackView;
import cn.brivarix.live.ui.widget.HitTextView;
import cn.brivarix.live.ui.widget.MarqueeCustomView;
import cn.brivarix.live.ui.widget.ViewFlipperCorner;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.BigDecimalUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.hwangjr.rxbus.RxBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.evvovo.common.R.dimen;
import lib.evvovo.core.widgets.DrawableTextView;

import cn.brivarix.live.util.LogUtils;

public class LiveHeaderLayer extends RelativeLayout {

    private static final String TAG = LiveHeaderLayer.class.getName();
    /**
     * Length threshold that picks the child type for an hour-rank message: text shorter than 8
     * characters gets a plain TextView, longer or null text gets a scrolling MarqueeCustomView.
     */
    private static final int HOUR_VIEW_LIMIT = 8;
    private static final int GROUP_SCROLL_CD = 5_000;
    private UserInfoBlackView mUserInfoView;
    private ViewFlipperCorner mVfHourRank;
    private TextView mTvHourRank;
    private LinearLayout mLlIncomeLayer;
    private DrawableTextView mDrawableCoin;
    private HitTextView mTvIncome;
    private AvatarAdapter mAudienceAdapter;
    private TextView mTvAnchorInfo;
    private LinearLayout mLLPrettyUid;
    private LottieAnimationView mLavPrettyUid;
    private TextView mTvPrettyUid;
    private RecyclerView mOnlineUsers;
    private FrameLayout mflHourRank;
    private TextView mLeaveNotify;
    /**
     * Latest hour-rank data; hourRankNext rereads it on every step, so replacing it
     * (hourRankChange) takes effect at the next rotation without rebuilding views immediately.
     */
    private HourRankInfoBean mHourRankInfoBean;
    private DrawableTextView mDrawableNotice;
    private DrawableTextView mDrawableTopBand;
    private OnLiveHeaderListener mOnLiveHeaderListener;
    private Context mContext;
    /**
     * Guards the RxBus subscription so register and unregister stay paired even if attach or
     * detach callbacks repeat.
     */
    private boolean mRegister;
    private Fragment mFragment;
    private MarqueeCustomView mTvJinku;
    private TextView mTvFansGroupDesc;
    private LinearLayout mFansGroupContainer;
    private ViewFlipper mVfFansGroupContainer;
    private ImageView mIvFansGroupRes;
    /**
     * Set only by setHeaderInfo; the click handlers, the pretty-ID copy and updateFansGroup all
     * read it later.
     */
    private SimpleRoomInfo mSimpleRoomInfo;
    private TextView tempGap;

    /**
     * Toggled from outside through showFansGroup; when false, updateFansGroup returns before
     * touching any fans-group view.
     */
    private boolean showFansGroup = true;
    /**
     * Read only by showIncomeLayer to decide whether the coin view is shown.
     */
    private boolean showCoin = true;

    public LiveHeaderLayer(Context context) {
        this(context, null);
    }

    public LiveHeaderLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are not looked up here; they stay null until onFinishInflate runs initViews.
     */
    public LiveHeaderLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    /**
     * Appends views only for messages at positions beyond the current child count, so repeated
     * calls add just the new tail and never remove children. Example: 2 children and 5 messages
     * add views for indices 2, 3 and 4.
     */
    private void addHourView(HourRankInfoBean mHourRankInfoBean) {
        if (mHourRankInfoBean != null) {
            for (int i = mVfHourRank.getChildCount(); i < mHourRankInfoBean.msgs.size(); i++) {
                HourRankInfoBean.MsgsBean msg = mHourRankInfoBean.msgs.get(i);
                // A null text fails the first test and therefore gets the marquee view.
                if (msg.text != null && msg.text.length() < HOUR_VIEW_LIMIT) {
                    mVfHourRank.addView(getHourRankTextView(msg));
                } else {
                    mVfHourRank.addView(getHourRankCustomView(msg));
                }
            }
        }
    }

    /**
     * Lazily creates the adapter and configures the RecyclerView once (horizontal layout, spacing
     * decoration); initOnlineUserListener must run after the assignment because it reads
     * mAudienceAdapter.
     */
    private AvatarAdapter getAudienceAdapter() {
        if (mAudienceAdapter == null) {
            mAudienceAdapter = new AvatarAdapter(mFragment, getContext());
            mOnlineUsers.setLayoutManager(new NpaLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mOnlineUsers.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawableByDimen(dimen.brivarix_px_7_w750, dimen.brivarix_px_0_w750)));
            mOnlineUsers.setAdapter(mAudienceAdapter);
            initOnlineUserListener();
        }
        return mAudienceAdapter;
    }

    private MarqueeCustomView getHourRankCustomView(final HourRankInfoBean.MsgsBean msgsBean) {
        MarqueeCustomView v = (MarqueeCustomView) LayoutInflater.from(mContext).inflate(R.layout.layer_marquee_custom_view, mVfHourRank, false);
        v.setText(msgsBean.text);
        // The tag carries the message's dwell time in milliseconds (time is in seconds, so 3
        // becomes 3000); hourRankAnim only schedules a step for children whose tag is a Long.
        v.setTag(msgsBean.time * 1000L);
        v.setMarqueeListener(new MarqueeCustomView.OnMarqueeListener() {
            @Override
            public void onMarqueeRepeateEnd() {
                // The next step waits until the marquee has finished its pass, then for the
                // message's dwell time. All hour-rank callbacks use W_CONFIG_LIVE_HEADER_LAYER, so one
                // removeMessages of it cancels the whole chain.
                UiHandler.runOnUiThread(UiHandler.W_CONFIG_LIVE_HEADER_LAYER, () -> hourRankNext(), msgsBean.time * 1000L);
            }
        });
        return v;
    }

    /**
     * Plain single-line child for short messages; its tag holds the same millisecond dwell time
     * that hourRankTextViewAnim waits before advancing.
     */
    private TextView getHourRankTextView(HourRankInfoBean.MsgsBean msg) {
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(dimen.brivarix_px_24_w750));
        tv.setTextColor(ResUtils.getColorRes(R.color.white));
        tv.setTag(msg.time * 1000L);
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(msg.text);
        return tv;
    }

    /**
     * Wraps to the first child after the last one. Example: 3 children showing index 2 gives 0;
     * showing index 0 gives 1.
     */
    private int getVfNextIndex() {
        int index = mVfHourRank.getDisplayedChild();
        int nextIndex = index + 1;
        if (index == mVfHourRank.getChildCount() - 1) {
            nextIndex = 0;
        }
        return nextIndex;
    }

    /**
     * Schedules the next rotation step for whichever child is on screen; a child without a Long
     * tag gets nothing scheduled, which ends the chain until something calls hourRankNext again.
     */
    private void hourRankAnim() {
        View child = mVfHourRank.getCurrentView();
        if (child == null) {
            return;
        }
        Object o = child.getTag();
        if (child instanceof TextView && o instanceof Long) {
            hourRankTextViewAnim((long) o);
        } else if (child instanceof MarqueeCustomView && o instanceof Long) {
            hourRankMarqueeViewAnim((long) o, (MarqueeCustomView) child);
        }
    }

    /**
     * Scrolling starts 2000 ms after the child appears; the following step is scheduled by the
     * marquee-end listener set in getHourRankCustomView, which adds the message's dwell time after
     * the scroll finishes.
     */
    private void hourRankMarqueeViewAnim(long time, final MarqueeCustomView marqueeCustomView) {
        UiHandler.runOnUiThread(UiHandler.W_CONFIG_LIVE_HEADER_LAYER, () -> marqueeCustomView.startHroScroll(), 2000);
    }

    /**
     * One rotation step: picks the next index, trims surplus children when wrapping back to the
     * start, appends views for new messages, makes the target child's type fit its message length,
     * shows it and schedules the step after it.
     */
    private void hourRankNext() {
        if (mHourRankInfoBean == null) {
            return;
        }
        int msgsSize = mHourRankInfoBean.msgs.size();
        int nextIndex = getVfNextIndex();
        // Trimming happens here, before appending, so a shrunken message list is reflected before
        // the target child is read.
        nextIndex = removeHourView(msgsSize, nextIndex);
        int childCount;
        addHourView(mHourRankInfoBean);
        childCount = mVfHourRank.getChildCount();
        View nextChild = mVfHourRank.getChildAt(nextIndex);
        // If the message list is shorter than nextIndex, the target child is left as is and only
        // an error is logged.
        if (mHourRankInfoBean != null && msgsSize > nextIndex) {
            HourRankInfoBean.MsgsBean msg = mHourRankInfoBean.msgs.get(nextIndex);
            if (nextChild instanceof TextView) {
                // Text that still fits the short form is written into the existing TextView;
                // otherwise the child is swapped for a marquee at the same index, so flipper order
                // keeps matching message order.
                if (TextUtils.isEmpty(msg.text) || msg.text.length() < HOUR_VIEW_LIMIT) {
                    ((TextView) nextChild).setText(msg.text);
                } else {
                    mVfHourRank.removeViewAt(nextIndex);
                    mVfHourRank.addView(getHourRankCustomView(msg), nextIndex);
                }
            }
            if (nextChild instanceof MarqueeCustomView) {
                // The mirror case: long or empty text reuses the marquee, while text that became
                // short swaps in a TextView at the same position.
                if (TextUtils.isEmpty(msg.text) || msg.text.length() >= HOUR_VIEW_LIMIT) {
                    ((MarqueeCustomView) nextChild).setText(msg.text);
                } else {
                    mVfHourRank.removeViewAt(nextIndex);
                    mVfHourRank.addView(getHourRankTextView(msg), nextIndex);
                }
            }
        } else {
            Log.e("LiveHeaderLayer", "mHourRankInfoBean: " + mHourRankInfoBean + "msgsSize: " + msgsSize + "nextIndex: " + nextIndex);
        }
        // With a single child there is nothing to flip to; hourRankAnim still runs below and
        // reschedules on the same view.
        if (childCount != 1) {
            mVfHourRank.setDisplayedChild(nextIndex);
        }
        hourRankAnim();
    }

    /**
     * Advances the strip after the text child's dwell time, tagged like every other hour-rank
     * callback so it can be cancelled together with them.
     */
    private void hourRankTextViewAnim(long time) {
        UiHandler.runOnUiThread(UiHandler.W_CONFIG_LIVE_HEADER_LAYER, () -> hourRankNext(), time);
    }

    private void initListener() {
        mUserInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchor clicks are forwarded only once room info with a positive anchor uid is
                // present.
                if (mOnLiveHeaderListener != null && mSimpleRoomInfo != null && mSimpleRoomInfo.getAnchorUid() > 0) {
                    mOnLiveHeaderListener.onAnchorClick(mSimpleRoomInfo.getAnchorUid());
                }
            }
        });
        mDrawableCoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLiveHeaderListener != null) {
                    mOnLiveHeaderListener.onIncomClick();
                }
            }
        });
        //点击小爱号复制
        mTvAnchorInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSimpleRoomInfo == null || mSimpleRoomInfo.anchor == null) {
                    return;
                }
                Utils.copyToClipBoard(String.valueOf(mSimpleRoomInfo.anchor.uid));
                ToastUtils.showShort("小爱号已复制到剪贴板");
            }
        });
        // The pretty ID comes from the room itself for type 1 and from the anchor for types 2 and
        // 3; any other type leaves 0, and nothing is copied.
        mLLPrettyUid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = 0L;
                if (mSimpleRoomInfo.type == 1) {
                    uid = mSimpleRoomInfo.prettyUid;
                } else if (mSimpleRoomInfo.type == 2) {
                    uid = mSimpleRoomInfo.anchor.prettyUid;
                } else if (mSimpleRoomInfo.type == 3) {
                    uid = mSimpleRoomInfo.anchor.prettyUid;
                }
                if (uid != 0) {
                    Utils.copyToClipBoard(String.valueOf(uid));
                    ToastUtils.showShort("小爱号已复制到剪贴板");
                }
            }
        });
        mDrawableTopBand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLiveHeaderListener != null) {
                    mOnLiveHeaderListener.onPartTopBandClick();
                }
            }
        });
        mDrawableNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLiveHeaderListener != null) {
                    mOnLiveHeaderListener.onNoticeClick();
                }
            }
        });
        // Opens a server-configured web page whose path is config.rank_liveroom, passing the room
        // id and anchor uid as parameters; getPath returns null when no room info has been set.
        mflHourRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigFromServerHandler.showWebAcivity(mContext, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public void addParam(Map<String, Object> params) {
                        params.put("rid", mSimpleRoomInfo.rid);
                        params.put("tuid", mSimpleRoomInfo.anchor.uid);
                    }

                    @Override
                    public String getPath(ConfigFromServer config) {
                        if (mSimpleRoomInfo == null) {
                            return null;
                        }
                        return config.rank_liveroom;
                    }
                });
            }
        });
    }

    /**
     * Debounces avatar taps: the anonymous listener keeps the time of the last accepted tap in its
     * own field and updates it only on acceptance. Example: taps at 1000, 1300 and 1600 ms accept
     * the first, drop the second (300 ms gap) and accept the third (600 ms gap).
     */
    private void initOnlineUserListener() {
        mAudienceAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            long time;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentTime = System.currentTimeMillis();
                //防双击
                if (currentTime - time >= 500) {
                    time = currentTime;
                    User user = getAudienceAdapter().getItem(position);
                    if (user != null && mOnLiveHeaderListener != null) {
                        mOnLiveHeaderListener.onAudienceClick(user);
                    }
                }
            }
        });
    }

    /**
     * Binds every child by id and starts the fans-group cycle: 5 s after inflation showJinku flips
     * to the coffer marquee; when the marquee ends, showGroup flips back 4 s later and schedules
     * showJinku again 5 s after that.
     */
    private void initViews() {
        mUserInfoView = findViewById(R.id.uib_userinfo);
        mOnlineUsers = findViewById(R.id.rv_online_user);
        mflHourRank = findViewById(R.id.fl_hour_rank);
        mTvHourRank = findViewById(R.id.tv_hour_rank);
        mVfHourRank = findViewById(R.id.vf_hour_rank);
        mLlIncomeLayer = findViewById(R.id.live_room_ll_income);
        mDrawableCoin = findViewById(R.id.live_room_tv_coin);
        mTvIncome = findViewById(R.id.live_room_tv_income);
        mTvAnchorInfo = findViewById(R.id.tv_anthor);
        tempGap = findViewById(R.id.temp_gap_tv);
        mLLPrettyUid = findViewById(R.id.ll_pretty_uid);
        mLavPrettyUid = findViewById(R.id.lav_pretty_uid);
        mTvPrettyUid = findViewById(R.id.tv_pretty_uid);
        mTvJinku = findViewById(R.id.tv_jinku);
        mTvFansGroupDesc = findViewById(R.id.tv_fans_group);
        mFansGroupContainer = findViewById(R.id.ll_fans_group_container);
        mVfFansGroupContainer = findViewById(R.id.vf_fans_group_container);
        mIvFansGroupRes = findViewById(R.id.iv_fans_resource);
        mDrawableNotice = findViewById(R.id.live_room_ktv_about);
        mDrawableTopBand = findViewById(R.id.live_room_party_top_bang);
        mTvJinku.setMarqueeListener(new MarqueeCustomView.OnMarqueeListener() {
            @Override
            public void onMarqueeRepeateEnd() {
                LiveHeaderLayer.this.postDelayed(() -> showGroup(), 4000);
            }
        });
        postDelayed(() -> showJinku(), 5000);
    }

    /**
     * Only when the step is about to move to index 1 (the first child was just shown) are children
     * beyond msgsSize removed from the end, then the index is recomputed against the new count.
     * Example: 5 children, 1 message, showing 0: nextIndex 1 triggers trimming to 1 child, and the
     * recomputed index is 0.
     */
    private int removeHourView(int msgsSize, int nextIndex) {
        if (nextIndex == 1) {
            if (msgsSize < mVfHourRank.getChildCount()) {
                while (msgsSize < mVfHourRank.getChildCount()) {
                    mVfHourRank.removeViewAt(msgsSize);
                }
            }
            nextIndex = getVfNextIndex();
        }
        return nextIndex;
    }

    /**
     * Formats the income through a string resource; a call before inflation is ignored by the null
     * check.
     */
    private void setIncome(int income) {
        if (mTvIncome != null) {
            mTvIncome.setText(getResources().getString(R.string.brivarix_m_coin_income, income));
        }
    }

    /**
     * Flips from the coffer marquee back to the fans-group view and schedules the next coffer
     * display 5 s later, closing the loop started in initViews.
     */
    private void showGroup() {
        mVfFansGroupContainer.showNext();
        postDelayed(() -> showJinku(), 5000);
    }

    /**
     * Shows the fans-group guide popup at most once, using a persisted flag; the flag is saved
     * only when the popup is actually shown.
     */
    private void showGuide() {
        // 展示引导
        if (SPConfigUtil.loadBoolean("SP_HAD_SHOWED_FANS_GROUP_GUIDE", false)) {
            return;
        }
        // The 500 ms delay gives the flipper time to be laid out, so its screen location, width
        // and height are usable.
        SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                FansGroupGuidePopup fansGroupGuidePopup = new FansGroupGuidePopup(getContext());
                int[] location = new int[2];
                mVfFansGroupContainer.getLocationOnScreen(location);
                // Aims the popup by subtracting a fixed offset from the flipper's horizontal
                // center; a result at or left of the screen edge is clamped to a small fixed
                // margin.
                int x = location[0] + mVfFansGroupContainer.getWidth() / 2 - ResUtils.getDimenPixRes(dimen.brivarix_px_270_w750);
                if (x <= 0) {
                    x = ResUtils.getDimenPixRes(dimen.brivarix_px_16_w750);
                }
                fansGroupGuidePopup.showPopupWindow(x, location[1] + mVfFansGroupContainer.getHeight() - ResUtils.getDimenPixRes(dimen.brivarix_px_8_w750));
                LogUtils.e("showGuide", String.format("x: %d，halfWidth: %d  x: %d", location[0], mVfFansGroupContainer.getWidth() / 2, x));
                SPConfigUtil.save("SP_HAD_SHOWED_FANS_GROUP_GUIDE", true);
                // The guide dismisses itself 5 s after it appears.
                SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fansGroupGuidePopup.dismiss();
                    }
                }, 5000, TimeUnit.MILLISECONDS);
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Sizes the marquee to the fans-group container width minus a fixed margin, resets its scroll,
     * flips to it and starts scrolling 2 s later; the marquee's end listener from initViews then
     * schedules the flip back.
     */
    private void showJinku() {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mTvJinku.getLayoutParams();
        layoutParams.width = mFansGroupContainer.getWidth() - getResources().getDimensionPixelOffset(dimen.brivarix_px_24_w750);
        mTvJinku.setLayoutParams(layoutParams);
        mTvJinku.reset();
        mVfFansGroupContainer.showNext();
        postDelayed(() -> {
            mTvJinku.setResetInit(true);
            mTvJinku.startHroScroll();
        }, 2000);
    }

    public void bindFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void cleanUserInfo() {
        mUserInfoView.cleanInfo();
    }

    /**
     * Marquee children are shut down before removeAllViews. Pending hour-rank steps (W_CONFIG_LIVE_HEADER_LAYER) are
     * dropped, so no step runs on an empty flipper.
     */
    public void destory() {
        // Each marquee child gets its own destory call before removeAllViews drops the references
        // to it.
        for (int i = 0; i < mVfHourRank.getChildCount(); i++) {
            View view = mVfHourRank.getChildAt(i);
            if (view instanceof MarqueeCustomView) {
                ((MarqueeCustomView) view).destory();
            }
        }
        if (mTvJinku != null) {
            mTvJinku.destory();
        }
        UiHandler.removeMessages(UiHandler.W_CONFIG_LIVE_HEADER_LAYER);
        mVfHourRank.removeAllViews();
        // Stops any automatic flipping of the fans-group flipper.
        mVfFansGroupContainer.stopFlipping();
    }

    /**
     * 是否显示离开提醒
     *
     * @param enable 是否显示
     */
    public void enableLeaveNotify(boolean enable) {
        // The stub is inflated on first use and the resulting view is cached, because after
        // inflation the stub id can no longer be found.
        if (mLeaveNotify == null) {
            ViewStub vs = findViewById(R.id.stub_live_room_tv_remind);
            if (vs != null) {
                mLeaveNotify = (TextView) vs.inflate();
            }
        }
        ViewUtils.showOrGoneView(mLeaveNotify, enable);
    }

    /**
     * Fills the caller's two-element array with window coordinates of the income layer; the array
     * is left untouched when that layer is absent.
     */
    public void getIncomeLocation(int[] location) {
        if (mLlIncomeLayer != null) {
            mLlIncomeLayer.getLocationInWindow(location);
        }
    }

    public UserInfoBlackView getmUserInfoView() {
        return mUserInfoView;
    }

    public void hideCoin() {
        if (mDrawableCoin != null) {
            mDrawableCoin.setVisibility(View.GONE);
        }
    }

    public void hideFollowButton() {
        mUserInfoView.hideFollowBtn();
    }

    public void hideIncome() {
        if (mTvIncome != null) {
            mTvIncome.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the data only; views are rebuilt by the next hourRankNext step, and null input
     * keeps the previous data.
     */
    public void hourRankChange(HourRankInfoBean hourRankInfoBean) {
        if (hourRankInfoBean != null) {
            mHourRankInfoBean = hourRankInfoBean;
        }
    }

    /**
     * KTV layout: hides income and the fans group and shows the notice button.
     */
    public void initKtvHeader() {
        ViewUtils.hideViews(mTvIncome, mVfFansGroupContainer);
        ViewUtils.showViews(mDrawableNotice);
    }

    /**
     * Party layout: hides coin, income and fans group, shows the top-band and notice buttons, and
     * restyles the anchor ID text as white with a drop shadow.
     */
    public void initPartyHeader() {
        mDrawableCoin.setVisibility(GONE);
        mTvIncome.setVisibility(GONE);
        mVfFansGroupContainer.setVisibility(GONE);
        ViewUtils.showViews(mDrawableTopBand, mDrawableNotice);
        Resources resources = getContext().getResources();
        mTvAnchorInfo.setTextColor(resources.getColor(R.color.white));
        mTvAnchorInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimen.brivarix_px_24_w750));
        mTvAnchorInfo.setShadowLayer(3, 0, 2, 0x4c000000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes to RxBus while attached; onDetachedFromWindow undoes it.
        if (!mRegister) {
            RxBus.get().register(this);
            mRegister = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRegister) {
            RxBus.get().unregister(this);
            mRegister = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListener();
    }

    /**
     * Restarts the hour-rank chain whenever the header becomes visible: pending steps under both
     * tags are cancelled first, so the immediate step does not run alongside an older chain. The
     * null check skips calls that arrive before initViews has bound the flipper.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int innerVisibility) {
        super.onVisibilityChanged(changedView, innerVisibility);
        if (innerVisibility == VISIBLE && mVfHourRank != null) {
            UiHandler.removeMessages(UiHandler.W_CONFIG_LIVE_HEADER_LAYER);
            UiHandler.removeMessages(UiHandler.W_CONFIG_ANIMATION_PLAY_UTILS);
            hourRankNext();
        }
    }

    /**
     * Fills the anchor area from a bare name and avatar and hides the tag view.
     */
    public void setBlackInfo(String name, String avatar) {
        mUserInfoView.setUserName(name);
        mUserInfoView.setUserHead(avatar);
        mUserInfoView.hideTagView(true);
    }

    public void setCoinCount(final int points) {
        if (mDrawableCoin != null) {
            mDrawableCoin.setText(getResources().getString(R.string.brivarix_m_coin_count, points));
        }
    }

    /**
     * Applies a room snapshot; null returns false and leaves the previous state untouched.
     */
    public boolean setHeaderInfo(SimpleRoomInfo roomInfo) {
        if (roomInfo == null) {
            return false;
        }
        mSimpleRoomInfo = roomInfo;
        mUserInfoView.setUserInfo(roomInfo.anchor, roomInfo.tgroup_level, roomInfo.online, roomInfo.rid);
        mUserInfoView.hideTagView(false);
        // 按房间类型取靓号，有靓号时显示靓号
        long uid = 0L;
        if (mSimpleRoomInfo.type == 1) {
            uid = mSimpleRoomInfo.prettyUid;
        } else if (mSimpleRoomInfo.type == 2) {
            uid = mSimpleRoomInfo.anchor.prettyUid;
        } else if (mSimpleRoomInfo.type == 3) {
            uid = mSimpleRoomInfo.anchor.prettyUid;
        }
        if (uid != 0) {
            mTvAnchorInfo.setVisibility(GONE);
            mLLPrettyUid.setVisibility(VISIBLE);
            mTvPrettyUid.setText(String.valueOf(uid));
        } else {
            mTvAnchorInfo.setVisibility(VISIBLE);
            mLLPrettyUid.setVisibility(GONE);
            mLavPrettyUid.cancelAnimation();
            if (roomInfo.anchor != null) {
                mTvAnchorInfo.setText(String.format("小爱ID: %d", roomInfo.anchor.uid));
            }
        }
        // The snapshot's coin total and audience list are applied through the same setters used
        // for push updates.
        setCoinCount(roomInfo.total);
        setOnlineUsers(roomInfo.audience);
        return true;
    }

    /**
     * Shows the hour-rank block, appends views for the new messages and starts the rotation chain
     * through hourRankAnim.
     */
    public void setHourRankInfo(HourRankInfoBean hourRankInfoBean) {
        if (hourRankInfoBean != null) {
            mHourRankInfoBean = hourRankInfoBean;
            mflHourRank.setVisibility(VISIBLE);
            mTvHourRank.setText(hourRankInfoBean.title);
            addHourView(hourRankInfoBean);
            mVfHourRank.setFlipInterval(500);
            hourRankAnim();
        }
    }

    /**
     * Filters pushed income messages twice: a hash equal to the last one skips everything, and a
     * seq older than the last applied one skips the counter updates. Equal seq passes. Example:
     * last seq 10, a new message with seq 9 and a different hash leaves the counters unchanged but
     * still reaches the fans-group update.
     */
    public void setIncomeCoin(NimMsgIncome incomeCoin) {
        if (incomeCoin != null) {
            int hashCode = incomeCoin.hashCode();
            Object tag = mDrawableCoin.getTag(R.id.brivarix_hashcode);
            if (tag != null && tag.equals(hashCode)) {
                return;
            }
            mDrawableCoin.setTag(R.id.brivarix_hashcode, hashCode);

            Object seqTag = mDrawableCoin.getTag(R.id.brivarix_sequence);
            if (seqTag == null || (long) seqTag <= incomeCoin.seq) {
                mDrawableCoin.setTag(R.id.brivarix_sequence, Long.valueOf(incomeCoin.seq));
                setCoinCount(incomeCoin.total);
                setIncome(incomeCoin.cur);
                setOnlineCount(incomeCoin.online);
            }
            // The fans-group line is refreshed only for viewers, never when the local user is the
            // room's anchor.
            if (mSimpleRoomInfo != null && mSimpleRoomInfo.anchor != null && User.getLocalUid() != mSimpleRoomInfo.anchor.uid) {
                updateFansGroup(incomeCoin.group_total);
            }
        }
    }

    public void setLiveTag(String atype) {
        if (mUserInfoView != null) {
            mUserInfoView.setLiveTag(atype);
        }
    }

    public void setOnLiveHeaderListener(OnLiveHeaderListener onLiveHeaderListener) {
        mOnLiveHeaderListener = onLiveHeaderListener;
    }

    public void setOnlineCount(int count) {
        mUserInfoView.setOnlineCount(count);
    }

    /**
     * Same hash and sequence filtering as setIncomeCoin, applied to pushed audience lists, with
     * both markers stored as tags on the RecyclerView.
     */
    public void setOnlineUsers(NimMsgAuChAvatar audience) {
        if (audience != null) {
            int hashCode = audience.hashCode();
            Object tag = mOnlineUsers.getTag(R.id.brivarix_hashcode);
            if (tag != null && tag.equals(hashCode)) {
                return;
            }
            mOnlineUsers.setTag(R.id.brivarix_hashcode, hashCode);
            Object seqTag = mOnlineUsers.getTag(R.id.brivarix_sequence);
            if (seqTag == null || (long) seqTag <= audience.seq) {
                mOnlineUsers.setTag(R.id.brivarix_sequence, Long.valueOf(audience.seq));
                getAudienceAdapter().setDataList(audience.audience);
            }
        }
    }

    /**
     * Replaces the avatar list directly without hash or sequence checks; null is ignored.
     */
    public void setOnlineUsers(List<User> audience) {
        if (audience == null) {
            return;
        }
        getAudienceAdapter().setDataList(audience);
    }

    /**
     * With showTv the gap becomes a fixed-width spacer with weight 0; without it the gap gets
     * width 0 and weight 1, filling the remaining row space.
     */
    public void setTvAnchorInfoStatue(boolean showTv) {
        if (tempGap != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempGap.getLayoutParams();
            layoutParams.weight = showTv ? 0 : 1;
            layoutParams.width = showTv ? DensityUtil.getSize(dimen.brivarix_px_22_w750) : 0;
            tempGap.setLayoutParams(layoutParams);
        }
    }

    public void showCoin(boolean showCoin) {
        this.showCoin = showCoin;
    }

    public void showFansGroup(boolean showFansGroup) {
        this.showFansGroup = showFansGroup;
    }

    /**
     * The coin view follows the showCoin flag. The income layer becomes INVISIBLE rather than
     * GONE, so it keeps its space and getIncomeLocation still has a position to report.
     */
    public void showIncomeLayer(boolean isShowTime) {
        ViewUtils.showOrGoneView(mDrawableCoin, showCoin);
        final int layerVisibility = isShowTime ? View.VISIBLE : View.INVISIBLE;
        if (mLlIncomeLayer != null) {
            mLlIncomeLayer.setVisibility(layerVisibility);
        }
    }

    /**
     * Makes the fans-group flipper visible, tries the one-time guide, then hides the flipper again
     * inside KTV rooms. It picks the badge icon by group level (an unknown level keeps the current
     * icon) and sets the description.
     */
    public void updateFansGroup(int total) {
        if (!showFansGroup) {
            return;
        }
        mVfFansGroupContainer.setVisibility(VISIBLE);
        showGuide();
        if (getContext() instanceof LivePlayActivity && ((LivePlayActivity) getContext()).isKtv) {
            mVfFansGroupContainer.setVisibility(GONE);
        }
        String tgroup_level = mSimpleRoomInfo.tgroup_level;

        if ("zhizun".equals(tgroup_level)) {
            mIvFansGroupRes.setImageResource(R.drawable.icon_fans_3);
        } else if ("gaoji".equals(tgroup_level)) {
            mIvFansGroupRes.setImageResource(R.drawable.icon_fans_2);
        } else if ("putong".equals(tgroup_level)) {
            mIvFansGroupRes.setImageResource(R.drawable.icon_fans_1);
        } else if ("wangzhe".equals(tgroup_level)) {
            mIvFansGroupRes.setImageResource(R.drawable.icon_fans_a);
        }

        // A zero or negative total uses the "no members" text; otherwise the group name, or a
        // default name when empty, is formatted with the total.
        if (total <= 0) {
            mTvFansGroupDesc.setText(ResUtils.getStringRes(R.string.string_fans_group_text2));
        } else {
            mTvFansGroupDesc.setText(ResUtils.getStringRes(R.string.string_fans_group_text, TextUtils.isEmpty(mSimpleRoomInfo.tgroup_name) ? "粉丝团" : mSimpleRoomInfo.tgroup_name, total));
        }

        // 事件
        mFansGroupContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLiveHeaderListener != null) {
                    EventReport.onEvent(getContext(), "fans_001");
                    mOnLiveHeaderListener.onGotoFansList();
                }
            }
        });
        mTvJinku.setOnClickListener(v -> {
            // 跳转金库
            if (FansGroupActionUrls.getInstance() == null) {
                return;
            }
            AppUtils.launchApp(getContext(), WebActivity.getStartIntent(getContext(), FansGroupActionUrls.getInstance().cofferUrl + "?tuid=" + mSimpleRoomInfo.getAnchorUid() + "&inLive=1"));
        });
    }

    /**
     * Values below 10000 are shown as the plain number; larger ones are divided by 10000 to two
     * decimal places and suffixed with "w". Example: 123456 becomes 12.3456 carried to two
     * decimals by BigDecimalUtils.div, followed by "w".
     */
    public void updateGroupStar(long star) {
        String origin = String.valueOf(star);
        int div = (int) (star / 10000);
        if (div > 0) {
            origin = BigDecimalUtils.div(1, star, 10000.0, 2) + "w";
        }
        mTvJinku.setString(ResUtils.getStringRes(R.string.string_fans_group_jinku, "团金库总值", origin));
        // The tag records when the coffer value last changed.
        mTvJinku.setTag(System.currentTimeMillis());
    }

    /**
     * Callbacks for header taps; every call site checks for a null listener first, so an unset
     * listener simply drops these events.
     */
    public interface OnLiveHeaderListener {
        void onAnchorClick(long tuid);

        void onAudienceClick(User audience);

        void onIncomClick();

        void onGotoFansList();

        void onPartTopBandClick();

        void onNoticeClick();
    }
}
