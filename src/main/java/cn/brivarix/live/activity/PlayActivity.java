/*
 * Runs the viewer side of one live room as a fragment. newInstance packs LivePlayExtras into the
 * arguments, onReadyFragment reads them back, and onSetupFragment prefetches gift and quick-input
 * data before joinRoomStart asks PlayPresenter to join. The presenter answers through
 * onJoinRoomSuccess, which checks ended, VIP and official-channel states, builds the room views,
 * starts playback through loadVideoPlayer and loadVideoStart, and hands the rest to
 * dispatchJoinRoom. After that, room messages and RxBus events (the @Subscribe methods) change
 * mic, gift, official-channel and overlay state, while mDelayLoadingHandler and the base handler
 * run the delayed pops. onRecycleFragment tears down the stream, configs, dialogs and pending
 * callbacks and clears the join fields so the same instance can join again.
 */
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
import cn.brivarix.live.R;
import app.util.ScreenUtils;
import org.jetbrains.annotations.NotNull;
import android.content.Intent;
import cn.brivarix.live.bean.Message;
import android.os.Parcel;
import android.util.Log;
import cn.brivarix.live.bean.IndicatorItem;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.impl.zego.ZegoStreamImpl;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.module.multimike.bean.MultiConnMicMsg;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;
import cn.brivarix.live.module.viplive.VipCheckerActivity;
import cn.brivarix.live.module.viplive.VipLiveStatus;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.stream.OnAudioCallback;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.network.HttpHandler;
import java.util.Map;
import cn.brivarix.live.util.LogUtils;
import app.util.NetworkTypeHelper;
import org.json.JSONObject;
import android.net.Uri;
import android.os.Bundle;
import cn.brivarix.live.activity.liveroom.PlayExitActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.LiveStream;
import cn.brivarix.live.bean.RedpacketLuckyStatus;
import cn.brivarix.live.bean.RedpacketShareStatus;
import cn.brivarix.live.bean.RoomStateResult;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.nim.NimKickRoom;
import cn.brivarix.live.bean.nim.NimMsgCommonSpeaker;
import cn.brivarix.live.bean.nim.NimMsgGiftSpeaker;
import cn.brivarix.live.bean.nim.NimMsgLiveStop;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.LiveRoomsRespExtraInfo;
import cn.brivarix.live.bean.resp.LiveWindowNewUserDrawPop;
import cn.brivarix.live.constants.ConnectMicState;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.widgets.CommerceLivePlayOperateLayer;
import cn.brivarix.live.module.live.widgets.PresenterChannelInfo;
import cn.brivarix.live.util.AppUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.DialogInterface;
import cn.brivarix.live.faceunity.FaceUnityParams;
import com.hwangjr.rxbus.RxBus;
import java.util.HashMap;
import android.os.Looper;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.live.dialog.WebCommonDialog;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationEffectBean;
import cn.brivarix.live.module.multimike.CloseMultiConnMicActionEnum;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.req.PartySeatEmojiReq;
import cn.brivarix.live.module.party.dialog.seatEmoji.util.PartyEmojiAnimUtils;
import cn.brivarix.live.util.NotificationSetUtil;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.xlog.XLogUtils;
import io.reactivex.observers.DisposableObserver;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.view.MotionEvent;
import android.view.ViewStub;
import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.resp.GiftPanel;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.database.LiveMessage;
import cn.brivarix.live.module.live.widgets.LiveNewbieGiftRedpacketLayer;
import cn.brivarix.live.module.live.widgets.LiveRoomRootLayer;
import cn.brivarix.live.module.party.fragment.PartyFragment;
import cn.brivarix.live.ui.dialog.AnchorReturnGiftDialog;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import cn.brivarix.live.bean.BaseMessage;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.record.widgets.RecordScreenLayer;
import cn.brivarix.live.stream.ILiveMixStream;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.util.PermissionTipManager;
import com.netease.nimlib.sdk.auth.LoginInfo;
import permission.PermissionCallback;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.ConnectMicStatus;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMsgAuChAvatar;
import cn.brivarix.live.bean.nim.NimMsgChangeScreen;
import cn.brivarix.live.bean.resp.PopFansgroupWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.manager.JmpRoomParams;
import cn.brivarix.live.module.officialchannel.ChannelManager;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.CostumeDreeUpBean;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.bean.nim.LiveRoomPartyLiveMsg;
import cn.brivarix.live.bean.nim.OfficalChannelCountDownMessage;
import cn.brivarix.live.bean.nim.OfficialChannelPrepareMessage;
import cn.brivarix.live.bean.nim.OfficialLiveStopMessage;
import cn.brivarix.live.bean.nim.OfficialSwitchMessage;
import cn.brivarix.live.bean.nim.UpdateExpMessage;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.rxbus.RxbusEventFloatUpdate;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import io.reactivex.disposables.Disposable;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.module.multimike.MultiConnMicStatus;
import cn.brivarix.live.module.multimike.bean.MultiConnMinBean;
import cn.brivarix.live.rxbus.RxbusEventRechargeActiveBottomUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomAnthorUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomTips;
import cn.brivarix.live.rxbus.RxbusEventSkinChange;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.network.HttpUtils;
import android.animation.Animator;
import android.view.animation.LinearInterpolator;
import cn.brivarix.live.bean.JoinRoomBaseBean;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.TopGuardersEntity;
import cn.brivarix.live.bean.event.LiveRoomSendMsgEvent;
import cn.brivarix.live.bean.resp.FixedContentResp;
import cn.brivarix.live.bean.resp.liveSalutatoryBean;
import cn.brivarix.live.ui.dialog.MysterDialog;

/**
 * Fragment despite its name: PlayContract.IView receives presenter results, OnStreamCallback
 * receives player events, and the three listener interfaces receive clicks from the bottom operate
 * bar, the daily task layer and the VIP countdown layer. KtvFragment and PartyFragment are checked
 * with instanceof throughout to skip or change steps, and several protected methods here return
 * null, 0 or do nothing so those subclasses can fill them in.
 */
public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl
        , DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener,
OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {
    /**
     * Equals the literal "LiveRoom.Play" that many log calls below pass directly.
     */
    private static final String TAG = "LiveRoom.Play";
    /**
     * handleVipRoom starts VipCheckerActivity with this code, and onActivityResult only reacts to
     * results that carry it, either resuming the join or finishing.
     */
    private static final int REQUEST_CODE_VIP_CHECK = 101;
    private static final int P2P_RETRY_FAIL_COUNT = 3;
    private static final int REQUESR_KTV = 2;
    /**
     * Static, so every instance of this class and its subclasses shares one value; onDestroyDialog
     * sets it back to false.
     */
    public static boolean isMultiConnMic;
    public static boolean shouldCheckSendFlower;
    /**
     * Static wall-clock time of the last viewer exit, written by onRoomExit right after finish()
     * so the value outlives this instance.
     */
    public static long startTime;
    /**
     * The no-arg Handler binds to the Looper of the thread that creates this instance, and each
     * instance has its own.
     */
    private Handler mDelayLoadingHandler = new Handler();

    private final String BottomActionTip_Task = "\u5b8c\u6210\u6bcf\u65e5\u4efb\u52a1\uff0c\u514d\u8d39\u9886\u53d6\u7231\u94bb";
    //@Desc:礼物引导文本
    private final String BottomActionTip_Gift = "\u9001\u70b9\u5c0f\u793c\u7269\u8ba9\u4e3b\u64ad\u8bb0\u4f4f\u4f60";
    //@Desc:游戏引导文本
    private final String BottomActionTip_Game = "\u514d\u8d39\u5c0f\u6e38\u620f,\u53c2\u4e0e\u62ff\u5956\u52b1";
    private final int REQUESRCARMEA = 3;
    /**
     * FIFO of (anchor view, tip text) pairs; popBottomActionTip takes one at a time and only while
     * flBottomTipContainer is empty, so tips never overlap.
     */
    private final LinkedList<Pair<View, String>> bottomActionTipQueue = new LinkedList<>();
    /**
     * Null before the join response and again after onRecycleFragment; fetchJoinInfo and
     * onJoinRoomSuccess both assign it, so most readers check for null first.
     */
    public JoinRoomResp mJoinRoomResp;
    /**
     * Latest first-recharge info from the RxBus event or checkIfFirstRecharge; popGiftWindow and
     * showFirstRechargeInfo forward it to the gift dialog and the operate bar.
     */
    protected FirstRechargeResp mFristRechargeResp;
    /**
     * Filled lazily by getLiveGiftSlide and nulled in onRecycleFragment, so the next room fetches
     * it and sets its top margin again.
     */
    protected LiveGiftSlide mLiveGiftSlide;
    /**
     * Room parameters from the arguments. For an official channel onJoinRoomSuccess overwrites
     * mRoomId with the channel rid and keeps the original in mOfficialChannelRid, and
     * onRecycleFragment puts it back; doNewIntentOperation can replace the whole object.
     */
    protected LivePlayExtras mLivePlayExtras;
    /**
     * Set by loadRoomViews only for rooms that are neither commerce shows nor KtvFragment, so it
     * stays null there and every use checks for that.
     */
    public LivePlayOperateLayer mLivePlayOperateLayer;
    /**
     * Copied from the window config in onGetWindowConfig and pushed into the gift dialog each time
     * popGiftWindow runs.
     */
    protected boolean isMysteryGift = false;
    /**
     * Built on demand by getPlayPresenter; onRecycleFragment destroys and nulls it so the next
     * join gets a fresh presenter bound to the new room id.
     */
    private PlayPresenter mPlayPresenter;
    private ImageView ivExit;

    /**
     * Once true, openFansMessage adds nothing more; onRecycleFragment does not reset it.
     */
    private boolean isOpenFansMessageShow;
    /**
     * Created once per room by popGiftWindow with the anchor uid of that first call;
     * onDestroyDialog destroys and nulls it.
     */
    private SendGiftDialog mGiftDialog;
    // 送心dialog
    private FirstSendFlowerDialog mFirstSendFlowerDialog;

    /**
     * Built at most once by initBackDialog and reused by showExitDialog; its positive button calls
     * onRoomExit.
     */
    private MAlertDialog exitDialog = null;

    /**
     * room_mode from the room's extra_info JSON, read in onParseRoomMode and returned by
     * getRoomModel.
     */
    private int room_model;

    /**
     * Replaced with a new instance by every initTaskDialog call, so its uid and dismiss listener
     * belong to the anchor passed most recently.
     */
    private WebDailyTaskDialog mTaskDialog;

    /**
     * Built once with its click listeners; each showMoreDialog call refreshes its data from the
     * server before showing it.
     */
    private PlayMoreOperationDialog mMoreOperationDialog;

    /**
     * Created on the first showQuickInputPopWindow call with that call's list; updateData is only
     * called when it is already showing.
     */
    private QuickInputMsgPopWindow mQuickInputMsgPopWindow;


    private LiveRoomConfig mConfig;

    private int mP2pRetryCount = 0;
    /**
     * Set only by onPlayStreamSuccess; the 3-second runnable from initPlayFragment reads it to
     * decide whether to start the loading animation.
     */
    private boolean isPullStreamSuccess;
    /**
     * isconnect == 1 from the join response; loadVideoStart uses it to choose between pulling by
     * stream id and pulling from the CDN address.
     */
    private boolean isSupportConnMike;

    /**
     * Inflated from its ViewStub on first use by getFreeGiftLayer.
     */
    protected FreeGiftView mFreeGiftView;
    /**
     * Anchor uid of the joined room; the freeGiftManager listener compares config updates against
     * it through getAnchorId.
     */
    private long mAnchorId;

    /**
     * Replaced by each showFollowDialog call; updateFollowState and the auto-close runnable act on
     * whichever instance is current.
     */
    private FollowAnthorDialog mFollowDialog;

    protected ImageView mIvBg;
    /**
     * Non-null exactly while the up/down swipe guide is on screen; guideShowUpDown and
     * hideGuideUpDown use that to toggle it.
     */
    private View mIvGuideUpDown;
    /**
     * Created only when the 180-second fans prompt in showFirstOpenFans finally shows.
     */
    private FirstOpenFansDialog mFirstOpenFansDialog;
    /**
     * Reused across calls; showOpenNotificationDialog limits how often it appears.
     */
    private OpenNotificationDialog mOpenNotificationDialog;

    /**
     * Only nulled in onRecycleFragment here; isGiftTipCardShow treats null as hidden.
     */
    private GiftTipCardView mGiftTipCardView;

    private DailyTaskLayer mDailyTaskLayer;

    /**
     * Makes onLivePause and onLiveResume idempotent: each only calls the stream when the flag
     * actually changes.
     */
    private boolean isLivePause = false;
    /**
     * Welcome marquee animator from startAnimat; cancelWelAnimator cancels it and drops the
     * reference.
     */
    private ObjectAnimator mFloatScreenAnimator = null;
    /**
     * Filters official-channel updates by update_id and update_time; handleChannel and the
     * official-channel message handlers create it on demand, and onRecycleFragment clears it.
     */
    private IDManager mIDManager = null;
    private LiveWelResp liveWelResp;
    /**
     * Inflated from its ViewStub once by getCountDownTimeContainer, since a ViewStub can only be
     * inflated a single time.
     */
    private CountDownTimeTaskLayer mVipTimeContainer = null;
    /**
     * Makes showJoinRoom add the local join message only once per room; onRecycleFragment resets
     * it.
     */
    private boolean hasJoinRoom;

    private ImageView mChangePortrait;
    private ImageView mChangeLandscape;
    /**
     * One-shot gift id to preselect in the normal gift tab; popGiftWindow applies it and sets it
     * back to 0.
     */
    private long mSelectedGid;
    /**
     * One-shot gift id to preselect in the backpack tab, consumed the same way as mSelectedGid.
     */
    private long mSelectedBackGid;
    /**
     * Kept so cancelNewUserVegetableGuide can remove exactly this pending pop from
     * mDelayLoadingHandler.
     */
    private Runnable newUserVegetablePopRunnable;// 送出新人萝卜弹框
    private int mCurrentConnMicType;


    /**
     * Created lazily by getAudientWithoutPresideOfficialChannelConfig; destroyed and nulled in
     * onRecycleFragment.
     */
    private AudientWithoutPresideOfficialChannelConfig mOfficialChannelConfig = null;
    /**
     * Created lazily by getAudientWithPresideOfficialChannelConfig only once the join response has
     * an anchor; destroyed and nulled in onRecycleFragment.
     */
    private AudientWithPresideOfficialChannelConfig mAudientWithPresideOfficialChannelConfig = null;
    /**
     * Each connect-mic dialog field is overwritten with a new dialog every time its show method
     * runs, so the field always refers to the latest one.
     */
    private ConnectMicDialog mConnectMicDialog;
    private ConnectMicBeautyDialog mMicBeautyDialog;
    private ConnectMicOnLineDialog mMicOnLineDialog;
    private ConnectMicWaitDialog mMicWaitDialog;
    /**
     * Set when the gift tip is actually shown, so showOperateGuideTips queues that tip at most
     * once per instance.
     */
    private boolean sendGiftTipIsShowed = false;
    /**
     * mGameList, mGameList2 and gameBanners are cleared and refilled by updateGame; showMoreDialog
     * passes all three to the more-operation dialog and doOperation searches mGameList by name.
     */
    private List<OperateMoreItem> mGameList = new ArrayList<>();
    private List<PartySeatEmojiBean> mGameList2 = new ArrayList<>();
    private List<PlayOperationBannerBean> gameBanners = new ArrayList<>();
    // Updates the free gift progress when the config of the current anchor changes
    private FreeGiftManager freeGiftManager = new FreeGiftManager(new OnFreeGiftConfigListener() {
        @Override
        public void onConfigUpdate(@NotNull FreeGiftConfigCache cache) {
            // Config caches for other anchors are ignored, so a late update from a previous room
            // cannot change the current room's progress.
            if (cache.getTuid() == PlayActivity.getAnchorId(PlayActivity.this)) {
                if (mLivePlayOperateLayer != null) {
                    mLivePlayOperateLayer.bindFreeGiftProgress(cache);
                }
            }
        }
    });
    /**
     * Started lazily by startConsumeAudioCallback and stopped with quitSafely in onDetach; a
     * Thread can only be started once, so the null check on mAudioConsumeHandler guards the start.
     */
    private HandlerThread handlerThread = new HandlerThread("HandlerThread-PCM");
    /**
     * Runs on handlerThread's looper and receives PCM buffers from the stream's audio callback.
     */
    private Handler mAudioConsumeHandler = null;
    /**
     * Starts at 1, so the first buffer arrives on an odd index and is only buffered; the consumer
     * emits on every even index.
     */
    private long audioIndex = 1L;
    /**
     * Holds the odd-indexed buffer until the next one arrives; reset after each combined sample is
     * handed to the recorder.
     */
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    private boolean mIsMixMediaInfo = false;
    /**
     * Original room id of an official channel, restored into mLivePlayExtras.mRoomId by
     * onRecycleFragment.
     */
    private long mOfficialChannelRid = 0L;
    /**
     * Gift target while a co-streamer is shown; set from the line info or a preside message,
     * cleared when co-streaming closes, and passed to the gift dialog in popGiftWindow.
     */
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

    /**
     * Read by the freeGiftManager listener, which is an anonymous class created in a field
     * initialiser.
     */
    static long getAnchorId(PlayActivity activity) {
        return activity.mAnchorId;
    }

    static Handler getAudioConsumeHandler(PlayActivity activity) {
        return activity.mAudioConsumeHandler;
    }

    static LiveWelResp getLiveWelResp(PlayActivity activity) {
        return activity.liveWelResp;
    }

    /**
     * Read by the delayed loading runnable in initPlayFragment.
     */
    static boolean getPullStreamSuccess(PlayActivity activity) {
        return activity.isPullStreamSuccess;
    }

    static void invokeUpdateGame(PlayActivity activity, QuerySuspensionWindow window) {
        activity.updateGame(window);
    }

    // Queues a bottom tip and shows the next one
    private void addBottomActionTip(View view, String tip) {
        // If a tip is already in the container the pop does nothing and this one waits until
        // showBottomActionTip removes the current tip.
        bottomActionTipQueue.add(new Pair<>(view, tip));
        popBottomActionTip();
    }

    private void addMarqueeText(String text) {
        // Needs the marquee view, an anchor and an attached activity; any of them missing drops
        // the text.
        if (speakForVisitorMTv == null || mJoinRoomResp == null || mJoinRoomResp.anchor == null || getActivity() == null) {
            return;
        }
        // The text is set on the UI thread while the width and animation below are read and
        // started on the calling thread.
        getActivity().runOnUiThread(() -> updateVisitorMarquee(text));
        // Slides from the right screen edge until the view's right edge leaves the left side:
        // start x is the screen width, end x is minus the view width.
        final float basePadding = DensityUtil.width();
        final float endPadding = 0f - speakForVisitorMTv.getActWidth();
        // Longer texts move more slowly: fewer than 8 characters or null take 5000 ms, 8 to 11
        // take 6500 ms and 12 or more take 7500 ms; a 10-character text travels for 6.5 seconds.
        long duration = 5000;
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
        // False until a join response arrives, so early calls treat the room as not allowing mic
        // connection.
        return mJoinRoomResp != null && mJoinRoomResp.isconnect == 1;
    }

    private void changeSizeWithOtherDevice(boolean isClick) {
        // The landscape button appears only when the device is in landscape or another device mode
        // while the activity itself is still portrait.
        boolean showLandscapeButton = inLandScreenOrOtherDevice() && !activityIsLandScreen();
        ViewUtils.showOrGoneView(mChangeLandscape, showLandscapeButton);

        if (mLiveMixStream != null) {
            // In that mode the view mode follows the activity orientation directly; otherwise a
            // screen shorter than 16:9 forces mode false and taller screens use the opposite of
            // the orientation.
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
            // The layer also needs to know whether a connected mic owns the main screen to lay out
            // its views.
            mLiveVideoLayer.switchLiveMode(isClick, showLandscapeButton, isConnMikeMainScreen());
        }
    }

    private boolean changeBlackView() {
        // Without an attached activity there are no window metrics, so the screen is treated as at
        // least 16:9.
        if (getActivity() == null)
            return false;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Uses the real display size, system bars included. 1080×1800 gives 1.667 and returns
        // true; 1080×1920 gives 1.7777778 as a float, which is not below 16/9.0, so it returns
        // false; any landscape size gives true.
        return metrics.heightPixels * 1f / metrics.widthPixels < 16 / 9.0;
    }

    private void dimissDialog(Dialog dialog) {
        // Dialogs that were never created or are already closed are left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void clearWelcomeAnimator() {
        // Hides the view first and then cancels; cancelWelAnimator removes the listeners so the
        // cancel does not run the end callback again.
        if (speakForVisitorMTv != null) {
            speakForVisitorMTv.setVisibility(View.GONE);
        }
        cancelWelAnimator();
    }

    private void dispatchJoinRoom(JoinRoomResp data, boolean fromPush) {
        LogUtils.i(TAG, "dispatchJoinRoom");
        // A paused live keeps the blurred loading cover and shows the leave notice. The flag is
        // set here without calling the stream's onPause, so a later onLiveResume still calls the
        // stream's onResume.
        if (data.paused()) {
            enableGaussLoading(true);
            showLeaveNotify(true);
            isLivePause = true;
        }
        // onJoinRoom stores mRoomBean and joins the chat rooms; later steps here and the mic flows
        // read mRoomBean.
        onJoinRoom(data);
        //@Desc:如果是被禁言了，在房间顶部提示一直显示
        setSilenceState(data.silence == 1);
        // Float views are prepared with the room id from the extras, which for an official channel
        // is already the channel rid.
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
        // Shows the daily task layer or the free-gift layer and the share and lucky red packets
        // the response carries.
        notifyJoinRoom(data);

        // Only anchors the viewer does not follow get the delayed follow reminder, which comes
        // back through onShowFollowDialog.
        if (mJoinRoomResp != null && mJoinRoomResp.anchor != null && !mJoinRoomResp.anchor.hasfollow()) {
            getPlayPresenter().showFollowDelay(mLivePlayExtras.mRoomId);
            ToastUtils.showDebug("not followed,prepare delay to remind");
        }

        // The daily task layer stays hidden while a mic connection runs.
        ViewUtils.showOrGoneView(getDailyTaskLayer(), !isConnMikeRunning());
        //每日弹窗任务
        initTaskDialog(data.anchor);
        mTaskDialog.reload();
        JoinRoomLineInfoResp lineInfoResp = data.line_info;
        // line_info means the anchor is already co-streaming with another room when the viewer
        // arrives, so the partner is rebuilt as an InvitePushMessage.
        if (lineInfoResp != null) {
            InvitePushMessage invitePushMessage = new InvitePushMessage();
            invitePushMessage.head = lineInfoResp.thead;
            invitePushMessage.nick = lineInfoResp.tnick;
            invitePushMessage.rid = lineInfoResp.trid;
            invitePushMessage.uid = lineInfoResp.tuid;
            invitePushMessage.followed = lineInfoResp.followed;
            invitePushMessage.isHost = false;
            // A presenter channel's config wins over the config in the line info.
            if (data.presenter_channel_info != null) {
                invitePushMessage.config = data.presenter_channel_info.config;
            } else {
                invitePushMessage.config = lineInfoResp.config;
            }
            // showType is 1 only for enable_channel 2 rooms and 0 for all others.
            invitePushMessage.showType = data.enable_channel == 2 ? 1 : 0;
            // Double-stream partners go through pushNewTogether with the partner's own stream id
            // and the indicator icon is hidden; single-stream partners go through
            // bindInvitePushMessage.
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
            // In enable_channel 2 rooms gifts go to the partner on screen, so the gift target is
            // built from the line info with the room anchor's uid as the second id.
            if (mJoinRoomResp.enable_channel == 2) {

                mSendGiftChannleInfo = new SendGiftChannleInfo(lineInfoResp.thead
                        , lineInfoResp.tnick
                        , ChannelInfo.Status.STATUS_ONLINE
                        , lineInfoResp.tuid
                        , mJoinRoomResp.anchor.uid
                );
            }

            // The message list height depends on whether a co-streaming layout is shown.
            setMsgListViewHeight();
        }
        // enable_channel 2 rooms also load the channel's anchor list and hide the coin display in
        // the header.
        if (mJoinRoomResp.enable_channel == 2) {
            getAudientWithPresideOfficialChannelConfig().fetchAnchorShowList(false);
            getLiveHeaderLayer().hideCoin();
        }
    }

    /**
     * Builds a pink bubble with a downward arrow that sits above the anchor view, shifted left
     * when it would overflow the right edge; the result is added to flBottomTipContainer by
     * showBottomActionTip.
     */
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
        // The anchor view is stored as the container's tag.
        container.setTag(anchor);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(tvTip);
        container.addView(arrowView);
        // Measured with UNSPECIFIED specs to get its natural width before it is laid out, since
        // the position below depends on that width.
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = container.getMeasuredWidth();

        // Shift the tip left when it would run past the right screen edge
        int widthPixels = ScreenUtils.getScreenWidth();
        // Example: screen 1080, anchor at x 900 and 100 wide gives middle 950; a 300-wide tip
        // would end at 1100, so mvGap is -20 and the fix is 20 plus the 8-unit gap. When the tip
        // fits, mvGap is 0 and only the 8-unit gap shifts it.
        int dstShowMiddle = loc2[0] + anchor.getWidth() / 2;
        int mvGap = Math.min(widthPixels - (dstShowMiddle + measuredWidth / 2), 0);
        int dstShowWidthFix = Math.abs(mvGap) + ResUtils.getDimenPixRes(R.dimen.brivarix_px_8_w750);

        // The arrow is pushed right by the same fix the container is pushed left, which keeps it
        // pointing at the anchor's center; the 12-unit term is half the 24-unit arrow width.
        layoutParams.leftMargin =
                measuredWidth / 2 - ResUtils.getDimenPixRes(R.dimen.brivarix_px_12_w750) + dstShowWidthFix;
        arrowView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM;
        // The container is centred on the anchor and then moved left by the fix; only overflow
        // past the right edge is corrected.
        int dstShowMiddle2 = loc2[0] + anchor.getWidth() / 2 - measuredWidth / 2 - dstShowWidthFix;
        flp.leftMargin = dstShowMiddle2;
        // Bottom-aligned in the parent frame and raised by the anchor height plus a 48-unit gap.
        flp.bottomMargin = anchor.getHeight() + ResUtils.getDimenPixRes(R.dimen.brivarix_px_48_w750);
        container.setLayoutParams(flp);
        return container;
    }

    // Runs the operation from the play extras, with the gift id when one is given
    private void doOperation(String function) {
        // The guard checks the operation stored in the extras, while the switch below uses the
        // function argument; callers pass the stored operation.
        if (TextUtils.isEmpty(mLivePlayExtras.operation)) {
            return;
        }
        int giftId;
        // A missing or non-numeric gift id becomes -1, which the showGift branch rejects because
        // it needs a positive id.
        if (!TextUtils.isEmpty(mLivePlayExtras.giftGid)) {
            try {
                giftId = Integer.valueOf(mLivePlayExtras.giftGid);
            } catch (Exception e) {
                giftId = -1;
            }
        } else {
            giftId = -1;
        }
        // Index 0 selects the normal gift tab rather than the backpack.
        doOperation(function, giftId, 0, mLivePlayExtras.gameName);
    }
    /**
     * Set to true once the new-user vegetable pop has been shown; onGetWindowConfig reads the same
     * literal key to stop showing it again.
     */
    private static final String SP_NEW_USER_vegetable_POP = "SP_NEW_USER_vegetable_POP";

    /**
     * Returns the list the host LivePlayActivity pages through, with the given room appended when
     * it is not already there, so a jump keeps swipe navigation across the same rooms.
     */
    private List<LivePlayExtras> getLivePlayRoomList(LivePlayExtras livePlayExtras) {
        List<LivePlayExtras> roomList = new ArrayList<>();
        LivePlayActivity livePlayActivity = CacheActivityManager.getAppManager()
                .getActivity(LivePlayActivity.class);
        if (livePlayActivity != null) {
            roomList = livePlayActivity.getLiveRoomList();
        }
        // Without a host list the result is just the target room.
        if (ListUtils.isEmpty(roomList)) {
            roomList.add(livePlayExtras);
            return roomList;
        }
        // Matching is by room id only; the first match is kept and nothing is appended.
        int index = -1;
        for (int i = 0; i < roomList.size(); ++i) {
            if (roomList.get(i).mRoomId == livePlayExtras.mRoomId) {
                index = i;
                break;
            }
        }
        LogUtils.e(TAG, "是否要跳转的直播间已经存在：" + (index != -1));
        if (index == -1) {
            roomList.add(livePlayExtras);
        }
        LogUtils.e(TAG, "处理后的index：" + (index == -1 ? roomList.size() - 1 : index));
        return roomList;
    }

    private void initLiveUI() {
        // Only logs; onSetupFragment calls it only when the runtime class is exactly PlayActivity.
        Log.e("PlayActivity", "initLiveUI: ");
    }

    private void initPlayFragment() {
        // If no stream has played 3 seconds after setup, the loading animation starts; the check
        // runs once and is not repeated.
        mDelayLoadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getPullStreamSuccess(PlayActivity.this)) {
                    //3秒后还没加载到视频,显示加载动画
                    LogUtils.e(TAG, "3秒后还没加载成功，显示动画");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> invokeStartLoadingAnim(PlayActivity.this));
                    }
                }
            }
        }, 3000L);

        // Runs after the delayed check is posted.
        initView();
    }

    private FreeGiftView getFreeGiftLayer() {
        // The stub is inflated from the live root layer on first use and cached.
        if(mFreeGiftView == null) {
            mFreeGiftView = (FreeGiftView) getStubManager().getStubView(getLiveRootLayer(), R.id.live_free_gift_stub);
        }
        return mFreeGiftView;
    }

    private void getUserInfo() {
        // Visitors without a local user skip the refresh.
        User localUser = User.getLocalUser();
        if (localUser == null) {
            return;
        }
        NetWorkWarpper.getUserInfoPage(localUser.uid, new HttpHandler<User>() {
            @Override
            public void onFailure(ServerTip error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ServerTip tip, User user) {
                // balance 为负数时不更新本地用户信息
                LocalUser localUser = User.getLocalUser();
                // A negative balance from the server leaves all four local fields unchanged, but
                // the local user is still saved and the gift dialog below still receives the raw
                // value.
                int balance = user.balance;
                if (balance >= 0) {
                    localUser.nickname = user.nickname;
                    localUser.head = user.head;
                    localUser.sex = user.sex;
                    localUser.balance = balance;
                }
                localUser.save();
                //刷新余额
                if (giftDialogOf(PlayActivity.this) != null && PlayActivity.this.isActive()) {
                    giftDialogOf(PlayActivity.this).refreshBalance(user.balance);
                    checkIfFirstRecharge();
                }
            }
        });
    }

    private void initBackDialog() {
        //KTV 不需要弹出退出框
        if(this instanceof KtvFragment) {
            onRoomExit();
            return;
        }

        // isExitInterceptor has side effects: it may show the multi-mic confirm dialog or the
        // swipe guide, and when it returns true no exit dialog is built.
        if (!isExitInterceptor() && exitDialog == null) {
            exitDialog = new MAlertDialog(mContext);
            exitDialog.setMessage("确认退出直播吗？");
            exitDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onRoomExit calls finish before the dialog is dismissed through the static
                    // accessor.
                    onRoomExit();
                    getExitDialog(PlayActivity.this).dismiss();
                }
            });

        }
    }

    private void hideFreeVipTime() {
        // Stops the countdown before hiding so no tick runs on a hidden layer.
        if (mVipTimeContainer != null) {
            mVipTimeContainer.triggerStopCountDown();
            ViewUtils.showOrGoneView(mVipTimeContainer, false);
        }
    }

    private void judgeReverseVideoView(long targetNetId) {
        // The server flag turns mirroring off for all rooms.
        if (!ConfigFromServer.get().openPullMixStreamReverse) {
            return;
        }
        // A non-zero left uid that is not the current anchor means the partner's picture is on the
        // left of the mixed stream, so the main view is flipped horizontally;
        // onMessageTogetherClose flips it back.
        if (targetNetId != 0 && targetNetId != mAnchorId) {
            LogUtils.e(TAG, "需要反转");
            ToastUtils.showDebug("需要反转");
            if (mMainVideoView != null) {
                mMainVideoView.setScaleX(-1.0F);
            }
        }
    }

    private void showNewUserVegetablePop(LiveWindowNewUserDrawPop pop) {
        // Maps the server pop to web params anchored at 0,0 with the pop's gravity and size;
        // target and url are the same address.
        LiveWebParams params = new LiveWebParams();
        params.target = params.url = pop.url;
        params.x = 0;
        params.y = 0;
        params.gravity = pop.gravity;
        params.height = pop.height;
        params.width = pop.width;
        showNewUserVegetablePop(params);
    }

    private void showNewUserVegetablePop(LiveWebParams params) {
        // Shows the half-bottom web dialog, then records the pop both locally and on the server so
        // it is not shown again.
        HalfBottomWebDialogManager.getInstance().showDialog(getContext(),
                WebCommonBean.create("showNewUserDrawPop", params));
        // Same key as SP_NEW_USER_vegetable_POP, which onGetWindowConfig checks before scheduling
        // another pop.
        SPConfigUtil.save(SP_NEW_USER_vegetable_POP, true);
        NetWorkWarpper.setNewUserVegetablePop(new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
            }
        });
    }


    private void updateVisitorMarquee(String data) {
        // Called on the UI thread by addMarqueeText.
        speakForVisitorMTv.setText(data);
        speakForVisitorMTv.setVisibility(View.VISIBLE);
    }

    private void initTaskDialog(User user) {
        // The dialog's web address comes from the server's dailyTaskWindowUrl JSON.
        LiveWebParams webParams = JsonUtils.parseObject(ConfigFromServer.get().dailyTaskWindowUrl,LiveWebParams.class);
        mTaskDialog = new WebDailyTaskDialog(mContext,
                user.uid,
                WebCommonBean.create(webParams));
        // Closing the dialog clears the red task dot and refreshes the more button and the
        // more-operation dialog.
        mTaskDialog
                .setOnDismissListener(
                        // 关闭弹窗后,关闭小红点
                        dialog -> {
                    TaskUtils.setDayTaskDot(false);
                    loadDayTaskState();
                });
    }

    private void initLiveAudioListener() {
        // Without a stream there is nothing to listen to, and the consumer thread is not started.
        if (mLiveMixStream != null) {
            // The consumer handler must exist before the callback can post to it.
            startConsumeAudioCallback();
            mLiveMixStream.setAudioCallback(new OnAudioCallback() {
                @Override
                public void onAudioCallback(byte[] buffer, int length) {
                    // Only ZegoStreamImpl buffers are forwarded; the buffer goes in obj and its
                    // length in arg1, and the handler uses the whole buffer.
                    if (mLiveMixStream instanceof ZegoStreamImpl) {
                        android.os.Message message = android.os.Message.obtain();
                        message.obj = buffer;
                        message.arg1 = length;
                        getAudioConsumeHandler(PlayActivity.this).sendMessage(message);
                    }
                }
            });
        }
    }

    private boolean isShowPager() {
        // Only a LivePlayActivity host knows which page is showing; any other host counts as not
        // showing.
        if (!(getActivity() instanceof LivePlayActivity)) {
            return false;
        }
        boolean showPager = ((LivePlayActivity) getActivity()).isShowPager(this);
        return showPager;
    }

    private void initIndicatorView(String data) {
        // cue_card_info is JSON; a parse failure or missing image shows nothing.
        if (!StringUtils.isEmpty(data)) {
            IndicatorItem item = JsonUtils.parseObject(data, IndicatorItem.class);
            if (item != null) {
                showIndicator(item.img);
            }
        }
    }

    private boolean isNeedFirstOpenFans() {
        // True for a valid room that is not an official channel, or an official channel that is
        // not waiting for an anchor.
        if (mLivePlayExtras != null && mLivePlayExtras.mRoomId != 0
                && (
                !getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()
                        || getAudientWithoutPresideOfficialChannelConfig().getStatus() != LiveChannelStatus.Status.WAIT
        )
        ) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the vip checker page was opened
     */
    private boolean handleVipRoom(JoinRoomResp joinRoomResp) {
        boolean switchToVip = false;
        // Only VIP rooms are checked; any other room continues the join.
        if (joinRoomResp.isVipStatus()) {
            // Rooms needing an invite code or a diamond payment hand over to VipCheckerActivity
            // and stop the join; onActivityResult restarts it with joinRoomStart on success.
            if (joinRoomResp.isNeedCode() || joinRoomResp.isNeedDiamondPay()) {
                switchToVip = true;
                Intent intent = new Intent(mContext, VipCheckerActivity.class);
                //将mLivePlayExtras转化为字节传给VipCheckerActivity
                Parcel p = Parcel.obtain();
                mLivePlayExtras.writeToParcel(p, 0);
                p.setDataPosition(0);
                intent.putExtra("LIVE_PLAY_EXTRAS", p.marshall());
                p.recycle();
                intent.putExtra("VIP_LIVE_CHECK_PARAM",
                        joinRoomResp.getVipLiveStatus());
                startActivityForResult(intent, REQUEST_CODE_VIP_CHECK);
                return switchToVip;
            }
            // Free VIP minutes do not block the join; the countdown starts and false is returned
            // so loading continues.
            if (joinRoomResp.hasFreeVipLiveTime()) {
                VipLiveStatus vipLiveStatus = joinRoomResp.getVipLiveStatus();
                showFreeVipTime(vipLiveStatus.free_time);
            }
        }
        return false;
    }

    private void handleChannel(LiveChannelStatus liveChannelStatus, boolean force) {
        // Scrolling is re-enabled on every call, even when IDManager rejects the update as stale
        // and the rest is skipped.
        mLivePager.setScrollble(true);
        if (mIDManager == null) {
            mIDManager = new IDManager();
        }
        // force 为 true 时跳过 update_id 和 update_time 的校验
        if (force || mIDManager.handle(liveChannelStatus.update_id, liveChannelStatus.update_time)) {
            LiveChannelStatus.Status status = liveChannelStatus.getStatus();
            /**
             * 1，直播结束
             */
            if (status == LiveChannelStatus.Status.OFFLINE) {
                LogUtils.i(TAG, "下线中:该状态下，直播间不出现在热门列表，如果在配置时间范围内，就切换到以下状态");
                ToastUtils.showShort("直播已结束");
                finish();
                return;
            }

            /**
             * 2，直播中
             */
            if (status == LiveChannelStatus.Status.ONLINE) {
                LogUtils.i(TAG, "直播中:当前有主播上麦");
                int container = R.id.fl_offcical_channel_container;
                if (findViewById(container) != null) {
                    getAudientWithoutPresideOfficialChannelConfig()
                            .showOfficialFragment(
                                    getChildFragmentManager(), container);
                }
                return;
            }

            /**
             * 3，准备中
             */
            if (status == LiveChannelStatus.Status.WAIT) {
                LogUtils.i(TAG, "准备中:当前无主播上麦");
                if (mJoinRoomResp == null) {
                    return;
                }
                // The middle page index is 1, and it only exists when the adapter has more than
                // one page.
                if (mLivePager.getAdapter().getCount() > 1) {
                    //滑动到中间位置，屏蔽滑动
                    if (mLivePager.getCurrentItem() != 1) {
                        mLivePager.setCurrentItem(1);
                    }
                }
                mLivePager.setScrollble(false);

                // Message 100 is removed from the handler so it does not fire while the channel
                // waits.
                if (handler != null) {
                    handler.removeMessages(100);
                }

                // Status is recorded before the fragments swap so the config reports WAIT to later
                // callers such as onPopFollow.
                getAudientWithoutPresideOfficialChannelConfig()
                        .changeStatus(status);

                getAudientWithoutPresideOfficialChannelConfig()
                        .hideOfficialFragment();
                getAudientWithoutPresideOfficialChannelConfig()
                        .showPrepareFragment(getChildFragmentManager(),
                                R.id.fl_offcical_channel_prepare_container);
            }
        }
    }

    private void initZegoLiveRoomSDK() {
        // The chatroom manager is uninitialised before the main SDK is initialised.
        if (ZegoChatroomApiManager.isInit) {
            ZegoChatroomApiManager.getInstance().unInit();
        }
        ZegoApiManager.getInstance().initSDK(mContext);
    }

    private void joinRoomStart() {
        // -1 means no network and 1 means mobile data; every other value joins directly.
        int netWorkType = NetworkTypeHelper.getNetWorkType();
        switch (netWorkType) {
            // Without a network the room cannot load, so it closes.
            case -1:
                //无网络
                ToastUtils.showShort(R.string.brivarix_network_error);
                finish();
                break;
            // On mobile data the join is not started here; showNetSwitchDlg asks the user first.
            case 1:
                //移动网络,弹出切换提示
                showNetSwitchDlg(false);
                break;
            default:
                // Room type 1 and 2 go to the subclass join hooks, which do nothing in this class;
                // all other types use the presenter.
                int roomType = mLivePlayExtras.getRoomType();
                switch (roomType) {
                    case 1:
                        joinKtvRoom();
                        break;
                    case 2:
                        joinPartyRoom();
                        break;
                    default:
                        // false here versus true in onClickContinueVideo is the only difference
                        // between a first join and a resumed one.
                        getPlayPresenter().joinRoom(false);
                        break;
                }
                break;
        }
    }

    @Override
    protected void requestConnectMicFromOutside(int connMicType, View view) {
        // Lets other layers request a mic without touching the private method.
        doRequestConnectMic(connMicType, view);
    }

    /**
     * The parameter shadows the field of the same name; its value is copied into the field before
     * the request.
     */
    private void doRequestConnectMic(int mCurrentConnMicType, View view) {
        this.mCurrentConnMicType = mCurrentConnMicType;
        // The button stays disabled until the server answers, so repeated taps cannot send
        // duplicate applications.
        view.setEnabled(false);
        NetWorkWarpper.applyMultiConnMic(mRoomBean.rid, mCurrentConnMicType, new HttpHandler<String>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                ToastUtils.showShort(tip.desc());
                // 1201: 需要先绑定手机
                if (tip.errno == 1201) {
                    RouteUtils.toAuthPhone(getContext(),
                            getString(R.string.brivarix_auth_phone_mic_tip));
                }
                // Failure re-enables the button so the user can retry.
                view.setEnabled(true);
            }

            @Override
            public void onSuccess(ServerTip tip, String data) {
                view.setEnabled(true);
                JSONObject object = HUtils.paserJSON(data);
                // The returned application id is what stopConnectMike, requestConnectMic and
                // isExitInterceptor later check against -1.
                mRequestConnMicId = object.optLong("id");
                invokeOnApplyConnMicSuccess(PlayActivity.this);
            }
        });
    }

    private void fetchJoinInfo() {
        // Last saved location string, sent with the join request.
        String location = SPConfigUtil.load("SP_LOCATION");
        int inType;
        String inCategory;
        // inType and inCategory only come from a LivePlayActivity host; other hosts send -1 and
        // null.
        if (mContext instanceof LivePlayActivity) {
            LivePlayActivity activity = (LivePlayActivity) mContext;
            inType = mLivePlayExtras.inType;
            inCategory = activity.getInCategory();
        } else {
            inType = -1;
            inCategory = null;
        }
        // The request is tagged "JOIN_ROOM" so onRoomExit can cancel it with
        // HttpUtils.cancelRequest.
        NetWorkWarpper.joinRoom(mLivePlayExtras.isSwitchOfficialChannel, mLivePlayExtras.mRoomId, location, inType,
                inCategory, "JOIN_ROOM", new HttpHandler<JoinRoomResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, JoinRoomResp joinRoomResp) {
                if (joinRoomResp != null) {
                    // 未登录时使用游客身份
                    if (!LocalUser.hasUid() || LocalUser.isShieldAndNotLogin()) {
                        LocalUser.setVisitorLocalUser(joinRoomResp.vnetid, joinRoomResp.vnettoken);
                    }
                    User anchor = joinRoomResp.anchor;
                    if (anchor != null) {
                        // The anchor's IM id is stored, and an existing gift dialog is retargeted
                        // to this anchor and room.
                        authorNetid = anchor.tnetid;
                        if (giftDialogOf(PlayActivity.this) != null) {
                            giftDialogOf(PlayActivity.this).refreshUid(joinRoomResp.anchor.uid);
                            giftDialogOf(PlayActivity.this).refreshRid(mLivePlayExtras.mRoomId);
                        }
                    }
                    updateMonsterState(joinRoomResp.monster_state, joinRoomResp.passthrough,
                            joinRoomResp.monster_url);
                    // The response's rid is overwritten with the extras room id before being
                    // stored.
                    joinRoomResp.rid = mLivePlayExtras.mRoomId;
                    mJoinRoomResp = joinRoomResp;
                    // onLoginInfoChanged re-binds the room bean, header and join notice for the
                    // new identity.
                    onLoginInfoChanged(joinRoomResp);
                    return;
                }
                // A null response closes the room.
                ToastUtils.showShort(mContext, "JoinRoom Failed...");
                finish();
            }
        });
    }

    private void getQuickInputText(boolean show) {
        // Failures are ignored; callers with show false keep whatever list was cached earlier.
        NetWorkWarpper.getFixedContent(new HttpHandler<FixedMessageResp>() {
            @Override
            public void onFailure(ServerTip tip) {
            }

            @Override
            public void onSuccess(ServerTip tip, FixedMessageResp resp) {
                if (resp != null && resp.texts != null) {
                    // 按服务端配置截取快捷输入条数
                    int quickInputCount = ConfigFromServer.get().qucikinput;
                    if (resp.texts.size() > quickInputCount) {
                        resp.texts = resp.texts.subList(0, quickInputCount);
                    }
                    // A shown list is not written to the cache; only the background fetch from
                    // onSetupFragment caches.
                    if (show) {
                        invokeShowQuickInputPopWindow(PlayActivity.this, resp);
                        return;
                    }
                    // Cached as JSON under the key that showQuickInputPopWindow() reads first.
                    SPConfigUtil.save("SP_LIVEROOM_QUICK_INPUT", JsonUtils.toJSONString(resp));
                    return;
                }
                // Only an explicit request reports the parse error to the user.
                if (show) {
                    ToastUtils.showShort(R.string.brivarix_parser_error);
                }
            }
        });
    }

    private void hideGuideUpDown() {
        // Any non-empty value marks the guide as seen; guideShowUpDown only checks for emptiness.
        SPConfigUtil.save("SP_LIVEROOM_UP_DOWN_GUIDE", getString(R.string.brivarix_app_name));
        ViewUtils.removeView(mIvGuideUpDown);
        mIvGuideUpDown = null;
    }

    private void initView() {
        // ivExit is toggled by onConfigurationChanged.
        ivExit = (ImageView) findViewById(R.id.live_room_iv_exit);
        getLiveHeaderLayer().hideIncome();
        ViewUtils.showOrGoneView(mLivePager, true);
    }

    private boolean isMultiMic(JoinRoomResp resp) {
        // A room whose details say mic_ignored is "1" uses multi-person mic, and loadVideoStart
        // skips the single connect-mic setup for it.
        Map<String, String> details = resp.details;
        if (details == null) {
            return false;
        }
        // A missing or non-string value means single mic.
        Object micIgnored = details.get("mic_ignored");
        if (!(micIgnored instanceof String)) {
            return false;
        }
        if (!"1".equals(micIgnored)) {
            return false;
        }
        // The current mic seats are parsed and delivered as a multi-mic message right away.
        Object micInfos = resp.details.get("mic_infos");
        if (micInfos instanceof String) {
            List<MultiConnMicInfoBean> list = JsonUtils.parseArray((String) micInfos, MultiConnMicInfoBean.class);
            if (list != null) {
                onReceiveMultiConnMicMsg(MultiConnMicMsg.create(list));
            }
        }
        // Returns true even when mic_infos is missing or fails to parse.
        return true;
    }

    private boolean isVipRoom(JoinRoomResp resp) {
        boolean vipRoom;
        if (resp == null) {
            vipRoom = mLivePlayExtras != null && mLivePlayExtras.liveVipRoomStatus;
        } else {
            VipLiveStatus vipLiveStatus = resp.vip_live_status;
            vipRoom = vipLiveStatus != null && !TextUtils.isEmpty(vipLiveStatus.getStreamAddress());
        }
        LogUtils.e("vip直播间：" + vipRoom);
        return vipRoom;
    }

    static long getAudioIndex(PlayActivity activity) {
        return activity.audioIndex;
    }

    /**
     * Key of the extras Parcelable in the fragment arguments, shared by newInstance and
     * loadParams.
     */
    private static final String LIVE_PLAY_EXTRAS = "LIVE_PLAY_EXTRAS";
    // 更多玩法提示
    private static final String SP_PLAY_MORE_OPERATION_TIP = "SP_LIVE_ROOM_TIP";
    /**
     * Combined as key|yyyy-MM-dd|uid, so the gift tip count restarts each day for each user;
     * popBottomActionTip writes the same key through the literal.
     */
    private static final String SP_GIFT_SEND_TIP = "SP_PLAY_GIFT_SEND_TIP";
    /**
     * Combined as key|uid and read with default true; no code here writes it.
     */
    private static final String SP_HAD_TIP_GIFT = "SP_canShowGiftBarTip";
    // 小游戏提示标识
    private static final String SP_SMALL_GAME_GUIDE_TIP = "SP_SMALL_GAME_GUIDE_TIP";

    private void showWindowConfigPop(LiveWindowNewUserDrawPop pop) {
        if (getActivity() == null || getFragmentManager() == null || !isShowPager()) return;
        LiveWebParams params = new LiveWebParams();
        params.target = params.url = pop.url;
        params.x = 0;
        params.y = 0;
        params.gravity = pop.gravity;
        params.height = pop.height;
        params.width = pop.width;
        getActivity().runOnUiThread(() -> showWindowWebPage(params));
    }

    /**
     * onDismiss runs as soon as showDialog returns, not when the dialog closes; in
     * onGetWindowConfig it records that the draw pop was shown.
     */
    private void showNewUserDrawDialog(LiveWebParams params, Runnable onDismiss) {
        HalfBottomWebDialogManager.getInstance().showDialog(getContext(), WebCommonBean.create("showNewUserDrawPop", params));
        onDismiss.run();
    }

    /**
     * Skipped when the fragment has no activity or fragment manager, or its page is not the one
     * showing.
     */
    private void showNewUserDrawPopInternal(LiveWindowNewUserDrawPop pop, Runnable onDismiss) {
        if (getActivity() == null || getFragmentManager() == null || !isShowPager()) return;
        LiveWebParams params = new LiveWebParams();
        params.target = params.url = pop.url;
        params.x = 0;
        params.y = 0;
        params.gravity = pop.gravity;
        params.height = pop.height;
        params.width = pop.width;

        getActivity().runOnUiThread(() -> showNewUserDrawDialog(params, onDismiss));
    }

    private void showOperateGuideTips() {
        // Up to three tips are queued in a fixed order and popBottomActionTip shows them one after
        // another.
        if (mLivePlayOperateLayer != null) {
            // The more-button tip is queued until popBottomActionTip has shown it once.
            if (!SPConfigUtil.loadBoolean(SP_PLAY_MORE_OPERATION_TIP, false)) {
                addBottomActionTip(mLivePlayOperateLayer.getIvOperateMore(), "完成每日任务，免费领取爱钻");
            }

            // Example suffix "|2-digit-date|uid": the count is kept per day per user.
            String spSuffix = "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                    + "|" + User.getLocalUser().uid;
            int sendGiftTimes = SPConfigUtil.loadIntValue(SP_GIFT_SEND_TIP + spSuffix, 0);
            boolean canShowGiftBarTip = SPConfigUtil.loadBoolean(SP_HAD_TIP_GIFT + "|" + User.getLocalUser().uid, true);
            // The gift tip appears while fewer than 3 have been shown today; after the third,
            // popBottomActionTip has stored 3 and the tip stops until the next day.
            if (sendGiftTimes < 3 && canShowGiftBarTip && !sendGiftTipIsShowed) {
                addBottomActionTip(mLivePlayOperateLayer.mIvOperateSendGift, "送点小礼物让主播记住你");
            }

            // Queued on the same more button; popBottomActionTip may still skip it when a task or
            // farm icon is showing there.
            if (!SPConfigUtil.loadBoolean(SP_SMALL_GAME_GUIDE_TIP, false)) {
                addBottomActionTip(mLivePlayOperateLayer.getIvOperateMore(), "免费小游戏,参与拿奖励");
            }
        }
    }

    private void loadDayTaskState() {
        // The more button redraws from the current task-dot state; the dialog dot is only
        // refreshed while the dialog is open.
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.updateMoreBtnUI();
        }
        if (mMoreOperationDialog != null && mMoreOperationDialog.isShowing()) {
            mMoreOperationDialog.showTaskPoint(TaskUtils.showDayTaskDot());
        }
    }

    private boolean loadParams() {
        // Invalid extras or a non-positive room id close the fragment and return false so
        // onReadyFragment skips the loading cover.
        mLivePlayExtras = getArguments().getParcelable(LIVE_PLAY_EXTRAS);
        if (mLivePlayExtras == null || mLivePlayExtras.mRoomId <= 0) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
            return false;
        }
        LogUtils.i("LiveRoom.Play", "loadParams:" + mLivePlayExtras.mRoomId);
        // The PK start animation state is carried over from the extras so room jumps can pass it
        // on.
        pkStartAnimState = mLivePlayExtras.pkStartAnimState;
        return true;
    }

    private void loadRoomState() {
        // Fetches the current dynamic PK line info for the joined room.
        NetWorkWarpper.getRoomState(mJoinRoomResp.rid, new HttpHandler<RoomStateResult>() {
            @Override
            public void onSuccess(ServerTip info, RoomStateResult result) {
                // A missing result or state passes null on, which the update treats as no PK line.
                DynamicPkLineInfo line = (result == null || result.getState() == null) ? null : result.getState().getMultiLineInfo();
                onDynamicPkLineInfoUpdate(line);
            }
        });
    }

    private void loadRoomViews() {
        // The root layer lays itself out for live type 21 or 1 before the header and operate bar
        // are set up.
        getLiveRootLayer().bindLiveType(getLiveType());
        // Commerce shows hide the income layer and use the commerce operate layer instead of
        // LivePlayOperateLayer.
        if (isCommerceShow()) {
            getLiveHeaderLayer().showIncomeLayer(false);
        }
        getLiveHeaderLayer().setVisibility(View.VISIBLE);
        if (isCommerceShow()) {
            ((CommerceLivePlayOperateLayer) getLiveRootLayer().getLiveRoomOperateLayer()).setOnPlayOperateListener(this);
        } else if (!(this instanceof KtvFragment)) {
            // The first join wires the operate bar and free-gift progress; later joins on the same
            // instance only redo setupResources because the listener is already set.
            if (mLivePlayOperateLayer == null) {
                mLivePlayOperateLayer = (LivePlayOperateLayer) getLiveRootLayer().getLiveRoomOperateLayer();
                mLivePlayOperateLayer.setupResources(isSupportConnMike, false);
                mLivePlayOperateLayer.setOnPlayOperateListener(this);
                freeGiftManager.bindFreeGiftProgressView(mLivePlayOperateLayer.mFrameFreeGiftProgress);
            } else {
                mLivePlayOperateLayer.setupResources(isSupportConnMike, false);
            }
        }
        // The landscape button is taken from the root layer while the portrait button is looked up
        // by id.
        mChangeLandscape = mLiveRoomRootLayer.getLandScape();
        mChangePortrait = (ImageView) findViewById(R.id.brivarix_screen_change_to_prtrait);
        mChangeLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the viewer's own mic video runs, rotation is refused with a toast.
                if (isOwnConnMikeVideo()) {
                    ToastUtils.showShort(R.string.use_in_mic_operation_remind);
                    return;
                }
                changeScreenMode();
            }
        });
    }

    private void notifyJoinRoom(JoinRoomResp resp) {
        if (resp != null) {
            // The quest system layer takes priority; the free pick-diamond layer only shows when
            // the quest system is off.
            if (resp.quest_system_display == 1) {
                ViewUtils.showOrGoneView(getDailyTaskLayer(), !isConnMikeRunning());
            } else if (resp.pick_dia_display == 1 && resp.pick_dia_status != null) {
                getFreeGiftLayer().setShowInfo(resp.pick_dia_status);
            }
            // Share red packets show only with a non-zero share count, lucky red packets only with
            // a positive duration.
            RedpacketShareStatus shareStatus = resp.share_redpack_status;
            if (shareStatus != null && shareStatus.total_share_cnt != 0) {
                updateShareRedPackets(shareStatus);
            }
            RedpacketLuckyStatus luckyStatus = resp.timer_redpack_status;
            if (luckyStatus != null && luckyStatus.total_dur > 0) {
                updateLuckyRedPackets(luckyStatus);
            }
        }
    }

    public static PlayActivity newInstance(LivePlayExtras playExtras) {
        // The extras travel in the arguments so they come back with the fragment; loadParams reads
        // them under the same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIVE_PLAY_EXTRAS, playExtras);
        PlayActivity playActivity = new PlayActivity();
        playActivity.setArguments(bundle);
        return playActivity;
    }

    private void onApplyConnMicSuccess() {
        // Announces the application in the chat as a system notice naming the anchor.
        addSystemNotify(getString(R.string.brivarix_request_broadcast_success, mRoomBean.anchor.nickname));

        // REQUESTED is the state stopConnectMike checks before cancelling the application.
        mConnectMicState = ConnectMicState.REQUESTED;
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.enableConnMikeAnimation(true);
        }
        // The wait dialog replaces the option and more-operation dialogs.
        showConnetMicWaitdialog();
        dimissDialog(mConnectMicDialog);
        dimissDialog(mMoreOperationDialog);
    }

    private void onParseRoomMode(SimpleRoomInfo room) {
        // extra_info is trimmed before parsing; invalid JSON leaves live mode, VIP mode and room
        // model unchanged.
        if (room != null && !TextUtils.isEmpty(room.extra_info)) {
            // Parsed values drive getRoomModel, the VIP room switch and the live mode.
            LiveRoomsRespExtraInfo extraInfo = JsonUtils.parseObject(room.extra_info.trim(), LiveRoomsRespExtraInfo.class);
            if (extraInfo != null) {
                liveMode = extraInfo.live_mode;
                enableVipRoom(extraInfo.enable_vip == 1);
                room_model = extraInfo.room_mode;
                if (isCommerceShow()) {
                    EventReport.onEvent(mContext, "e-commerce 013");
                }
            }
        }
    }

    // 供内部类访问的静态方法
    static ByteArrayOutputStream getBaos(PlayActivity activity) {
        return activity.baos;
    }

    static MAlertDialog getExitDialog(PlayActivity activity) {
        return activity.exitDialog;
    }

    static List getGameBanners(PlayActivity activity) {
        return activity.gameBanners;
    }

    static boolean isOpenFansMessageShown(PlayActivity activity) {
        return activity.isOpenFansMessageShow;
    }

    private void onClickCommonSpeaker(NimMsgCommonSpeaker spe) {
        // Speakers without a target do nothing on click.
        if (!TextUtils.isEmpty(spe.target)) {
            String target = spe.target;
            // App-scheme targets are dispatched inside the app; anything else opens in
            // WebActivity.
            if (target.startsWith("brivarix://")) {
                EventReport.onEvent(mContext, "act_gift_broadcast_click");
                JmpManager.dispatchEvent(mContext, Uri.parse(target));
            } else {
                AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, target));
            }
            // btype 0 is reported as an award click and every other type as an activity click.
            if (spe.btype == 0) {
                EventReport.onEvent(mContext, "suona_award_click");
            } else {
                EventReport.onEvent(mContext, "suona_activity_click");
            }
        }
    }

    private void onClickGiftSpeaker(NimMsgGiftSpeaker speaker) {
        // Speakers for the current room are ignored.
        if (mLivePlayExtras.mRoomId != speaker.rid) {
            EventReport.onEvent(mContext, "act_gift_broadcast_click");
            LivePlayExtras playExtras = new LivePlayExtras(speaker.thead, speaker.rid);
            playExtras.isKtv = speaker.isKtv;
            playExtras.isParty = speaker.isParty;
            // inType 6 marks entry from a gift speaker.
            playExtras.inType = 6;
            LivePlayActivity playActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
            if (playActivity != null) {
                ArrayList<LivePlayExtras> liveRoomList = playActivity.getLiveRoomList();
                if (!ListUtils.isEmpty(liveRoomList)) {
                    // If the room is already in the host list, the jump goes to its index;
                    // otherwise it is appended and the jump goes to the last index, e.g. a 3-room
                    // list gets index 3.
                    int jumpIndex = -1;
                    for (int i = 0; i < liveRoomList.size(); i++) {
                        if (liveRoomList.get(i).mRoomId == speaker.rid) {
                            jumpIndex = i;
                            break;
                        }
                    }
                    LogUtils.e("LiveRoom.Play", "是否要跳转的直播间已经存在：" + (jumpIndex != -1));
                    if (jumpIndex == -1) { // 只在列表中添加了不存在的直播间
                        liveRoomList.add(playExtras);
                    }
                    if (jumpIndex == -1) {
                        jumpIndex = liveRoomList.size() - 1;
                    }
                    LogUtils.e("LiveRoom.Play", "处理后的index：" + jumpIndex);
                    // Header info and dialogs are only cleared when the new page actually starts.
                    if (LivePlayActivity.intentStart(mContext, liveRoomList, jumpIndex, false)) {
                        getLiveHeaderLayer().cleanUserInfo();
                        onDestroyDialog();
                    }
                } else {
                    // An empty host list starts the target room alone.
                    if (LivePlayActivity.intentStart(mContext, playExtras)) {
                        getLiveHeaderLayer().cleanUserInfo();
                        onDestroyDialog();
                    }
                }
                EventReport.onEvent(mContext, "suona_gift_click");
            }
        }
    }


    private void onLiveStop(NimMsgLiveStop stop) {
        // Shows the stop message and, when the anchor is known, the exit summary page with the
        // viewer count before closing.
        ToastUtils.showLong(mContext, stop.msg);
        if (mRoomBean != null && mRoomBean.anchor != null) {
            startActivity(PlayExitActivity.getStartActIntent(mContext, mRoomBean.anchor, stop.cnt));
        }
        finish();
    }

    private void onKickRoom(NimKickRoom kickRoom) {
        // Kicks of other users are ignored.
        if (kickRoom != null && User.isLocal(kickRoom.kuid)) {
            ToastUtils.showLong("你已被移出房间，无法继续观看");
            finish();
        }
    }

    private void onClickOperateShare() {
        // Visitors must log in before sharing.
        if (LocalUser.isYuntuLogin()) {
            showLiveShareDialog();
        } else {
            LiveLogin.startLoginPage(mContext);
        }
    }

    private void onShowGift(int type) {
        // In portrait the chat and operate bar are hidden so the gift panel has room.
        if (!activityIsLandScreen()) {
            hideMessageView(true);
            hideOperate(true);
        }
        // A cached gift config with at least one gift shows the panel at once; otherwise
        // updateGift fetches the config first and shows the panel from its callback.
        String localGift = SPConfigUtil.load("SP_GIFT_CONFIG");
        GiftConfig giftConfig = JsonUtils.parseObject(localGift, GiftConfig.class);
        if (giftConfig != null && giftConfig.gifts != null && giftConfig.gifts.size() > 0) {
            onShowGift(true, type);
        } else {
            updateGift(true, type);
        }
    }

    private void loadVideoStart(JoinRoomResp resp) {
        // The player is only created on the first call; later calls only handle the connect-mic
        // part.
        if (mLiveMixStream == null) {
            mLiveMixStream = loadVideoPlayer(resp.rid, true);
            // Decides whether the main view has to be mirrored for a partner on the left.
            judgeReverseVideoView(resp.leftUid);
            String stream_id = resp.stream_id;
            PresenterChannelInfo channelInfo = resp.presenter_channel_info;
            // A presenter channel plays its channel stream id instead of the room stream.
            if (channelInfo != null) {
                String channel_stream_id = channelInfo.channel_stream_id;
                mLiveMixStream.startStream(channel_stream_id, false);
            } else if (Role.KTV_ROLE == getRole()) {
                if (getKtvPlayerCallback() != null) {
                    getKtvPlayerCallback().triggerStatrStream();
                }
            } else {
                LiveStream stream;
                String toastContent;
                // Rooms that allow mic connection pull by stream id; others pull from the CDN
                // address, with the rtmp flag from the response.
                if (isSupportConnMike) {
                    stream = new LiveStream(stream_id);
                    toastContent = "支持连麦 走zego拉流";
                } else {
                    boolean rmtp = mJoinRoomResp.isRmtp();
                    String address = mJoinRoomResp.getOtherCDNPullAddress();
                    stream = new LiveStream(stream_id, rmtp, address);
                    LogUtils.e("LiveRoom.Play", "is rmtp: " + rmtp + " address: " + address);

                    toastContent = "不支持连麦 走第三方cdn拉流";
                }
                mLiveMixStream.startStream(stream, false);
                ToastUtils.showDebug(toastContent);
                LogUtils.e("LiveRoom.Play", toastContent);
            }
            LogUtils.e("LiveRoom.Play", "load video start with zego..." + stream_id);
        }

        // A single connect-mic already running when the viewer joins is restored, but not for
        // multi-mic rooms; isMultiMic runs first and also delivers the multi-mic seats.
        if (!isMultiMic(resp) && resp.pull_uid > 0 && !TextUtils.isEmpty(resp.pull_stream)) {
            mConnectMic = new ConnectMic();
            mConnectMic.uid = resp.pull_uid;
            mConnectMic.pull_stream = resp.pull_stream;
            mConnectMic.mic_type = resp.mic_type;
            mConnectMic.head = resp.mic_head;
            // screen_mode 1 starts the mic in landscape layout.
            boolean isLand = resp.screen_mode == 1;
            startConnectMic(mConnectMic, isLand);
            updateSwapScreen(isLand);
        }
    }

    private boolean playWithZego() {
        // Always true, so requestConnectMic only depends on the room allowing mic connection.
        return supportConnectMike();
    }

    private void openFansMessage(final int delaytime) {
        // Checked now and again when the runnable runs, because the room can change during the
        // delay.
        if (mMsgAdapter != null && !isOpenFansMessageShow && mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
            // The delay is in seconds; 0 posts it for the next loop pass, as updateFollowState
            // does.
            mDelayLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMsgAdapter != null && !isOpenFansMessageShown(PlayActivity.this) && mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
                        setOpenFansMessageShow(PlayActivity.this, true);
                        cn.brivarix.live.bean.Message fansMessage = cn.brivarix.live.bean.Message.getOpenFansMessage();
                        fansMessage.head = mJoinRoomResp.anchor.head;
                        // action 6 makes onClikMsgButton open the fans list when the button is
                        // tapped.
                        fansMessage.action = 6;
                        fansMessage.button_text = "邀请你加入TA的粉丝团";
                        fansMessage.button_style = 11;
                        addMsgtoView(fansMessage);
                    }
                }
            }, delaytime * 1000);
        }
    }

    /**
     * 提示关注主播
     */
    private void showFollowDialog() {
        // Needs an anchor and room id for the dialog.
        if (mJoinRoomResp == null || mJoinRoomResp.anchor == null || mLivePlayExtras == null) return;
        // Not shown over a half-bottom web dialog or the game dialog.
        if (HalfBottomWebDialogManager.getInstance().isDialogShowing() || HalfBottomWebDialogManager.getInstance().isDialogShowingByTag("TAG_OPERATION_GAME")) return;
        // A new dialog each time; the field keeps the latest so updateFollowState can mark and
        // close it.
        mFollowDialog = new FollowAnthorDialog(mContext, mJoinRoomResp.anchor, mLivePlayExtras.mRoomId);
        mFollowDialog.setCanceledOnTouchOutside(true);
        mFollowDialog.setCancelable(true);
        mFollowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventReport.onEvent(mContext, "live_follow_window", "close");

            }
        });

        // Checks the fragment is not finishing before showing.
        if (!isFinishing() && !mFollowDialog.isShowing()) {
            mFollowDialog.show();
            // The delay comes from the server in seconds, e.g. 5 closes the dialog after 5000 ms.
            if (ConfigFromServer.get().attentionRemindAutoClose) {
                // 到时自动取消掉 关注用户的提示框
                mDelayLoadingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This can run after the fragment is gone.
                        // Only an active fragment with a still-showing dialog is dismissed.
                        if (isActive() && null != mFollowDialog && mFollowDialog.isShowing()) {
                            mFollowDialog.dismiss();
                        }
                    }
                }, ConfigFromServer.get().attentionRemindAutoClosrSencond * 1000);
            }

        }


    }

    private void pullStream() {

    }

    private void reportEnter() {
        // Only entries with a tag are reported, with uid and current time.
        if (TextUtils.isEmpty(mLivePlayExtras.tag)) {
            return;
        }

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("tag", mLivePlayExtras.tag);
        mapParams.put("uid", "" + User.getLocalUid());
        mapParams.put("ts", String.valueOf(System.currentTimeMillis()));
        NetWorkWarpper.commonReport(mapParams);
    }

    private void showBlackView(String tips) {
        // Room-blocked joins show the server text if any, otherwise the view's default text.
        if (!TextUtils.isEmpty(tips)) {
            balckTipView.setText(tips);
        }
        balckTipView.setVisibility(View.VISIBLE);
        if(mLivePlayExtras == null){
            return;
        }
        getLiveHeaderLayer().setBlackInfo(mLivePlayExtras.nickname, mLivePlayExtras.head);
    }

    /**
     * 礼物dialog
     */
    private void popGiftWindow(final boolean isGiftTab, int type) {
        // The gift target is the KTV uid for KtvFragment and the room anchor for every other room.
        long uid = 0L;
        //从ktv入口进入的礼物面板
        if (this instanceof KtvFragment){
            uid = getKtvUid();
        } else {
            if (mRoomBean == null) {
                ToastUtils.showShort(mContext, cn.brivarix.live.R.string.brivarix_parser_error);
                return;
            }
            User anchor = mRoomBean.anchor;
            if (anchor == null) {
                ToastUtils.showShort(mContext, cn.brivarix.live.R.string.brivarix_parser_error);
                return;
            }
            uid = anchor.uid;
        }

        // The dialog is built once with this first uid; fetchJoinInfo retargets it with refreshUid
        // and refreshRid later.
        if (mGiftDialog == null) {
            mGiftDialog = new SendGiftDialog(mContext, mLivePlayExtras.mRoomId, uid, isGiftTab);
            mGiftDialog.setOnSendGiftListener(PlayActivity.this);
            mGiftDialog.addOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // In portrait, opening the panel moves the gift animation layout up;
                    // co-streaming uses the larger offset.
                    if (!activityIsLandScreen()) {
                        if(isPushTogether()){
                            getLivePKMoreLayout().giftDialogShow(true);
                            giftLayoutChange(ResUtils.getDimenPixRes(R.dimen.brivarix_px_376_w750));
                        }else{
                            giftLayoutChange(ResUtils.getDimenPixRes(R.dimen.brivarix_px_200_w750));
                        }
                    }
                }
            });
            mGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing clears the backpack selection and puts the chat and operate bar back
                    // with the matching smaller offset.
                    if (mGiftDialog != null) {
                        mGiftDialog.clearSelcetPackpack();

                        if (!activityIsLandScreen()) {
                            hideMessageView(false);
                            hideOperate(false);

                            if(isPushTogether()){
                                getLivePKMoreLayout().giftDialogShow(false);
                                giftLayoutChange(ResUtils.getDimenPixRes(R.dimen.brivarix_px_260_w750));
                            }else {
                                giftLayoutChange(ResUtils.getDimenPixRes(R.dimen.brivarix_px_20_w750));
                            }
                        }
                    }
                }
            });
        }

        // Tab, mystery state and one-shot selections are applied every time, even when the dialog
        // already exists.
        mGiftDialog.showType(type);
        mGiftDialog.setMysteryGift(isMysteryGift);
        // One-shot: the id is cleared after use so the next open does not preselect it again.
        if (mSelectedGid != 0) {
            mGiftDialog.setSelectGid(mSelectedGid);
            mSelectedGid = 0;
        }

        if (mSelectedBackGid != 0) {
            mGiftDialog.setSelectBackpackGid(mSelectedBackGid);
            mSelectedBackGid = 0;
        }

        //从ktv配置数据 同步到sendgiftdilog
        if(this instanceof KtvFragment){
            SendGiftChannleInfo info = getKtvSendInfo();
            mSendGiftChannleInfo = info;
            // A KTV room with nobody on mic cannot receive gifts, so the panel is not shown and
            // the hidden views come back.
            if(mSendGiftChannleInfo == null || mSendGiftChannleInfo.getUid() == 0L){
                ToastUtils.showShort("无人在麦上，无法送礼哦～");
                hideMessageView(false);
                hideOperate(false);
                showOperateState();
                return;
            }
            mGiftDialog.setKtv(true);
        }
        // null clears any previous co-streaming target.
        mGiftDialog.setSendGiftChannleInfo(mSendGiftChannleInfo);
        mGiftDialog.setFristRechargeInfo(mFristRechargeResp);
        // Only an active fragment shows the dialog.
        if (!mGiftDialog.isShowing() && isActive()) {
            mGiftDialog.show();
        }
        // -1 makes onBalanceChange fetch the balance from the server rather than trusting a local
        // value.
        RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
    }

    private void showConnetMicOnlineDialog(boolean startBeauty) {
        // startBeauty is true for a camera mic, letting the dialog offer the beauty panel.
        mMicOnLineDialog = new ConnectMicOnLineDialog(mContext, startBeauty);
        mMicOnLineDialog.setListener(new ConnectMicOnLineDialog.OnCliklister() {
            @Override
            public void onBeauty() {
                showConnetMicBeatyDialog();
            }


            @Override
            public void onClose() {
                // Closing finds the local user's seat in the multi-mic list and asks for
                // confirmation before closing it.
                MultiConnMicInfoBean localMicInfo = getMultiMicInfoById(User.getLocalUid());
                if (null != localMicInfo) {
                    closeMultiConnMicWithConfirm(localMicInfo, null);
                }
            }

        });
        mMicOnLineDialog.show();
    }

    /**
     * 排麦dialog显示
     */
    private void showConnetMicWaitdialog() {
        // A new wait dialog each time; cancelling it ends the mic request.
        mMicWaitDialog = new ConnectMicWaitDialog(mContext);
        mMicWaitDialog.setListenenr(new ConnectMicWaitDialog.ConnetMicCancelListenenr() {
            @Override
            public void onCancel() {
                endConnectMike();
            }


        });
        mMicWaitDialog.show();
    }

    /**
     * 麦上美颜dialog显示
     */
    private void showConnetMicBeatyDialog() {
        // A new beauty dialog each time; its request button applies for a camera mic with type 0.
        mMicBeautyDialog = new ConnectMicBeautyDialog(mContext);
        mMicBeautyDialog.setListenenr(new ConnectMicBeautyDialog.ConnetMicReqListenr() {
            @Override
            public void onRequest(View view) {
                mMicBeautyDialog.dismiss();
                requestConnectMicFromOutside(0, view);

            }
        });

        // 关闭时未在连麦则关闭相机与预览
        mMicBeautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If no mic is running after the panel closes, the camera and preview started for
                // it are turned off; the current beauty settings are saved either way.
                if (!isConnMikeRunning()) {
                    mLiveMixStream.enableCamera(false);
                    mLiveMixStream.enablePreview(false);
                    mLiveVideoLayer.prepareConnMikeVideo(false, false);
                } else {
                    mLiveVideoLayer.prepareConnMikeVideo(true, false);
                }
                FaceUnityParams.getInstance().saveParams();
            }
        });
        // The request button is disabled while a mic already runs.
        mMicBeautyDialog.enableRequestButton(!isConnMikeRunning());

        if (isConnMikeRunning()) {//小窗被美颜面板挡住时上移
            View localView = mDraggableConnMicManager.get(User.getLocalUid());
            if(localView != null){
                float bottom = localView.getY() + localView.getHeight();
                // Example: screen height 2000 and a small window ending at 1800 leaves 200, less
                // than the 480-unit panel, so the window moves up to end 480 plus 24 units above
                // the bottom.
                if(DensityUtil.height()  - bottom < DensityUtil.getSize(R.dimen.brivarix_px_480_w750)){
                    localView.setY(DensityUtil.height() - localView.getHeight() - DensityUtil.getSize(R.dimen.brivarix_px_480_w750) - DensityUtil.getSize(R.dimen.brivarix_px_24_w750));
                }
            }
        } else {//开启camera预览
            // Without a running mic the small view is prepared for the camera preview.
            mLiveVideoLayer.prepareConnMikeVideo(false, true);
        }

        if (isActive() && !mMicBeautyDialog.isShowing()) {
            mMicBeautyDialog.show();
        }
    }

    private void showConnectMicOptionDialog() {
        // A new option dialog each time; the chosen type decides camera or other mic.
        mConnectMicDialog = new ConnectMicDialog(mContext);
        mConnectMicDialog.setListenenr(new ConnectMicDialog.ConnetMicListenenr() {
            @Override
            public void onConnet(int type, View view) {
                if(mRoomBean == null || mRoomBean.anchor == null){
                    return;
                }
                mConnectMicDialog.dismiss();
                // Type 2 is the camera option: with a running mic it applies at once, otherwise it
                // starts the front camera preview, forces mirroring on and opens the beauty panel
                // first.
                if (type == 2) {
                    EventReport.onEvent(getContext(), "live_mike_007");
                    if (isConnMikeRunning()) {
                        requestConnectMicFromOutside(0, view);
                    } else {//开启前置预览并镜像，再显示美颜
                        mLiveMixStream.enableCamera(true);
                        mLiveMixStream.bindPreviewView(mLiveVideoLayer.loadSmallVideoView());
                        mLiveMixStream.enablePreview(true);
                        if (!mLiveMixStream.getFrontCameraMirror()) {
                            mLiveMixStream.switchFrontCameraMirror();
                        }
                        showConnetMicBeatyDialog();
                    }
                } else {
                    // Every other type applies with mic type 1.
                    EventReport.onEvent(getContext(), "live_mike_008");
                    requestConnectMicFromOutside(1, view);
                }
            }
        });
        mConnectMicDialog.show();
    }


    private void showExitDialog() {
        try {
            // Built lazily; initBackDialog may leave it null when exit is intercepted.
            if (exitDialog == null) {
                initBackDialog();
            }

            if (exitDialog != null && !exitDialog.isShowing() && isActive()) {
                exitDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog closes the room.
            this.finish();


        }

    }


    private void showFirstOpenFans() {

        // Needs an anchor and extras, and isNeedFirstOpenFans must allow it.
        if (mJoinRoomResp == null || mJoinRoomResp.anchor == null || mLivePlayExtras == null)
            return;
        if (!isNeedFirstOpenFans())
            return;

        // 180秒后弹出粉丝团引导，有其他弹窗或输入框时每2秒重试
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The runnable may fire after the fragment is detached and then stops.
                if (getActivity() == null || !isAdded())
                    return;
                boolean isShowShareDialog = mShareNewDialog != null && mShareNewDialog.isShowing();
                boolean isShowPersonDialog = mPersonalMsgDialog != null && mPersonalMsgDialog.getDialog() != null && mPersonalMsgDialog.getDialog().isShowing();
                boolean isTaskDialogShow = taskDialogOf(PlayActivity.this) != null && taskDialogOf(PlayActivity.this).isShowing();
                boolean inputLayerVisible = getKeyboardLayer().getVisibility() == View.VISIBLE;
                boolean isGiftDialogShow = mGiftDialog != null && mGiftDialog.isShowing();
                boolean isFollowDialogShow = mFollowDialog != null && mFollowDialog.isShowing();
                // Any open share, profile, task, input, gift or follow overlay postpones the
                // prompt by 2 seconds and checks again, with no limit on retries.
                if (isShowShareDialog || isShowPersonDialog || isTaskDialogShow || inputLayerVisible || isGiftDialogShow || isFollowDialogShow) {
                    handler.postDelayed(this, 1000 * 2);
                } else {
                    // Shown once and not rescheduled.
                    mFirstOpenFansDialog = new FirstOpenFansDialog(mContext);
                    mFirstOpenFansDialog.setCanceledOnTouchOutside(true);
                    mFirstOpenFansDialog.setCancelable(true);
                    mFirstOpenFansDialog.show();
                    EventReport.onEvent(mContext, "Fan_group_guide_1");
                    return;

                }
            }
        }, 1000 * 180);
    }


    private void showBottomActionTip(final View target, final String tip) {
        // A missing anchor leaves the queue where it is.
        if (target == null) return;

        // The tip is added hidden right away so popBottomActionTip sees a child and waits; it
        // becomes visible after 3 seconds and is removed 5 seconds later.
        final View tipView = createBottomActionTipView(target, tip);
        tipView.setVisibility(View.GONE);
        flBottomTipContainer.addView(tipView);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.VISIBLE);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes every view in the container, then shows the next queued tip.
                        flBottomTipContainer.removeAllViews();
                        popBottomActionTip();
                    }
                }, 5000);
            }
        }, 3000);
    }


    private void popBottomActionTip() {
        // Only one tip at a time.
        if (flBottomTipContainer.getChildCount() > 0) {
            return;
        }
        // poll returns null on an empty queue, which ends the chain.
        Pair<View, String> item = bottomActionTipQueue.poll();

        if (item != null) {

            View view = item.first;
            String tipTxt = item.second;

            // The game tip is dropped when the more button already shows a task icon or the farm
            // icon.
            if (TextUtils.equals(tipTxt, "免费小游戏,参与拿奖励")) {

                String iconUrl = "";
                if (TaskUtils.showDayTaskDot()) {
                    iconUrl = TaskUtils.taskIcon;
                }

                if (TextUtils.isEmpty(iconUrl)) {
                    QuerySuspensionWindow.FarmButtonStatusBean farmButtonStatus2 = mWindowConfig.farmButtonStatus2;
                    if (farmButtonStatus2 != null && farmButtonStatus2.needFarm()) {
                        iconUrl = mWindowConfig.farmButtonStatus2.img;
                    }
                }

                // 已有任务或农场入口图标时跳过此提示
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Moves straight on to the next queued tip; the recursion is bounded by the
                    // queue length.
                    popBottomActionTip();
                    return;
                }
            }

            // Each shown tip is marked so showOperateGuideTips does not queue it again; the gift
            // tip instead counts today's showings.
            if (TextUtils.equals(tipTxt, "免费小游戏,参与拿奖励")) {
                SPConfigUtil.save("SP_SMALL_GAME_GUIDE_TIP", true);

            } else if (TextUtils.equals(tipTxt, "完成每日任务，免费领取爱钻")) {
                SPConfigUtil.save("SP_LIVE_ROOM_TIP", true);

            } else if (TextUtils.equals(tipTxt, "送点小礼物让主播记住你")) {
                sendGiftTipIsShowed = true;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String day = simpleDateFormat.format(new Date());
                // Read, incremented and saved under key|date|uid, the same key
                // showOperateGuideTips checks against 3.
                int showedCount = SPConfigUtil.loadIntValue("SP_PLAY_GIFT_SEND_TIP|" + day + "|" + User.getLocalUser().uid, 0);
                showedCount++;
                SPConfigUtil.save("SP_PLAY_GIFT_SEND_TIP|" + day + "|" + User.getLocalUser().uid, showedCount);
            }

            showBottomActionTip(view, tipTxt);
        }
    }

    private void showFreeVipTime(long time) {
        // Inflates the countdown layer on first use.
        if (getCountDownTimeContainer() != null) {
            getCountDownTimeContainer().triggerStartCountDown(time);
        }
    }

    private void showTaskDialog() {
        // Needs a join response for the anchor.
        if (isFinishing() || mJoinRoomResp == null) {
            return;
        }
        if (mTaskDialog != null && mTaskDialog.isShowing()) {
            return;
        }
        // initTaskDialog runs here because addParam below reads mTaskDialog.getUid().
        initTaskDialog(mJoinRoomResp.anchor);
        // Opening the dialog clears the task dot immediately.
        TaskUtils.setDayTaskDot(false);
        loadDayTaskState();
        ConfigFromServerHandler.showWebDialog(mContext, new ConfigFromServerHandler.IConfigWebDialogCallback() {
            @Override
            public void addParam(Map<String, Object> paramMap) {
                paramMap.put("uid", mTaskDialog.getUid());
            }

            @Override
            public WebCommonDialog getDialog() {
                return mTaskDialog;
            }
        });

    }

    private void showJoinRoom(NimMsgJoinRoom.JoinType type) {
        // Runs once per room; a thrown exception leaves the flag false so a later call can try
        // again.
        if (!hasJoinRoom) {
            try {
                User localUser = User.getLocalUser();
                // Visitors, shielded users without login and users without a nickname get no join
                // message.
                if (null == this.mJoinRoomResp || LocalUser.isShieldAndNotLogin() || TextUtils.isEmpty(localUser.nickname)) {
                    return;
                }
                // Mystery entry passes the enum ordinal as its join type, while stealth passes the
                // literal 4.
                if (type == NimMsgJoinRoom.JoinType.TYPE_MYSTER) {
                    int level = mJoinRoomResp.level;
                    addMsgtoView(cn.brivarix.live.bean.Message.getMysteryMessage("来了！"));
                    onMessageJoinRoom(NimMsgJoinRoom.getNimJoinMesssage(localUser.uid, NimMsgJoinRoom.JoinType.TYPE_MYSTER.ordinal(), "进入了房间"));
                } else if (type == NimMsgJoinRoom.JoinType.TYPE_STEALTH) {
                    int level = mJoinRoomResp.level;
                    addMsgtoView(cn.brivarix.live.bean.Message.getStealthMessage("来了！"));
                    onMessageJoinRoom(NimMsgJoinRoom.getNimJoinMesssage(localUser.uid, 4, "进入了房间"));
                } else {
                    int level = mJoinRoomResp.level;
                    // Normal entries carry level, pretty id, fans group, noble and nameplate data
                    // into both the local chat line and the NimMsgJoinRoom entry message.
                    cn.brivarix.live.bean.Message messageNotOnlyJC = cn.brivarix.live.bean.Message.getCommonMessage(localUser.uid, localUser.nickname, "来了！");
                    messageNotOnlyJC.level = level;
                    messageNotOnlyJC.subType = 101;
                    messageNotOnlyJC.pretty_uid = mJoinRoomResp.prettyUid;
                    messageNotOnlyJC.group_level = mJoinRoomResp.group_level;
                    messageNotOnlyJC.group_name = mJoinRoomResp.group_name;
                    messageNotOnlyJC.noble = mJoinRoomResp.nid;
                    messageNotOnlyJC.noble_url = mJoinRoomResp.medal_icon;
                    messageNotOnlyJC.nameplate = mJoinRoomResp.nameplate;
                    addMsgtoView(messageNotOnlyJC);
                    NimMsgJoinRoom nim = NimMsgJoinRoom.getNimJoinMesssage(localUser,
                            mJoinRoomResp.jointype, mJoinRoomResp.level, mJoinRoomResp.style, "进入了房间");
                    nim.join_tagurl = mJoinRoomResp.join_tagurl;
                    nim.nid = mJoinRoomResp.nid;
                    nim.noble_bg_icon = mJoinRoomResp.noble_bg_icon;
                    nim.noble_name = mJoinRoomResp.noble_name;
                    nim.nameplate = mJoinRoomResp.nameplate;
                    nim.effect_gift_info = mJoinRoomResp.effect_gift_info;
                    onMessageJoinRoom(nim);
                }
                // Set only after the messages were added.
                hasJoinRoom = true;
            } catch (Exception e) {
                // Errors are logged; stack traces only print in dev mode.
                XLogUtils.e("showJoinGift", e.getMessage());
                if (HttpConfig.DEV_MODEL) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void showLeaveNotify(boolean enable) {
        getLiveHeaderLayer().enableLeaveNotify(enable);
    }

    private void showMoreDialog() {
        // The dialog and its listeners are built once; each call only refreshes its data.
        if(mMoreOperationDialog == null){
            mMoreOperationDialog = new PlayMoreOperationDialog(getActivity());
            mMoreOperationDialog.setOnFunctionClickListener(new PlayMoreOperationDialog.OnFunctionClickListener() {
                @Override
                public void onDayTask() {
                    mMoreOperationDialog.dismiss();
                    onDailyTaskClick(null);
                }

                @Override
                public void onSign() {
                    mMoreOperationDialog.dismiss();
                    // Visitors are sent to login.
                    if(!LocalUser.isYuntuLogin()){
                        LiveLogin.startLoginPage(mContext);
                        return;
                    }else{
                        // A valid sign-in web config opens as a web dialog through RxBus;
                        // otherwise the sign-in page opens as a web activity with the user's uid.
                        String signInJumpConfig =  ConfigFromServer.get().signInJumpConfig;
                        if(!TextUtils.isEmpty(signInJumpConfig)){
                            LiveWebParams liveWebParams = JsonUtils.parseObject(signInJumpConfig, LiveWebParams.class);
                            if(liveWebParams != null){
                                RxBus.get().post("EVENT_WEB_DIALOG", liveWebParams);
                                return;
                            }
                        }
                        ConfigFromServerHandler.showWebAcivity(mContext, true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                            @Override
                            public void addParam(Map<String, Object> paramMap) {
                                paramMap.put("uid", User.getLocalUid());
                            }

                            @Override
                            public String getPath(ConfigFromServer configFromServer) {
                                return configFromServer.signIn;
                            }
                        });
                    }
                }

                @Override
                public void onGameClick(GameOperateItem item) {
                    mMoreOperationDialog.dismiss();
                    // A 100×100 game means a full page and opens in WebActivity; any other size
                    // opens as a half-bottom web dialog.
                    if(item.width == 100 && item.height == 100){
                        mContext.startActivity(WebActivity.getStartIntent(mContext,  item.h5Url));
                        return;
                    }
                    HalfBottomWebDialogManager.getInstance().showDialog(mContext, WebCommonBean.create("TAG_OPERATION_GAME", item));
                }

                @Override
                public void onRecord() {
                    mMoreOperationDialog.dismiss();
                    onClickScreenRecord();
                }

                @Override
                public void onShare() {
                    mMoreOperationDialog.dismiss();
                    // A configured share scheme replaces the default share flow.
                    String moreOperationShareScheme = ConfigFromServer.get().moreOperationShareScheme;
                    if(moreOperationShareScheme != null && !moreOperationShareScheme.isEmpty()){
                        JmpManager.tryDispatchEvent(mContext, moreOperationShareScheme);
                    }else{
                        invokeOnClickOperateShare(PlayActivity.this);
                    }
                }

                @Override
                public void onEffect(PartySeatEmojiBean bean) {
                    if(mRoomBean == null){
                        return;
                    }
                    // Sends the chosen emoji effect to the room.
                    NetWorkWarpper.sendPartyEffects(PartySeatEmojiReq.create(mRoomBean.rid, bean.getEmojiId()));
                    mMoreOperationDialog.dismiss();
                }

                @Override
                public void onBanner(PlayOperationBannerBean bean) {
                    mMoreOperationDialog.dismiss();
                }
            });
        }

        // The progress dialog covers the window-config request; onFinish dismisses it whether the
        // request succeeded or failed.
        showProgressDialog();
        NetWorkWarpper.querySuspensionWindowConf(mLivePlayExtras.mRoomId, 0, new HttpHandler<QuerySuspensionWindow>() {
            @Override
            public void onSuccess(ServerTip tip, QuerySuspensionWindow result) {
                // The dialog only opens after a successful response, with fresh game lists,
                // banners and task dot.
                invokeUpdateGame(PlayActivity.this, result);
                mMoreOperationDialog.showTaskPoint(TaskUtils.showDayTaskDot());
                mMoreOperationDialog.updateData(PlayActivity.getGameBanners(PlayActivity.this), PlayActivity.accessGameList(PlayActivity.this), PlayActivity.accessGameList2(PlayActivity.this));
                mMoreOperationDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });

    }

    /**
     * 重置游戏列表
     */
    private void updateGame(QuerySuspensionWindow querySuspensionWindow){
        // Each list is cleared even when the response has no entries, so stale games never remain.
        mGameList.clear();
        List<OperateMoreItem> xycGameList = querySuspensionWindow.gameConfigs;
        if (ListUtils.isNotEmpty(xycGameList)) {
            mGameList.addAll(xycGameList);
            // The operate bar only receives the list when it is non-empty.
            if(mLivePlayOperateLayer != null){
                mLivePlayOperateLayer.setGameList(mGameList);
            }
        }

        mGameList2.clear();
        List<PlayOperationEffectBean> gameConfigs2 = querySuspensionWindow.gameConfigs2;
        if (ListUtils.isNotEmpty(gameConfigs2)) {
            for(PlayOperationEffectBean config : gameConfigs2){
                // Effects are looked up by gift id; ids without a local emoji are dropped.
                PartySeatEmojiBean seatEmojiBean = PartyEmojiAnimUtils.createById(config.gid);
                if(seatEmojiBean == null){
                    continue;
                }
                mGameList2.add(seatEmojiBean);
            }
        }
        gameBanners.clear();
        List<PlayOperationBannerBean> operationBannerBeans = querySuspensionWindow.gameBanners;
        if(ListUtils.isNotEmpty(operationBannerBeans)){
            gameBanners.addAll(operationBannerBeans);
        }
    }

    /**
     * 延迟显示新用户抽奖弹窗
     */
    private void showNewUserDrawPop(LiveWindowNewUserDrawPop liveWindowNewUserDrawPop, final Runnable closeAction) {
        // wait is in seconds, e.g. 3 shows the pop after 3000 ms.
        mDelayLoadingHandler.postDelayed(() -> {
            showNewUserDrawPopInternal(liveWindowNewUserDrawPop, closeAction);
        }, liveWindowNewUserDrawPop.wait * 1000);
    }

    private void startConsumeAudioCallback() {
        // The thread is started once per instance and the handler is built on its looper.
        if (null == mAudioConsumeHandler) {
            handlerThread.start();
            final Looper audioConsumeThreadLooper = handlerThread.getLooper();
            mAudioConsumeHandler = new Handler(audioConsumeThreadLooper) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // 每两段音频数据合并后再交给录屏
                    if (PlayActivity.getAudioIndex(PlayActivity.this) % 2 == 0) {
                        // Odd-indexed buffers are only appended and wait for their partner.
                        byte[] data = (byte[]) msg.obj;
                        try {
                            PlayActivity.getBaos(PlayActivity.this).write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Two callbacks make one recording sample, e.g. two 2048-byte buffers
                        // become a 4096-byte sample.
                        byte[] recordSample = PlayActivity.getBaos(PlayActivity.this).toByteArray();
                        getRecordScreenLayer().getRecordScreen().setAudioBuffer(recordSample, recordSample.length);
                        // Reset so the next pair starts empty.
                        PlayActivity.getBaos(PlayActivity.this).reset();
                    } else {
                        byte[] data = (byte[]) msg.obj;
                        try {
                            PlayActivity.getBaos(PlayActivity.this).write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The index advances after every buffer, odd or even.
                    PlayActivity.setAudioIndex(PlayActivity.this, PlayActivity.getAudioIndex(PlayActivity.this) + 1);
                }
            };
        }

    }

    private void startLoadingAnim() {
        // The root layer may not exist yet.
        if (null != mLiveRoomRootLayer) {
            mLiveRoomRootLayer.startLoadingAnim();
        }
    }

    /**
     * 显示首充送花弹窗
     */
    private void showSendFlowerDialog(final FirstRechargeFlowerConfig windowConfig) {
        if (null == mFirstSendFlowerDialog) {
            final FirstRechargeFlowerConfig.FirstWindowBean window = windowConfig.firstWindow;
            if (null == window) {
                return;
            }
            mFirstSendFlowerDialog = new FirstSendFlowerDialog(mContext, window.icon, window.cnt, window.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "Novice_gift_1");
                    mFirstSendFlowerDialog.dismiss();
                    SPConfigUtil.save("SP_FIRST_RECHARGE_FLOWER_SWITCH", false);
                    invokeOnShowGift(PlayActivity.this, 1);
                    if (null != giftDialogOf(PlayActivity.this)) {
                        giftDialogOf(PlayActivity.this).setSelectBackpackGid(windowConfig.firstWindow.giftId);
                    }
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("tag", "send_flower_ok");
                    dataMap.put("uid", User.getLocalUid() + "");
                    dataMap.put("ts", String.valueOf(System.currentTimeMillis()));
                    NetWorkWarpper.commonReport(dataMap);
                }
            });
            mFirstSendFlowerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ToastUtils.showDebug("点击了返回取消");
                    EventReport.onEvent(mContext, "liveroom_sendflower_popup_back");
                }
            });
        }
        mFirstSendFlowerDialog.show();
        EventReport.onEvent(mContext, "liveroom_sendflower_popup");
        int count = SPConfigUtil.loadIntValue("SP_SHOW_FIRST_RECHARGE_FLOWER_COUNT", 3);
        count--;
        SPConfigUtil.save("SP_SHOW_FIRST_RECHARGE_FLOWER_COUNT", count);
    }

    private void showOpenNotificationDialog() {

        // The stored time defaults to 0, so the first check always passes the interval.
        long showTime = SPConfigUtil.loadLong("SP_SHOW_OPEN_NOFTIFICATION_DIALOG_TIME");
        // At most once every 86,400,000 ms (24 hours) and only while notifications are disabled
        // for the app.
        if(System.currentTimeMillis() - showTime > 24 * 60 * 60 * 1000 && !NotificationSetUtil.isNotificationEnabled(mContext)){
            if (null == mOpenNotificationDialog) {
                mOpenNotificationDialog = new OpenNotificationDialog(mContext);
            }
            mOpenNotificationDialog.show();
            // The time is stored when the dialog is shown.
            SPConfigUtil.save("SP_SHOW_OPEN_NOFTIFICATION_DIALOG_TIME", System.currentTimeMillis());
        }
    }

    private void showOperateGuide() {
        // The bottom tips are queued when the guide finishes; onRecycleFragment clears this
        // callback.
        mLiveRootLayer.setOnEnd(() -> {
            showOperateGuideTips();
        });
        mLiveRootLayer.showGuide();
    }

    private boolean supportConnectMike() {
        // Constant, so mic support never depends on the player here.
        return true;
    }

    private void stopConnectMike() {
        // Only a pending application with a known id is cancelled; the id resets only after the
        // server confirms.
        if (mConnectMicState == ConnectMicState.REQUESTED && mRequestConnMicId != -1) {
            NetWorkWarpper.closeMultiConnMic(mRequestConnMicId,
                    CloseMultiConnMicActionEnum.USER_CANCEL, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip tip, Object result) {
                            mRequestConnMicId = -1;
                        }
                    });
        }
    }

    private void swichNext() {
        // Only official channels switch; the old chat room is left before the fragment recycles
        // and EVENT_RECREATE rebuilds it.
        if (mJoinRoomResp != null && mJoinRoomResp.getLiveChannelStatus() != null) {
            LogUtils.i("LiveRoom.Play", "退出当前主播聊天室，准备加入下一个聊天室：" + mJoinRoomResp.netroom);
            leftRoomMessage(String.valueOf(mJoinRoomResp.netroom));
            onRecycleFragment();
            RxBus.get().post("EVENT_RECREATE", 1);
        }
    }

    private void timeAddMsg(int count) {
        // First tick after 1 second and then every count seconds; with 300 the ticks come at 1,
        // 301 and 601 seconds.
        registerSub(io.reactivex.Observable.interval(1, count, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Long>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Long aLong) {
                // Only ticks 0, 1 and 2 add the host welcome; later ticks do nothing but the
                // subscription keeps running until registerSub's owner disposes it.
                if (PlayActivity.getLiveWelResp(PlayActivity.this) != null && aLong < 3) {
                    if (mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
                        addMsgtoViewFromHoster(mJoinRoomResp, PlayActivity.getLiveWelResp(PlayActivity.this));
                    }
                }
            }

        }));
    }

	static FirstOpenFansDialog accessFirstOpenFansDialog(PlayActivity activity) {
		return activity.mFirstOpenFansDialog;
	}

	static FirstSendFlowerDialog accessFirstSendFlowerDialog(PlayActivity activity) {
		return activity.mFirstSendFlowerDialog;
	}

	static FollowAnthorDialog accessFollowDialog(PlayActivity activity) {
		return activity.mFollowDialog;
	}

	static List accessGameList(PlayActivity activity) {
		return activity.mGameList;
	}

	static List accessGameList2(PlayActivity activity) {
		return activity.mGameList2;
	}

	/**
	 * 拉取礼物配置，按需展示礼物面板
	 */
	private void updateGift(boolean show, int showType) {
		// Fetches gifts for this room and room type.
		NetWorkWarpper.getGiftItems(mLivePlayExtras.mRoomId, getRoomType(), new HttpHandler<GiftConfig>() {
			@Override
			public void onFailure(ServerTip serverTip) {
				// A failed fetch still opens the panel when asked, with gift false and tab 0
				// instead of the requested tab.
				if (show) {
					onShowGift(false, 0);
				}
			}

			@Override
			public void onSuccess(ServerTip serverTip, GiftConfig giftConfig) {
				if (giftConfig != null) {
					List<Gift> gifts = giftConfig.gifts;
					// Only a non-empty gift list is saved for the room type and opens the panel
					// with the requested tab.
					if (gifts != null && gifts.size() > 0) {
						giftConfig.saveConfigure(getRoomType());
						if (show) {
							onShowGift(true, showType);
						}
						return;
					}
				}
				// An empty or null config opens the panel with gift false.
				if (show) {
					onShowGift(false, showType);
				}
			}
		});
	}

	@Subscribe(tags = @Tag("EVENT_ADD_MSG_VIEW"))
	public void addMsgView(Message msgHeadDetailBean) {
		// Lets other components add a chat line to this room through RxBus.
		addMsgtoView(msgHeadDetailBean);
	}

	protected void bindGiftSlide(LinkedList<GiftPanel> giftPanels) {
		// The room config can switch the gift slide off.
		if (!getLiveRoomConfig().showGiftPanel) {
			return;
		}
		if (null == giftPanels) {
			return;
		}

		LiveGiftSlide slide = getLiveGiftSlide();

		if (slide != null) {
			// Shown only while the header is visible and there are panels; otherwise kept
			// invisible so it still takes its place in layout.
			if (getLiveHeaderLayer().getVisibility() == View.VISIBLE && giftPanels.size() > 0) {
				slide.addGiftPanels(giftPanels);
				slide.setVisibility(View.VISIBLE);
			} else {
				slide.setVisibility(View.INVISIBLE);
			}
		}
		// A dynamic PK seat layer in clear mode hides the slide.
		if (getDynamicPkLiveSeatLayer().getClearEnable()){
			slide.setVisibility(View.INVISIBLE);
		}
	}

	protected LiveGiftSlide getLiveGiftSlide() {
		if (mLiveGiftSlide == null) {
			mLiveGiftSlide = mLiveRootLayer.getLiveGiftSlide();
			// Portrait top margin of 158 units; onConfigurationChanged switches between 112 and
			// 158.
			setMarginTop(mLiveGiftSlide, lib.evvovo.common.R.dimen.brivarix_px_158_w750);
		}
		return mLiveGiftSlide;
	}

	@Override
	protected int getLiveType() {
		// 21 for commerce shows, 1 for every other room.
		return isCommerceShow() ? 21 : 1;
	}

	public void doNewIntentOperation(LivePlayExtras extras) {
		// Replaces the extras with the new intent's ones and runs its operation.
		mLivePlayExtras = extras;

		doOperation(mLivePlayExtras.operation);
	}

	protected void enableGaussLoading(boolean enable) {
		// KTV and party rooms never show this loading cover.
		if (this instanceof KtvFragment) {
			return;
		}

		if (this instanceof PartyFragment) {
			return;
		}

		LogUtils.i("LiveRoom.Play", "loading: " + enable);

		// A paused room keeps its pause view, so the loading cover is forced off.
		if (mJoinRoomResp != null && mJoinRoomResp.pause == 1) {
			enable = false;
		}
		LiveRoomRootLayer rootLayer = mLiveRoomRootLayer;
		if (rootLayer != null) {
			rootLayer.enableLoading(enable);
			if (mLivePlayExtras != null) {
				// The cover image is the anchor head from the extras.
				mLiveRoomRootLayer.loadCover(mLivePlayExtras.head);
			}
		}

	}

	@Override
	protected boolean canGoOtherRoom() {
		// The viewer may not leave for another room while holding the single connect mic.
		return !(mConnectMic != null && ((mConnectMic.uid) == User.getLocalUser().uid));
	}

	@Override
	protected void bindInvitePushMessage(InvitePushMessage invitePushMessage, boolean isRequest) {
		super.bindInvitePushMessage(invitePushMessage, isRequest);
	}

	@Override
	protected void bindNewInvitePushMessage(InvitePushMessage invitePushMessage, boolean isRequest) {
		super.bindNewInvitePushMessage(invitePushMessage, isRequest);
	}


	@Override
	protected void closeConnectMic(ConnectMic connectMic) {
		// Swiping between rooms is allowed again after the mic closes.
		super.closeConnectMic(connectMic);
		enableRoomLoop(true);
		if (connectMic != null) {
			ViewUtils.showOrGoneView(getDailyTaskLayer(), true);
			// Only a mic the local user held adds the close message naming the anchor.
			if (User.isLocal(connectMic.uid)) {
				String nickname = (mJoinRoomResp.anchor.nickname);
				String anchorClose = ResUtils.getStringRes(R.string.brivarix_close_connect_mic_msg, nickname);
				addMsgtoView(anchorClose);
			}

			// The second stream stops and the main stream is paused and resumed; if the room was
			// already paused, only the resume takes effect.
			if (mLiveMixStream != null) {
				mLiveMixStream.stopSecondStream();
				this.onLivePause();
				this.onLiveResume();
			}
			// Clears the mic and the application id so a new request can start.
			mConnectMic = null;
			mRequestConnMicId = -1;
		}

	}

	@Subscribe(tags = {@Tag("EVENT_LIVEROOM_TASK_REMIND")})
	public void changeTaskRemind(Object value) {
		// The value is cast before the instanceof check.
		boolean flag = (boolean) value;
		if (mMoreOperationDialog != null && mMoreOperationDialog.isShowing() && value instanceof Boolean) {
			mMoreOperationDialog.showTaskPoint(flag);
		}
		// The dot is stored and the more button redrawn only when the operate bar exists.
		if (mLivePlayOperateLayer != null) {
			TaskUtils.setDayTaskDot(flag);
			mLivePlayOperateLayer.updateMoreBtnUI();
		}
	}

	protected DailyTaskLayer getDailyTaskLayer() {
		// This class has no daily task layer; subclasses can return one.
		return null;
	}

	@Override
	protected void destroyLiveTogether() {
		super.destroyLiveTogether();
	}

	//////////////////////////////////////新用户代码-begin/////////////////////////////////////////////

	protected void checkIfFirstRecharge() {
		// The response goes to showFirstRechargeInfo, which updates the operate bar and an open
		// gift dialog.
		NetWorkWarpper.getUserRechargeInfo(User.getLocalUid(), new HttpHandler<FirstRechargeResp>() {
			@Override
			public void onSuccess(ServerTip serverTip, FirstRechargeResp firstRechargeResp) {
				showFirstRechargeInfo(firstRechargeResp);
			}
		});
	}

	@Subscribe(tags = {@Tag("EVENT_FRIST_RECHARGE_INFO")})
	public void getFristRechargeInfo(Object value) {
		// Other value types are ignored.
		if (value instanceof FirstRechargeResp) {
			mFristRechargeResp = (FirstRechargeResp) value;
			showFirstRechargeInfo(mFristRechargeResp);
		}
	}

	/**
	 * 新用户红包
	 */
	private void updateNewbieGiftRedpacket(FirstRechargeFlowerConfig.SecondWindowsBean secondWindowsBean) {
		// The newbie layer counts down 90 seconds; when it ends it hides and offers the
		// return-gift dialog.
		if (getLiveRootLayer() != null) {
			final LiveNewbieGiftRedpacketLayer p = getRoomNewbieGiftRedPacketLayer();
			if (p != null) {
				p.setOnVisibleCallback(new LiveNewbieGiftRedpacketLayer.OnVisibleCallback() {
					@Override
					public void onVisibleCallback(int visible) {
					}
				});
				p.setOnCountTimeListener(new LiveNewbieGiftRedpacketLayer.onCountTimeListener() {
					@Override
					public void onFinish(LiveNewbieGiftRedpacketLayer layer) {
						layer.setVisibility(View.GONE);
						// The dialog needs the join response for the anchor head and nickname.
						if (secondWindowsBean != null && mJoinRoomResp != null) {
							AnchorReturnGiftDialog.startShow(mContext, mJoinRoomResp.anchor.head,
									mJoinRoomResp.anchor.nickname, secondWindowsBean.text, new AnchorReturnGiftDialog.OperateListener() {
										@Override
										public void onClose() {
											// Both buttons continue to the operate guide; open
											// also reports and follows the configured link.
											invokeShowOperateGuide(PlayActivity.this);
										}

										@Override
										public void onOpen() {
											EventReport.onEvent(mContext, "Paid_guide_2");
											invokeShowOperateGuide(PlayActivity.this);
											if (!TextUtils.isEmpty(secondWindowsBean.url)) {
												JmpManager.dispatchEvent(mContext, Uri.parse(secondWindowsBean.url));
											}
										}
									});
						}
					}
				});
				// Shown before the timer starts.
				p.setVisibility(View.VISIBLE);
				p.runTimer(90L);
				EventReport.onEvent(mContext, "Paid_guide_1");
			}

		}
	}

	public CountDownTimeTaskLayer getCountDownTimeContainer() {
		// The stub is inflated once and the layer cached, since a ViewStub can only be inflated a
		// single time.
		if (mVipTimeContainer == null) {
			ViewStub stub = (ViewStub) mLiveRootLayer.findViewById(R.id.live_vip_free_time_stub);
			mVipTimeContainer = (CountDownTimeTaskLayer) stub.inflate();
			mVipTimeContainer.setVisibility(View.VISIBLE);
			mVipTimeContainer.setOnCountDownListener(this);
		}
		return mVipTimeContainer;
	}

	//////////////////////////////////////新用户代码-end/////////////////////////////////////////////

	protected KtvPlayerCallback getKtvPlayerCallback() {
		// KTV hooks: return null or 0 here, and KtvFragment provides real values.
		return null;
	}

	protected SendGiftChannleInfo getKtvSendInfo() {
		return null;
	}

	protected long getKtvUid() {
		return 0L;
	}

	/**
	 * 私信中的单人公告（subtype 1102）加入消息列表
	 */
	@Subscribe(tags = {@Tag("EVENT_P2P_MSG_CHAT")}, thread = EventThread.MAIN_THREAD)
	public void getMessage(LiveMessage liveMessage) {
		try {
			// Only IM chat messages are considered; anything thrown while reading them is printed
			// and ignored.
			if (liveMessage != null && liveMessage instanceof ChatMessage) {
				ChatMessage chatMessage = (ChatMessage) liveMessage;
				IMMessage nimMessage = chatMessage.message;
				if (nimMessage != null && nimMessage.getRemoteExtension() != null) {
					// The subtype comes from the message's remote extension.
					Integer subType = (Integer) chatMessage.message.getRemoteExtension().get("subtype");
					// 1102 is the single-user notice; its msg extension becomes a system chat
					// line.
					if (1102 == subType.intValue()) {
						Message sysMessage = Message.getSysMessage((String) chatMessage.message.getRemoteExtension().get("msg"));
						sysMessage.subType = subType;
						LogUtils.d("LiveRoom.Play", "\u5355\u4eba\u516c\u544a:" + sysMessage);
						// Added straight to the adapter, bypassing addMsgtoView.
						mMsgAdapter.addData(sysMessage);
						mMsgAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public User getAnchorInfo() {
		// Requires a join response.
		return mJoinRoomResp.anchor;
	}


	@Override
	protected int getMsgListHeight() {
		// Uses the screen's long side in both orientations: width in landscape, height in
		// portrait.
		int screenSize = activityIsLandScreen() ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight();

		boolean pushTogether = isPushTogether();
		LogUtils.e("LiveRoom.Play", "pushTogether: " + pushTogether);
		// Example: portrait height 2000 without co-streaming gives 540 plus 40 units; with
		// co-streaming 0.21 gives 420 plus 40 units.
		int rateHeight = (int) (screenSize * (pushTogether ? 0.21d : 0.27d)) + ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_40_w750);
		int minHeight = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_290_w750);
		// Never below 290 units.
		int height = rateHeight > minHeight ? rateHeight : minHeight;
		if (mLivePlayOperateLayer != null) {
			// The operate bar's fixed height is taken off the result.
			height -= mLivePlayOperateLayer.getFixedHeight();
		}
		LogUtils.e("LiveRoom.Play", String.format("rateHeight: %d minHeight: %d  height: %d", rateHeight, minHeight, height));
		return height;
	}


	@Override
	protected int getRoomType() {
		// 0 before any extras are loaded.
		if (mLivePlayExtras != null) {
			return mLivePlayExtras.getRoomType();
		} else {
			return 0;
		}
	}


	@Override
	public String getOnShowAnchorNick() {
		// null when no co-streamer is the gift target.
		return mSendGiftChannleInfo != null ? mSendGiftChannleInfo.getNick() : null;
	}

	public AudientWithoutPresideOfficialChannelConfig getAudientWithoutPresideOfficialChannelConfig() {
		// Created on demand, so it exists even before any join.
		if (mOfficialChannelConfig == null) {
			mOfficialChannelConfig = new AudientWithoutPresideOfficialChannelConfig();
		}
		return mOfficialChannelConfig;
	}

	public AudientWithPresideOfficialChannelConfig getAudientWithPresideOfficialChannelConfig() {
		if (mAudientWithPresideOfficialChannelConfig == null) {
			// Returns null while the join response has no anchor; the config needs the room and
			// anchor ids.
			if (mJoinRoomResp.anchor != null) {
				mAudientWithPresideOfficialChannelConfig = new AudientWithPresideOfficialChannelConfig(getChildFragmentManager(),
						R.id.fl_offcical_channel_container, mLivePlayExtras.mRoomId, mJoinRoomResp.anchor.uid);
			}
		}
		return mAudientWithPresideOfficialChannelConfig;
	}

	public PlayPresenter getPlayPresenter() {
		// Bound to the room id and, with a LivePlayActivity host, to the entry type and category
		// before attaching this view.
		if (mPlayPresenter == null) {
			mPlayPresenter = new PlayPresenter();
			if (mLivePlayExtras != null) {
				mPlayPresenter.bindRoomId(mLivePlayExtras.mRoomId);
				if (mContext instanceof LivePlayActivity){
					LivePlayActivity livePlayActivity = (LivePlayActivity) mContext;
					mPlayPresenter.bindRoomType(mLivePlayExtras.inType,livePlayActivity.getInCategory());

				}

			}
			mPlayPresenter.attachView(this);
		}

		return mPlayPresenter;
	}

	protected Role getRole() {
		// Subclasses such as KTV return their own role, which loadVideoStart checks.
		return Role.NORMAL_ROLE;
	}

	public boolean guideShowUpDown() {
		if (mContext != null && mContext instanceof LivePlayActivity) {
			// Entry type 14 never shows the guide.
			if (mLivePlayExtras.inType == 14) {
				return false;
			}
		}

		// An open guide is closed and exit is not blocked.
		if (mIvGuideUpDown != null) {
			hideGuideUpDown();
			return false;
		} else {
			// An empty saved value means the guide has not been seen; it is inflated and true is
			// returned, which blocks exit once.
			String shown = SPConfigUtil.load("SP_LIVEROOM_UP_DOWN_GUIDE");
			if (TextUtils.isEmpty(shown)) {

				ViewStub vs = (ViewStub) findViewById(R.id.up_down_guide);
				if (vs != null) {
					// A touch hides the guide and returns false so the touch still reaches the
					// views underneath.
					mIvGuideUpDown = vs.inflate();
					mIvGuideUpDown.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							invokeHideGuideUpDown(PlayActivity.this);
							return false;
						}
					});
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public int getRoomModel() {
		return room_model;
	}

	@Override
	public boolean hasVoiceToTextFunc() {
		return true;
	}




	@Override
	protected void changeEmojiHigh(boolean emojiHigh) {
		// A raised emoji panel hides the gift slide, landscape button and tip card.
		super.changeEmojiHigh(emojiHigh);
		ViewUtils.showOrGoneView(mLiveGiftSlide, !emojiHigh);
		ViewUtils.showOrGoneView(mChangeLandscape, !emojiHigh && inLandScreenOrOtherDevice() && !activityIsLandScreen());
		ViewUtils.showOrGoneView(mGiftTipCardView, !emojiHigh);
	}

	@Override
	protected void hideEmojiViews(boolean curEmoji) {
		super.hideEmojiViews(curEmoji);
		// A gift dialog hidden for text input is restored.
		if (mGiftDialog != null && mGiftDialog.getHideState()) {
			mGiftDialog.hideInputState(false);
			hideOperate(true);
		}
	}

	@Subscribe(tags = {@Tag("EVENT_LIVE_ROOM_GIFT_DIALOG_DISMISS")}, thread = EventThread.MAIN_THREAD)
	public void giftDialogDismiss(Object object) {
		// Lets other parts close the gift panel through RxBus.
		if (mGiftDialog != null && mGiftDialog.isShowing()) {
			mGiftDialog.dismiss();
		}
	}

	@Subscribe(tags = {@Tag("EVENT_CANCEL_NEWUSER_VEGETABLE_GUIDE")}, thread = EventThread.MAIN_THREAD)
	public void cancelNewUserVegetableGuide(Object object) {
		if (this.newUserVegetablePopRunnable != null) {
			// Only this instance's pending pop is removed; other pending callbacks stay.
			mDelayLoadingHandler.removeCallbacks(this.newUserVegetablePopRunnable);
		}
	}


	public void cancelWelAnimator() {
		if (mFloatScreenAnimator != null) {
			// Listeners are removed before cancel because cancel also calls onAnimationEnd, which
			// would hide the view.
			mFloatScreenAnimator.removeAllListeners();
			mFloatScreenAnimator.cancel();
			mFloatScreenAnimator = null;

		}

	}
    public boolean isGiftTipCardShow() {
        // A null card counts as hidden.
        if (mGiftTipCardView == null) {
            return false;
        }
        return mGiftTipCardView.getVisibility() == View.VISIBLE;
    }//默认不是

    @Override
    public boolean isOfficialChannel() {
        // onJoinRoomSuccess sets this flag back to false.
        if (mLivePlayExtras != null) {
            return mLivePlayExtras.isSwitchOfficialChannel;
        }
        return false;
    }


    @Override
    public boolean isExitInterceptor() {
        // KtvFragment and PartyFragment subclasses never intercept exit (they ask in their own
        // onRoomExit). Returning true means the caller must not exit yet.
        if (this instanceof KtvFragment || this instanceof PartyFragment){
            return false;
        }
        // A viewer in the multi-mic list must confirm; the confirm closes the application if there
        // is one and exits, and true tells the caller not to exit now.
        if (isMultiConnMicParticipant()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "确定取消连麦并退出直播间?", "取消", "确定");
            confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                @Override
                public void onPositiveClick() {
                    if (mRequestConnMicId!=-1) {
                        NetWorkWarpper.closeMultiConnMic(mRequestConnMicId, CloseMultiConnMicActionEnum.CLOSE_MIC, new HttpHandler() {
                            @Override
                            public void onSuccess(ServerTip result, Object jsonResult) {
                            }
                        });
                    }
                    onRoomExit();
                }

                @Override
                public void onNegativeClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
            return true;
        }
        // Otherwise the swipe guide decides: its first showing blocks exit.
        return guideShowUpDown();
    }

    @Subscribe(tags = {@Tag("EVENT_PLAYACTIVITY_JMP_LIVEROOM")})
    public void jmpLiveRoom(final Uri uri) {
        try {
            // Jumping is refused while the viewer holds any mic.
            if (isOwnConnMikeRunning() || isMultiConnMicParticipant()) {
                ToastUtils.showShort(cn.brivarix.live.R.string.brivarix_msg_playactivity_connect);
                return;
            }
            // A missing or non-numeric rid throws and is logged, so nothing happens.
            final long rid = Long.valueOf(uri.getQueryParameter("rid"));
            String head = uri.getQueryParameter("head");
            LivePlayExtras livePlayExtras = new LivePlayExtras(head, rid);
            livePlayExtras.pkStartAnimState = pkStartAnimState;
            List<LivePlayExtras> list = getLivePlayRoomList(livePlayExtras);
            // With a host list the jump goes to the room's index and that entry takes over the PK
            // start state; otherwise the room starts alone.
            if (list.size() > 1) {
                int index = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).mRoomId == rid) {
                        index = i;
                        list.get(i).pkStartAnimState = pkStartAnimState;
                        break;
                    }
                }
                LivePlayActivity.intentStart(mContext, (ArrayList) list, index, false);
            } else {
                LivePlayActivity.intentStart(mContext, livePlayExtras);
            }
        } catch (Exception e) {
            LogUtils.e("LiveRoom.Play", e.getMessage());
        }
    }

    @Override
    public void onClikMsgButton(BaseMessage msg) {
        super.onClikMsgButton(msg);
        // action 4 carries a gift id in its JSON target; a non-zero id opens the gift tab and
        // preselects it.
        if (msg.action == 4) {
            long gid = HUtils.paserJSON(msg.target).optLong("gid");
            if (gid != 0) {
                onClickSendGift(0);
                if (mGiftDialog != null) {
                    mGiftDialog.setSelectGid(gid);
                }
            }

        } else if (msg.action == 6) {
            // action 6 is the fans invite from openFansMessage.
            onGotoFansList();
        } else if (msg.button_style == -10) {//免费礼物
            // button_style -10 sends the free gift.
            freeGiftManager.sendGift();
        }
    }

    protected ILiveMixStream loadVideoPlayer(long liveChannel, boolean isFirstBindChannel) {
        // The player is only created on the first bind; later calls reuse it.
        if (isFirstBindChannel && mLiveMixStream == null) {
            LogUtils.i("LiveRoom.Play", "init zego player：" + liveChannel);
            ToastUtils.showDebug("当前播放器======================== 即构");
            mLiveMixStream = new ZegoStreamImpl();
            //设置连麦分辨率
            mLiveMixStream.setCaptureResolution(ConfigFromServer.get().getConnectMicConfig().width,
                    ConfigFromServer.get().getConnectMicConfig().height);
            // Official-channel rooms use the second form of getVideoView; other rooms use the
            // plain form.
            mLiveMixStream.bindChannel(liveChannel);
            if (mJoinRoomResp != null && mJoinRoomResp.getLiveChannelStatus() != null) {
                //有官方频道界面的直播间
                mMainVideoView = mLiveVideoLayer.getVideoView(1, true);
                mLiveMixStream.bindPullView(mMainVideoView);
            } else {
                //普通直播间
                mMainVideoView = mLiveVideoLayer.getVideoView(1);
                mLiveMixStream.bindPullView(mMainVideoView);
            }
            // This fragment receives the player's callbacks.
            mLiveMixStream.setStreamCallback(this);
        }
        // Audio listening, live type, voice and sound level callbacks are set on every call, even
        // for an existing player.
        initLiveAudioListener();
        mLiveMixStream.bindLiveType(1);
        mLiveMixStream.enableVoice(true);
        mLiveMixStream.setSoundLevelCallback(this);
        return mLiveMixStream;
    }

    @Subscribe(tags = {@Tag("EVENT_LOGIN_INFO_CHANGE")})
    public void loginInfoChanged(User user) {
        LoginInfo nimloginInfo = LocalUser.getNimLoginInfo();
        // The old identity leaves the room before joining again with the new one.
        if (mJoinRoomResp != null && nimloginInfo != null) {
            NetWorkWarpper.leaveRoom(nimloginInfo.getAccount(), nimloginInfo.getToken(), mJoinRoomResp.rid, "LEAVE_ROOM", null);
        }
        // Rejoins under the new login.
        fetchJoinInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIP_CHECK) {
            if (resultCode == Activity.RESULT_OK) {
                // Invite-code checks return the status with free minutes; payment checks return no
                // data and hide the countdown.
                if (data != null) {
                    VipLiveStatus vipLiveStatus = data.getParcelableExtra("VIP_LIVE_CHECK_PARAM");
                    int freeTime = vipLiveStatus.freeTime;
                    LogUtils.e("playActivity 邀请码鉴权校验成功");
                    showFreeVipTime(freeTime);
                } else {
                    if (mVipTimeContainer != null) {
                        mVipTimeContainer.setVisibility(View.GONE);
                    }
                    LogUtils.e("playActivity 支付鉴权校验成功");
                }
                // A successful check starts the join again from the network check.
                joinRoomStart();
                return;
            }
            // A failed or cancelled check closes the room.
            LogUtils.e("playActivity 鉴权校验失败");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(boolean initOrRestore) {
        super.onConfigurationChanged(initOrRestore);
        // Gift, big gift and danmaku effects are cleared so they do not play in the old layout.
        cleanGiftShowInfo();
        cleanBigGiftShow();
        cleanDanMu();
        // Swiping between rooms is off while initOrRestore is true, and the exit button hides with
        // the landscape button.
        enableRoomLoop(!initOrRestore);
        ViewUtils.showOrGoneView(mChangeLandscape, !initOrRestore);
        ViewUtils.showOrGoneView(ivExit, !initOrRestore);
        ViewUtils.showOrGoneView(mChangePortrait, initOrRestore);
        // The view mode follows the same rules as changeSizeWithOtherDevice.
        if (inLandScreenOrOtherDevice()) {
            changeSizeWithOtherDevice(allowConnect());
        } else if (mLiveMixStream != null) {
            if (changeBlackView()) {
                mLiveMixStream.switchViewMode(false);
            } else {
                mLiveMixStream.switchViewMode(!activityIsLandScreen());
            }
        }
        // The gift slide's top margin is 112 units when initOrRestore is true and 158 otherwise.
        if (mLiveGiftSlide != null) {
            //横竖屏切换时调整礼物横幅的上边距
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveGiftSlide.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.getSize(initOrRestore ? R.dimen.brivarix_px_112_w750 : R.dimen.brivarix_px_158_w750), 0, 0);
            mLiveGiftSlide.setLayoutParams(layoutParams);
        }
        //处理切换时官方频道位置的刷新
        if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel() && getAudientWithoutPresideOfficialChannelConfig().getStatus() == LiveChannelStatus.Status.ONLINE) {
            // An online official channel moves its fragment to the second container when
            // initOrRestore is true.
            getAudientWithoutPresideOfficialChannelConfig().showOfficialFragment(getChildFragmentManager(), initOrRestore ? cn.brivarix.live.R.id.fl_offcical_channel_container2 : cn.brivarix.live.R.id.fl_offcical_channel_container);
        }

        //有主播信息时刷新官方频道容器位置
        if (mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
            // Only rooms with an anchor have this config.
            getAudientWithPresideOfficialChannelConfig().onConfigurationChange(initOrRestore);
        }


    }

    @Subscribe(tags = {@Tag("EVENT_REFRESH_BALANCE")})
    public void onBalanceChange(Integer amount) {
        int intValue = amount;
        // Only positive amounts are applied locally; zero and negatives fetch the balance from the
        // server.
        if (intValue > 0) {
            updateBalance(intValue);
        } else {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroyDialog() {
        // The gift dialog is dismissed, destroyed and dropped so the next room builds a new one
        // for its anchor.
        super.onDestroyDialog();
        if (this.mGiftDialog != null) {
            this.mGiftDialog.dismiss();
            this.mGiftDialog.onDestroy();
            this.mGiftDialog = null;
        }
        // Resets the shared static for every instance.
        isMultiConnMic=false;
    }

    @Subscribe(tags = {@Tag("FANS_CHARGE_SUCCESS_UPDATE")})
    public void onChargeSuccess(FansGroupDetailInfo detailInfo) {
        if (mJoinRoomResp != null && detailInfo != null) {
            // Keeps the fans group shown in later join messages in step.
            mJoinRoomResp.group_level = detailInfo.level;
            mJoinRoomResp.group_name = detailInfo.name;
        }
    }

    @Subscribe(tags = {@Tag("EVENT_MSG_LIVECHAT")})
    public void onChatMsgShow(cn.brivarix.live.bean.Message message) {
        User localUser = User.getLocalUser();
        // The local user's own messages are skipped.
        if (localUser != null && message.uid != localUser.uid) {
            message.subType = 3;
            addMsgtoView(message);
        }
    }

    @Override
    public void onClickSendGift(int giftIndex) {
        //先判断是否登录
        if (LocalUser.isYuntuLogin()) {
            // Visitors must log in first.
            EventReport.onEvent(mContext, "live_open_gift_pop");
            onShowGift(giftIndex);
        } else {
            LiveLogin.startLoginPage(mContext);
        }

    }

    @Override
    public void onClickCommerce() {
        onCommerceClick();
    }

    @Subscribe(tags = {@Tag("EVENT_COMMERCE_SCREEN_SHOTS")},
            thread = EventThread.MAIN_THREAD)
    public void onCommerceOrderScreenShots(String path) {
        onCommerceScreenshots();
    }

    @Override
    public void onClickGame() {

    }

    @Override
    public void onClickMore() {
        // A task animation on the more button opens the dialog and clears the icon.
        if (TaskUtils.showTaskGif()) {
            TaskUtils.clearTaskIcon();
            showMoreDialog();
        } else {
            // A farm icon jumps to the farm page instead of opening the dialog, hides the icon
            // locally and reports the click.
            if (mWindowConfig != null && mWindowConfig.farmButtonStatus2 != null && mWindowConfig.farmButtonStatus2.needFarm()) {
                JmpManager.tryDispatchEvent(getContext(), mWindowConfig.farmButtonStatus2.farmUrl);
                mWindowConfig.farmButtonStatus2.display = 0;
                NetWorkWarpper.reportClickFarmButton(new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip result, Object jsonResult) {
                    }
                });
            } else {
                showMoreDialog();
            }
        }
        // The more button is always redrawn afterwards.
        mLivePlayOperateLayer.updateMoreBtnUI();
    }

    @Override
    public void onClickChatMessage() {
        editMessage();
    }


    @Override
    public void onClickPrivateVoice() {
        editMessage(true);
    }

    @Override
    public void onClickPartyEmoji() {

    }

    @Override
    public void onClickConnMike() {
        // Visitors must log in.
        if (LocalUser.isYuntuLogin()) {
            if (mMoreOperationDialog != null && mMoreOperationDialog.isShowing()) {
                mMoreOperationDialog.dismiss();
            }
            // Camera, microphone and media audio permissions are requested with code 3; denial
            // does nothing.
            PermissionTipManager.applyPermissions(getActivity(), new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                            "android.permission.READ_MEDIA_AUDIO" },
                    3, "连麦", new PermissionCallback() {
                        @Override
                        public void onApplyPermissionSuccess(int requestCode) {
                            requestConnectMic();
                        }

                        @Override
                        public void onApplyPermissionFailed(int requestCode, String[] deniedPermission) {

                        }
                    });
        } else {
            LiveLogin.startLoginPage(mContext);
        }
    }


    @Override
    public void onClickMicManage() {

    }

    @Override
    public void onClickScreenRecord() {
        // Recording needs image and video media access.
        PermissionTipManager.applyPermissions(getActivity(), new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"},
                1003, "录屏", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        // Turns off the engine's audio record before the record layer shows, then
                        // hides the operate bar.
                        ZegoApiManager.getInstance().enableAudioRecord(false);
                        hideOperate(false);
                        getRecordScreenLayer().show();
                        getRecordScreenLayer().setOnScreenShotClickListener(new RecordScreenLayer.OnScreenShotClickListener() {
                            @Override
                            public void onScreenShotClick() {
                                onClickScreenShot();
                            }
                        });
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] deniedPermission) {

                    }
                });
    }

    @Override
    public void onClickStartAudioRecord() {
        // Ignored before a stream exists.
        if (mLiveMixStream != null)
            mLiveMixStream.enableAudioRecord(true);
    }

    @Override
    public void onClickStopAudioRecord() {
        if (mLiveMixStream != null)
            mLiveMixStream.enableAudioRecord(false);
    }

    @Override
    protected void onClickStopVideo() {
        finish();
    }

    @Subscribe(tags = {@Tag("EVENT_LIVE_ROOM_HIDE_SOFT")})
    public void hideSoftInput(Object object) {
        super.hideSoftInput();
    }

    @Override
    public void onConnectMikeStart() {
        LogUtils.d("LiveRoom.Play", "onConnectMikeStart...");
        // A mic held by someone else only updates the follow state; the local user's mic switches
        // to CONNECTED and shows its level and auth.
        if (mConnectMic != null && !User.isLocal(mConnectMic.uid)) {
            updateConnMikeFollow();
        } else {
            //正式连接的时候
            mConnectMicState = ConnectMicState.CONNECTED;
            User u = User.getLocalUser();
            updateConnMike(u.level, u.auth, u.tagurl);
        }
    }
    @Override
    public void onConnectMikeComplete() {
        LogUtils.d("LiveRoom.Play", "onConnectMikeComplete...");
        // Finishes the mic connection.
        connectMikeComplete();
    }

    @Subscribe(tags = {@Tag("EVENT_GOD_OF_WEALTH_TO_TOP")}, thread = EventThread.MAIN_THREAD)
    public void moveGodOfWealWvEvent(Boolean isMoveTop) {
        LogUtils.e("LiveRoom.Play", "fullScreenTouch");
        moveGodOfWealthWv(isMoveTop);
    }

    public void judgeSendFlower(FirstRechargeFlowerConfig config){
        // Shows the operate guide without any send-flower dialog.
        showOperateGuide();
    }
    public void joinKtvRoom() {

    }

    public void joinPartyRoom() {

    }

    @Override
    public void onCountDownListenerFinish() {
        // Debug toast only.
        ToastUtils.showDebug("倒计时结束");
    }

    @Override
    public void onDailyTaskClick(View view) {
        // Visitors must log in.
        if (LocalUser.isYuntuLogin()) {
            EventReport.onEvent(mContext, "live_daily_task");
            showTaskDialog();
        } else {
            LiveLogin.startLoginPage(mContext);
        }
    }

    @Override
    protected void onClickRoomSpeaker(NimMsgGift msgGift) {
        LogUtils.i("LiveRoom.Play", "click room speaker");
        // Speakers are ignored while the viewer holds a mic, including a KTV mic.
        if (msgGift != null && !isOwnConnMikeRunning() && !(this instanceof KtvFragment && ((KtvFragment) this).isCurrentMic())) {
            // Any other user's mic is closed before leaving for another room.
            closeConnectMic(mConnectMic);
            if (msgGift instanceof NimMsgCommonSpeaker) {
                // Speakers for the current room do nothing.
                if (((NimMsgCommonSpeaker) msgGift).rid != mRoomBean.rid) {
                    onClickCommonSpeaker((NimMsgCommonSpeaker) msgGift);
                }
            } else if (msgGift instanceof NimMsgGiftSpeaker) {
                if (((NimMsgGiftSpeaker) msgGift).rid != mRoomBean.rid) {
                    onClickGiftSpeaker((NimMsgGiftSpeaker) msgGift);
                }
            }
        }
    }
    @Override
    protected void onClickContinueVideo() {
        LogUtils.i("LiveRoom.Play", "onClickContinueVideo");
        // No join response yet means the join never finished, so it is retried with true.
        if (mJoinRoomResp == null) {
            int roomType = mLivePlayExtras.getRoomType();
            switch (roomType) {
                case 1:
                    joinKtvRoom();
                    break;
                case 2:
                    joinPartyRoom();
                    break;
                default:
                    getPlayPresenter().joinRoom(true);
                    break;
            }
        } else {
            // An existing room only resumes playback.
            onLiveResume();
        }
    }

    @Override
    public void onBackPressed() {
        // An open keyboard closes first.
        if (keyBoardVisible()) {
            hideBaseContainer();
        } else {
            stopRecordScreen(false);
            // Landscape returns to portrait before any exit dialog.
            if (activityIsLandScreen()) {
                changeScreenMode();
            } else {
                showExitDialog();
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // quitSafely lets messages already due be handled and then stops the audio thread.
        handlerThread.quitSafely();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every runnable still pending on this fragment's handler, so a delayed join notice
        // or vegetable pop cannot run after the view is gone.
        mDelayLoadingHandler.removeCallbacksAndMessages(null);
        // The operate bar and header release their resources with the view.
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.destroy();
        }
        if (mLiveHeaderLayer != null) {
            mLiveHeaderLayer.destory();
        }
    }

    @Subscribe(tags = {@Tag("EVENT_DREEUP_REFRESH")}, thread = EventThread.MAIN_THREAD)
    public void onDreeupRefresh(CostumeDreeUpBean bean) {
        // Only dress-up type 10 refreshes the keyboard.
        if (bean.type == 10) {
            getKeyboardLayer().notifyDressUpRefresh(bean);
        }
    }

    @Override
    protected void onFloatWindowConfigChange(QuerySuspensionWindow querySuspensionWindow, List<List<QuerySuspensionWindowConf>> listRes) {
        super.onFloatWindowConfigChange(querySuspensionWindow, listRes);
        if (mLivePlayExtras != null) {
            // The auto-pop config is consumed once: it is cleared before use so later config
            // updates do not reopen the dialog.
            if (!TextUtils.isEmpty(mLivePlayExtras.autoPopConfig)) {//通知直播间，打开整一屏的WEBview 弹窗
                String config = mLivePlayExtras.autoPopConfig;
                mLivePlayExtras.autoPopConfig = null;
                LiveWebParams webParams = JsonUtils.parseObject(config, LiveWebParams.class);
                if (webParams != null) {
                    RxBus.get().post("EVENT_WEB_DIALOG", webParams);
                }

            } else if (!TextUtils.isEmpty(mLivePlayExtras.autoPopUrl)) {
                String autoPopUrl = mLivePlayExtras.autoPopUrl;
                mLivePlayExtras.autoPopUrl = null;
                // An auto-pop url opens a matching window entry; if none matches and the url is
                // the sign-in address, the sign-in page opens.
                if (queryWindowConfigForUrl(autoPopUrl, true) == null && autoPopUrl != null) {
                    try {
                        if (autoPopUrl.equals(ConfigFromServer.get().signInJumpUrl)) {
                            //弹出签到页面
                            ConfigFromServerHandler.showWebAcivity(mContext, true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                                @Override
                                public void addParam(Map<String, Object> params) {
                                    params.put("uid", User.getLocalUid());
                                }

                                @Override
                                public String getPath(ConfigFromServer config) {
                                    return config.signIn;
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The farm status and bottom entry are updated only when both the bar and the config
        // exist.
        if (mLivePlayOperateLayer != null && mWindowConfig != null) {
            mLivePlayOperateLayer.attachFarmBean(mWindowConfig.farmButtonStatus2);
        }
        if (mWindowConfig != null && mLivePlayOperateLayer != null && mWindowConfig.bottomEntry != null) {
            mLivePlayOperateLayer.updateRechargeMoreIvUI(mWindowConfig.bottomEntry);
        }
    }

    @Override
    public void onGetWindowConfig(QuerySuspensionWindow querySuspensionWindow) {
        // A detached fragment ignores the config.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The order below matters: the early returns for the new-user pops skip every step after
        // them, including the first-recharge check and the operate guide.
        isMysteryGift = querySuspensionWindow.isMysteryGift();
        showSalutatory(querySuspensionWindow);
        updateGame(querySuspensionWindow);

        PopFansgroupWindow popFansgroupWindow = querySuspensionWindow.popFansgroupWindow;
        // A fans window schedules the 180-second prompt and, with a non-zero interval in seconds,
        // the fans invite message.
        if (popFansgroupWindow != null) {
            if (popFansgroupWindow.isPop()) {
                showFirstOpenFans();
            }

            if (querySuspensionWindow.popFansgroupWindow.getPopInterval() != 0) {
                openFansMessage(querySuspensionWindow.popFansgroupWindow.getPopInterval());
            }
        }

        if (querySuspensionWindow.liveRankInfo != null) {
            getLiveHeaderLayer().setHourRankInfo(querySuspensionWindow.liveRankInfo.rankinfo);
        }

        // Runs any operation passed in the extras now that game lists are loaded.
        if (mLivePlayExtras != null) {
            doOperation(mLivePlayExtras.operation);
        }

        if (querySuspensionWindow.newUserLuckyGiftRecord != null &&
                querySuspensionWindow.newUserLuckyGiftRecord.data != null) {
            getLiveLuckyGiftSpeakerLayout().updateData(querySuspensionWindow.newUserLuckyGiftRecord);
        }


        if (querySuspensionWindow.newUserDrawPop != null) {
            // If the draw pop was already shown, the method ends here.
            boolean springOut = SPConfigUtil.loadBoolean("SP_NEW_USER_DRAW_POP");
            if (springOut) {
                return;
            }
            // The callback records the pop locally and on the server.
            showNewUserDrawPop(querySuspensionWindow.newUserDrawPop, new Runnable() {
                @Override
                public void run() {
                    SPConfigUtil.save("SP_NEW_USER_DRAW_POP", true);
                    NetWorkWarpper.setNewUserDrawPop(new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip tip, Object data) {
                        }
                    });
                }
            });
        }

        if (querySuspensionWindow.newUserVegetablePop != null) {
            // If the vegetable pop was already shown, the method ends here.
            boolean springOut = SPConfigUtil.loadBoolean("SP_NEW_USER_vegetable_POP");
            if (springOut) {
                return;
            }
            final LiveWindowNewUserDrawPop newUserVegetablePop = querySuspensionWindow.newUserVegetablePop;
            // Kept in a field so cancelNewUserVegetableGuide can remove it before it fires.
            newUserVegetablePopRunnable = () -> showNewUserVegetablePop(newUserVegetablePop);
            mDelayLoadingHandler.postDelayed(newUserVegetablePopRunnable, newUserVegetablePop.wait * 1000);
        }

        FirstRechargeFlowerConfig firstRechargeFlower = querySuspensionWindow.firstRecharge;
        // Without first-recharge data the operate guide shows directly; with it, judgeSendFlower
        // shows the same guide.
        if (firstRechargeFlower == null) {
            showOperateGuide();
        } else {
            judgeSendFlower(firstRechargeFlower);
        }
    }


    @Subscribe(tags = {@Tag("EVENT_ON_GONE_MIC")})
    public void onGoneMic(Object event) {
        // Resets the padding and offsets set by onPopMic.
        vgRight.setPadding(0, 0, 0, 0);
        if (goToTopLaoutManager != null) {
            goToTopLaoutManager.setTranslationY(0);
        }
    }


    @Override
    public void onGotoFansList() {
        onGotoFansList(null);
    }

    @Subscribe(tags = {@Tag("EVENT_JMP_ROOM")})
    @Deprecated
    public void onJmpRoom(JmpRoomParams roomParams) {
        LogUtils.i("LiveRoom.Play", "onJmpRoom");
        // Only jumps to another room.
        if (mLivePlayExtras.mRoomId != roomParams.rid) {
            if (mConnectMic != null) {
                // A viewer holding the mic stays.
                if (User.isLocal(mConnectMic.uid)) {
                    return;
                }
                // Another user's mic is closed before the jump.
                closeConnectMic(mConnectMic);
            }
            LivePlayExtras liveRoomParams = new LivePlayExtras(roomParams.head, roomParams.rid);
            LivePlayActivity.intentStart(mContext, liveRoomParams);
        }
    }

    protected void onJoinNotify(final NimMsgJoinRoom.JoinType type) {
        // 1.5 seconds after joining, the join message is shown on the UI thread if the activity is
        // still running.
        mDelayLoadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            invokeShowJoinRoom(PlayActivity.this, type);
                        }
                    });
                }
            }
        }, 1500);
    }

    @Override
    protected void onJoinRoom(SimpleRoomInfo roomBean) {
        // Stored before the chat rooms are joined.
        mRoomBean = roomBean;
        // Official channels get a manager for the channel's chat room.
        if (roomBean.isOfficailChannle()) {
            roomBean.channelManager = new ChannelManager(roomBean.getLiveChannelStatus().net_room);
        }
        // Both the room chat and the channel chat are joined when present.
        if (roomBean.netroom != 0) {
            joinRoomMessage(roomBean.netroom);
        }
        if (roomBean.getLiveChannelStatus() != null) {
            joinRoomMessage(roomBean.getLiveChannelStatus().net_room);
        }
        // The base class finishes with the stored room.
        super.onJoinRoom(roomBean);
    }

    @Override
    public void onJoinRoomFailed(ServerTip st) {
        // 加入房间失败
        if (st.errno == 4) {
            // errno 4 keeps the fragment and shows the black view with the server text.
            showBlackView(st.desc);
        } else {
            // Other failures toast, report the failure with room id and error code, and close.
            ToastUtils.showShort(mContext, st.desc());
            //加入房间失败上报ApmDot
            ApmUtils.reportIMJoinRoomFail(String.valueOf(mLivePlayExtras.mRoomId), String.valueOf(st.errno));
            finish();
        }
    }

    @Override
    public void onJoinRoomStart() {
    }

    @Override
    public void onJoinRoomSuccess(final JoinRoomResp result, boolean isConnMike) {
        LogUtils.d("LiveRoom.Play", "onJoinRoomSuccess...");
        //进入直播间，切换心跳位置为直播间
        AppHeartBeatTask.changeLocation(AppHeartBeatTask.HeartBeatLocationEnum.LIVE);
        // The heartbeat now reports this room and anchor.
        AppHeartBeatTask.updateRid(mLivePlayExtras.mRoomId, result.getAnchorUid());
        // Used later to report commerce watch time.
        mJoinTime = System.currentTimeMillis();

        // The switch flag only applies to the join that used it.
        mLivePlayExtras.isSwitchOfficialChannel = false;
        // An ended room goes to the exit summary page.
        if (result.stopped()) { //直播间已结束
            PlayExitActivity.intentStart(mContext, result.anchor, result.cnt);
            finish();
            return;
        }

        // VIP rooms needing a check stop here and resume from onActivityResult.
        if (handleVipRoom(result)) {// 判断是否是会员房，如果是，则不往下走了
            return;
        }
        // Official channels play the channel's rid: with extras room 100 and channel 200, 100 is
        // saved and the extras and response use 200 until onRecycleFragment restores 100.
        if (result.isOfficailChannle()) {
            result.rid = result.channel;
            mOfficialChannelRid = mLivePlayExtras.mRoomId;
            mLivePlayExtras.mRoomId = result.rid;
            LogUtils.i("LiveRoom.Play", "是官方频道，修改对应的rid，官方频道 rid ："
                    + mOfficialChannelRid + "，上麦用户的rid：" + result.channel);
        } else {
            result.rid = mLivePlayExtras.mRoomId;
        }
        // Stored before handleChannel, which needs it in the WAIT branch.
        mJoinRoomResp = result;
        // A channel that is not online only shows its offline or prepare state.
        if (result.isOfficailChannle() && result.getLiveChannelStatus().getStatus() != LiveChannelStatus.Status.ONLINE) {
            handleChannel(result.getLiveChannelStatus(), false);
            return;
        }
        // Continues for normal rooms and for online official channels.
        if (!result.isOfficailChannle() || result.isOfficailChannle() && result.getLiveChannelStatus().getStatus() == LiveChannelStatus.Status.ONLINE) {
            isSupportConnMike = result.isconnect == 1;
            // Room mode is parsed before the views are built because the operate bar depends on
            // it.
            onParseRoomMode(result);
            //更换界面，切换到房间界面
            loadRoomViews();
            initBaseOperateView();
            setMsgAdapterPartClickListener();

            User anchor = result.anchor;
            // Everything after this needs an anchor.
            if (anchor != null) {
                mAnchorId = anchor.uid;
                // Online official channels get the config and the online fragment.
                if (result.isOfficailChannle()) {
                    getAudientWithoutPresideOfficialChannelConfig().config(result.getLiveChannelStatus(), mAnchorId);
                    handleChannel(result.getLiveChannelStatus(), false);
                }
                authorNetid = anchor.tnetid;
                mLivePlayExtras.isconnect = result.isconnect;
                LogUtils.i("LiveRoom.Play", "loadVideoStart");
                // Playback starts before the room state and join fan-out.
                loadVideoStart(result);
                loadRoomState();
                dispatchJoinRoom(result, isConnMike);
                LogUtils.i("LiveRoom.Play", "changeSizeWithOtherDevice");
                // The layout is updated for the device and orientation.
                changeSizeWithOtherDevice(allowConnect());
                // Commerce rooms skip first-recharge and the gift slide.
                if (!isCommerceShow()) {
                    checkIfFirstRecharge();
                    bindGiftSlide(result.gift_panel);
                }
                //检测是否需要拉起每日打卡任务
                loadDayTaskState();

                // The free-gift manager starts with this join response.
                freeGiftManager.init(mJoinRoomResp,getActivity().getWindow());
            }
        }
    }

    @Override
    public void onLivePause() {
        // Calls the stream only when moving from playing to paused.
        if (!isLivePause) {
            LogUtils.i("LiveRoom.Play", "onLivePause");
            isLivePause = true;
            if (mLiveMixStream != null) {
                mLiveMixStream.onPause();
            }
        }
    }

    @Override
    public void onLiveResume() {
        // Calls the stream only when moving from paused to playing.
        if (isLivePause) {
            LogUtils.i("LiveRoom.Play", "onLiveResume");
            isLivePause = false;
            if (mLiveMixStream != null) {
                mLiveMixStream.onResume();
            }
        }
    }

    @Override
    public void onLiveRoomRefresh(ConnectInfo curConnectInfo) {
        // Only an active fragment acts; status 2 means the live ended.
        if (isActive())
            if (curConnectInfo.status == 2) {
                ToastUtils.showShort("直播已结束");
                finish();
                stopConnectMike();
                closeConnectMic(mConnectMic);
            } else {
                refreshRoomInfo(curConnectInfo);
            }
    }

    @Override
    public void onLoginFailed(long rid) {
    }

    protected void onLoginInfoChanged(JoinRoomResp roomBean) {
        // Binds the presenter and header to the new login's room bean.
        mRoomBean = roomBean;

        getLiveRoomPresenter().bindRoomBean(roomBean);
        setJoinLevel(roomBean.level);
        boolean isLocalStealth = roomBean.is_stealth;
        // Mystery and stealth entries show their join message now; normal entries wait for
        // onJoinNotify.
        if (roomBean.mystery_gift == 1) {
            showJoinRoom(NimMsgJoinRoom.JoinType.TYPE_MYSTER);
        } else if (isLocalStealth) showJoinRoom(NimMsgJoinRoom.JoinType.TYPE_STEALTH);
        getLiveHeaderLayer().setHeaderInfo(roomBean);
        // Only logged-in users load gift resources.
        if (LocalUser.isYuntuLogin()) {
            DownManager.getInstance().initGiftInfo();
        }
    }

    @Override
    public void onLongClickQuickInput() {
        EventReport.onEvent(mContext, "live_view_longPush");
        showQuickInputPopWindow();
    }

    @Override
    public void onMessageAnchorOffline(NimMsg msg) {
        // Anchor offline, online, pause and resume notices all appear as system notices with
        // subType 3.
        cn.brivarix.live.bean.Message message = cn.brivarix.live.bean.Message.getCommonMessage("系统公告", msg.msg);
        message.subType = 3;
        addMsgtoView(message);
    }

    @Override
    public void onMessageAnchorOnline(NimMsg msg) {
        cn.brivarix.live.bean.Message message = cn.brivarix.live.bean.Message.getCommonMessage("系统公告", msg.msg);
        message.subType = 3;
        addMsgtoView(message);
    }

    @Override
    public void onMessageChangeScreen(NimMsgChangeScreen changeScreen) {
        // Mode 1 means the landscape swap.
        boolean isOldthenscreen = changeScreen.mode == 1 ? true : false;
        updateSwapScreen(isOldthenscreen);
        LogUtils.d("LiveRoom.Play", "onMessage: swap conn mike screen " + isOldthenscreen);
    }

    @Override
    public void onMessageConnectMicCancel(ConnectMicStatus connMikeStatus) {
        // Only cancellations of the local user's application matter.
        if (connMikeStatus.uid == ((User) User.getLocalUser()).uid) {
            if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) {
                mMicWaitDialog.anchorCance();
            }

            if (mLivePlayOperateLayer != null) {
                mLivePlayOperateLayer.enableConnMikeAnimation(false);
            }
            mRequestConnMicId = -1;
        }
    }

    @Override
    public void onMessageGiftPanel(NimMsgAuChAvatar avatar) {
        super.onMessageGiftPanel(avatar);
        // Ignored when the room config turns the gift panel off.
        if (!getLiveRoomConfig().showGiftPanel) {
            return;
        }

        if (avatar == null || avatar.gift_panel == null) {
            return;
        }
        // Visibility follows the panel list before the duplicate checks.
        ViewUtils.showOrGoneView(mLiveGiftSlide, !avatar.gift_panel.isEmpty());
        View livegiftslide = getLiveGiftSlide();
        // A message with the same hash as the last one is skipped; the hash is stored before the
        // sequence check.
        int msghashcode = avatar.hashCode();
        Object giftHashCode = livegiftslide.getTag(R.id.brivarix_hashcode);
        if (giftHashCode != null && giftHashCode.equals(msghashcode)) {
            return;
        }
        livegiftslide.setTag(R.id.brivarix_hashcode, msghashcode);
        Object seq = livegiftslide.getTag(R.id.brivarix_sequence);
        // Older sequences are dropped: with 5 stored, seq 4 is ignored and seq 6 is bound.
        if (seq != null && ((Long) seq) > avatar.seq) {
            return;
        }
        livegiftslide.setTag(R.id.brivarix_sequence, avatar.seq);
        bindGiftSlide(avatar.gift_panel);
    }

    @Override
    public void onMessageKickout(NimKickRoom msg) {
        onKickRoom(msg);
    }

    @Override
    public void onReadyFragment() {
        super.onReadyFragment();
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        // loadParams must run first because the loading cover reads the head from the extras.
        if (loadParams()) {  //初始化顺序 不要轻易变更
            enableGaussLoading(true);
        }
    }

    @Subscribe(
            tags = {@Tag("EVENT_P2P_ECOMMERCE_ORDER_END")},
            thread = EventThread.MAIN_THREAD
    )
    public void onP2PCommerceOrderFinishMsg(CommerceOrderMsg orderMsg){
        onReceiveCommerceOrderFinish(orderMsg);
    }

    @Subscribe(
            tags = {@Tag("EVENT_P2P_ECOMMERCE_ORDER")},
            thread = EventThread.MAIN_THREAD
    )
    public void onP2PCommerceOrderMsg(CommerceOrderMsg orderMsg){
        onReceiveCommerceOrder(orderMsg);
    }

    @Override
    public void onMessageLiveClose(NimMsgLiveStop liveStop) {
        // Without a room bean nothing happens.
        if (mRoomBean != null) {
            // Official channels only leave the chat room here; their end arrives as
            // onMessageOfficalLiveClose.
            if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()) {
                leftRoomMessage(String.valueOf(mRoomBean.netroom));
            } else {
                User anchor = mRoomBean.anchor;
                if (anchor != null) {
                    long rid = liveStop.rid;
                    // rid 0 applies to any room; otherwise it must match the anchor's room.
                    if (rid == 0L || anchor.rid == rid) {
                        onLiveStop(liveStop);
                    }
                }
            }
        }
    }

    @Override
    public void onMessageLivePause(NimMsg msg) {
        cn.brivarix.live.bean.Message message = cn.brivarix.live.bean.Message.getCommonMessage("系统公告", msg.msg);
        message.subType = 3;
        addMsgtoView(message);
        // Pauses after adding the notice.
        onLivePause();
    }

    @Override
    public void onMessageLiveResume(NimMsg msg) {
        LogUtils.i("LiveRoom.Play", "onMessage resume: " + msg.msg);
        cn.brivarix.live.bean.Message message = cn.brivarix.live.bean.Message.getCommonMessage("系统公告", msg.msg);
        message.subType = 3;
        addMsgtoView(message);
        onLiveResume();
    }

    @Override
    public void onMessageOfficalChanenlCountDown(OfficalChannelCountDownMessage countDownMessage) {
        super.onMessageOfficalChanenlCountDown(countDownMessage);

        if(countDownMessage != null){
            LogUtils.i("LiveRoom.Play", "onMessageOfficalChanenlCountDown:"+"subtype:"+countDownMessage.subtype+",time_tips:"+countDownMessage.time_tips +",switch_tips:"+countDownMessage.switch_tips);
            // Countdown text and remaining seconds go to the config.
            LiveChannelStatus.ChannelTips channelTips = new LiveChannelStatus.ChannelTips(countDownMessage.time_tips,countDownMessage.switch_tips,countDownMessage.head,countDownMessage.rest_seconds);
            getAudientWithoutPresideOfficialChannelConfig().countdown(channelTips);
        }
    }

    @Override
    public void onMessageOfficalLiveClose(OfficialLiveStopMessage liveStopMessage) {
        if(mIDManager == null){
            mIDManager = new IDManager();
        }
        // Only official channels with a new update id react.
        if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel() && mIDManager.handle(liveStopMessage.update_id,liveStopMessage.update_time)) {
            LogUtils.i("LiveRoom.Play", "onMessageOfficalLiveClose:" + liveStopMessage.subtype);
            getAudientWithoutPresideOfficialChannelConfig().hideOfficialFragment();
            if (mRoomBean != null) {
                User anchor = mRoomBean.anchor;
                if (anchor != null) {
                    long rid = liveStopMessage.rid;
                    // rid 0 applies to any room; otherwise it must match the anchor's room.
                    if (rid == 0L || anchor.rid == rid) {
                        ToastUtils.showLong(mContext, liveStopMessage.msg);
                        if (mRoomBean != null) {
                            User anchor1 = mRoomBean.anchor;
                            if (anchor1 != null) {
                                startActivity(PlayExitActivity.getStartActIntent(mContext, anchor1, liveStopMessage.cnt));
                            }
                        }
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onMessageOfficalLivePrepare(OfficialChannelPrepareMessage prepareMessage) {
        super.onMessageOfficalLivePrepare(prepareMessage);
        // Needs the ID manager from earlier updates and a join response.
        if(mIDManager != null && mJoinRoomResp != null && mIDManager.handle(prepareMessage.update_id,prepareMessage.update_time)){
            LogUtils.i("LiveRoom.Play", "onMessageOfficalLivePrepare");
            // The player is stopped and dropped; handleChannel then runs with status code 3 and
            // force so the ID check, already passed above, is not repeated.
            if(mJoinRoomResp.isOfficailChannle()){//官方频道
                mLiveMixStream.stopStream();
                mLiveMixStream.stopSecondStream();
                mLiveMixStream = null;
                LogUtils.i("LiveRoom.Play", "stopStream&stopSecondStream");
                LiveChannelStatus liveChannelStatus = mJoinRoomResp.live_channel_status;
                liveChannelStatus.status = 3;
                handleChannel(liveChannelStatus,true);
            }
        }
    }


    @Override
    public void onMessageOfficalLiveSwitch(OfficialSwitchMessage switchMessage) {
        super.onMessageOfficalLiveSwitch(switchMessage);
        if(mIDManager == null){
            mIDManager = new IDManager();
        }
        // A new switch marks the channel as switching and moves on to the next anchor.
        if(mIDManager.handle(switchMessage.update_id,switchMessage.update_time)){
            LogUtils.i("LiveRoom.Play", "onMessageOfficalLiveSwitch");
            getAudientWithoutPresideOfficialChannelConfig().setStatus(LiveChannelStatus.Status.SWITCH);
            swichNext();
        }
    }

    @Override
    public void onMessageOnlineUsers(NimMsgAuChAvatar msg) {
        super.onMessageOnlineUsers(msg);
        // Online user messages also carry the gift panel.
        onMessageGiftPanel(msg);
    }

    @Override
    public void onMessageSwitchScreen(InvitePushMessage pushMessage,String buttonState) {


    }

    @Override
    public void onMessageTogetherClose(String data) {
        // Co-streaming ended: the gift target and invite are cleared.
        destroyLiveTogether();
        mSendGiftChannleInfo = null;
        // enable_channel 2 rooms switch back to the room's own stream and reset the host fragment.
        if(mJoinRoomResp.enable_channel == 2){
            mLiveMixStream.stopStream();
            mLiveMixStream.startStream(mJoinRoomResp.stream_id, false);
            getAudientWithPresideOfficialChannelConfig().setChannels(null);
            getAudientWithPresideOfficialChannelConfig().showOfficialHostFragment(false);
        }
        invitePushMessage = null;
        LogUtils.e("LiveRoom.Play", "onMessageTogetherSuccess");
        // A mirrored view is flipped back.
        if (mMainVideoView != null && mMainVideoView.getScaleX() == -1) {
            LogUtils.e("LiveRoom.Play", "已经反转了流主显示view 一起播结束 则将屏幕水平反转成正常");
            ToastUtils.showDebug("已经反转了流主显示view 一起播结束 则将屏幕水平反转成正常");
            mMainVideoView.setScaleX(1);
        }
        // The message list returns to its normal height.
        setMsgListViewHeight();
    }

    @Override
    public void onMessageTogetherSuccess(InvitePushMessage pushMessage, String buttonState) {
        // 有主播在频道上列表内
        if (mJoinRoomResp.presenter_channel_info != null || mJoinRoomResp.enable_channel == 2) {
            return;
        }
        // Stored for onSmallScreenClick.
        invitePushMessage = pushMessage;

        // The partner's side decides mirroring.
        judgeReverseVideoView(pushMessage.leftUid);

        pushMessage.other_stream_id = null;// 一起播 相当于拉取副流
        bindInvitePushMessage(pushMessage,false);
        if (mIvIndicatorView != null) {
            mIvIndicatorView.setVisibility(View.GONE);
        }
        setMsgListViewHeight();

    }

    @Override
    public void onMessageTogetherSuccessWithPreside(InvitePushMessage invitePushMessage, String buttonState) {//渠道主播和观众合流
        LogUtils.i("LiveRoom.Play", "onMessageTogetherSuccessWithPreside");
        // Rebinds the invite as a single stream.
        this.invitePushMessage = invitePushMessage;
        if(invitePushMessage!=null){
            invitePushMessage.other_stream_id = null;// 一起播 相当于拉取副流
            bindInvitePushMessage(invitePushMessage,false);
        }
        // enable_channel 2 rooms play the channel stream and make the new anchor the gift target.
        if(mJoinRoomResp.enable_channel == 2){
            mLiveMixStream.stopStream();
            mLiveMixStream.startStream(invitePushMessage.channel_stream_id, false);
            mSendGiftChannleInfo = new SendGiftChannleInfo(invitePushMessage.head,invitePushMessage.nick, ChannelInfo.Status.STATUS_ONLINE,invitePushMessage.uid,mJoinRoomResp.anchor.uid);
            // The anchor list is fetched again 500 ms after the stream switch. This runs on the
            // looper of this instance's handler.
            mDelayLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAudientWithPresideOfficialChannelConfig().fetchAnchorShowList(false);
                }
            },500);
        }
    }

    @Override
    public void onMessageUpdateExp(UpdateExpMessage updateExpMessage) {
        // Requires the join response to have an anchor.
        getAudientWithPresideOfficialChannelConfig().updateExp(updateExpMessage);
    }

    @Override
    public void onMessageVipTimeout(String answer) {
        // The VIP countdown stops when time runs out.
        hideFreeVipTime();
    }

    @Override
    public void onNewbieGiftRedpacketMsg(FirstRechargeFlowerConfig.SecondWindowsBean giftRedpacket) {
        super.onNewbieGiftRedpacketMsg(giftRedpacket);
        // The newbie first gift is reported to the anchor before the countdown layer shows.
        User anchor = mJoinRoomResp.anchor;
        if(anchor != null){
            NetWorkWarpper.sendNewbieFirstGift(anchor.uid, new HttpHandler() {
                @Override
                public void onSuccess(ServerTip result, Object data) {
                }
            });
        }
       updateNewbieGiftRedpacket(giftRedpacket);
    }

    @Override
    public void onNotifyWelcome(LiveWelResp liveWelResp) {
        // Stored even when null.
        this.liveWelResp = liveWelResp;
        if(liveWelResp != null && !TextUtils.isEmpty(liveWelResp.livePrompt)){
            // With an animation player, host welcome messages repeat up to three times.
            if(mAnimationPlayer!= null){
                timeAddMsg(300);
            }
            // After 5 seconds the prompt scrolls as a marquee if the fragment is still active.
            Disposable disposable = Observable.timer(5,TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            if(isActive()){
                                invokeAddMarqueeText(PlayActivity.this, getLiveWelResp(PlayActivity.this).livePrompt);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // Registered so it is disposed with the fragment's other subscriptions.
            registerSub(disposable);
        }
    }

    @Override
    public void onOperateUpdate() {
        // The message list height follows the operate bar.
        setMsgListViewHeight();
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_PAUSE_STREAM")
            }
    )
    public void onPauseStream(Boolean pause) {
        // true calls onLiveResume and false calls onLivePause.
        if (pause) {
            onLiveResume();
        } else {
            onLivePause();
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        // Reapplies the stored first-recharge info when the page comes back.
        showFirstRechargeInfo(mFristRechargeResp);

        if (null != mLiveMixStream) {
            // The player follows page start and stop.
            mLiveMixStream.onStart();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        reportConnMicPush(false);
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        if (null != mLiveMixStream) {
            mLiveMixStream.onStop();
        }
    }

    @Override
    protected void onPauseConnectMic() {
        super.onPauseConnectMic();
        // Only a remote mic's second stream stops; onResumeConnectMic restarts it.
        if (mConnectMic != null && !User.isLocal(mConnectMic.uid)) {
            if (null != mLiveMixStream) {
                mLiveMixStream.stopSecondStream();
            }
        }
    }

    @Override
    public void onPlayError(int errCode) {
    }

    @Override
    public void onPlayStreamStart() {
        LogUtils.d("LiveRoom.Play", "LoadingStart...");
        enableGaussLoading(true);
    }

    @Override
    public void onPlayStreamSuccess(String streamID) {
        LogUtils.d("LiveRoom.Play", "onPlayStreamSuccess...");
        // Read by the 3-second loading check.
        isPullStreamSuccess = true;
        enableGaussLoading(false);
        showLeaveNotify(false);
        // A PK line that is still open is applied again now that video plays.
        if (dynamicPkLineInfo != null && !dynamicPkLineInfo.isClose()) {
            onDynamicPkLineInfoUpdate(dynamicPkLineInfo);
        }
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_POP_FOLLOW_DIALOG")
            }
    )
    public void onPopFollow(Long rid) {
        LogUtils.i("LiveRoom.Play", "onPopFollow");
        // Only the current room, after the join.
        if (rid != null && rid.longValue() == mLivePlayExtras.mRoomId && mJoinRoomResp != null) {
            EventReport.onEvent(mContext, "live_follow_window", "show");
            //官方频道等待中，不弹出关注
            if (!getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()) { //非官方频道
                showFollowDialog();
            } else if (!(getAudientWithoutPresideOfficialChannelConfig().getStatus() == LiveChannelStatus.Status.WAIT)) {// 官方频道,频道状态非"等待中"
                showFollowDialog();
            }
        }
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_ON_POP_MIC")
            }
    )
    public void onPopMic(Integer offset) {
        // The right panel is padded up by the mic height and the indicator hidden.
        vgRight.setPadding(0, 0, 0, offset);
        if (mIvIndicatorView != null) {
            mIvIndicatorView.setVisibility(View.GONE);
        }
        if (goToTopLaoutManager != null) {
            goToTopLaoutManager.setTranslationY(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_60_w750));
        }

    }

    @Subscribe(
            tags = {@Tag("EVENT_PRIVILEGE_GIFT_CHECK_UPDATE")},
            thread = EventThread.MAIN_THREAD
    )
    public void onPrivilegeGiftCheckUpdate(Object value) {
        if (mGiftDialog != null){
            mGiftDialog.checkSelectedGiftState();
        }
    }

    @Override
    public void onPublishQuality(double quality, double fps) {

    }

    @Override
    public void onPushError(String msg) {

    }

    @Override
    public void onPushStop(String streamID) {
        LogUtils.e("LiveRoom.Play", "onPushStop: streamId: " + streamID + " micId: " + mRequestConnMicId);
        // true reports the push as stopped, false as started.
        reportConnMicPushStream(true);
    }

    @Override
    public void onPushSuccess(String streamID) {
        LogUtils.e("LiveRoom.Play", "onPushSuccess: streamId: " + streamID + " micId: " + mRequestConnMicId);
        reportConnMicPushStream(false);
        // One second after the push starts, the special effects are reapplied on the main thread;
        // errors are ignored.
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> LivePluginProxy.getService(IFaceunityManager.class).updateSpecial(), throwable -> {
                });
    }

    @Subscribe(
            tags = {@Tag("EVENT_FLOAT_UPDATE_ALL")},
            thread = EventThread.MAIN_THREAD
    )
    public void onPushWindowAllUpdate(RxbusEventFloatUpdate event) {
        // Parses the party live message and refreshes the float windows.
        LiveRoomPartyLiveMsg partyLiveMsg = JsonUtils.parseObject(event.data, LiveRoomPartyLiveMsg.class);
        if (partyLiveMsg != null) {
            onMessageFloatWindow(LiveroomFloatViewManager.zipFloadtDataLists(null, partyLiveMsg.jobAnchors));
        }
    }

    @Override
    public void onQuickMessage(String name, ChatMessageNormalReq req) {
        // -1 means no barrage skin.
        onChatMessage(name, -1, req);
    }


    @Subscribe(tags = {@Tag("EVENT_P2P_MULTI_CONN_MIC_VISIT_INVITE_MSG")}, thread = EventThread.MAIN_THREAD)
    public void onReceiveMultiConnMicInvitdMsg(MultiConnMinBean data) {
        // Invitations for other rooms are ignored.
        if (data == null || getActivity() == null) {
            return;
        }
        if (data.micRid != mRoomBean.rid || getActivity() == null) {
            return;
        }

        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "当前主播邀请你视频连麦，点击“接受”立即与主播嗨聊！", "取消", "接受");
        confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                //拒绝
                confirmDialog.dismiss();
                // Rejecting sends a user cancel for the invitation id.
                NetWorkWarpper.closeMultiConnMic(data.id, CloseMultiConnMicActionEnum.USER_CANCEL, new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip tip, Object object) {
                        ToastUtils.showShort("已拒绝该邀请");
                    }
                });


            }

            @Override
            public void onPositiveClick() {
                //点击接受
                EventReport.onEvent(mContext, "live_mike_010");

                // Accepting keeps the dialog open on failure; 1201 sends the user to phone
                // binding.
                NetWorkWarpper.acceptMultiConnMic(data.id, new HttpHandler() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        ToastUtils.showShort(tip.desc());
                        if (tip.errno == 1201) {
                            RouteUtils.toAuthPhone(getContext(), getString(R.string.brivarix_auth_phone_mic_tip));
                        }
                    }

                    @Override
                    public void onSuccess(ServerTip tip, Object object) {
                        ToastUtils.showShort("接受成功");
                        // Closed only after the server accepts.
                        confirmDialog.dismiss();
                    }
                });


            }
        });
        confirmDialog.show();
    }

    @Override
    public void onReceiveMultiConnMicMsg(MultiConnMicMsg data) {
        super.onReceiveMultiConnMicMsg(data);

        //接收到连麦消息， 需要将 正在接受邀请弹窗消失
        if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) {
            // The wait dialog closes once the list has at least two seats and the local user is
            // connected.
            if (mMultiMicInfoList.size() >= 2) {
                for (MultiConnMicInfoBean info : mMultiMicInfoList) {
                    if (info.status == MultiConnMicStatus.CONNECTED && info.uid == User.getLocalUid()) {
                        //当自己已经连麦
                        mMicWaitDialog.dismiss();
                    }
                }
            }
        }
    }

    @Subscribe(tags = {@Tag("EVENT_P2P_MULTI_CONN_MIC_REJECTED_MSG")}, thread = EventThread.MAIN_THREAD)
    public void onReceiveMultiConnMicRejectedMsg(Long rid) {
        // Rejections for other rooms are ignored.
        if (rid != mRoomBean.rid) {
            return;
        }

        //视频连麦邀请被拒绝，向观众提示
        if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) {
            mMicWaitDialog.anchorCance();
        }

        // Clears the application so the user can apply again.
        mRequestConnMicId = -1L;


    }

    @Subscribe(tags = {@Tag("EVENT_ROOM_RECHARGE_BOTTOM_UPDATE_ALL")}, thread = EventThread.MAIN_THREAD)
    public void onRechargeActiveBottomUpdate(RxbusEventRechargeActiveBottomUpdate event) {
        // Needs data, the operate bar and the window config.
        if (TextUtils.isEmpty(event.data) || mLivePlayOperateLayer == null) return;
        if (mWindowConfig == null) return;

        // Stored in the window config so later config changes keep it.
        final QuerySuspensionWindow.BottomEntry entry = com.alibaba.fastjson2.JSONObject.parseObject(event.data, QuerySuspensionWindow.BottomEntry.class);
        mWindowConfig.bottomEntry = entry;
        mLivePlayOperateLayer.updateRechargeMoreIvUI(entry);
    }

    @Override
    public void onRecycleFragment() {
        // Runs before the room switches; each step releases what a join set up, in an order that
        // matters.
        super.onRecycleFragment();

        // Stops the auto-pop url from firing in the next room.
        if (mLivePlayExtras != null) mLivePlayExtras.autoPopUrl = null;  //清除直播间自动弹出地址

        //上报电商服务时间
        if (isCommerceShow() && mJoinTime != -1) {
            // Watch time in whole seconds, e.g. 125,400 ms is reported as "125".
            long duration = System.currentTimeMillis() - mJoinTime;
            long temp = duration / 1000;
            String value = String.valueOf(temp);//转成秒
            EventReport.onEvent(getContext(), "e-commerce 014", value);//电商主类型，子类型＝电商服务时长 时间
        }
        // -1 marks no join.
        mJoinTime = -1L;

        // The next room starts behind the loading cover.
        enableGaussLoading(true);

        // The presenter is destroyed; getPlayPresenter builds a new one.
        if (mPlayPresenter != null) {
            mPlayPresenter.onDestroy();
            mPlayPresenter = null;
        }

        // 清空背包礼物
        if (mLiveGiftSlide != null) {
            // Clears the gift slide.
            mLiveGiftSlide.clearGiftPanels();
            mLiveGiftSlide.setVisibility(View.GONE);
        }

        clearWelcomeAnimator();

        // The first-recharge event is posted on leaving a room that played; official channels only
        // post it when online, and the original rid is restored.
        if (mLiveMixStream != null) {
            if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()) {//官方频道
                mLivePlayExtras.mRoomId = mOfficialChannelRid;
                if (getAudientWithoutPresideOfficialChannelConfig().getStatus() == LiveChannelStatus.Status.ONLINE) {
                    RxBus.get().post("EVENT_SHOW_FRIST_RECHARGE", 1);//退出官方频道直播间显示首充红点
                }
            } else {
                RxBus.get().post("EVENT_SHOW_FRIST_RECHARGE", 1);//退出普通主播直播间显示
            }
        }

        // Cancels the welcome marquee.
        cancelWelAnimator();
        // Must run before closeConnectMic, which resets mRequestConnMicId to -1 when a mic exists.
        stopConnectMike();
        closeConnectMic(mConnectMic);
        // Drops the guide end callback.
        if (mLiveRootLayer != null) {
            mLiveRootLayer.setOnEnd(null);
        }

        // The player is destroyed and dropped.
        if (mLiveMixStream != null) {
            mLiveMixStream.onDestroy();
            mLiveMixStream = null;
        }
        if (mLiveVideoLayer != null) {
            mLiveVideoLayer.onDestroy();
        }
        if (mVipTimeContainer != null) {
            mVipTimeContainer.triggerStopCountDown();
        }
        if (mIDManager != null) {
            mIDManager.clear();
        }

        // Both official configs are destroyed and nulled so the next room builds new ones.
        if (mAudientWithPresideOfficialChannelConfig != null) {
            mAudientWithPresideOfficialChannelConfig.destroy();
            mAudientWithPresideOfficialChannelConfig = null;
        }

        if (mOfficialChannelConfig != null) {
            mOfficialChannelConfig.destroy();
            mOfficialChannelConfig = null;
        }
        // Closes any fans group dialog.
        ConfigFromServerHandler.dismissFansGroup();
        // The join fields go back to null; later callbacks check them.
        mRoomBean = null;
        mLivePlayOperateLayer = null;
        mLiveGiftSlide = null;
        mJoinRoomResp = null;
        mGiftTipCardView = null;
        // Passing null clears every pending callback and message posted by this instance.
        mDelayLoadingHandler.removeCallbacksAndMessages(null);

        // Lets the next room add its join message.
        hasJoinRoom = false;

        // Destroys the gift dialog and resets the static mic flag.
        onDestroyDialog();

        // Stops the free-gift manager.
        freeGiftManager.dispose();
    }



    @Override
    protected void onResumeConnectMic() {
        super.onResumeConnectMic();
        // 无连麦、自己连麦或没有流时直接返回
        if (mConnectMic == null || User.isLocal(mConnectMic.uid) || mLiveMixStream == null) {
            return;
        }

        // Resumes the remote mic's second stream into the small view.
        mLiveMixStream.startSecondStream(mConnectMic.pull_stream, mLiveVideoLayer.loadSmallVideoView(), false);
    }

    @Override
    public void onRetryError() {

    }

    @Subscribe(tags = {@Tag("EVENT_ANCHOR_INFO_UPDATE")}, thread = EventThread.MAIN_THREAD)
    public void onRoomAnchorInfoUpdate(RxbusEventRoomAnthorUpdate data) {
        // Only the anchor's own dress updates apply.
        if (mRoomBean == null) {
            return;
        }
        // dressType 1 is the tag and 3 the head frame; any other type only refreshes the header.
        if (data.uid == mRoomBean.getAnchorUid()) {
            switch (data.dressType) {
                case 1://标签
                    mRoomBean.anchor.tagurl = data.img;
                    break;
                case 3://头像框
                    mRoomBean.anchor.head_icon = data.img;
                    break;
                default:

                    break;
            }

            getLiveHeaderLayer().setHeaderInfo(mRoomBean);
        }
    }

    @Override
    protected void onRoomExit() {
        // The first exit attempt may show the swipe guide and stop.
        if ((!(this instanceof KtvFragment)) && (guideShowUpDown())) return;

        // Reports the exit as a viewer.
        EventReport.onEvent(mContext, "live_close", "观众");

        // 离开页面取消请求队列
        HttpUtils.cancelRequest("JOIN_ROOM");
        // Cancels any pending join request so its callback does not run after finish.
        finish();
        // 关闭声音
        if (mLiveMixStream != null) {
            // Sound is turned off right away.
            mLiveMixStream.enableVoice(false);
        }
        // Exit time in the shared static.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onRoomStreamAdd(String streamId) {

    }

    @Override
    public void onRoomStreamRemove(String streamId) {

    }

    @Subscribe(tags = {@Tag("EVENT_ROOM_TIPS")}, thread = EventThread.MAIN_THREAD)
    public void onRoomTip(RxbusEventRoomTips data) {
        // Room tips are skipped while a mic wait, gift or task dialog or the keyboard is open.
        if (TextUtils.isEmpty(data.msg)) return;
        if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) return;
        if (mGiftDialog != null && mGiftDialog.isShowing()) return;
        if (mTaskDialog != null && mTaskDialog.isShowing()) return;
        if (getKeyboardLayer().getVisibility() == View.VISIBLE) return;
        // Only after the more-operation tip has been shown.
        if (!SPConfigUtil.loadBoolean("SP_LIVE_ROOM_TIP", false)) return;
        // Queued on the more button.
        if (mLivePlayOperateLayer != null) addBottomActionTip(mLivePlayOperateLayer.getIvOperateMore(), data.msg);
    }

    @Override
    public void onSendGift(NimMsgGift msgGift) {

    }

    @Override
    public void onSendRedpacket() {
        // Opens the red packet dialog and closes the gift panel.
        showRedpackageDialog(mLivePlayExtras.mRoomId, false);
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }
    }

    @Override
    public void onSetupFragment() {
        super.onSetupFragment();

        // Party rooms skip SDK init.
        if (!(this instanceof PartyFragment))  initZegoLiveRoomSDK();

        // Only the exact class runs initLiveUI.
        if (getClass().equals(PlayActivity.class))
            initLiveUI();

        // RxBus events reach this fragment from here on.
        enableRxBus(true);

        LogUtils.d(TAG, "onSetupFragment " + this);
        RxBus.get().post("EVENT_LIVEROOM_FOR_STAT", 1);
        // Without extras nothing loads.
        if (mLivePlayExtras != null) {

            reportEnter();
            // Starts the 3-second loading check.
            initPlayFragment();
            LiveShare.setCuurentRoomId(mLivePlayExtras.mRoomId);
            // Gift config and quick input are fetched and cached now so later panels open without
            // waiting.
            updateGift(false, 0);
            getQuickInputText(false);
            // Starts the join last.
            joinRoomStart();
        }
    }

    @Override
    public void onShowFollowDialog(final long rid) {
        // The follow dialog waits while any listed overlay is open, retrying every 2 seconds.
        boolean isOtherDialogDisplay = false;
        if (mShareNewDialog != null && mShareNewDialog.isShowing()
                || mPersonalMsgDialog != null && mPersonalMsgDialog.getDialog() != null && mPersonalMsgDialog.getDialog().isShowing()
                || mTaskDialog != null && mTaskDialog.isShowing()
                || getKeyboardLayer().getVisibility() == View.VISIBLE
                || mGiftDialog != null && mGiftDialog.isShowing()
                ||mFirstOpenFansDialog!=null&&mFirstOpenFansDialog.isShowing()
                ) {
            isOtherDialogDisplay = true;
        }

        // Re-posted on the base handler, not mDelayLoadingHandler.
        if (isOtherDialogDisplay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShowFollowDialog(rid);
                }
            }, 2000);
        } else {
            // Only the current room; official channels waiting for an anchor get no dialog.
            if (mLivePlayExtras != null && mLivePlayExtras.mRoomId == rid) {
                EventReport.onEvent(mContext, "live_follow_window", "show");
                if(getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()){
                    if(getAudientWithoutPresideOfficialChannelConfig().getStatus() != LiveChannelStatus.Status.WAIT)
                    showFollowDialog();
                }else{
                    showFollowDialog();
                }

            }
        }
    }

    @Override
    public void onShowInputDialog(boolean shouldHide) {
        // The flag is inverted: shouldHide true shows the message view.
        hideMessageView(!shouldHide);
    }

    @Subscribe(tags = {@Tag("EVENT_SHARE_IN_LIVEROOM")})
    public void onShowShareDialog(Object data) {
        showLiveShareDialog();
    }

    @Override
    protected void onSmallScreenClick() {
        super.onSmallScreenClick();
        // Tapping the small view opens the co-streamer's profile.
        if (invitePushMessage != null) {
            jumpUserInfoDialog(invitePushMessage.uid, false);
        }
    }

    @Override
    protected void onSoftHide() {
        super.onSoftHide();
        // Closes the gift panel's input.
        if (mGiftDialog != null) {
            mGiftDialog.hideInputDialog();
        }
    }




    @Subscribe(tags = {@Tag("EVENT_APP_VISIBLE")})
    public void onSubPageStop(Boolean running) {
        // Reports the mic push state on every app visibility event.
        reportConnMicPush(true);
    }

    @Override
    public void onSubSwapNetMobile() {
        LogUtils.d(TAG, "onSubSwapNetMobile");
        // Mobile data pauses playback and asks before continuing; the mic reconnects with true.
        onLivePause();
        showNetSwitchDlg(false);
        reConnectMic(true);
    }

    @Override
    public void onSubSwapNetNone() {
        LogUtils.d(TAG, "onSubSwapNetNone");
        // Losing the network pauses and reconnects the mic with false.
        onLivePause();
        ToastUtils.showShort(R.string.brivarix_live_error_notify);
        reConnectMic(false);
    }

    @Override
    public void onSubSwapNetWiFi() {
        LogUtils.d(TAG, "onSubSwapNetWiFi");
        // Wi-Fi resumes playback.
        onLiveResume();
        reConnectMic(true);
    }

    @Subscribe(tags = {@Tag("EVENT_LIVEROOM_QUEST_COMPLETED")})
    public void onTaskFinished(String content) {
        // A finished task lights the dot and shows the text.
        if (mMoreOperationDialog != null) {
            mMoreOperationDialog.showTaskPoint(true);
            if (!TextUtils.isEmpty(content)) ToastUtils.showShort(content);
        }
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.updateMoreBtnUI();
        }
    }

    @Subscribe(tags = {@Tag("EVENT_ANCHOR_SKIN_CHANGE")}, thread = EventThread.MAIN_THREAD)
    public void onUserSkinChange(RxbusEventSkinChange data) {
        if (liveWelResp != null) {
            // The welcome skin follows skin changes.
            liveWelResp.speakSkinId = data.skinId;
        }
    }

    /**
     * 监听 PK更多 关闭消息，以隐藏惩罚浮窗
     * @param event
     */
    @Subscribe(tags = {@Tag("PK_IN_PEAKHOT")} )
    public void pKInPeakHot(Object event) {
        // Closes the punishment UI when the PK layout is visible.
        if (livePKMoreLayout != null) {
            if(livePKMoreLayout.getVisibility() == View.VISIBLE){
                livePKMoreLayout.closePunishmentUI();
            }
        }
    }
    @Subscribe(tags = {@Tag("EVENT_SHOW_GAME_DIALOG")},thread = EventThread.MAIN_THREAD)
    public void  popGameDialog(Object eventType) {
        // Closes the fans group before opening the game list.
        ConfigFromServerHandler.dismissFansGroup();
        showMoreDialog();
    }

    @Subscribe(tags = {@Tag("EVENT_SHOW_GIFT_DIALOG")},thread = EventThread.MAIN_THREAD)
    public void  popGiftDialog(Long gid) {
        ConfigFromServerHandler.dismissFansGroup();
        // Preselects the gift in the normal tab.
        mSelectedGid = gid;
        onClickSendGift(0);
    }
    protected void requestConnectMic() {
        LogUtils.d("LiveRoom.Play", "请求连麦...");
        // Allowed when either the extras or the join response has isconnect 1.
        boolean allow_requestlianmai = mLivePlayExtras != null && mLivePlayExtras.isconnect == 1 || allowConnect();
        // Unsupported rooms show a toast.
        if (!playWithZego() || !allow_requestlianmai) { //不允许连麦时,提示不支持该功能
            ToastUtils.showShort(R.string.brivarix_not_support_feature);
            return;
        }
        // Needs an anchor.
        if (mRoomBean != null && mRoomBean.anchor != null) {
            if (isConnMikeRunning()) {// 已经连麦的情况,判断是否是自己的连麦
                if (mConnectMic != null) {
                    // A viewer already on the single mic gets the online dialog, with beauty for
                    // camera mics.
                    if (mConnectMic.uid == User.getLocalUid()) {
                        showConnetMicOnlineDialog(mConnectMic.mic_type == 0);
                        return;
                    }
                } else if (isMultiConnMicParticipant()) {//多人连麦 本地用户在连麦列表中
                    // In multi-mic, the last seat matching the local uid decides camera or not.
                    boolean isCameraPush = false;
                    for (MultiConnMicInfoBean multiConnectMic : mMultiMicInfoList) {
                        if (multiConnectMic.uid == User.getLocalUid()) {
                            if (multiConnectMic.micType == 0) {
                                isCameraPush = true;
                            } else {
                                isCameraPush = false;
                            }
                        }
                    }
                    showConnetMicOnlineDialog(isCameraPush);
                    return;
                }
            }
            // A pending application shows the wait dialog again.
            if (mRequestConnMicId != -1) {
                showConnetMicWaitdialog();
                addMsgtoView(R.string.brivarix_request_broadcast_waiting);
                LogUtils.d("LiveRoom.Play", getString(R.string.brivarix_request_broadcast_waiting));
                return;
            }
            EventReport.onEvent(mContext, "apply_videochat");
            // Otherwise the option dialog starts a new application.
            showConnectMicOptionDialog();
        }
    }

    /***
     * 在当前房间发送聊天消息
     * @param event
     */
    @Subscribe(tags = {@Tag("EVENT_LIVE_ROOM_SEND_MSG")},thread = EventThread.MAIN_THREAD)
    public void sendMsg(LiveRoomSendMsgEvent event) {
        // Only messages for this room are sent.
        if(mLivePlayExtras!=null && mLivePlayExtras.mRoomId == event.rid){
            onChatMessage(event.msg, -1, null);
        }
    }

    /***
     * 显示礼物消息
     * @param gift
     */
    @Subscribe(tags = {@Tag("EVENT_NICE_GIFMSG")})
    public void sendNiceGift(NimMsgGift gift) {
        // Shows the gift effect.
        addGift(gift);
    }

    @Override
    public void share(int type, int position, long rid) {
        super.share(type, position, rid);
    }

    @Override
    public void shareScreenShot(boolean isLandScreen, int type, String url, String content, long rid) {
        super.shareScreenShot(isLandScreen, type, url, content, rid);
    }

    @Override
    public void showFirstRechargeInfo(FirstRechargeResp firstRechargeResp) {
        // Stored even when null.
        this.mFristRechargeResp = firstRechargeResp;

        // An open gift dialog updates right away.
        if(mGiftDialog!=null && mGiftDialog.isShowing()){
            mGiftDialog.setFristRechargeInfo(mFristRechargeResp);
        }

        // The button only shows for first-recharge users.
        boolean disPlay =  (mFristRechargeResp!=null && mFristRechargeResp.isIsFrUser() );

        if(mLivePlayOperateLayer!=null){
            mLivePlayOperateLayer.bindFirstRecharge(disPlay);
        }
    }

    @Subscribe(tags = {@Tag("PK_START")})
    public void showPKMoreUI(String host_uid) {
        // The PK layout only shows while co-streaming.
        if (isPushTogether()) {
            if (getLivePKMoreLayout().getVisibility() != View.VISIBLE) {
                getLivePKMoreLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showQuickInputPopWindow() {
        // The cached list is used first; otherwise it is fetched and shown.
        FixedMessageResp configTexts = JsonUtils.parseObject(SPConfigUtil.load("SP_LIVEROOM_QUICK_INPUT"), FixedMessageResp.class);
        if (configTexts != null && configTexts.texts != null) {
            showQuickInputPopWindow(configTexts);
            return;
        }
        getQuickInputText(true);
    }

    protected void showSalutatory(QuerySuspensionWindow window) {
        User user = User.getLocalUser();
        // Needs a join response and a local nickname.
        if ( mJoinRoomResp!=null && !TextUtils.isEmpty(user.nickname)) {
            liveSalutatoryBean salutatoryBean = window.live_salutatory;
            if ( salutatoryBean != null && !TextUtils.isEmpty(salutatoryBean.getSalutatory())) {
                String saluta = salutatoryBean.getSalutatory();
                User anchor = mJoinRoomResp.anchor;
                // Sent as the anchor, mentioning the viewer with @nickname.
                Message message = Message.getCommonMessage(anchor.uid, anchor.nickname,
                        "@" + user.nickname + " " + saluta);
                salutatoryBean.toString();
                // Marked as mentioning the viewer.
                message.isAted = true;
                message.level = salutatoryBean.getLevel();
                message.speak_skin_id = salutatoryBean.speakSkinId;
                message.subType = 1;
                message.pretty_uid = salutatoryBean.getPretty_uid();
                message.noble = salutatoryBean.getNoble();
                message.noble_url = mJoinRoomResp.anchor.medalIcon;
                addMsgtoView(message);
            }
        }

    }

    /**
     * 点击用户信息后打开用户详情面板
     *
     * @param uid 用户id
     */
    @Subscribe(tags = {@Tag("EVENT_JUMP_USER_DILALOG")})
    public void showUserInfoDialog(Long uid) {
        // A null uid does nothing.
        if(uid!=null)
             jumpUserInfoDialog(uid.longValue(), false);
    }

    public void startAnimat(final View view, long duration, float st, float end) {
        // Moves the view's X linearly from st to end.
        mFloatScreenAnimator = ObjectAnimator.ofFloat(view, "X", st, end);
        mFloatScreenAnimator.setDuration(duration);
        mFloatScreenAnimator.setInterpolator(new LinearInterpolator());
        mFloatScreenAnimator.addListener(new Animator.AnimatorListener() {

            long cur = 0;

            @Override
            public void onAnimationStart(Animator animation) {
                cur = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(getActivity()==null){
                    return;
                }
                // Hides the view at the end on the UI thread.
                getActivity().runOnUiThread(() -> view.setVisibility(View.GONE));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mFloatScreenAnimator.start();
    }

    @Override
    protected void startConnectMic(ConnectMic mic, boolean byDefaut) {
        // The base class starts the mic first.
        super.startConnectMic(mic, byDefaut);
        if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) {
            mMicWaitDialog.dismiss();
        }
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.enableConnMikeAnimation(false);
        }

        // Hides the daily task layer.
        ViewUtils.showOrGoneView(getDailyTaskLayer() , false);

        if (User.isLocal(mic.uid)) {
            // The local user's own mic stops room swiping.
            enableRoomLoop(false);
            if (!TextUtils.isEmpty(mic.msg)) {
                addMsgtoView(mic.msg);
            }
            //摄像头连麦时本地预览
            if (mic.mic_type == 0) {
                // A camera mic forces portrait with a toast.
                if (activityIsLandScreen()){
                    changeScreenMode();
                    ToastUtils.showShort(R.string.use_in_mic_operation_remind);
                }
                mLiveMixStream.bindPreviewView(mLiveVideoLayer.loadSmallVideoView());
                mLiveMixStream.enablePreview(true);
            }
            // The local mic passes true and remote mics pass false as the last argument.
            mLiveMixStream.startSecondStream(mic.pull_stream, mLiveVideoLayer.loadSmallVideoView(),true);
        } else {
            if (mLiveMixStream != null) {
                if (mMicBeautyDialog!=null && mMicBeautyDialog.isShowing()){
                    mMicBeautyDialog.dismiss();
                }
                // A remote mic closes the beauty panel.
                mLiveMixStream.startSecondStream(mic.pull_stream, mLiveVideoLayer.loadSmallVideoView(),false);
            }
        }
    }

    @Override
    protected void taskAndRedPacketChange(boolean isH5) {
        super.taskAndRedPacketChange(isH5);
        if(mDailyTaskLayer!=null)
        mDailyTaskLayer.setVisibility(isH5?View.VISIBLE:View.GONE);
    }

    @Subscribe(tags = {@Tag("EVENT_TO_BACKPACk")})
    public void toBackpack(Object object) {
        //礼物背包
        if(mTaskDialog != null){
            // Opens the backpack tab after closing the task dialog.
            mTaskDialog.dismiss();
        }
        EventReport.onEvent(mContext, "truelovetask_bag_click");
        onClickSendGift(1);
    }

    protected JoinRoomResp transferToJoinResp(long rid, User anchor, JoinRoomBaseBean joinRoomBaseBean) {
        // Builds a join response from a base bean with type 3 and chat policy 0.
        JoinRoomResp joinRoomResp = new JoinRoomResp();
        joinRoomResp.rid = rid;
        joinRoomResp.chat_policy = 0;
        joinRoomResp.isKtv = this instanceof KtvFragment;
        joinRoomResp.anchor = anchor;
        joinRoomResp.type = 3;
        joinRoomResp.is_stealth = joinRoomBaseBean.is_stealth;
        joinRoomResp.level = joinRoomBaseBean.level;
        joinRoomResp.group_level = joinRoomBaseBean.group_level;
        joinRoomResp.group_name = joinRoomBaseBean.group_name;
        joinRoomResp.nid = joinRoomBaseBean.nid;
        joinRoomResp.noble_bg_icon = joinRoomBaseBean.noble_bg_icon;
        joinRoomResp.noble_name = joinRoomBaseBean.noble_name;
        joinRoomResp.medal_icon = joinRoomBaseBean.medal_icon;
        joinRoomResp.jointype = joinRoomBaseBean.jointype;
        joinRoomResp.style = joinRoomBaseBean.style;
        joinRoomResp.join_tagurl = joinRoomBaseBean.join_tagurl;
        joinRoomResp.prettyUid = joinRoomBaseBean.prettyUid;
        joinRoomResp.mystery_gift = joinRoomBaseBean.mystery_gift;
        // A party host entering their own room never gets the mystery entry.
        if(this instanceof PartyFragment && anchor.uid == User.getLocalUid()){
            joinRoomResp.mystery_gift = 0;
        }
        return joinRoomResp;
    }
    @Override
    public void updateBalance(int balance) {
        LocalUser user = User.getLocalUser();
        // Negative balances are not stored, but the user is saved.
        if (balance >= 0) {
            user.balance = balance;
        }
        user.save();

        // Refreshes an open gift dialog and first-recharge state.
        if (mGiftDialog != null && isActive()) {
            mGiftDialog.refreshBalance(balance);
            checkIfFirstRecharge();
        }

    }

    @Subscribe()
    public void updateFollowState(LivePlayFollows livePlayFollows) {
        // Only a follow of this room's anchor acts.
        if (livePlayFollows != null &&
                null != mRoomBean &&
                mRoomBean.anchor.uid == livePlayFollows.uid &&
                livePlayFollows.hasFollow) {
            if (mPlayPresenter != null) {
                // Cancels the pending follow reminder.
                mPlayPresenter.cancelFollowDelay();
            }
            if (null != mFollowDialog && mFollowDialog.isShowing()) {
                // Marks and closes an open follow dialog.
                mFollowDialog.setFollowed(true);
                mFollowDialog.dismiss();
            }
            // Adds the fans invite right away.
            openFansMessage(0);

            // Asks to enable notifications 2 seconds later.
            mDelayLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeShowOpenNotificationDialog(PlayActivity.this);
                }
            }, 2000);
        } else {
            if (mLivePlayExtras == null) {
                LogUtils.e("LiveRoom.Play", "updateFollowState()   mLivePlayExtras is null  ");
            }
        }
    }

    @Subscribe(tags = {@Tag("EVENT_POP_FANS_LIST_DIALOG")})
    public void onGotoFansList(Object event) {
        // -1 means no anchor.
        if (mJoinRoomResp != null && mJoinRoomResp.getAnchorUid() != -1) {
            ConfigFromServerHandler.showFansGroup(mContext, mJoinRoomResp.getAnchorUid());
        }
    }

    @Subscribe(tags = {@Tag("EVENT_JUMP_USER_ENTITY_DIALOG")})
    public void showUserInfoDialog(TopGuardersEntity toToUser) {
        // Mystery users open the mystery dialog, told whether the viewer is the anchor.
        if (toToUser.isMysteryMan()) {
            mMysterDialog = new MysterDialog(mContext, 1, toToUser.getMystery_id(), mRoomBean.getAnchorUid() == User.getLocalUid());
            mMysterDialog.show();
        } else {
            // Others open the profile with their room id.
            jumpUserInfoDialog(toToUser.getUid(), false, false, toToUser.getRid());
        }
    }

    /**
     * 显示快捷输入框
     *
     * @param configTexts
     */
    private void showQuickInputPopWindow(FixedMessageResp configTexts) {
        // Works on a copy so the cached list is not changed.
        List<FixedContentResp> quickInputs = new ArrayList<>();

        quickInputs.addAll(configTexts.texts);

        // The party text is moved to the front with id 0 and duplicates removed from the back, so
        // indices stay valid during removal.
        if(!TextUtils.isEmpty(allHostPartyText)){
            for (int i = quickInputs.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(quickInputs.get(i).content, allHostPartyText)) {
                    quickInputs.remove(i);
                }
            }
            quickInputs.add(0, FixedContentResp.create(allHostPartyText, 0));
        }

        if (mQuickInputMsgPopWindow == null) {
            // Created once with this list.
            mQuickInputMsgPopWindow = new QuickInputMsgPopWindow(mContext, quickInputs);
            mQuickInputMsgPopWindow.setOnItemClickListener(new QuickInputMsgPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(FixedContentResp contentResp, int position) {
                    if (mRoomBean != null) {
                        ChatMessageNormalReq preview = null;
                        // A non-zero id sends with that bubble.
                        if(contentResp.id != 0){
                            preview = ChatMessageNormalReq.create(1).setBubbleId(contentResp.id);
                        }
                        onChatMessage(contentResp.content, getKeyboardLayer().getBarrageSkinId(),preview);
                        quickInputPopWindowOf(PlayActivity.this).dismiss();
                    }
                }
            });
        }

        // Shown above the chat button: y is the screen height minus the button top, e.g. 2000
        // minus 1850 gives 150.
        if (!mQuickInputMsgPopWindow.isShowing()) {
            int screenHeight = DensityUtil.height();
            int[] location = new int[2];
            View keyboardChatBtn = getLiveRootLayer().getLiveRoomOperateLayer().findViewById(R.id.live_play_operate_chat);
            keyboardChatBtn.getLocationOnScreen(location);
            int y = screenHeight - location[1];
            int x = location[0];
            mQuickInputMsgPopWindow.showAtLocation(keyboardChatBtn, Gravity.START | Gravity.BOTTOM, x, y);
        } else {
            // An open window only updates its list.
            mQuickInputMsgPopWindow.updateData(quickInputs);
        }
    }

    /**
     * 执行指定的房间操作
     *
     * @param type        操作类型
     * @param position    礼物id
     * @param index       为1时打开背包
     * @param currentName 游戏名称
     */
    public void doOperation(String type, int position, int index, String currentName) {
        // Unknown types do nothing.
        switch (type) {
            case "share":
                onClickOperateShare();
                break;
            case "message":
                onClickPrivateMessage();
                break;
            case "showGift":
                // showGift needs a positive id and clears the operation so it runs once.
                if(position <= 0){
                    return;
                }
                if(mLivePlayExtras!=null){
                    mLivePlayExtras.operation = null;
                }
                // index 1 preselects in the backpack, others in the normal tab.
                if(index ==1){
                    mSelectedBackGid = position;
                    onClickSendGift(1);
                }else{
                    mSelectedGid = position;
                    onClickSendGift(0);
                }
                break;
            case "input":
                editMessage();
                break;
            case "interaction":
                //弹出游戏列表
                showMoreDialog();
            break;
            case "dayTask":
               onDailyTaskClick(null);
            break;
            case "openGame":
                // Clears the operation so it runs once.
                if(mLivePlayExtras!=null){
                    mLivePlayExtras.operation = null;
                }
                if (TextUtils.isEmpty(currentName)) {
                    return;
                }
                // Needs a game name and a loaded list.
                if (mGameList == null || mGameList.size() == 0) {
                    return;
                }
                OperateMoreItem gameItem = null;
                // The last game with that name wins.
                for (OperateMoreItem item : mGameList) {
                    if (item.name.equals(currentName)) {
                        gameItem = item;
                    }
                }
                if (gameItem == null) {
                    return;
                }
                // A 100×100 game opens as a full page.
                if(gameItem.width == 100 && gameItem.height ==100){
                    mContext.startActivity(WebActivity.getStartIntent(mContext, gameItem.h5Url));
                }else {
                    //弹出web半弹窗
                    gameItem.target = gameItem.h5Url;
                    // Other sizes open as a half-bottom web dialog.
                    HalfBottomWebDialogManager.getInstance().showDialog(getContext(), WebCommonBean.create(gameItem.name, gameItem));
                }
                break;
        }
    }

    protected void onShowGift(boolean gift, int type) {
        // Opens the panel and reports it.
        popGiftWindow(gift, type);
        EventReport.onEvent(mContext, "live_open_gift_pop");
    }

    @Subscribe(tags = {@Tag("popPageWebHalfDialog")}, thread = EventThread.MAIN_THREAD)
    public void openBottomRechargeActivityPageDialog(Object event) {
        // Needs the operate bar and the window config.
        if (mLivePlayOperateLayer != null && mWindowConfig != null) {
            mLivePlayOperateLayer.showRechargeActiveTabsDialog(mWindowConfig.bottomEntry);
        }
    }
}
