/*
 * Bottom sheet (a side panel in landscape) for picking a gift or backpack item, choosing a count
 * and recipients, and sending it through GiftLivePresenter, which reports fetched data, results
 * and errors back through the GiftLiveContract.IView methods here. Two GiftPagerAdapter instances,
 * one for the gift catalogue and one for the backpack, take turns as mAdapter on one ViewPager,
 * and most UI methods act on whichever is current. Repeated taps on the combo button are queued in
 * mGiftTables under the obj lock. A Countdown TimerTask on a java.util.Timer thread flushes that
 * queue every DELAY_SEND_GIFT ms. Party rooms add a seat strip for several recipients, refreshed
 * from the RxBus "EVENT_NOTIFY_MIC_DATA" tag. The constructor starts the data fetch, show()
 * re-syncs the page with the requested mode, and onDestroy() stops the timer, the subscriptions
 * and the animations.
 */
package cn.brivarix.live.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.adapter.GiftPagerAdapter;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.GiftGroupData;
import cn.brivarix.live.bean.GiftItemConfTab;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.RoomConfig;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.GiftResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.auth.ConsumerUpDialog;
import cn.brivarix.live.module.live.manage.GiftLiveContract;
import cn.brivarix.live.module.live.manage.GiftLivePresenter;
import cn.brivarix.live.module.live.manage.bean.SendPartyGiftReq;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.party.activity.config.bean.PartyUser;
import cn.brivarix.live.module.party.bean.ChatroomSeat;
import cn.brivarix.live.module.party.fragment.adapter.GiftDialogPartySeatAdapter;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.dialog.extend.ExtendDialogHelp;
import cn.brivarix.live.ui.widget.ClickTimerView;
import cn.brivarix.live.ui.widget.GiftViewPager;
import cn.brivarix.live.ui.widget.SendGiftLevelUpView;
import cn.brivarix.live.ui.widget.bean.GiftLevelBean;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.TabLayoutUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.alibaba.fastjson2.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.disposables.Disposable;

/**
 * @function 发送礼物的dialog
 */
public class SendGiftDialog extends BottomWithLandScreenDialog implements View.OnClickListener, GiftLiveContract.IView {
    /**
     * 默认的礼物展示方式
     */
    public static final int SHOW_TYPE_GIFT = 0;
    /**
     * 按背包的展示方式
     */
    public static final int SHOW_TYPE_BACKPACK = 1;
    private static final String TAG = "App/" + SendGiftDialog.class.getSimpleName();
    /**
     * Period in milliseconds of the combo Countdown task. It is static, so a server interval
     * applied by one dialog (giftinterval seconds × 1000, e.g. 2 → 2000) holds for every instance.
     * hitTimeCount reads it only when it schedules a new task.
     */
    public static int DELAY_SEND_GIFT = 1000;
    public static final int INIT_TIME_COUNT = 6;
    /**
     * Lock for mGiftTables and giftCount. The UI thread writes them in dispatchSendNext and
     * switchToBackPack, and the Timer thread reads and clears them in Countdown.run.
     */
    private final Object obj = new Object();
    private long mRid;
    // 礼物页
    private GiftPagerAdapter mGiftAdapter;
    /**
     * Adapter currently attached to mViewPager: mGiftAdapter, mBackpackAdapter, or a rebuilt
     * backpack adapter after an item is removed. Selection, send and result handling all go
     * through this reference, so each swap must also reset the pager adapter and call
     * initAdapterListener.
     */
    private GiftPagerAdapter mAdapter;
    private TextView mTvTargetView = null;
    private SendGiftChannleInfo mSendGiftChannleInfo = null;
    private GiftViewPager mViewPager;
    private TabLayout mTabLayout;
    private ImageView mIvRecharge;
    private View mTvRechargeText;
    private TextView mTvChargeCoin;
    private View mLLSend;
    private Button mCbAllMic;
    private View mIvBtnSend;
    private TextView mTvInputGroup;
    private View mFlInputGroup;
    private ImageView mIvArrow;
    private GiftGroupDialog mGroupDilog;
    // 背包页
    private GiftPagerAdapter mBackpackAdapter;
    private Animator mBreathAnimator;
    /**
     * Pending combo sends, keyed by gift gid in catalogue mode or by backpack bid otherwise. Each
     * value is the giftCount reading at the latest tap, and a repeated key overwrites its entry.
     * Countdown.run sends every entry and then empties the map.
     */
    private HashMap<Long, Integer> mGiftTables = new HashMap<>();
    //默认赠送一个礼物
    private int mSendNum = 1;
    private Countdown mCountdown;
    private int timeCount = INIT_TIME_COUNT;
    private ClickTimerView tvSendGift;
    private Timer mTimer;
    private User mUser;
    private int tempCount = 1;
    private long tempId;
    private CircleImageView mCivHead;
    private boolean isFristRecharge = false;
    private View mVgNoBackpackContentTipsView = null;
    private TextView mRbBackpack = null;
    /**
     * Requested mode, set by showType or switchToBackPack; mPreShowType is the mode actually
     * shown. show() compares the two to decide whether a switch is needed, and switchToBackPack
     * sets both together.
     */
    public int mCurrentShowType = SHOW_TYPE_GIFT;
    public int mPreShowType = SHOW_TYPE_GIFT;
    /**
     * 是否是1V1房间
     */
    private boolean isOneByOneRoom = false;
    private boolean isMysteryGift;

    private TabLayout giftType;

    private LinearLayout mLlContainer;
    private FrameLayout mFlLoadingContainer;
    /**
     * 转动的图片
     */
    private ImageView mIvLoadingView;
    /**
     * 转动动画效果
     */
    private RotateAnimation mLoaddingAnimation;
    /**
     * 使用
     */
    private View mFlUse;

    private CircleImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvInfo;
    private TextView mTvFocus;

    private boolean isPartyRoom;
    private RecyclerView mRvSeat;
    private GiftDialogPartySeatAdapter mSeatAdapter;

    private ChatroomSeat mSelectedSeat;

    private LinearLayout mLlPartyTop;
    private ExtendDialogHelp mDialogHelp;
    private boolean mInputDialogHide;
    private InputDialog mInDialog;
    private OnSendGiftImpl mOnSendGiftImpl;
    private View mRootView;
    private LinearLayout mLlFillTop;
    /**
     * Running tap counter stored into mGiftTables; Countdown.run sets it back to 1 after each
     * flush.
     */
    private int giftCount;
    private RelativeLayout mLlLayerZxTip;
    private TextView mTvZxTitleTip;
    private TextView mTvZxNameTip;
    private ViewPager tabUselessViewpager;
    private ViewPager tabDotViewPager;
    private TextView tvMoreTip;
    private TextView tvToast;
    // 活动图片
    private ImageView ivAct;
    private SendGiftLevelUpView levelUpView;
    private GiftLivePresenter mPresenter;
    private MAlertDialog mRechargeDialog;
    private FirstRechargeDialog mFristRechargeDialog;
    private ConsumerUpDialog mConsumerUpDialog;
    private boolean mGiftType;
    private String rechargeUrl;
    private String rechargeH5Url;
    /**
     * 底部页签总共多少个indicator
     */
    private DotAdapter mDotAdapter;
    /**
     * Cumulative page counts per gift tab, built by getSortWithTabGifts: entry i is the number of
     * pages covering tabs 0..i. Tabs of 2 and 1 pages give [2, 3].
     */
    private List<Integer> pageRecord;
    private View mysteryTipView;
    private TextView mysteryTipConfim;
    private CountDownTimer mysteryTipCloseDown;
    /**
     * Set after a backpack send and cleared again in dismiss.
     */
    private boolean needShowFirst;
    /**
     * The no-arg Handler binds to the Looper of the thread that builds the dialog.
     * Countdown.complete posts message 0 here so the send bar switch happens there and not on the
     * Timer thread. onDestroy sets it to null, which is why callers check it first.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    switchSendBtnStatue(false);
                    break;
            }
        }
    };
    /**
     * Hides the inline toast 1.5 s after showGiftToast, but only while the dialog is still
     * showing.
     */
    Runnable showToastRun = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                tvToast.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Single-recipient constructor with no room id, so mRoomId stays 0 and sends carry that value.
     */
    public SendGiftDialog(Context context, long uid) {
        super(context);
        init(uid, false);
    }

    public SendGiftDialog(Context context, long rid, long uid, boolean isKtv) {
        super(context);
        // The room id and room flags must be assigned before init(), because initView and the
        // lazily built presenter read them through getRoomType.
        mRoomId = rid;
        init(uid, isKtv);
    }

    public SendGiftDialog(Context context, long rid, long uid, boolean isKtv, boolean oneByOne) {
        super(context);
        mRoomId = rid;
        // Marks the dialog as one-to-one. This hides the backpack tab in initView, leaves out the
        // red packet entry, and sends through the one-to-one presenter calls.
        isOneByOneRoom = true;
        init(uid, isKtv);
    }

    /**
     * Party-room constructor. Recipients come from setSeatList or setPartyGiftReceiver instead of
     * a uid, and initRxBus returns true for this mode.
     */
    public SendGiftDialog(Context context, long rid, boolean isKtv) {
        super(context);
        mRoomId = rid;
        isPartyRoom = true;
        init(0, isKtv);
    }

    /**
     * Builds the UI and then starts the gift fetch. The layout must be set before initView looks
     * up views, and updateExpSub must exist before any send result is pushed into it. The
     * presenter is created last, so onGiftDataFecth can rely on initialised views. The isKtv
     * argument goes only to fetchGiftData; the isKtv field read by getRoomType is set through
     * setKtv.
     */
    private void init(long uid, boolean isKtv) {
        mUid = uid;
        setContentView(R.layout.brivarix_popup_send_gift);
        mUser = User.getLocalUser();
        mTimer = new Timer();

        this.mDialogHelp = ExtendDialogHelp.createInstance(this);

        updateExpSub = PublishSubject.create();

        initAnimation();
        initView();
        initListener();
        getGiftLivePresenter().fetchGiftData(isKtv);
    }

    private void initAnimation() {
        mBreathAnimator = AnimatorInflater.loadAnimator(mContext, R.anim.brivarix_anim_breath);
    }

    /**
     * Looks up views and wires the listeners that need no gift data. It runs before the presenter
     * fetch, so the data callbacks can assume these fields are set.
     */
    private void initView() {
        mLlFillTop = findViewById(R.id.ll_fill_top);
        mRootView = findViewById(R.id.root_send_gift);
        tvSendGift = findViewById(R.id.tv_send_gift);
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setLandScreen(landScreen);
        mTabLayout = findViewById(R.id.tab);
        mIvRecharge = findViewById(R.id.iv_recharge);
        mTvRechargeText = findViewById(R.id.tv_recharge_text);
        mTvChargeCoin = findViewById(R.id.tv_charge_coin);
        mLLSend = findViewById(R.id.ll_send);
        mIvBtnSend = findViewById(R.id.iv_sendbtn);
        mTvInputGroup = findViewById(R.id.tv_inputgroup);
        mFlInputGroup = findViewById(R.id.fl_inputgroup);
        mIvArrow = findViewById(R.id.iv_input_arrow);
        mFlLoadingContainer = findViewById(R.id.fl_loading_container);

        //拦截点击事件
        mFlLoadingContainer.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the grid beneath the backpack loading overlay from
                // being tapped while it is visible.
                return true;
            }
        });

        mFlUse = findViewById( R.id.fl_use );
        mFlUse.setOnClickListener( this );

        mIvLoadingView = findViewById( R.id.iv_loading_view );
        initLoadingAnim();

        giftType = findViewById(R.id.gift_types);
        tabUselessViewpager = findViewById(R.id.tab_useless_viewpager);
        tabDotViewPager = findViewById(R.id.tab_dot_viewpager);
        mVgNoBackpackContentTipsView = findViewById(R.id.vg_no_backpack_content_tips);
        mRbBackpack = findViewById(R.id.rb_baackpack);
        // The backpack tab is hidden in one-to-one and party rooms. The constructors set those
        // flags before init, so they are already valid here.
        if (isOneByOneRoom || isPartyRoom) {
            mRbBackpack.setVisibility(View.GONE);
        }
        mTvTargetView = findViewById(R.id.tv_send_target_name);
        mCivHead = findViewById(R.id.civ_head);
        mLlLayerZxTip = findViewById(R.id.rl_layer_zx_tip);
        mTvZxTitleTip = findViewById(R.id.tv_zx_tip_title);
        mTvZxNameTip = findViewById(R.id.tv_zx_tip_name);
        tvMoreTip = findViewById(R.id.tv_more_tip);
        tvToast = findViewById(R.id.tv_toast);
        ivAct = findViewById(R.id.iv_act);
        levelUpView = findViewById(R.id.view_level_up);
        mysteryTipView = findViewById(R.id.fl_mystery_tip);
        mysteryTipConfim = findViewById(R.id.bt_mystery_confim);
        findViewById(R.id.vg_tip).setOnClickListener((v) -> {
            dismiss();
        });
        // Room types 0 (plain) and 3 (one-to-one) hide the top filler; see getRoomType for how the
        // type is chosen.
        if (getRoomType() == 0 || getRoomType() == 3) {
            ViewUtils.hideViews(mLlFillTop);
        }
        if (isPartyRoom) {
            initPartyRoomUI();
            initPartyRoomListener();
        }
        // While a leading slot is selected and a first-recharge page URL exists, the activity
        // image opens that page. Otherwise it opens the selected gift's campaign_url from its ext
        // JSON, and does nothing when the gift, the JSON or the URL is missing.
        ivAct.setOnClickListener(v -> {
            if (isFirstGiftSelect() && rechargeH5Url != null && !rechargeH5Url.isEmpty()) {
                JmpManager.tryDispatchEvent(mContext, rechargeH5Url);
            } else {
                Gift gift = mAdapter.getSelectGift();
                if (gift != null) {
                    JSONObject ext = JSONObject.parseObject(gift.ext);
                    if (ext != null) {
                        String jmpUrl = ext.getString("campaign_url");
                        if (!TextUtils.isEmpty(jmpUrl)) {
                            JmpManager.dispatchEvent(getContext(), Uri.parse(jmpUrl));
                        }
                    }
                }
            }
        });
        mRbBackpack.setOnClickListener((v) -> switchToBackPack(true));

        // Confirming stores the preference, so showMysteryGiftTipPop skips the tip from then on.
        // It also stops the auto-close countdown so onFinish cannot run later.
        mysteryTipConfim.setOnClickListener((v) -> {
            SPConfigUtil.save("SP_SEND_GFIT_MYSTERY_TIP", true);
            mysteryTipView.setVisibility(View.GONE);
            mysteryTipCloseDown.cancel();
        });
        // Only some landscape layouts have this dismiss area, hence the lookup check.
        if (isLandScreen() && findViewById(R.id.fl_dismiss) != null) {
            findViewById(R.id.fl_dismiss).setOnClickListener(v -> dismiss());
        }
    }

    /**
     * ====================Party Room======================
     */
    private void initPartyRoomUI() {
        // Runs only for party rooms, from initView. It sets up a horizontal seat strip and swaps
        // the top area for the party header.
        mLlContainer = findViewById(R.id.ll_container);
        mLlPartyTop = findViewById(R.id.ll_party_top);
        mCbAllMic = findViewById(R.id.cb_all_mic);
        mLlSingleUser = findViewById(R.id.ll_single_user);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvInfo = findViewById(R.id.tv_info);
        mTvFocus = findViewById(R.id.tv_focus);
        mRvSeat = findViewById(R.id.rv_seat);
        mRvSeat.setHasFixedSize(true);
        mRvSeat.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mRvSeat.addItemDecoration(new DividerLinearDecoration(0, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750)));
        // The adapter holds mSeatList itself. setSeatList and onSeatsUpdated clear and refill that
        // same list rather than replace it, so the adapter sees the new seats after
        // notifyDataSetChanged.
        mSeatAdapter = new GiftDialogPartySeatAdapter(mSeatList);
        mRvSeat.setAdapter(mSeatAdapter);
        mLlContainer.setBackground(getContext().getResources().getDrawable(R.drawable.bg_party_gift_dialog));
        ViewUtils.hideViews(mLlFillTop);
        ViewUtils.showViews(mLlPartyTop);
    }

    private void initPartyRoomListener() {
        // Tapping a seat toggles only that seat's selection and redraws that one item.
        mSeatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSeatList.get(position).isSelected = !mSeatList.get(position).isSelected;
                mSeatAdapter.notifyItemChanged(position);
            }
        });
        mSeatAdapter.setOnSeatSelectedListener(new GiftDialogPartySeatAdapter.OnSeatSelectedListener() {
            @Override
            public void onSeatSelectedListener(boolean isAllSelected) {
                mCbAllMic.setSelected(isAllSelected);
            }
        });
        mCbAllMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "party_023");
                // With a preset single recipient the box is only a flag, read later by
                // getSendPartyGiftReq. Otherwise every seat is set to the opposite of the box's
                // current state, e.g. box unselected → all seats selected. In this branch the
                // box's own flag is not touched; within this setup it changes through the
                // seat-selected callback above.
                if (mSelectedSeat != null) {
                    mCbAllMic.setSelected(!mCbAllMic.isSelected());
                } else if (!ListUtils.isEmpty(mSeatList)) {
                    for (ChatroomSeat seat : mSeatList) {
                        seat.isSelected = !mCbAllMic.isSelected();
                    }
                    mSeatAdapter.notifyDataSetChanged();
                }
            }
        });
        // Closes the dialog and posts the selected recipient's uid on the RxBus tag; mSelectedSeat
        // is set only by setPartyGiftReceiver.
        mTvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
               RxBus.get().post("EVENT_SHOW_USER_INFO_DIALOG", mSelectedSeat.uid);
            }
        });
        mTvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus();
            }
        });
    }

    /**
     * Builds a 700 ms spin around the image centre that repeats forever. showLoadView rebuilds it
     * before each start.
     */
    private void initLoadingAnim() {
        mLoaddingAnimation = new RotateAnimation( 0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f ,
                Animation.RELATIVE_TO_SELF, 0.5f );
        mLoaddingAnimation.setDuration( 700 );
        mLoaddingAnimation.setRepeatCount( Animation.INFINITE );
        mLoaddingAnimation.setFillAfter( false );
        mIvLoadingView.setAnimation( mLoaddingAnimation );
    }

    private void initListener() {
        tvSendGift.setOnClickListener(this);
        mIvRecharge.setOnClickListener(this);
        mTvRechargeText.setOnClickListener(this);
        mTvChargeCoin.setOnClickListener(this);
        mIvBtnSend.setOnClickListener(this);
        mFlInputGroup.setOnClickListener(this);

        // When the combo button's own countdown ends, complete() stops the flush task and posts
        // the exit from combo mode.
        tvSendGift.setCallback(new ClickTimerView.TimerCallback() {
            @Override
            public void countDown() {
                if (mCountdown != null) {
                    mCountdown.complete();
                }
            }
        });
        // Runs on every show. It picks the send button background for mystery mode, refetches
        // backpack data, and may show the mystery tip.
        addOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(mIvBtnSend==null){
                    return;
                }
                if(isMysteryGift){
                    mIvBtnSend.setBackgroundResource(R.drawable.bg_8040ff_5500ff_radus_half_h_select);
                }else{
                    mIvBtnSend.setBackgroundResource(R.drawable.bg_ff7536_ff3366_radus_half_h_select);
                }
                getGiftLivePresenter().fetchBackpackData();
                showMysteryGiftTipPop();
            }
        });
    }

    /**
     * Page-dot adapter for the gift tabs. Its count is the number of pages in the currently
     * selected tab, derived from pageRecord, so the TabLayout bound to tabDotViewPager shows one
     * dot per page of that tab.
     */
    private class DotAdapter extends PagerAdapter {
        private int mSelectPosition;

        public int getSelectPosition() {
            return mSelectPosition;
        }

        @Override
        public int getCount() {
            // With pageRecord [2, 3]: tab 0 has 2 pages, and tab 1 has 3 − 2 = 1 page.
            if (pageRecord == null) {
                return 0;
            } else if (mSelectPosition == 0) {
                return pageRecord.get(mSelectPosition);
            } else {
                return pageRecord.get(mSelectPosition) - pageRecord.get(mSelectPosition - 1);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(new TextView(mContext));
            return container;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                View v = container.getChildAt(position);
                if (v != null) {
                    container.removeView(v);
                }
            }
        }

        /**
         * A new tab changes getCount, so the adapter is notified and the indicator width is
         * applied again to the rebuilt dot tabs. An unchanged position does nothing.
         */
        public void setSelectPosition(int selectPosition) {
            if (!Integer.valueOf(mSelectPosition).equals(selectPosition)) {
                mSelectPosition = selectPosition;
                notifyDataSetChanged();
                TabLayoutUtils.setIndicatorWidth(mTabLayout, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_24_w750));
            }
        }
    }

    private void changeTabTextStyle(final TextView mTextView, boolean checked) {
        if (mTextView == null) {
            return;
        }
        mTextView.setTypeface(Typeface.SANS_SERIF, checked ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onSendGiftMsg(NimMsgGift nimMsgGift) {
        if (mOnSendGiftImpl != null) {
            mOnSendGiftImpl.onSendGift(nimMsgGift);
        }
    }

    /**
     * Shows the spinner overlay only in backpack mode, and disables sending while it runs.
     * hideLoadView has no mode check, so dismiss can always call it.
     */
    @Override
    public void showLoadView() {
        if (mCurrentShowType == 1) {
            enableButton(false);
            this.mVgNoBackpackContentTipsView.setVisibility(View.GONE);
            mFlLoadingContainer.setVisibility(View.VISIBLE);
            initLoadingAnim();
            mLoaddingAnimation.start();
        }
    }

    @Override
    public void hideLoadView() {
        if (mLoaddingAnimation != null) mLoaddingAnimation.cancel();
        mFlLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Enables or disables the send button and the count picker label. Disabling also slides the
     * picker away. Enabling leaves the picker as it is, because checkSelectedGiftState and
     * enablePrivilege decide that from the gift type.
     */
    private void enableButton(boolean isAll) {
        if (mIvBtnSend != null) {
            mIvBtnSend.setEnabled(isAll);
        }
        if (mFlInputGroup != null && !isAll) {
            showConsecutiveButton(isAll);
        }
        if (mTvInputGroup != null) {
            mTvInputGroup.setEnabled(isAll);
        }
        if (mIvArrow != null) {
            mIvArrow.setEnabled(isAll);
        }
    }

    /**
     * Applies a privilege check result. On success sending is enabled; on failure it stays enabled
     * only for gifts that are not privileged. The count picker shows only on success with a type-1
     * gift or no selection; otherwise the count resets to 1 and the picker hides.
     */
    private void enablePrivilege(boolean enable) {
        if (mAdapter != null) {
            Gift gift = mAdapter.getSelectGift();
            boolean isPrivilege = gift != null && gift.isPrivilege;
            enableButton(enable || !isPrivilege);
            if (enable && (gift == null || gift.type == 1)) {
                showConsecutiveButton(true);
                return;
            }
            clearGroupInfo();
            showConsecutiveButton(false);
        }
    }

    /**
     * Keeps sending disabled until the server confirms this privileged gift may be sent in the
     * current room. A failure shows the server's message in the inline toast.
     */
    public void updatePrivilege(Gift gift) {
        enableButton(false);
        NetWorkWarpper.checkPrivilege(mRoomId, User.getLocalUid(), gift.gid, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                enablePrivilege(true);
            }

            @Override
            public void onFailure(ServerTip tip) {
                showGiftToast("" + tip.desc());
                enablePrivilege(false);
            }
        });
    }

    /**
     * Rebuilds the bottom bar for the current selection; initAdapterListener runs it on every
     * selection change. It ends combo mode and flushes queued taps, and picks the use bar or the
     * send bar from backpackType. It also shows the count picker only for type-1 gifts, fetches
     * level data, checks privilege, and updates the tips and the activity image. Any exception is
     * printed and swallowed, which can leave the bar partly updated.
     */
    public void checkSelectedGiftState() {
        try {
            // In KTV mode the gid -1 red-packet entry has no recipient, so the target label and
            // avatar are cleared; other gifts show the recipient from mSendGiftChannleInfo.
            if (isKtv) {
                if (mAdapter.getSelectGift() != null) {
                    if (mAdapter.getSelectGift().gid == -1) {
                        mCivHead.setVisibility(View.GONE);
                        mTvTargetView.setText("");
                    } else {
                        mTvTargetView.setText(String.format("送给  [%s]", mSendGiftChannleInfo.getNick()));
                        mCivHead.setVisibility(View.VISIBLE);
                        ImageLoader.get().loadImage(mCivHead, mSendGiftChannleInfo.getHeadUrl(), lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                    }
                }
            }
            if (mAdapter.getSelectGift() == null) {
                mFlUse.setVisibility(View.GONE);
                mLLSend.setVisibility(View.GONE);
            } else if (mAdapter.getSelectGift().backpackType != 0) {
                mFlUse.setVisibility(View.VISIBLE);
                mLLSend.setVisibility(View.GONE);
            } else {
                mFlUse.setVisibility(View.GONE);
                mLLSend.setVisibility(View.VISIBLE);
            }
            // A new selection ends any running combo and flushes queued taps at once, on this
            // thread, by calling Countdown.run directly.
            if (mAdapter.isSequenceMode()) {
                switchSendBtnStatue(false);
                if (mCountdown != null) {
                    mCountdown.run();
                }
            }
            if (mAdapter.getSelectGift() == null || mAdapter.getSelectGift().type == 1) {
                showConsecutiveButton(true);
            } else {
                clearGroupInfo();
                showConsecutiveButton(false);
            }

            Gift gift = mAdapter.getSelectGift();
            tvToast.setVisibility(View.INVISIBLE);
            if (gift != null) {
                checkGiftUpdateLevel(gift);
                if (gift.isPrivilege) {
                    updatePrivilege(gift);
                } else {
                    enableButton(true);
                }

                // Gifts with an activity skip both the weekly-star banner and the description
                // toast. Option 2 shows the banner with the gift's title, or a fixed default
                // title, and its desc.
                if (!gift.hasAct()) {
                    if (gift.option == 2) {
                        ViewUtils.showOrGoneView(mLlLayerZxTip, true);
                        if (!TextUtils.isEmpty(gift.title)) {
                            mTvZxTitleTip.setText(gift.title);
                        } else {
                            mTvZxTitleTip.setText("周星活动赢冠名");
                        }
                        mTvZxNameTip.setText(gift.desc);
                    } else {
                        ViewUtils.showOrGoneView(mLlLayerZxTip, false);
                        if (!TextUtils.isEmpty(gift.desc)) {
                            showGiftToast(gift.desc);
                        }
                    }
                }
                // The server-wide gift_pop hint shows only for type-1 gifts that are not special
                // 5, have no desc and have no activity.
                String giftTip = ConfigFromServer.get().gift_pop;
                if (gift.special != 5 && gift.type == 1 && !TextUtils.isEmpty(giftTip) && TextUtils.isEmpty(gift.desc) && !gift.hasAct()) {
                    tvMoreTip.setVisibility(View.VISIBLE);
                    tvMoreTip.setText(giftTip);
                } else {
                    tvMoreTip.setVisibility(View.GONE);
                }
                showGiftExt(gift);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows desc and restarts its 1.5 s hide timer, so a newer toast gets the full time. After
     * onDestroy the handler is null, no hide is posted, and the toast stays visible.
     */
    private void showGiftToast(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            tvToast.setText(desc);
            tvToast.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.removeCallbacks(showToastRun);
                handler.postDelayed(showToastRun, 1500);
            }
        }
    }

    /**
     * Requests level data for a gift with the current display mode and flag 0, and passes the
     * result to levelUpView.updateGift. Failures are ignored.
     */
    public void checkGiftUpdateLevel(Gift gift) {
        NetWorkWarpper.checkGiftLevel(mPreShowType, gift.gid, 0, new HttpHandler<GiftLevelBean>() {
            @Override
            public void onSuccess(ServerTip tip, GiftLevelBean data) {
                SendGiftDialog.this.levelUpView.updateGift(data);
            }

            @Override
            public void onFailure(ServerTip tip) {
            }
        });
    }

    /**
     * Calls the same endpoint with flag 1 to refresh the user's level display. It is reached
     * through the throttled stream in getUpdateExpDisp.
     */
    public void updateUserExp(int type, long gid) {
        NetWorkWarpper.checkGiftLevel(type, gid, 1, new HttpHandler<GiftLevelBean>() {
            @Override
            public void onSuccess(ServerTip tip, GiftLevelBean data) {
                SendGiftDialog.this.levelUpView.updateLevel(data);
            }
            @Override
            public void onFailure(ServerTip tip) {
            }
        });
    }

    /**
     * Space below the pager's top edge: screen height minus the pager's on-screen Y minus a fixed
     * margin. For example, a 2000 px screen, a pager at 1200 and a 90 px margin give 710 px.
     */
    private int getHeightOfGroupDialog() {
        int[] onScreenLocation = new int[2];
        mViewPager.getLocationOnScreen(onScreenLocation);
        return DensityUtil.height() - onScreenLocation[1] - DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_93_w750);
    }

    /**
     * Shows the quick-count picker anchored bottom-right. The dialog is created once, with the
     * height measured at first use. The listener is replaced on every call so a choice applies to
     * the gift passed now. A positive count sets mSendNum and the label; a zero or negative entry
     * opens the free-input dialog instead.
     */
    private void popGiftGroup(final Gift gift) {
        if (mGroupDilog == null) {
            int height = getHeightOfGroupDialog();
            mGroupDilog = new GiftGroupDialog(mContext, height);
            mGroupDilog.setCanceledOnTouchOutside(true);
            mGroupDilog.setCancelable(true);
        }
        mGroupDilog.setGroupOnChangeListener(new GiftGroupDialog.GiftGroupImp() {
            @Override
            public void onGiftGroupChoosed(GiftGroupData groupData) {
                if (groupData != null) {
                    int number = groupData.number;
                    if (number > 0) {
                        mSendNum = number;
                        String input = String.valueOf(groupData.number);
                        if (mTvInputGroup != null) {
                            mTvInputGroup.setText(input);
                        }
                    } else if (number <= 0) {
                        showInputDialog(gift);
                    }
                }
            }
        });
        int[] onScreenLocation = new int[2];
        mLLSend.getLocationOnScreen(onScreenLocation);
        mGroupDilog.setCurGift(gift);
        WindowManager.LayoutParams layoutParams = mGroupDilog.getWindow().getAttributes();
        //默认显示在右下角
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.y = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_80_w750);
        layoutParams.x = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750);
        if (!mGroupDilog.isShowing()) {
            mGroupDilog.show();
        }
    }

    /**
     * Hides this dialog's root while the number input is up and reports that through
     * onShowInputDialog(true); dismissal restores the root and records the hidden state. Listeners
     * are attached once, but the maximum input is taken from the current gift on each call.
     */
    private void showInputDialog(final Gift gift) {
        if (mInDialog == null) {
            mInDialog = new InputDialog(mContext);
            mInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mRootView.setVisibility(View.VISIBLE);
                    if (mOnSendGiftImpl != null) {
                        mOnSendGiftImpl.onShowInputDialog(false);
                    }
                    hideInputState(true);
                }
            });
            mInDialog.setInputListener(new InputDialog.InputListener() {
                @Override
                public void onInput(int input) {
                    // Zero or negative input falls back to a count of 1.
                    if (input > 0 && mTvInputGroup != null) {
                        mSendNum = input;
                        mTvInputGroup.setText(String.valueOf(input));
                    } else {
                        mSendNum = 1;
                        mTvInputGroup.setText("1");
                    }
                }
            });
        }
        mInDialog.setMaxInputNum(gift.getExtSendMaxCount());
        if (!mInDialog.isShowing()) {
            mInDialog.show();
            mInputDialogHide = false;
            mRootView.setVisibility(View.GONE);
            if (mOnSendGiftImpl != null) {
                mOnSendGiftImpl.onShowInputDialog(true);
            }
        }
    }

    /**
     * Slides the count picker in or out by animating its right margin over 300 ms. The picker's
     * enabled flag doubles as its shown state, so repeated calls with the same value do nothing.
     * Showing animates to fromX. Hiding animates to fromX minus the picker width, floored at 0:
     * with fromX 120 px and width 90 px it ends at 30, and with width 150 it ends at 0. A running
     * animation is cancelled first so two never update the margin at once.
     */
    private void showConsecutiveButton(boolean isShow) {
        if (getContext() != null && mFlInputGroup != null && mFlInputGroup.isEnabled() != isShow) {
            int fromX = getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_136_w750);
            mFlInputGroup.setEnabled(isShow);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) mFlInputGroup.getLayoutParams();
            if (inputGroupAnim != null) {
                inputGroupAnim.cancel();
            }
            if (isShow) {
                inputGroupAnim = ValueAnimator.ofInt(marginLayoutParams.rightMargin, fromX);
            } else {
                inputGroupAnim = ValueAnimator.ofInt(marginLayoutParams.rightMargin,
                    Math.max(fromX - mFlInputGroup.getWidth(), 0));
            }
            inputGroupAnim.setDuration(300);
            inputGroupAnim.addUpdateListener(animation -> {
                ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mFlInputGroup.getLayoutParams();
                params.rightMargin = (int) animation.getAnimatedValue();
                mFlInputGroup.setLayoutParams(params);
            });
            this.inputGroupAnim.start();
        }
    }

    /**
     * Resets the send count and its label to 1. It runs on mode switches, on show, and whenever a
     * gift without a count picker is selected.
     */
    private void clearGroupInfo() {
        mSendNum = 1;
        if (mTvInputGroup != null) {
            mTvInputGroup.setText(String.valueOf(1));
        }
    }

    @Override
    public int windowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean initRxBus() {
        return isPartyRoom;
    }


    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_transparent;
    }

    /**
     * The landscape panel width is twice a fixed dimension.
     */
    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_639_w750) * 2;
    }

    /**
     * Nothing responds until gift data has loaded and mAdapter exists, recharge included. The main
     * send and use buttons dispatch with 0, and the combo button dispatches with 1.
     * dispatchSendNext compares that argument with the show-type constants. The gid -1 entry is
     * the red packet and goes to the host instead of being sent.
     */
    @Override
    public void onClick(View v) {
        if (mAdapter == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_charge_coin || id == R.id.tv_recharge_text || id == R.id.iv_recharge) {
            EventReport.onEvent(mContext, "live_go_charge_page", "点击充值");
            mContext.startActivity(RechargeActivity.getStartIntent(mContext, 102, 3));
        } else if (id == R.id.btn_send_gift || id == R.id.iv_sendbtn) {
            if (mAdapter.getSelectGift() == null || mAdapter.getSelectGift().gid != -1) {
                dispatchSend(0);
            } else if (mOnSendGiftImpl != null) {
                mOnSendGiftImpl.onSendRedpacket();
            }
        } else if (id == R.id.tv_send_gift) {
            dispatchSend(1);
        } else if (id == R.id.fl_inputgroup) {
            Gift gift = mAdapter.getSelectGift();
            // The count picker opens only for real type-1 gifts, and any running combo ends first.
            if (gift != null && gift.gid != -1 && gift.type == 1) {
                switchSendBtnStatue(false);
                popGiftGroup(gift);
            }
        } else if (id == R.id.fl_use) {
            dispatchSend(0);
        }
    }

    /**
     * After the base show, re-syncs with the mode requested through showType. If it is unchanged,
     * it refreshes the balance from the local user, resets the count and restarts the adapter
     * animation; otherwise it switches to the requested page. In portrait it then shows the
     * recipient name, and in KTV mode re-checks the selection and loads the avatar. Exceptions are
     * printed and swallowed.
     */
    @Override
    public void show() {
        super.show();
        try {
            if (mCurrentShowType == mPreShowType) {
                if(mTvChargeCoin!=null) {
                    int balance = ((User) User.getLocalUser()).balance;
                    // A negative balance leaves the previous label in place.
                    if(balance>=0){
                        mTvChargeCoin.setText(String.valueOf(balance));
                    }
                }
                clearGroupInfo();
                if (mAdapter != null) {
                    mAdapter.notifyStartAnim();
                }
            } else {
                if (mCurrentShowType == SHOW_TYPE_GIFT) {
                    switchToBackPack(false);
                } else if (mCurrentShowType == SHOW_TYPE_BACKPACK) {
                    switchToBackPack(true);
                }
            }
            if (!isLandScreen()) {
                if (mTvTargetView != null && mSendGiftChannleInfo != null) {
                    mTvTargetView.setVisibility(View.VISIBLE);
                    setTargetName(mSendGiftChannleInfo.getNick());
                    if (isKtv) {
                        checkSelectedGiftState();
                        ImageLoader.get().loadImage(mCivHead, mSendGiftChannleInfo.getHeadUrl(), lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
                    }
                }
            } else {
                if (mTvTargetView != null) {
                    mTvTargetView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In backpack mode the tab strip follows the gift pager itself. In gift mode it follows
     * tabDotViewPager, and the titles are blanked so the tabs act as page dots for the selected
     * gift tab.
     */
    private void bindViewPager() {
        mTabLayout.setVisibility(View.VISIBLE);
        if (mCurrentShowType == SHOW_TYPE_BACKPACK) {
            mTabLayout.setupWithViewPager(mViewPager);
        } else if (mCurrentShowType == SHOW_TYPE_GIFT) {
            mTabLayout.setupWithViewPager(tabDotViewPager);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setText("");
            }
        }
        TabLayoutUtils.setIndicatorWidth(mTabLayout, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_24_w750));
    }

    /**
     * KTV wins, then party, then one-to-one, with 0 when none applies. The result decides the
     * presenter type and whether the top filler is hidden.
     */
    public int getRoomType() {
        int roomType = 0;
        if (isKtv) {
            roomType = 1;
        } else if (isPartyRoom) {
            roomType = 2;
        } else if (isOneByOneRoom) {
            roomType = 3;
        }
        return roomType;
    }

    /**
     * A null config is dropped here; initData itself shows a toast when the gift list is empty.
     */
    @Override
    public void onGiftDataFecth(GiftConfig giftConfig) {
        if (giftConfig != null) {
            initData(giftConfig);
        }
    }

    /**
     * Creates the backpack adapter even for empty data, so updateBackpackView can still show the
     * empty tips.
     */
    @Override
    public void onBackpackDataFetch(GiftConfig giftConfig) {
        initBackpackData(giftConfig);
        updateBackpackView();
    }

    /**
     * Gift id requested through setSelectGid and applied again after gift data loads. mBackPackGid
     * does the same for the backpack, and clearSelcetPackpack resets it.
     */
    long mGid;
    private long mUid;
    long mBackPackGid;
    private long mRoomId;

    /**
     * With data, it reuses or creates the backpack adapter and replaces its list. Without data, it
     * creates an empty adapter only when none exists, so a previous list survives an empty
     * response.
     */
    private void initBackpackData(GiftConfig giftConfig) {
        if (giftConfig != null && giftConfig.gifts != null && giftConfig.gifts.size() != 0) {
            if (mBackpackAdapter == null) {
                mBackpackAdapter = new GiftPagerAdapter(mContext, false, true);
            }
            mBackpackAdapter.setDataList(giftConfig.getGifts());
            return;
        }
        if (mBackpackAdapter == null) {
            mBackpackAdapter = new GiftPagerAdapter(mContext, false, true);
        }
    }

    /**
     * Builds the catalogue adapter. Style 0, or no tab config, gives a flat list: a red-packet
     * entry (gid -1) goes in front except in one-to-one rooms, and KTV drops special-5 gifts.
     * Otherwise getSortWithTabGifts builds the padded tabbed list. mAdapter is assigned before
     * that call because the padding uses mAdapter.getOnePageLimit.
     */
    private void initData(final GiftConfig giftConfig) {
        if (giftConfig == null || giftConfig.gifts == null
            || (giftConfig.gifts != null && giftConfig.gifts.size() == 0)) {
            ToastUtils.showShort(mContext, "读取礼物信息错误");
            return;
        }
        mGiftAdapter = new GiftPagerAdapter(mContext, false);
        mAdapter = mGiftAdapter;
        final List<Gift> gifts;
        if (giftConfig.gift_item_conf == null || giftConfig.gift_item_conf.style == 0) {
            giftType.setVisibility(View.INVISIBLE);
            // Here gifts is the config's own list, so the red-packet insert and the KTV removals
            // also change giftConfig.gifts, which the size checks below then read.
            gifts = giftConfig.gifts;
            Gift redPacketGift = new Gift();
            redPacketGift.gid = -1L;
            if (!isOneByOneRoom) {
                gifts.add(0, redPacketGift);
            }
            if (isKtv) {
                Iterator<Gift> iterator = gifts.iterator();
                while (iterator.hasNext()) {
                    Gift gift = iterator.next();
                    if (gift.special == 5) {
                        iterator.remove();
                    }
                }
            }
        } else {
            giftType.setVisibility(View.VISIBLE);
            gifts = getSortWithTabGifts(giftConfig);
        }
        mAdapter.setDataList(gifts);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.e(TAG,"onPageSelected="+position);
                try {
                    // Maps a pager page to its tab using the cumulative pageRecord. With [2, 3,
                    // 5], page 1 is in tab 0 (1 ≤ 2 − 1) with dot 1. Page 2 is in tab 1 (2 > 1 and
                    // 2 ≤ 2) with dot 2 − 2 = 0. Page 4 is past pageRecord[1] − 1 = 2, so it is
                    // the last tab with dot 4 − 3 = 1. Errors are printed and ignored.
                    if (giftConfig.gift_item_conf != null && giftConfig.gift_item_conf.style != 0) {
                        for (int i = 0; i < pageRecord.size(); i++) {
                            if (position > pageRecord.get(Math.max((pageRecord.size() - 2), 0)) - 1) {
                                int groupPosition = pageRecord.size() - 1;
                                updateGiftTabCustomViewState(groupPosition);
                                mDotAdapter.setSelectPosition(groupPosition);
                                tabDotViewPager.setCurrentItem(position - pageRecord.get(pageRecord.size() - 2));
                                break;
                            } else if (position <= pageRecord.get(0) - 1) {
                                updateGiftTabCustomViewState(0);
                                mDotAdapter.setSelectPosition(0);
                                tabDotViewPager.setCurrentItem(position);
                                break;
                            } else if (i > 0 && i < pageRecord.size() - 1 && position > pageRecord.get(i - 1) - 1 && position <= pageRecord.get(i) - 1) {
                                updateGiftTabCustomViewState(i);
                                mDotAdapter.setSelectPosition(i);
                                tabDotViewPager.setCurrentItem(position - pageRecord.get(i - 1));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initAdapterListener();
        // With more than one entry the second is preselected, which is the first real gift when
        // the red packet leads the list. A single entry is selected at 0 with the count picker
        // hidden.
        if (giftConfig.gifts.size() > 1) {
            mAdapter.setSelectPos(1);
        } else {
            showConsecutiveButton(false);
            mAdapter.setSelectPos(0);
        }
        // rechargeUrl is set only by setFristRechargeInfo, so the image appears here only if that
        // ran before the data arrived.
        if (isFirstGiftSelect()) {
            if (rechargeUrl != null && !rechargeUrl.isEmpty()) {
                ivAct.setVisibility(View.VISIBLE);
                SupperImageLoader.with(getContext()).imageView(ivAct).url(rechargeUrl).load();
            }
        }
        if (giftConfig.gifts.size() <= mAdapter.getOnePageLimit()) {
            mTabLayout.setVisibility(View.INVISIBLE);
        }
        bindViewPager();
        RoomConfig roomConfig = ConfigFromServer.get().room;
        // The server interval is in seconds; a zero value keeps the current delay.
        if (roomConfig != null && roomConfig.getGiftinterval() != 0) {
            DELAY_SEND_GIFT = roomConfig.getGiftinterval() * 1000;
        }
        updateSameView();
        // A gift requested through setSelectGid before the data arrived is selected now.
        if (mGid != 0) {
            setSelectGid(mGid);
        }
    }

    /**
     * Attaches selection callbacks to the current mAdapter: a selected index scrolls the pager to
     * it, and any change re-runs checkSelectedGiftState. Listeners belong to each adapter object,
     * so this must follow every swap or rebuild of mAdapter.
     */
    private void initAdapterListener() {
        if (mAdapter != null) {
            mAdapter.setOnSelectItemLister(new GiftPagerAdapter.OnSelectItemLister() {
                @Override
                public void onSelectItem(int pos) {
                    mViewPager.setCurrentItem(pos);
                }
            });
            mAdapter.setOnSelectedChangeCallback(new GiftPagerAdapter.OnSelectedChangeCallback() {
                @Override
                public void onChange(int pos) {
                    checkSelectedGiftState();
                }

                @Override
                public void onRedPacket() {

                }
            });
        }
    }

    /**
     * Acts only in backpack mode. With items, it makes the backpack adapter current, rebinds tabs
     * and listeners, and picks a selection. Without items it disables sending, hides the pager and
     * shows the empty tips.
     */
    private void updateBackpackView() {
        if (mCurrentShowType == SHOW_TYPE_BACKPACK) {
            updateSameView();
            clearGroupInfo();
            mRbBackpack.setTextColor(Color.WHITE);
            mRbBackpack.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            if (mBackpackAdapter != null && !mBackpackAdapter.getDataList().isEmpty()) {
                enableButton(true);
                mVgNoBackpackContentTipsView.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                mAdapter = mBackpackAdapter;
                mViewPager.setAdapter(mAdapter);
                bindViewPager();
                initAdapterListener();
                List<Gift> gifts = mBackpackAdapter.getDataList();
                int pos = 0;
                int selectPos = mBackpackAdapter.getSelectPos();

                // The retained position wins only when it is valid and no gid was requested
                // through setSelectBackpackGid. For example, 5 items, a previous position 3 and
                // mBackPackGid 0 keep 3; with a requested gid, that gid's position is used
                // instead.
                if (gifts.size() > selectPos && selectPos != -1 && mBackPackGid == 0) {
                    pos = selectPos;
                    mAdapter.setSelectPos(selectPos);
                } else if (mAdapter.getCount() > 0) {
                    if (mBackPackGid == 0) {
                        mAdapter.setSelectPos(0);
                    } else {
                        setSelectBackpackGid(mBackPackGid);
                        pos = mAdapter.getSelectPos();
                    }
                } else {
                    pos = selectPos;
                }
                // The value from getPageIndex is used as the pager item, and it is applied only
                // when below getCount.
                pos = mAdapter.getPageIndex(pos);
                if (pos < mAdapter.getCount()) {
                    mViewPager.setCurrentItem(pos);
                }
                RoomConfig roomConfig = ConfigFromServer.get().room;
                if (roomConfig != null && roomConfig.getGiftinterval() != 0) {
                    DELAY_SEND_GIFT = roomConfig.getGiftinterval() * 1000;
                }
            } else {
                enableButton(false);
                mTabLayout.setVisibility(View.GONE);
                mVgNoBackpackContentTipsView.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Last gift tab index highlighted by updateGiftTabCustomViewState; negative calls leave it
     * unchanged. selectGiftView passes it to the pager when returning from the backpack.
     */
    private int lastSelectPager = -1;

    private void updateSameView() {
        if (mUser != null) {
            mTvChargeCoin.setText(String.valueOf(mUser.balance));
        }
    }

    /**
     * True while the catalogue is shown and position 0 or 1 is selected. These are the leading
     * slots where the first-recharge image replaces a gift's own activity image.
     */
    private boolean isFirstGiftSelect() {
        return mAdapter != null && mAdapter == mGiftAdapter && mAdapter.getSelectPos() <= 1;
    }

    /**
     * Chooses the activity image. The leading slots show the first-recharge picture when it
     * exists. Otherwise the gift ext's pic_url is shown only when campaign_url is also present. A
     * null parse result hides the image and skips the count cap.
     */
    private void showGiftExt(Gift gift) {
        if (isFirstGiftSelect() && rechargeUrl != null && !rechargeUrl.isEmpty()) {
            ivAct.setVisibility(View.VISIBLE);
            SupperImageLoader.with(getContext()).imageView(ivAct).url(rechargeUrl).load();
        } else {
            if (gift != null && !TextUtils.isEmpty(gift.ext)) {
                JSONObject ext = JSONObject.parseObject(gift.ext);
                if (ext == null) {
                    ivAct.setVisibility(View.GONE);
                    return;
                }
                String picUrl = ext.getString("pic_url");
                String jmpUrl = ext.getString("campaign_url");
                if (!TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(jmpUrl)) {
                    ivAct.setVisibility(View.VISIBLE);
                    SupperImageLoader.with(getContext()).imageView(ivAct).url(picUrl).load();
                } else {
                    ivAct.setVisibility(View.GONE);
                }
                // Caps the count: with send_max_count 10, a max_toast and mSendNum 66, the toast
                // shows and the count drops to 10. No cap applies without max_toast.
                int sendMaxCount = ext.getIntValue("send_max_count", 0);
                String maxToast = ext.getString("max_toast");
                if (sendMaxCount > 0 && !TextUtils.isEmpty(maxToast) && mSendNum > sendMaxCount) {
                    ToastUtils.showShort(maxToast);
                    mSendNum = sendMaxCount;
                    if (mTvInputGroup != null) {
                        mTvInputGroup.setText(String.valueOf(sendMaxCount));
                    }
                }
            } else {
                ivAct.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the catalogue view. When another adapter was current, the gift adapter is
     * reattached with its listeners and a selection is chosen: the requested gid, else the second
     * entry, else the first with the picker hidden. The last tab index is then given to the pager.
     * When the catalogue was already current, only the selection state is refreshed.
     */
    public void selectGiftView() {
        mViewPager.setVisibility(View.VISIBLE);
        giftType.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        mRbBackpack.setTextColor(0x80ffffff);
        mRbBackpack.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        mVgNoBackpackContentTipsView.setVisibility(View.GONE);
        clearGroupInfo();
        if (mAdapter != mGiftAdapter) {
            mAdapter = mGiftAdapter;
            mViewPager.setAdapter(mAdapter);
            initAdapterListener();
            if (mGid > 0) {
                setSelectGid(mGid);
            } else if (mAdapter.getDataList().size() > 1) {
                mAdapter.setSelectPos(1);
            } else {
                showConsecutiveButton(false);
                mAdapter.setSelectPos(0);
            }
            if (lastSelectPager >= 0) {
                mViewPager.setCurrentItem(lastSelectPager);
            }
        } else {
            checkSelectedGiftState();
        }
        bindViewPager();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {

    }

    /**
     * Takes effect on the next show(), which compares it with mPreShowType.
     */
    public void showType(@ShowType int type) {
        mCurrentShowType = type;
    }

    public void setOnSendGiftListener(OnSendGiftImpl impl) {
        mOnSendGiftImpl = impl;
    }

    /**
     * Ends combo mode first. For first-recharge users it then shows the first-recharge dialog if
     * the server gave its URL; otherwise it shows a confirm dialog whose OK opens recharge. Both
     * dialogs are created once and reused.
     */
    private void balancePoorGuide() {
        switchSendBtnStatue(false);
        if (isFristRecharge && !TextUtils.isEmpty(ConfigFromServer.get().dialogRechargeUrl)) {
            if (mFristRechargeDialog == null) {
                mFristRechargeDialog = new FirstRechargeDialog(mContext);
            }
            FirstRechargeDialog.Companion.setCurType(FirstRechargeDialog.IS_MONEY_TOAST);
            EventReport.onEvent(mContext, "firstcharge_balance_show");
            mFristRechargeDialog.show();
        } else {
            if (mRechargeDialog == null) {
                mRechargeDialog = new MAlertDialog(mContext);
                mRechargeDialog.setMessage(R.string.brivarix_alert_recharge);
                mRechargeDialog.setCanceledOnTouchOutside(false);
                mRechargeDialog.setNegativeButton(lib.evvovo.common.R.string.brivarix_cancel_text, null);
                mRechargeDialog.setPositiveButton(lib.evvovo.common.R.string.brivarix_ok_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReport.onEvent(mContext, "live_go_charge_page", "余额不足");
                        AppUtils.launchApp(mContext, RechargeActivity.getStartIntent(mContext, 102, 4));
                    }
                });
            }
            if (!mRechargeDialog.isShowing()) {
                mRechargeDialog.show();
            }
        }
    }

    @Override
    public void onBalancePoorGuide() {
        balancePoorGuide();
    }

    /**
     * One-to-one rooms build a new confirm dialog on each call; OK opens recharge with different
     * arguments from balancePoorGuide.
     */
    @Override
    public void onBalanceOneByOneGuide() {
        if (getContext() == null) {
            return;
        }
        ConfirmDialog rechargeConfirmDialog = new ConfirmDialog(getContext(), getContext().getResources().getString(R.string.brivarix_no_money), "取消", "确定");
        rechargeConfirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                rechargeConfirmDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                rechargeConfirmDialog.dismiss();
                getContext().startActivity(RechargeActivity.getStartIntent(getContext(), 103, 4));
            }
        });
        rechargeConfirmDialog.show();
    }

    /**
     * Removes the selected backpack item once the server reports it ran out or its local count
     * reached zero. Sending is stopped and disabled. A new backpack adapter is then built over the
     * same list minus the item and attached. Selection is set to -1 when items remain; otherwise
     * the empty tips show. The method is synchronized on the dialog.
     */
    @Override
    public synchronized void onBackpackInsufficient() {
        if (mAdapter != null) {
            mAdapter.setSequenceMode(false);
        }
        switchSendBtnStatue(false);
        enableButton(false);
        if (mBackpackAdapter != null) {
            Gift gift = mBackpackAdapter.getSelectGift();
            List<Gift> gifts = mBackpackAdapter.getDataList();
            if (gifts != null && gifts.contains(gift)) {
                gifts.remove(gift);
                mBackpackAdapter = new GiftPagerAdapter(mContext, false, true);
                mAdapter = mBackpackAdapter;
                initAdapterListener();
                mBackpackAdapter.setDataList(gifts);
                mViewPager.setAdapter(mAdapter);
                if (gifts.size() > 0) {
                    mAdapter.setSelectPos(-1);
                } else {
                    mVgNoBackpackContentTipsView.setVisibility(View.VISIBLE);
                }
                ToastUtils.showDebug("背包礼物不足：移除：" + gift.name + ":当前选中的pos位置" + mBackpackAdapter.getSelectPos());
            }
        }
    }

    /**
     * Updates the shown and cached balance, re-checks privilege for privileged gifts, and has the
     * presenter build the chat gift message. When the server answers with a different gid, a Gift
     * with the returned gid and the sent gift's name is used for the message. The sent gid also
     * goes into the throttled level stream. If mAdapter no longer holds the gift, everything after
     * the balance update is skipped.
     */
    @Override
    public void onSendGiftResult(GiftResp resp, int num, boolean needCount, long gid, boolean isSend) {
        if (resp != null) {
            mTvChargeCoin.setText(String.valueOf(resp.balance));
            mUser.balance = resp.balance;
            Gift gift = mAdapter.getGiftById(gid);
            if (gift != null) {
                if (gift.isPrivilege) {
                    updatePrivilege(gift);
                }
                if (resp.gid != gid) {
                    Gift tmpGift = new Gift();
                    tmpGift.gid = resp.gid;
                    tmpGift.name = gift.name;
                    gift = tmpGift;
                }
                // Per-user preference cleared after every successful send.
                SPConfigUtil.save("SP_canShowGiftBarTip|" + ((User) User.getLocalUser()).uid, false);
                getGiftLivePresenter().wrapperGiftMsg(gift, resp, isSend, needCount);
                getUpdateExpDisp().onNext((int) gid);
            }
        }
    }

    /**
     * 104 and 1100 lead to the recharge guide, and -1 shows the server message. Every branch ends
     * combo mode, either directly or through the method it calls.
     */
    @Override
    public void onSendGiftError(int errCode, String errorMsg) {
        switch (errCode) {
            case 104:
            case 1100:
                onBalancePoorGuide();
                break;
            case -1000://背包不足
                onBackpackInsufficient();
                break;
            case -1://错误信息
                switchSendBtnStatue(false);
                ToastUtils.showShort(errorMsg);
                break;
            default:
                switchSendBtnStatue(false);
                break;
        }
    }

    /**
     * Uses the gift returned by the server, or the selected backpack item when its gid matches.
     * Plain gifts (backpackType 0) produce a chat message. Other item types show a tip dialog with
     * name and validity days, and type 2 adds entry-effect wording and a hint where to view it.
     */
    @Override
    public void onSendBackpackGiftResult(GiftResp resp, boolean needCount, boolean isSend) {
        getUpdateExpDisp().onNext((int) resp.gid);
        //更新数据
        Gift gift = resp.sendGift;
        if (gift == null) {
            Gift tempGift = mBackpackAdapter.getSelectGift();
            if (tempGift != null && tempGift.gid == resp.gid) {
                gift = tempGift;
            }
        }
        if (gift != null) {
            if (gift.backpackType == 0) {
                getGiftLivePresenter().wrapperGiftMsg(gift, resp, isSend, needCount);
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append("恭喜，").append(gift.name);
                buffer.append((gift.backpackType == 2 ? "进场特效" : "")).append("已生效，");
                buffer.append("有效期为").append(gift.day).append("天哦");
                String content = buffer.toString();
                String secondTip = (gift.backpackType == 2 ? "(可在“装扮-座驾”查看)" : "");
                BackpackTipDialog dialog = new BackpackTipDialog(getContext(), content, secondTip);
                dialog.show();
            }
            // The local count drops by the amount the server sent, and an item at zero is removed:
            // cnt 3 minus resp.cnt 3 leaves 0, which triggers onBackpackInsufficient.
            gift.cnt -= resp.cnt;
            mBackpackAdapter.notifyStartAnim();
            if (gift.cnt <= 0) {
                onBackpackInsufficient();
            }
        }
    }

    /**
     * Highlights one gift tab, bold and selected, but only while the catalogue is shown; -1 clears
     * them all. Non-negative indexes are remembered in lastSelectPager. Each tab must have a
     * custom view, or requireNonNull throws.
     */
    private void updateGiftTabCustomViewState(int groupPosition) {
        if (groupPosition >= 0) {
            lastSelectPager = groupPosition;
        }
        for (int i = 0; i < giftType.getTabCount(); i++) {
            TabLayout.Tab tab = giftType.getTabAt(i);
            Objects.requireNonNull(tab);
            View view = tab.getCustomView();
            Objects.requireNonNull(view);
            if (i == groupPosition && mPreShowType == SHOW_TYPE_GIFT) {
                TextView tv = view.findViewById(R.id.dialog_send_gift_tab_text);
                changeTabTextStyle(tv, true);
                view.setSelected(true);
            } else {
                view.setSelected(false);
                TextView tv = view.findViewById(R.id.dialog_send_gift_tab_text);
                changeTabTextStyle(tv, false);
            }
        }
    }

    /**
     * Groups gifts by tabid in tab order, and KTV drops special-5 gifts. The red packet goes in
     * front of the tab matching redpack.tabid, except in one-to-one rooms. Each tab is padded with
     * gid -2 entries to fill its last page, so every tab starts on a fresh page. Gifts whose tabid
     * matches no tab are left out. The tab strip and the dot adapter are rebuilt too.
     */
    private List<Gift> getSortWithTabGifts(GiftConfig giftConfig) {
        List<List<Gift>> tabSortGifts = new ArrayList<>();
        List<GiftItemConfTab> tabs = giftConfig.gift_item_conf.tabs;
        if (tabs != null && tabs.size() > 0) {
            giftType.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabs.size(); i++) {
                tabSortGifts.add(new ArrayList<>());
                List<Gift> curTabGifts = tabSortGifts.get(i);
                for (int j = 0; j < giftConfig.gifts.size(); j++) {
                    if (curTabGifts == null) {
                        curTabGifts = new ArrayList<>();
                    }
                    if (giftConfig.gifts.get(j).tabid == tabs.get(i).tabid) {
                        if (isKtv) {
                            if (giftConfig.gifts.get(j).special != 5) {
                                curTabGifts.add(giftConfig.gifts.get(j));
                            }
                        } else {
                            curTabGifts.add(giftConfig.gifts.get(j));
                        }
                    }
                }
                if (giftConfig.gift_item_conf.redpack.tabid == tabs.get(i).tabid) {
                    Gift redPacket = new Gift();
                    redPacket.gid = -1L;
                    if (!isOneByOneRoom) {
                        curTabGifts.add(0, redPacket);
                    }
                }
                tabSortGifts.set(i, curTabGifts);
            }

            giftType.removeAllTabs();
            int indicatorPadding = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_16_w750);
            for (int i = 0; i < tabs.size(); ++i) {
                final int groupPosition = i;
                int[][] status = {new int[]{android.R.attr.state_selected}, new int[]{}};
                int[] color = {0xFFFFFFFF, 0x80FFFFFF};
                ColorStateList stateList = new ColorStateList(status, color);
                TextView textView = new TextView(mContext);
                textView.setId(R.id.dialog_send_gift_tab_text);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setPadding(indicatorPadding * 2, 0, indicatorPadding, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
                textView.setTextColor(stateList);
                textView.setText(tabs.get(i).tab_name);
                textView.setGravity(Gravity.CENTER);
                TabLayout.Tab tab = giftType.newTab();
                tab.setCustomView(textView);
                if (i == 0) {
                    changeTabTextStyle(textView, true);
                }
                // Tapping a tab leaves the backpack if needed and jumps to the tab's first page:
                // page 0 for tab 0, else pageRecord[g − 1]. With [2, 3], tab 1 opens page 2.
                textView.setOnClickListener(v -> {
                    switchToBackPack(false);
                    if (groupPosition == 0) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(pageRecord.get(groupPosition - 1));
                    }
                });
                boolean select = i == 0;
                // Only in catalogue mode is the first tab added as selected, so building tabs
                // while the backpack shows highlights none.
                if (mPreShowType == SHOW_TYPE_GIFT && select) {
                    giftType.addTab(tab, true);
                } else {
                    giftType.addTab(tab, false);
                }
            }
        } else {
            giftType.setVisibility(View.GONE);
        }

        List<Gift> gifts = new ArrayList<>();
        pageRecord = new ArrayList<>();
        for (int i = 0; i < tabSortGifts.size(); i++) {
            for (int j = 0; j < tabSortGifts.get(i).size(); j++) {
                gifts.add(tabSortGifts.get(i).get(j));
            }
            // With onePageLimit 8, a tab of 10 leaves remainder 2, so 6 fillers make 16 items (2
            // pages). A tab of 16 gives remainder 0 and needExtraLength 8, and 8 % 8 adds none.
            // pageRecord then stores the running page total.
            int remainder = tabSortGifts.get(i).size() % mAdapter.getOnePageLimit();
            int needExtraLength = mAdapter.getOnePageLimit() - remainder;
            for (int index = 0; index < (needExtraLength % mAdapter.getOnePageLimit()); ++index) {
                Gift extraGift = new Gift();
                extraGift.gid = -2L;
                gifts.add(extraGift);
            }
            pageRecord.add(gifts.size() / mAdapter.getOnePageLimit());
        }
        mDotAdapter = new DotAdapter();
        tabDotViewPager.setAdapter(mDotAdapter);
        return gifts;
    }

    public boolean getHideState() {
        return mInputDialogHide;
    }

    public void hideInputState(boolean hide) {
        mInputDialogHide = hide;
    }

    /**
     * On every close it hides the loading overlay and ends combo mode, so a reopened dialog starts
     * with the normal send bar.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        hideLoadView();
        switchSendBtnStatue(false);
        if (needShowFirst) {
            needShowFirst = false;
        }
    }

    /**
     * Switches between the combo button (sequence true) and the normal bar, and sets the current
     * adapter's sequence mode to match. The final branch sets all three views, so its choice is
     * what remains visible.
     */
    private void switchSendBtnStatue(boolean sequence) {
        if (mAdapter != null) {
            mAdapter.setSequenceMode(sequence);
            if (mAdapter.getSelectGift() != null) {
                Gift gift = mAdapter.getSelectGift();
                if (gift != null && gift.backpackType != 0 && gift.day > 0) {
                    mLLSend.setVisibility(View.GONE);
                    mFlUse.setVisibility(View.VISIBLE);
                }
            }
        }
        if (sequence) {
            mLLSend.setVisibility(View.GONE);
            mFlUse.setVisibility(View.GONE);
            tvSendGift.setVisibility(View.VISIBLE);
        } else {
            tvSendGift.setVisibility(View.GONE);
            mFlUse.setVisibility(View.GONE);
            mLLSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sending waits for the real-name status check for the roomGift scene, and only onSuccess
     * continues to dispatchSendNext.
     */
    private void dispatchSend(@ShowType int type) {
        UserAndSettingStatusUtils.getSceneRealauthStatus(mContext, "roomGift", new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object jsonObject) {
                dispatchSendNext(type);
            }
        });
    }
    /**
     * Backpack use-items are sent at once with a count of 1. A count above 1 goes out as one
     * batch, type 2 in sendGift. In party rooms a count of 1 is sent directly. Elsewhere a count
     * of 1 starts the combo timer. Type 0 then sends once and enters combo mode for type-1 gifts,
     * unless setGiftType(true) was called or the room is one-to-one. Type 1 queues the tap for the
     * next Countdown flush.
     */
    private void dispatchSendNext(@ShowType int type) {
        Gift gift = mAdapter.getSelectGift();
        if (gift == null) {
            ToastUtils.showShort(mContext, "请选择一个礼物");
            return;
        }
        if (gift.backpackType != 0) {
            mFlUse.setVisibility(View.VISIBLE);
            mLLSend.setVisibility(View.GONE);
            sendGift(mUid, gift, 1, false, false);
            return;
        }
        if (mSendNum > 1) {
            sendGift(mUid, gift, mSendNum, !isOneByOneRoom, true);
        } else if (mSendNum == 1 && isPartyRoom) {
            sendGift(mUid, gift, mSendNum, false, false);
        } else if (!isPartyRoom) {
            hitTimeCount();
            switch (type) {
                case SHOW_TYPE_GIFT: {
                    // True only for a type-1 gift with mGiftType false outside one-to-one rooms.
                    boolean sequence = !(gift.type != 1 || mGiftType || isOneByOneRoom);
                    // 派对房不上连送
                    switchSendBtnStatue(sequence);
                    sendGift(mUid, gift, 1, false, false);
                    break;
                }
                case SHOW_TYPE_BACKPACK:
                    hitTimeCount();
                    // Locked because Countdown.run reads and clears the same map on the Timer
                    // thread. Keys are gid in catalogue mode and bid otherwise, matching how
                    // Countdown looks the gifts up.
                    synchronized (obj) {
                        if (mCurrentShowType == SHOW_TYPE_GIFT) {
                            mGiftTables.put(gift.gid, giftCount++);
                        }else {
                            mGiftTables.put(gift.bid, giftCount++);
                        }
                    }
                    break;
            }
        }
    }

    public void addOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        this.mDialogHelp.addOnShowListener(listener);
    }

    /**
     * Schedules a Countdown with no initial delay and a DELAY_SEND_GIFT period when none exists;
     * an existing task keeps running. complete() cancels and nulls it, because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private void hitTimeCount() {
        //每次执行的时候 保证倒计时为 INIT_TIME_COUNT
        timeCount = INIT_TIME_COUNT;
        if (mCountdown == null) {
            mCountdown = new Countdown();
            mTimer.schedule(mCountdown, 0, DELAY_SEND_GIFT);
        }
    }

    /**
     * Picks the send type: 2 when isTimerAsync and mSendNum is above 1, else 1 for combo, else 0.
     * So a batch of 10 gives 2, and a Countdown flush gives 1. Catalogue mode routes by room:
     * party request, one-to-one, dynamic PK gift, or plain send. Backpack mode refuses when the
     * count is too high and otherwise uses the backpack calls. Countdown.run calls this on the
     * Timer thread.
     */
    private void sendGift(final long uid, final Gift gift, int num, boolean sequence, boolean isTimerAsync) {
        int type = 0;//礼物类型 单次发送
        LogUtils.i(TAG, "发送礼物 " + gift.gid + "," + gift.bid + " 数量 " + num + " 连击 " + sequence);
        if (isTimerAsync && mSendNum > 1) {
            type = 2;
        } else if (sequence) {//连送
            type = 1;
        }
        if (mCurrentShowType == SHOW_TYPE_GIFT) {
            EventReport.onEvent(mContext, "live_gift_1");
            if (isPartyRoom) {
                SendPartyGiftReq req = getSendPartyGiftReq(gift, type);
                if (req != null) {
                    getGiftLivePresenter().sendPartyGift(req, sequence, isTimerAsync);
                }
            } else {
                if (isOneByOneRoom) {
                    getGiftLivePresenter().sendOneByOneGift(uid, gift.gid, num, type, sequence, isTimerAsync, mRoomId, mSendGiftChannleInfo);
                } else {
                    if (gift.isDynamicPkGift()) {
                        getGiftLivePresenter().sendDynamicPkGift(mRoomId, uid, gift.gid, num, type, sequence, isTimerAsync, mSendGiftChannleInfo);
                    } else {
                        getGiftLivePresenter().sendGift(uid, gift.gid, num, type, sequence, isTimerAsync, mSendGiftChannleInfo);
                    }
                }
            }
        } else {
            EventReport.onEvent(mContext, "live_gift_2");
            // The check uses mSendNum, not num, against the item's count.
            if (mSendNum > gift.cnt) {
                ToastUtils.showShort("背包礼物数量不足");
                return;
            }
            if (isOneByOneRoom) {
                getGiftLivePresenter().sendOneByOnePackGift(mRoomId, uid, type, num, gift, sequence, isTimerAsync);
            } else {
                getGiftLivePresenter().sendBackPackGift(uid, gift, num, type, sequence, isTimerAsync, mSendGiftChannleInfo);
            }
            needShowFirst = true;
        }
    }

    /**
     * Builds the recipient list: the preset single recipient, or every seat while all-mic is on,
     * or only the selected seats. An empty list shows a toast and returns null, and sendGift then
     * sends nothing.
     */
    private SendPartyGiftReq getSendPartyGiftReq(Gift gift, int type) {
        List<PartyUser> unSelectUserList = new ArrayList<>();
        boolean isAllSelected = mCbAllMic.isSelected();
        if (mSelectedSeat != null) {
            PartyUser user = new PartyUser();
            user.uid = mSelectedSeat.uid;
            user.nickname = mSelectedSeat.nickname;
            unSelectUserList.add(user);
        } else if (!ListUtils.isEmpty(mSeatList)) {
            for (ChatroomSeat seat : mSeatList) {
                if (isAllSelected || seat.isSelected) {
                    PartyUser user = new PartyUser();
                    user.uid = seat.uid;
                    user.nickname = seat.nickname;
                    unSelectUserList.add(user);
                }
            }
        }
        if (!ListUtils.isEmpty(unSelectUserList)) {
            SendPartyGiftReq req = SendPartyGiftReq.create(mRoomId, gift.gid,
                type, mSendNum, mCbAllMic.isSelected(), unSelectUserList);
            return req;
        } else {
            ToastUtils.showLong("请先选择送礼嘉宾");
        }
        return null;
    }

    /**
     * Stores gid so initData and selectGiftView can apply it later, then selects the first
     * matching entry if the catalogue is loaded. No match leaves the selection as it is.
     */
    public void setSelectGid(long gid) {
        this.mGid = gid;
        if (this.mGiftAdapter != null) {
            List<Gift> gifts = mGiftAdapter.getDataList();
            for (int i = 0; i < gifts.size(); i++) {
                if (gid == gifts.get(i).gid) {
                    mGiftAdapter.setSelectPos(i);
                    break;
                }
            }
        }
    }

    /**
     * Same as setSelectGid for the backpack; updateBackpackView reads mBackPackGid to choose
     * between this gid and a retained position.
     */
    public void setSelectBackpackGid(long gid) {
        this.mBackPackGid = gid;
        if (this.mBackpackAdapter != null) {
            List<Gift> gifts = mBackpackAdapter.getDataList();
            for (int i = 0; i < gifts.size(); i++) {
                if (gid == gifts.get(i).gid) {
                    mBackpackAdapter.setSelectPos(i);
                    break;
                }
            }
        }
    }

    /**
     * Created on first use, which is the constructor's fetch, with the room type at that moment.
     * Later setKtv calls do not change the presenter's type.
     */
    public GiftLivePresenter getGiftLivePresenter() {
        if (mPresenter == null) {
            mPresenter = new GiftLivePresenter(getRoomType());
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    /**
     * Party version of onSendGiftResult. It updates the balance and passes the request to
     * wrapperGiftMsg. A different returned gid is handled with a Gift carrying that gid and the
     * sent gift's name.
     */
    @Override
    public void onSendPartyGiftResult(GiftResp giftResp, SendPartyGiftReq req, boolean isSend, boolean needCount) {
        if (giftResp != null) {
            mTvChargeCoin.setText(String.valueOf(giftResp.balance));
            mUser.balance = giftResp.balance;
            Gift gift = mAdapter.getGiftById(req.gid);
            if (giftResp.gid != req.gid) {
                Gift tmpGift = new Gift();
                tmpGift.gid = giftResp.gid;
                tmpGift.name = gift.name;
                gift = tmpGift;
            }
            getGiftLivePresenter().wrapperGiftMsg(gift, giftResp, req, isSend, needCount);
            getUpdateExpDisp().onNext((int) req.gid);
        }
    }

    private Disposable updateExpDisp;
    private PublishSubject<Integer> updateExpSub;
    /**
     * Throttle window, in milliseconds, for level refreshes after sends.
     */
    private int updateUserExpDelay = 1000;

    /**
     * Subscribes once, and again after disposal, with throttleLast over 1000 ms, so a burst of
     * sends gives one level request with the last gid of each window. For example, gids 5, 5 and 9
     * sent within one second request 9 only. Results run on the main thread and are dropped while
     * the dialog is hidden.
     */
    private io.reactivex.subjects.Subject<Integer> getUpdateExpDisp() {
        if (updateExpDisp != null && !updateExpDisp.isDisposed()) {
            return updateExpSub;
        }
        this.updateExpDisp = updateExpSub
            .throttleLast(updateUserExpDelay, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(integer -> {
                if (!isShowing()) {
                    return;
                }
                updateUserExp(0, integer);
            }, e -> {
            });
        return updateExpSub;
    }

    /**
     * First drops queued combo taps and ends combo mode, then switches. Going to the catalogue
     * restores the tab styles, and if the backpack was showing, also the catalogue view. Going to
     * the backpack clears the tab highlight and loads the backpack view unless it is already
     * current. mPreShowType keeps a switch to the mode already shown from being redone.
     */
    private void switchToBackPack(boolean showBp) {
        try {
            synchronized (obj) {
                mGiftTables.clear();
            }
            switchSendBtnStatue(false);
            if (!showBp) {
                mRbBackpack.setTextColor(0x80ffffff);
                mRbBackpack.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                if (mPreShowType != SHOW_TYPE_GIFT) {
                    mCurrentShowType = SHOW_TYPE_GIFT;
                    mPreShowType = SHOW_TYPE_GIFT;
                    if (giftType != null) {
                        updateGiftTabCustomViewState(lastSelectPager);
                    }
                    selectGiftView();
                } else {
                    if (giftType != null) {
                        updateGiftTabCustomViewState(lastSelectPager);
                    }
                }
            } else {
                if (mPreShowType == SHOW_TYPE_BACKPACK) {
                    updateGiftTabCustomViewState(-1);
                } else {
                    mCurrentShowType = SHOW_TYPE_BACKPACK;
                    mPreShowType = SHOW_TYPE_BACKPACK;
                    updateGiftTabCustomViewState(-1);
                    if (mAdapter != mBackpackAdapter) {
                        updateBackpackView();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the first-recharge state first. For first-recharge users it stores the image and page
     * URLs and shows the image when a leading slot is selected. For others it re-evaluates the
     * selected gift's own activity image.
     */
    public void setFristRechargeInfo(FirstRechargeResp resp) {
        isFristRecharge = false;
        rechargeUrl = "";
        rechargeH5Url = "";
        if (resp != null && resp.isIsFrUser()) {
            isFristRecharge = true;
            rechargeH5Url = resp.rechargeH5Url;
            rechargeUrl = resp.rechargeUrl;
            if (isFirstGiftSelect() && rechargeUrl != null && !rechargeUrl.isEmpty()) {
                ivAct.setVisibility(View.VISIBLE);
                SupperImageLoader.with(getContext()).imageView(ivAct).url(rechargeUrl).load();
            }
        } else {
            if (isFirstGiftSelect()) {
                showGiftExt(mAdapter.getSelectGift());
            }
        }
    }

    /**
     * Flushes queued combo taps every DELAY_SEND_GIFT ms. Each entry is sent as one combo send
     * whose count is the stored counter. Gifts are looked up by gid in the catalogue or by bid in
     * the backpack. The counter then resets to 1 and the map is cleared, all under obj.
     * checkSelectedGiftState also calls run directly on the UI thread, and a null map after
     * onDestroy ends it early.
     */
    private class Countdown extends TimerTask {

        @Override
        public void run() {
            synchronized (obj) {
                if (mGiftTables == null) {
                    return;
                }
                if (mGiftTables != null) {
                    for (Map.Entry<Long, Integer> entry : mGiftTables.entrySet()) {
                        long gid = entry.getKey();
                        int num = entry.getValue().intValue();
                        Gift gift = null;
                        if (mCurrentShowType == SHOW_TYPE_GIFT) {
                            gift = mGiftAdapter.getGiftById(gid);
                        } else {
                            gift = mBackpackAdapter.getGiftByBid(gid);
                        }
                        if (gift != null) {
                            try {
                                // A failing send is printed so the other entries still go out and
                                // the map is still cleared.
                                sendGift(mUid, gift, num, true, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                giftCount = 1;
                if (mGiftTables != null) {
                    mGiftTables.clear();
                }
            }
        }

        /**
         * Called when the combo button's own countdown ends. Nulling the field lets the next
         * hitTimeCount schedule a fresh task. Leaving combo mode is posted as message 0.
         */
        public void complete() {
            mCountdown.cancel();
            mCountdown = null;
            handler.sendEmptyMessage(0);
        }

    }

    public void clearSelcetPackpack() {
        this.mBackPackGid = 0l;
    }

    public void refreshUid(long uid) {
        mUid = uid;
    }

    /**
     * Updates both room id fields; the send calls read mRoomId.
     */
    public void refreshRid(long cid) {
        mRid = cid;
        mRoomId = cid;
    }

    public void setGiftType(boolean giftType) {
        this.mGiftType = giftType;
    }

    public void setKtv(boolean isKtv) {
        this.isKtv = isKtv;
    }

    /**
     * Updates only the label; mUser.balance is not changed here.
     */
    public void refreshBalance(int balance) {
        try {
            mTvChargeCoin.setText(String.valueOf(balance));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops pending toast hides and combo-exit messages once the window detaches.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Final teardown: cancels the combo task and the timer, and drops the tap map, which Countdown
     * treats as a stop. It also releases the combo button, closes the first-recharge dialog, nulls
     * the handler, disposes the level stream, and stops the count picker animation and the mystery
     * countdown.
     */
    public void onDestroy() {
        if (mCountdown != null) {
            mCountdown.cancel();
            mCountdown = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mGiftTables != null) {
            mGiftTables.clear();
            mGiftTables = null;
        }
        if (tvSendGift != null) {
            tvSendGift.release();
        }
        if (mFristRechargeDialog != null && mFristRechargeDialog.isShowing()) {
            mFristRechargeDialog.dismiss();
        }
        mFristRechargeDialog = null;
        handler = null;
        if (updateExpDisp != null) {
            updateExpDisp.dispose();
        }
        updateExpDisp = null;
        if (inputGroupAnim != null) {
            inputGroupAnim.cancel();
        }
        if (mysteryTipCloseDown != null) {
            mysteryTipCloseDown.cancel();
        }
    }

    private ValueAnimator inputGroupAnim;

    /**
     * Runs on each show in mystery-gift mode until the tip has once been confirmed or has timed
     * out, tracked by the stored preference. A 4 s countdown refreshes the label each second;
     * integer division drops the fraction, so 2999 ms shows 2s. Finishing stores the preference
     * and hides the tip.
     */
    private void showMysteryGiftTipPop() {

        if (!isMysteryGift) {
            return;
        }

        boolean show = SPConfigUtil.loadBoolean("SP_SEND_GFIT_MYSTERY_TIP", false);
        if (show) {
            return;
        }

        if (mysteryTipCloseDown != null) {
            mysteryTipCloseDown.cancel();
        }

        findViewById(R.id.fl_mystery_tip).setVisibility(View.VISIBLE);
        mysteryTipView.setVisibility(View.VISIBLE);
        mysteryTipConfim.setText("知道了 3s");
        mysteryTipCloseDown = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mysteryTipConfim.setText("知道了 " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                SPConfigUtil.save("SP_SEND_GFIT_MYSTERY_TIP", true);
                mysteryTipView.setVisibility(View.GONE);
            }
        }.start();
    }

    public void setMysteryGift(boolean mysteryGift) {
        isMysteryGift = mysteryGift;
    }

    /**
     * Fills the name into a formatted string resource.
     */
    public void setTargetName(String name) {
        mTvTargetView.setText(ResUtils.getStringRes(R.string.string_send_gift_target_name, name));
    }

    public void setSendGiftChannleInfo(SendGiftChannleInfo info) {
        this.mSendGiftChannleInfo = info;
    }


    public boolean isInputDialogShowing() {
        return mInDialog != null && mInDialog.isShowing();
    }

    public void hideInputDialog(){
        if(mInDialog!=null&&mInDialog.isShowing()){
            mInDialog.dismiss();
        }
    }

    private boolean isKtv;

    private LinearLayout mLlSingleUser;

    /**
     * Candidate recipients for party sends, without the local user's seat. The seat adapter holds
     * this same list object.
     */
    private List<ChatroomSeat> mSeatList = new ArrayList<>();

    /**
     * 设置座位嘉宾信息
     */
    public void setSeatList(List<ChatroomSeat> seats) {
        // Switches to multi-seat mode. It clears the single recipient, shows the seat strip and
        // the all-mic box, and refills the list with other users' seats, all unselected. A null or
        // empty list changes nothing else, but the single recipient is still cleared.
        mSelectedSeat = null;
        if (!ListUtils.isEmpty(seats)) {
            ViewUtils.showViews(mCbAllMic, mRvSeat);
            ViewUtils.hideViews(mLlSingleUser);
            List<ChatroomSeat> rs = dealList(seats, false);
            mSeatList.clear();
            mSeatList.addAll(rs);
            if (mSeatAdapter != null) {
                mSeatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps seats that have a user other than the local user, setting each kept seat's selection
     * to the given flag. The seat objects are reused, not copied.
     */
    private List<ChatroomSeat> dealList(List<ChatroomSeat> seats, boolean isSelectd) {
        List<ChatroomSeat> rs = new ArrayList<>();
        for (ChatroomSeat seat : seats) {
            if (seat.zegoChatroomUser != null && !LocalUser.isMySelf(seat.zegoChatroomUser.userID)) {
                seat.isSelected = isSelectd;
                rs.add(seat);
            }
        }
        return rs;
    }

    @Override
    public void showErrorToast(String toast) {
        ToastUtils.showShort(toast);
    }

    /**
     * 设置收礼人信息
     */
    public void setPartyGiftReceiver(ChatroomSeat seat) {
        // Switches to single-recipient mode, which getSendPartyGiftReq checks first. The all-mic
        // box is cleared and hidden, and the follow button shows only when the user is not yet
        // followed.
        if (seat == null) {
            return;
        }
        mSelectedSeat = seat;
        ViewUtils.showViews(mLlSingleUser);
        ViewUtils.hideViews(mCbAllMic, mRvSeat);
        mCbAllMic.setSelected(false);
        ImageLoader.get().loadImage(mIvAvatar, mSelectedSeat.head, lib.evvovo.common.R.dimen.brivarix_px_60_w750,
            lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        mTvNickname.setText(mSelectedSeat.nickname);
        ViewUtils.showOrGoneView(mTvFocus, mSelectedSeat.hasFollow == 0);
    }

    private void focus() {
        // Follows the recipient only while it is unfollowed. Success marks it followed locally and
        // hides the button; no failure handling is written here.
        if (mSelectedSeat != null && mSelectedSeat.hasFollow == 0) {
            NetWorkWarpper.follow(mSelectedSeat.uid, new HttpHandler() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    mSelectedSeat.hasFollow = 1;
                    mTvFocus.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Rebuilds the seat list from a mic update and keeps each user's previous selection, matched
     * by user id; new users start unselected.
     */
    @Subscribe(tags = {@Tag("EVENT_NOTIFY_MIC_DATA")})
    public void onSeatsUpdated(@Nullable ArrayList<ChatroomSeat> seats) {
        List<ChatroomSeat> rs = dealList(seats, false);
        for (ChatroomSeat seat1 : rs) {
            for (ChatroomSeat seat2 : mSeatList) {
                if (seat1.zegoChatroomUser.userID.equals(seat2.zegoChatroomUser.userID)) {
                    seat1.isSelected = seat2.isSelected;
                }
            }
        }
        mSeatList.clear();
        mSeatList.addAll(rs);
        if (mSeatAdapter != null) {
            mSeatAdapter.notifyDataSetChanged();
        }
    }

}
