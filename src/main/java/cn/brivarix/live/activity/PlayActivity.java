package cn.brivarix.live.activity;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.FixedMessageResp;
import cn.brivarix.live.bean.resp.JoinRoomLineInfoResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWelResp;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.manager.FreeGiftConfigCache;
import cn.brivarix.live.manager.FreeGiftManager;
import cn.brivarix.live.manager.OnFreeGiftConfigListener;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.dialog.WebDailyTaskDialog;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.play.PlayPresenter;
import cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationBannerBean;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.officialchannel.AudientWithPresideOfficialChannelConfig;
import cn.brivarix.live.module.officialchannel.AudientWithoutPresideOfficialChannelConfig;
import cn.brivarix.live.module.officialchannel.ChannelInfo;
import cn.brivarix.live.module.officialchannel.IDManager;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.GiftTipCardView;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConnectMicBeautyDialog;
import cn.brivarix.live.ui.dialog.ConnectMicDialog;
import cn.brivarix.live.ui.dialog.ConnectMicOnLineDialog;
import cn.brivarix.live.ui.dialog.ConnectMicWaitDialog;
import cn.brivarix.live.ui.dialog.FirstOpenFansDialog;
import cn.brivarix.live.ui.dialog.FirstSendFlowerDialog;
import cn.brivarix.live.ui.dialog.FollowAnthorDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.OpenNotificationDialog;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.popwinow.QuickInputMsgPopWindow;
import cn.brivarix.live.ui.widget.FreeGiftView;
import cn.brivarix.live.ui.widget.LiveGiftSlide;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.config.LiveRoomConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lib.evvovo.common.R;
import app.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;

public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl
        , DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener,
OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {
    private static final String TAG = "LiveRoom.Play";
    private static final int REQUEST_CODE_VIP_CHECK = 101;
    private static final int P2P_RETRY_FAIL_COUNT = 3;
    private static final int REQUESR_KTV = 2;
    /**
     * These are static, so they are shared by every instance and outlive a single room.
     */
    public static boolean isMultiConnMic;
    public static boolean shouldCheckSendFlower;
    public static long startTime;
    /**
     * The no-arg Handler binds to the Looper of the thread that initializes this class, and it is
     * shared by all instances.
     */
    private static Handler mDelayLoadingHandler = new Handler();

    private final String BottomActionTip_Task = "\u5b8c\u6210\u6bcf\u65e5\u4efb\u52a1\uff0c\u514d\u8d39\u9886\u53d6\u7231\u94bb";
    //@Desc:礼物引导文本
    private final String BottomActionTip_Gift = "\u9001\u70b9\u5c0f\u793c\u7269\u8ba9\u4e3b\u64ad\u8bb0\u4f4f\u4f60";
    //@Desc:游戏引导文本
    private final String BottomActionTip_Game = "\u514d\u8d39\u5c0f\u6e38\u620f,\u53c2\u4e0e\u62ff\u5956\u52b1";
    private final int REQUESRCARMEA = 3;
    /**
     * FIFO of (anchor view, tip text). Tips are added at the tail.
     */
    private final LinkedList<Pair<View, String>> bottomActionTipQueue = new LinkedList<>();
    public JoinRoomResp mJoinRoomResp;
    protected FirstRechargeResp mFristRechargeResp;
    protected LiveGiftSlide mLiveGiftSlide;
    protected LivePlayExtras mLivePlayExtras;
    public LivePlayOperateLayer mLivePlayOperateLayer;
    protected boolean isMysteryGift = false;
    private PlayPresenter mPlayPresenter;
    private ImageView ivExit;

    private boolean isOpenFansMessageShow;
    private SendGiftDialog mGiftDialog;
    // 送心dialog
    private FirstSendFlowerDialog mFirstSendFlowerDialog;

    private MAlertDialog exitDialog = null;

    private int room_model;

    private WebDailyTaskDialog mTaskDialog;

    private PlayMoreOperationDialog mMoreOperationDialog;

    private QuickInputMsgPopWindow mQuickInputMsgPopWindow;


    private LiveRoomConfig mConfig;

    private int mP2pRetryCount = 0;
    private boolean isPullStreamSuccess;
    private boolean isSupportConnMike;

    protected FreeGiftView mFreeGiftView;
    private long mAnchorId;

    private FollowAnthorDialog mFollowDialog;

    protected ImageView mIvBg;
    private View mIvGuideUpDown;
    private FirstOpenFansDialog mFirstOpenFansDialog;
    private OpenNotificationDialog mOpenNotificationDialog;

    private GiftTipCardView mGiftTipCardView;

    private DailyTaskLayer mDailyTaskLayer;

    private boolean isLivePause = false;
    private ObjectAnimator mFloatScreenAnimator = null;
    private IDManager mIDManager = null;
    private LiveWelResp liveWelResp;
    private CountDownTimeTaskLayer mVipTimeContainer = null;
    private boolean hasJoinRoom;

    private ImageView mChangePortrait;
    private ImageView mChangeLandscape;
    private long mSelectedGid;
    private long mSelectedBackGid;
    private Runnable newUserVegetablePopRunnable;// 送出新人萝卜弹框
    private int mCurrentConnMicType;


    private AudientWithoutPresideOfficialChannelConfig mOfficialChannelConfig = null;
    private AudientWithPresideOfficialChannelConfig mAudientWithPresideOfficialChannelConfig = null;
    private ConnectMicDialog mConnectMicDialog;
    private ConnectMicBeautyDialog mMicBeautyDialog;
    private ConnectMicOnLineDialog mMicOnLineDialog;
    private ConnectMicWaitDialog mMicWaitDialog;
    private boolean sendGiftTipIsShowed = false;
    private List<OperateMoreItem> mGameList = new ArrayList<>();
    private List<PartySeatEmojiBean> mGameList2 = new ArrayList<>();
    private List<PlayOperationBannerBean> gameBanners = new ArrayList<>();
    // Updates the free gift progress when the config of the current anchor changes
    private FreeGiftManager freeGiftManager = new FreeGiftManager(new OnFreeGiftConfigListener() {
        @Override
        public void onConfigUpdate(@NotNull FreeGiftConfigCache cache) {
            // Only config for the current anchor is applied; updates for other anchors are
            // dropped. They are also skipped while the operate layer is null.
            if (cache.getTuid() == PlayActivity.getAnchorId(PlayActivity.this)) {
                if (mLivePlayOperateLayer != null) {
                    mLivePlayOperateLayer.bindFreeGiftProgress(cache);
                }
            }
        }
    });
    private HandlerThread handlerThread = new HandlerThread("HandlerThread-PCM");
    private Handler mAudioConsumeHandler = null;
    /**
     * Starts at 1 and is reset only through setAudioIndex.
     */
    private long audioIndex = 1L;
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    private boolean mIsMixMediaInfo = false;
    private long mOfficialChannelRid = 0L;
    private SendGiftChannleInfo mSendGiftChannleInfo = null;

    // Static accessors used by nested classes
    static SendGiftDialog giftDialogOf(PlayActivity activity) {
        return activity.mGiftDialog;
    }

    static ConnectMicBeautyDialog micBeautyDialogOf(PlayActivity activity) {
        return activity.mMicBeautyDialog;
    }

    static PlayMoreOperationDialog moreOperationDialogOf(PlayActivity activity) {
        return activity.mMoreOperationDialog;
    }

    static QuickInputMsgPopWindow quickInputPopWindowOf(PlayActivity activity) {
        return activity.mQuickInputMsgPopWindow;
    }

    static WebDailyTaskDialog taskDialogOf(PlayActivity activity) {
        return activity.mTaskDialog;
    }

    static void setAudioIndex(PlayActivity activity, long audioIndex) {
        activity.audioIndex = audioIndex;
    }

    static void setOpenFansMessageShow(PlayActivity activity, boolean isOpenFansMessageShow) {
        activity.isOpenFansMessageShow = isOpenFansMessageShow;
    }

    static void setFirstOpenFansDialog(PlayActivity activity, FirstOpenFansDialog mFirstOpenFansDialog) {
        activity.mFirstOpenFansDialog = mFirstOpenFansDialog;
    }

    static void invokeAddMarqueeText(PlayActivity activity, String text) {
        activity.addMarqueeText(text);
    }

    static void invokeDoRequestConnectMic(PlayActivity activity, int connMicType, View view) {
        activity.doRequestConnectMic(connMicType, view);
    }

    static void invokeHideGuideUpDown(PlayActivity activity) {
        activity.hideGuideUpDown();
    }

    static void invokeOnApplyConnMicSuccess(PlayActivity activity) {
        activity.onApplyConnMicSuccess();
    }

    static void invokeOnClickOperateShare(PlayActivity activity) {
        activity.onClickOperateShare();
    }

    static void invokeOnShowGift(PlayActivity activity, int operateTag) {
        activity.onShowGift(operateTag);
    }

    static void invokePopBottomActionTip(PlayActivity activity) {
        activity.popBottomActionTip();
    }

    static void invokeShowConnetMicBeatyDialog(PlayActivity activity) {
        activity.showConnetMicBeatyDialog();
    }

    static void invokeShowJoinRoom(PlayActivity activity, NimMsgJoinRoom.JoinType type) {
        activity.showJoinRoom(type);
    }

    static void invokeShowOpenNotificationDialog(PlayActivity activity) {
        activity.showOpenNotificationDialog();
    }

    static void invokeShowOperateGuide(PlayActivity activity) {
        activity.showOperateGuide();
    }

    static void invokeShowQuickInputPopWindow(PlayActivity activity, FixedMessageResp resp) {
        activity.showQuickInputPopWindow(resp);
    }

    static void invokeStartLoadingAnim(PlayActivity activity) {
        activity.startLoadingAnim();
    }

    static void invokeStopConnectMike(PlayActivity activity) {
        activity.stopConnectMike();
    }

    static void invokeUpdateGame(PlayActivity activity, QuerySuspensionWindow window) {
        activity.updateGame(window);
    }

    // Queues a bottom tip and shows the next one
    private void addBottomActionTip(View view, String tip) {
        bottomActionTipQueue.add(new Pair<>(view, tip));
        popBottomActionTip();
    }

    private void addMarqueeText(String text) {
        // Returns quietly when the marquee view, the join response, its anchor or the host
        // activity is missing.
        if (speakForVisitorMTv == null || mJoinRoomResp == null || mJoinRoomResp.anchor == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showMarqueeText(text));
        // The text scrolls from the screen width to minus its own width, so it starts off the
        // right edge and ends fully past the left one.
        final float basePadding = DensityUtil.width();
        final float endPadding = 0f - speakForVisitorMTv.getActWidth();
        long duration = 5000;
        // Longer text scrolls slower. Null or fewer than 8 chars takes 5000 ms, 8 to 11 takes 6500
        // ms, and 12 or more takes 7500 ms.
        if (text != null) {
            if (text.length() >= 8 && text.length() < 12) {
                duration = 6500;
            } else if (text.length() >= 12) {
                duration = 7500;
            }
        }
        startAnimat(speakForVisitorMTv, duration, basePadding, endPadding);
    }

    private boolean allowConnect() {
        // Only isconnect == 1 allows a connection. A missing join response counts as not allowed.
        return mJoinRoomResp != null && mJoinRoomResp.isconnect == 1;
    }

    private void changeSizeWithOtherDevice(boolean isClick) {
        // The landscape button shows only for landscape or other-device streams while the activity
        // itself is still portrait.
        boolean showLandscapeButton = inLandScreenOrOtherDevice() && !activityIsLandScreen();
        ViewUtils.showOrGoneView(mChangeLandscape, showLandscapeButton);

        if (mLiveMixStream != null) {
            if (inLandScreenOrOtherDevice()) {
                mLiveMixStream.switchViewMode(activityIsLandScreen());
            } else {
                if (changeBlackView()) {
                    mLiveMixStream.switchViewMode(false);
                } else {
                    mLiveMixStream.switchViewMode(!activityIsLandScreen());
                }
            }
        }
        if (mLiveVideoLayer != null) {
            mLiveVideoLayer.switchLiveMode(isClick, showLandscapeButton, isConnMikeMainScreen());
        }
    }

    private boolean changeBlackView() {
        if (getActivity() == null)
            return false;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // True when the real screen (system bars included) is shorter than 16:9. For example,
        // 1280x800 gives 1.6, which is true, while 1920x1080 equals 16/9 exactly, which is false.
        // In landscape the height is the short side, so the result is true.
        return metrics.heightPixels * 1f / metrics.widthPixels < 16 / 9.0;
    }

    private void dimissDialog(Dialog dialog) {
        // Safe to call with null or an already hidden dialog. It dismisses only one that is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void clearWelcomeAnimator() {
        // The view is hidden first and then its animator is cancelled.
        if (speakForVisitorMTv != null) {
            speakForVisitorMTv.setVisibility(View.GONE);
        }
        cancelWelAnimator();
    }

    private void dispatchJoinRoom(JoinRoomResp data, boolean fromPush) {
        LogUtils.i(TAG, "dispatchJoinRoom");
        // A paused room shows the blurred loading, the leave notice and sets isLivePause before
        // the rest of the join runs.
        if (data.paused()) {
            enableGaussLoading(true);
            showLeaveNotify(true);
            isLivePause = true;
        }
        onJoinRoom(data);
        //@Desc:如果是被禁言了，在房间顶部提示一直显示
        setSilenceState(data.silence == 1);
        // mLivePlayExtras is read without a null check, so it must be set before a join is
        // dispatched.
        beforeInitFloatView(mLivePlayExtras.mRoomId);

        initIndicatorView(data.cue_card_info);


        //@Desc: 通知进入房间
        if (data.mystery_gift == 1) {
            onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_MYSTER);
        } else if (data.is_stealth) {
            onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_STEALTH);
        } else {
            onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_NORMAL);
        }
        notifyJoinRoom(data);

        if (mJoinRoomResp != null && mJoinRoomResp.anchor != null && !mJoinRoomResp.anchor.hasfollow()) {
            getPlayPresenter().showFollowDelay(mLivePlayExtras.mRoomId);
            ToastUtils.showDebug("not followed,prepare delay to remind");
        }

        ViewUtils.showOrGoneView(getDailyTaskLayer(), !isConnMikeRunning());
        //每日弹窗任务
        initTaskDialog(data.anchor);
        mTaskDialog.reload();
        JoinRoomLineInfoResp lineInfoResp = data.line_info;
        if (lineInfoResp != null) {
            InvitePushMessage invitePushMessage = new InvitePushMessage();
            invitePushMessage.head = lineInfoResp.thead;
            invitePushMessage.nick = lineInfoResp.tnick;
            invitePushMessage.rid = lineInfoResp.trid;
            invitePushMessage.uid = lineInfoResp.tuid;
            invitePushMessage.followed = lineInfoResp.followed;
            invitePushMessage.isHost = false;
            // The presenter channel config, when present, wins over the one carried by the line
            // info.
            if (data.presenter_channel_info != null) {
                invitePushMessage.config = data.presenter_channel_info.config;
            } else {
                invitePushMessage.config = lineInfoResp.config;
            }
            // enable_channel 2 maps to showType 1. Every other value maps to 0.
            invitePushMessage.showType = data.enable_channel == 2 ? 1 : 0;
            // For a double stream the message is also kept in invitePushMessage and the indicator
            // is hidden. Otherwise it is only bound.
            if (lineInfoResp.isUseDoubleStream()) {
                //@Desc:插入新两路流
                invitePushMessage.other_stream_id = lineInfoResp.otherStreamId;
                invitePushMessage.useDoubleStream = true;
                this.invitePushMessage = invitePushMessage;
                pushNewTogether(true, invitePushMessage, false);
                if (mIvIndicatorView != null) {
                    mIvIndicatorView.setVisibility(View.GONE);
                }
            } else {
                bindInvitePushMessage(invitePushMessage, false);
            }
            // mJoinRoomResp and its anchor are read here without null checks and must be set by
            // this point.
            if (mJoinRoomResp.enable_channel == 2) {

                mSendGiftChannleInfo = new SendGiftChannleInfo(lineInfoResp.thead
                        , lineInfoResp.tnick
                        , ChannelInfo.Status.STATUS_ONLINE
                        , lineInfoResp.tuid
                        , mJoinRoomResp.anchor.uid
                );
            }

            setMsgListViewHeight();
        }
        if (mJoinRoomResp.enable_channel == 2) {
            getAudientWithPresideOfficialChannelConfig().fetchAnchorShowList(false);
            getLiveHeaderLayer().hideCoin();
        }
    }

    private View createBottomActionTipView(View anchor, String tip) {
        int loc2[] = new int[2];
        anchor.getLocationOnScreen(loc2);

        TextView tvTip = new TextView(mContext);
        tvTip.setBackgroundResource(cn.brivarix.live.R.drawable.bg_ff3366_solid_readus_34);
        tvTip.setText(tip);
        tvTip.setSingleLine(true);
        tvTip.setMaxLines(1);
        tvTip.setTextSize(15);
        tvTip.setTextColor(Color.WHITE);
        tvTip.setPadding(ResUtils.getDimenPixRes(R.dimen.brivarix_px_24_w750),
                ResUtils.getDimenPixRes(R.dimen.brivarix_px_14_w750),
                ResUtils.getDimenPixRes(R.dimen.brivarix_px_24_w750),
                ResUtils.getDimenPixRes(R.dimen.brivarix_px_12_w750));
        tvTip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View arrowView = new View(mContext);
        arrowView.setBackgroundResource(cn.brivarix.live.R.drawable.shape_triangle_reverse_ff3366_size24);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResUtils.getDimenPixRes(R.dimen.brivarix_px_24_w750), ResUtils.getDimenPixRes(R.dimen.brivarix_px_24_w750));
        arrowView.setLayoutParams(layoutParams);

        LinearLayout container = new LinearLayout(mContext);
        // The anchor is kept as the tag so the built tip still carries the view it points at.
        container.setTag(anchor);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(tvTip);
        container.addView(arrowView);
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = container.getMeasuredWidth();

        // Shift the tip left when it would run past the right screen edge
        int widthPixels = ScreenUtils.getScreenWidth();
        int dstShowMiddle = loc2[0] + anchor.getWidth() / 2;
        // mvGap is the overflow past the right screen edge, or 0 when the tip fits. Example:
        // screen 1080, anchor from x=900 with width 100 gives a middle of 950; a tip 300 wide ends
        // at 1100, so mvGap = -20. The tip is then shifted left by 20 plus the px_8 dimension.
        // Only the right edge is checked here.
        int mvGap = Math.min(widthPixels - (dstShowMiddle + measuredWidth / 2), 0);
        int dstShowWidthFix = Math.abs(mvGap) + ResUtils.getDimenPixRes(R.dimen.brivarix_px_8_w750);

        // The arrow moves right by the same dstShowWidthFix that the container moves left. Its
        // absolute left edge becomes dstShowMiddle minus the px_12 dimension for any overflow, so
        // it keeps pointing at the anchor while the bubble slides.
        layoutParams.leftMargin =
                measuredWidth / 2 - ResUtils.getDimenPixRes(R.dimen.brivarix_px_12_w750) + dstShowWidthFix;
        arrowView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM;
        int dstShowMiddle2 = loc2[0] + anchor.getWidth() / 2 - measuredWidth / 2 - dstShowWidthFix;
        flp.leftMargin = dstShowMiddle2;
        // With bottom gravity, this margin lifts the tip by the anchor's height plus the px_48
        // gap.
        flp.bottomMargin = anchor.getHeight() + ResUtils.getDimenPixRes(R.dimen.brivarix_px_48_w750);
        container.setLayoutParams(flp);
        return container;
    }

    // Runs the operation from the play extras, with the gift id when one is given
    private void doOperation(String function) {
        // An empty operation means there is nothing to run, so the gift id is not even parsed.
        if (TextUtils.isEmpty(mLivePlayExtras.operation)) {
            return;
        }
        int giftId;
        // A missing gift id or one that does not parse becomes -1. For example, "12" gives 12,
        // while "12a" or a value beyond int range gives -1.
        if (!TextUtils.isEmpty(mLivePlayExtras.giftGid)) {
            try {
                giftId = Integer.valueOf(mLivePlayExtras.giftGid);
            } catch (Exception e) {
                giftId = -1;
            }
        } else {
            giftId = -1;
        }
        doOperation(function, giftId, 0, mLivePlayExtras.gameName);
    }

}
