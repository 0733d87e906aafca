package cn.brivarix.live.module.live.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.bean.RedpacketShareStatus;
import android.widget.ImageView;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.brivarix.live.R;
import cn.brivarix.live.DanmuBase.DanmakuActionManager;
import cn.brivarix.live.DanmuBase.DanmakuChannel;
import cn.brivarix.live.DanmuBase.DanmakuClickCallBack;
import cn.brivarix.live.adapter.LivingMsgAdapter;
import cn.brivarix.live.bean.BaseMessage;
import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.ConnectMicPlayStatus;
import cn.brivarix.live.bean.ConnectMicStatus;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.EffectTextMessage;
import cn.brivarix.live.bean.IndicatorItem;
import cn.brivarix.live.bean.LiveGifTextItem;
import cn.brivarix.live.bean.LiveRoomInfoBean;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.MagicTextMessage;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.RedpacketLuckyStatus;
import cn.brivarix.live.bean.RoomInfo;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.SystemNoticeItem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.CommerceAnnouncementMsg;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.bean.nim.GoToTopMsg;
import cn.brivarix.live.bean.nim.NimAllHostPartyBean;
import cn.brivarix.live.bean.nim.NimKickRoom;
import cn.brivarix.live.bean.nim.NimMessageToastBean;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMsgAuChAvatar;
import cn.brivarix.live.bean.nim.NimMsgChangeScreen;
import cn.brivarix.live.bean.nim.NimMsgCommonSpeaker;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgGiftSpeaker;
import cn.brivarix.live.bean.nim.NimMsgHourRank;
import cn.brivarix.live.bean.nim.NimMsgIncome;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.nim.NimMsgLiveStop;
import cn.brivarix.live.bean.nim.NimMsgMonsterState;
import cn.brivarix.live.bean.nim.NimMsgRedPacket;
import cn.brivarix.live.bean.nim.NimMsgShareRedPacket;
import cn.brivarix.live.bean.nim.NimMsgSpecial;
import cn.brivarix.live.bean.nim.NimPacketResult;
import cn.brivarix.live.bean.nim.OfficalChannelCountDownMessage;
import cn.brivarix.live.bean.nim.OfficialChannelPrepareMessage;
import cn.brivarix.live.bean.nim.OfficialLiveStopMessage;
import cn.brivarix.live.bean.nim.OfficialSwitchMessage;
import cn.brivarix.live.bean.nim.UpdateExpMessage;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWelResp;
import cn.brivarix.live.bean.resp.PrankModel;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.constants.ConnectMicState;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.manager.StubManager;
import cn.brivarix.live.message.core.RoomMessageHandler;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.manage.DynamicPkManager;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.push.pushtogether.LivePKLayout;
import cn.brivarix.live.module.live.push.pushtogether.LivePKMoreNewLayout;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.PKEndRankingDialog;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKAcceptMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKHeartBeat;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKInfoMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PKOtherGiftShowSmallBean;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PkFirstBloodUser;
import cn.brivarix.live.module.live.push.pushtogether.pk.message.PkPunishedEndMessage;
import cn.brivarix.live.module.live.widgets.ConnMikeSmallLayer;
import cn.brivarix.live.module.live.widgets.DynamicPkLiveSeatLayer;
import cn.brivarix.live.module.live.widgets.HorizontalViewPager;
import cn.brivarix.live.module.live.widgets.LiveHeaderLayer;
import cn.brivarix.live.module.live.widgets.LiveKeyboardLayer;
import cn.brivarix.live.module.live.widgets.LiveLuckyGiftSpeakerLayout;
import cn.brivarix.live.module.live.widgets.LiveLuckyRedpacketLayer;
import cn.brivarix.live.module.live.widgets.LiveNewbieGiftRedpacketLayer;
import cn.brivarix.live.module.live.widgets.LivePageRootLayer;
import cn.brivarix.live.module.live.widgets.LiveRoomRootLayer;
import cn.brivarix.live.module.live.widgets.LiveRoomVideoLayer;
import cn.brivarix.live.module.live.widgets.LiveShareRedpacketLayer;
import cn.brivarix.live.module.live.widgets.RedPacketLayer;
import cn.brivarix.live.module.redpacket.RedPacketActivity;
import cn.brivarix.live.module.redpacket.bean.AnchorRedPacketInfo;
import cn.brivarix.live.util.RedpacketManager;
import cn.brivarix.live.module.message.RoomMessageCallback;
import cn.brivarix.live.module.message.RoomMessageParser;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.module.multimike.bean.MultiConnMicMsg;
import cn.brivarix.live.module.party.bean.BossSeatMsg;
import cn.brivarix.live.module.party.bean.PartyAiDouMsg;
import cn.brivarix.live.module.party.bean.PartyAudienceUpdateMsg;
import cn.brivarix.live.module.party.bean.PartyKickPersonMsg;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiMsg;
import cn.brivarix.live.module.record.OnAudioRecordListener;
import cn.brivarix.live.module.record.widgets.RecordScreenLayer;
import cn.brivarix.live.module.top.GoToTopBean;
import cn.brivarix.live.rxbus.RxbusEventFloatUpdate;
import cn.brivarix.live.service.ComeInAnimConfig;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.GiftLocalConfig;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.specialgift.AnimationPlayUtils;
import cn.brivarix.live.stream.ILiveMixStream;
import cn.brivarix.live.stream.OnSoundLevelCallback;
import cn.brivarix.live.ui.dialog.MysterDialog;
import cn.brivarix.live.ui.dialog.P2PMsgDetailDialog;
import cn.brivarix.live.ui.dialog.P2PMsgListDialog;
import cn.brivarix.live.ui.dialog.ShareNewDialog;
import cn.brivarix.live.ui.dialog.UserInfoDialog;
import cn.brivarix.live.ui.widget.GiftLayout;
import cn.brivarix.live.ui.widget.MarqueeTextView;
import cn.brivarix.live.ui.widget.floatingview.DraggableConnMicManager;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;
import cn.brivarix.live.util.anim.GiftAnimType;
import cn.brivarix.live.util.comeanim.ComeInAnimationPlayUtils;
import cn.brivarix.live.util.config.LiveRoomConfig;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every live room page (watching: PlayActivity and its KTV/party subclasses; hosting:
 * PushActivity). It owns what all rooms share: the room layers found in the base layout (video,
 * header, message list, keyboard, danmaku, red packets, PK), the joined room and its IM room
 * messages (RoomMessageParser calls the RoomMessageCallback methods here on the UI thread), the
 * chat and room presenters, connect-mic state, gift animations and sharing. Subclasses fill in the
 * room type (getLiveType / getRoomType) and override the hooks they need.
 */
public abstract class BaseLiveFragment extends AbsLazyFragment implements RoomMessageCallback,
        LiveRoomContract.IView, LiveChatContract.IView, LiveHeaderLayer.OnLiveHeaderListener,
        LiveKeyboardLayer.OnKeyboardLayerListener, LivingMsgAdapter.OnMsgClikListener,
        LivingMsgAdapter.OnTextPartClickListener, ConnMikeSmallLayer.OnConnectMikeListener,
        LiveRoomRootLayer.OnLiveRoomLayerListener, OnAudioRecordListener, OnSoundLevelCallback {

    private static final String TAG = "LiveRoom.Base";

    /**
     * Pages of the room pager: 0 is the empty page a swipe reveals (clean screen), 1 the room.
     */
    protected static final int PAGE_CLEAN = 0;
    protected static final int PAGE_ROOM = 1;

    // ---------------------------------------------------------------- shared room state

    /** The room joined, set by onJoinRoom; null before and after. */
    protected SimpleRoomInfo mRoomBean;
    /** The play or push stream of this room, set by the subclass. */
    protected ILiveMixStream mLiveMixStream;
    /** IM room of the joined room; joinRoomMessage builds it, leftRoomMessage leaves it. */
    protected RoomMessageHandler mRoomMessageManager;
    /** IM id of the anchor. */
    protected String authorNetid;
    /** 1 video room, 2 voice room. */
    protected int liveMode;
    /** A VIP room (a viewer's from the join answer's extra_info, a host's from its pre-live choice), set before the room is joined. */
    private boolean mVipRoom;
    /** When the room was entered, -1 once reported. */
    protected long mJoinTime = -1L;
    protected int pkStartAnimState;
    protected boolean hasMsgUnread;
    /** Name of the all-hosts party running, offered as a quick input. */
    protected String allHostPartyText;
    protected QuerySuspensionWindow mWindowConfig;
    /** The room whose float windows are shown. */
    protected long mFloatViewRoomId;
    /** State of the room's monster gathering, 0 when not active. */
    protected int mMonsterState;
    /** The float windows of the room, one list per position. */
    protected List<List<QuerySuspensionWindowConf>> mWindowConfList = new ArrayList<>();
    protected DynamicPkLineInfo dynamicPkLineInfo;
    protected InvitePushMessage invitePushMessage;

    // connect mic (single and multi)
    protected ConnectMic mConnectMic;
    protected int mConnectMicState;
    protected long mRequestConnMicId = -1L;
    protected List<MultiConnMicInfoBean> mMultiMicInfoList = new ArrayList<>();
    protected DraggableConnMicManager mDraggableConnMicManager;

    // ---------------------------------------------------------------- views of the base layout

    protected HorizontalViewPager mLivePager;
    protected LivePageRootLayer mLiveRootLayer;
    protected LiveRoomRootLayer mLiveRoomRootLayer;
    protected LiveRoomVideoLayer mLiveVideoLayer;
    protected LiveHeaderLayer mLiveHeaderLayer;
    protected View mLiveRoomOperateLayer;
    protected View mMainVideoView;
    protected ListView mRecvMsg;
    protected LivingMsgAdapter mMsgAdapter;
    protected View mDanContainer;
    protected View channel02;
    protected View channel03;
    protected View mFlBoomContainer;
    protected View mJoinAnimView;
    protected View mIvIndicatorView;
    protected View mBtnExit;
    protected View goToTopLaoutManager;
    protected ViewGroup vgRight;
    protected FrameLayout flBottomTipContainer;
    protected TextView balckTipView;
    protected MarqueeTextView speakForVisitorMTv;
    protected LivePKMoreNewLayout livePKMoreLayout;

    // ---------------------------------------------------------------- helpers

    protected AnimationPlayUtils mAnimationPlayer;
    /** Entrance effects (a style's or a nobility's come package), played in mComeInView. */
    protected ComeInAnimationPlayUtils mComeInPlayer;
    protected View mComeInView;
    protected MysterDialog mMysterDialog;
    protected ShareNewDialog mShareNewDialog;
    protected DialogFragment mPersonalMsgDialog;
    protected Dialog mNetSwitchDialog;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private final StubManager mStubManager = new StubManager();
    private LiveRoomPresenter mLiveRoomPresenter;
    private LiveChatPresenter mLiveChatPresenter;
    private LiveShare mShareUtils;
    private DanmakuActionManager mDanmakuActionManager;
    private GiftLayout mGiftLayout;
    private LivePKLayout mLivePKLayout;
    private DynamicPkLiveSeatLayer mDynamicPkLiveSeatLayer;
    private RecordScreenLayer mRecordScreenLayer;
    private boolean mKeyboardVisible;
    private LiveKeyboardLayer mBoundKeyboardLayer;
    private boolean mSilence;

    // ================================================================ layout and pages

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_base_live_fragment;
    }

    /**
     * Finds the room layers of the base layout and wires their listeners to this page.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        mLivePager = (HorizontalViewPager) rootView.findViewById(R.id.vp_pages);
        mLiveRootLayer = (LivePageRootLayer) rootView.findViewById(R.id.live_play_root_layer);
        mLiveRoomRootLayer = (LiveRoomRootLayer) rootView.findViewById(R.id.live_room_root_layer);
        mLiveVideoLayer = (LiveRoomVideoLayer) rootView.findViewById(R.id.live_container);
        if (mLivePager != null && mLiveRootLayer != null) {
            // The room layer lives in the pager: page 0 is empty so a swipe clears the screen.
            ViewGroup parent = (ViewGroup) mLiveRootLayer.getParent();
            if (parent != null && parent != mLivePager) parent.removeView(mLiveRootLayer);
            List<View> pages = new ArrayList<>();
            pages.add(new View(rootView.getContext()));
            pages.add(mLiveRootLayer);
            mLivePager.setAdapter(new LivePagerAdapter(rootView.getContext(), pages));
            mLivePager.setCurrentItem(PAGE_ROOM);
        }
        if (mLiveRoomRootLayer != null) mLiveRoomRootLayer.setOnLiveRoomLayerListener(this);
        if (mLiveVideoLayer != null) mLiveVideoLayer.setOnConnectMikeListener(this);
    }

    /**
     * A view of the page, or of the room layer: that layer waits outside the page's views until the
     * pager lays its pages out (after onReadyFragment), so its views are looked up in it directly.
     */
    @Override
    protected View findViewById(int id) {
        View view = super.findViewById(id);
        return view == null && mLiveRootLayer != null ? mLiveRootLayer.findViewById(id) : view;
    }

    /**
     * A view of the room layer; a ViewStub is inflated the first time and kept.
     */
    protected <T> T findRoomView(int id) {
        View parent = mLiveRootLayer != null ? mLiveRootLayer : getRootView();
        return getStubManager().getStubView(parent, id);
    }

    public StubManager getStubManager() {
        return mStubManager;
    }

    public LivePageRootLayer getLiveRootLayer() {
        return mLiveRootLayer;
    }

    public LiveHeaderLayer getLiveHeaderLayer() {
        if (mLiveHeaderLayer == null) {
            mLiveHeaderLayer = findRoomView(R.id.stub_live_room_header);
            if (mLiveHeaderLayer == null) mLiveHeaderLayer = findRoomView(R.id.live_room_header_layer);
            if (mLiveHeaderLayer != null) {
                mLiveHeaderLayer.bindFragment(this);
                mLiveHeaderLayer.setOnLiveHeaderListener(this);
            }
        }
        return mLiveHeaderLayer;
    }

    public LiveKeyboardLayer getKeyboardLayer() {
        LiveKeyboardLayer layer = mLiveRootLayer != null ? mLiveRootLayer.getKeyboardLayer() : null;
        if (layer != null && layer != mBoundKeyboardLayer) {
            // Bound once: the input talks to this page.
            layer.setOnKeyboardLayerListener(this);
            layer.setHasVoiceFunc(hasVoiceToTextFunc());
            mBoundKeyboardLayer = layer;
        }
        return layer;
    }

    public RecordScreenLayer getRecordScreenLayer() {
        if (mRecordScreenLayer == null) {
            mRecordScreenLayer = findRoomView(R.id.stub_live_room_record_screen);
            if (mRecordScreenLayer != null) {
                mRecordScreenLayer.bindLiveType(getLiveType());
                if (mBtnExit != null) mRecordScreenLayer.bindExitView(mBtnExit);
                if (mLivePager != null) mRecordScreenLayer.bindViewPager(mLivePager);
                if (mRoomBean != null) mRecordScreenLayer.bindLiveRoom(mRoomBean.rid, mRoomBean.getAnchorUid());
                // the recorder asks the room's stream for its audio when it starts and stops
                mRecordScreenLayer.getRecordScreen().setRecordBufferListener(this);
            }
        }
        return mRecordScreenLayer;
    }

    public RedPacketLayer getRoomRedPacketLayer() {
        return findRoomView(R.id.stub_live_redpacket_layer);
    }

    public LiveNewbieGiftRedpacketLayer getRoomNewbieGiftRedPacketLayer() {
        return findRoomView(R.id.stub_live_newbie_gift_redpacket_layer);
    }

    public LivePKLayout getLivePKLayout() {
        if (mLivePKLayout == null) mLivePKLayout = findRoomView(R.id.view_stub_live_pk_layout);
        return mLivePKLayout;
    }

    public LivePKMoreNewLayout getLivePKMoreLayout() {
        if (livePKMoreLayout == null) livePKMoreLayout = findRoomView(R.id.vs_more_pk_layout);
        return livePKMoreLayout;
    }

    public DynamicPkLiveSeatLayer getDynamicPkLiveSeatLayer() {
        if (mDynamicPkLiveSeatLayer == null) mDynamicPkLiveSeatLayer = findRoomView(R.id.vs_dynamic_pk_layout);
        return mDynamicPkLiveSeatLayer;
    }

    public LiveLuckyGiftSpeakerLayout getLiveLuckyGiftSpeakerLayout() {
        return findRoomView(R.id.stub_live_gift_speaker);
    }

    private GiftLayout getGiftLayout() {
        if (mGiftLayout == null) mGiftLayout = findRoomView(R.id.gift_layout);
        return mGiftLayout;
    }

    public LiveRoomPresenter getLiveRoomPresenter() {
        if (mLiveRoomPresenter == null) {
            mLiveRoomPresenter = new LiveRoomPresenter();
            mLiveRoomPresenter.attachView(this);
        }
        return mLiveRoomPresenter;
    }

    protected LiveChatPresenter getLiveChatPresenter() {
        if (mLiveChatPresenter == null) {
            mLiveChatPresenter = new LiveChatPresenter();
            mLiveChatPresenter.attachView(this);
        }
        return mLiveChatPresenter;
    }

    /**
     * What the room shows; a room type that hides parts returns its own config.
     */
    protected LiveRoomConfig getLiveRoomConfig() {
        return new LiveRoomConfig();
    }

    /**
     * Room data for sharing and reports; the hosting page describes its own room.
     */
    protected LiveRoomInfoBean getLiveRoomInfo() {
        if (mRoomBean == null || mRoomBean.anchor == null) return null;
        return new LiveRoomInfoBean(mRoomBean.rid, mRoomBean.anchor.nickname, mRoomBean.anchor.head,
                mRoomBean.anchor.auth, mRoomBean.anchor.tagurl);
    }

    // ================================================================ room type

    /** The operate layer to load (LivePageRootLayer.getLiveRoomOperateLayer): 0 push, 1 play, ... */
    protected abstract int getLiveType();

    /** 0 normal room, 1 KTV, 2 party. */
    protected int getRoomType() {
        return 0;
    }

    /** Whether this room sells goods (e-commerce room). */
    public boolean isCommerceShow() {
        return false;
    }

    /** Whether a swipe may move to another room. */
    protected boolean canGoOtherRoom() {
        return true;
    }

    public User getAnchorInfo() {
        return mRoomBean != null ? mRoomBean.anchor : null;
    }

    /** Nick of the anchor on show when it is not the room's own (official channel); null otherwise. */
    public String getOnShowAnchorNick() {
        return null;
    }

    /** The room's mode (0 normal); a room with several modes tells which one runs. */
    public int getRoomModel() {
        return 0;
    }

    /** Whether the input offers speech to text. */
    public boolean hasVoiceToTextFunc() {
        return false;
    }

    /**
     * Whether leaving must wait (true): the page asks the user first and leaves itself.
     */
    public boolean isExitInterceptor() {
        return false;
    }

    // ================================================================ page lifecycle

    @Override
    public void onReadyFragment() {
        LogUtils.d(TAG, "onReadyFragment " + this);
        // the operate bar's layout follows the room type, fixed when the stub inflates
        if (mLiveRootLayer != null) mLiveRootLayer.bindLiveType(getLiveType());
        // a KTV page knows its type (owner or guest) only after its join: its bar inflates then
        if (!(this instanceof cn.brivarix.live.module.ktv.fragment.KtvFragment)) {
            mLiveRoomOperateLayer = mLiveRootLayer != null ? mLiveRootLayer.getLiveRoomOperateLayer() : null;
        }
        if (mDraggableConnMicManager == null && getActivity() != null) {
            // The hosting page (live type 0) manages the guests' windows.
            mDraggableConnMicManager = new DraggableConnMicManager(getActivity(), getLiveType() == 0);
        }
        getLiveHeaderLayer();
        initMessageList();
        initRoomViews();
        initDanmu();
    }

    /** The room pages take the bus's events (room messages, PK and co-host notices) while they exist. */
    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void onSetupFragment() {
        LogUtils.d(TAG, "onSetupFragment " + this);
        mJoinTime = System.currentTimeMillis();
        if (mLiveRootLayer != null) mLiveRootLayer.bindLiveType(getLiveType());
        if (mLiveMixStream != null) mLiveMixStream.bindLiveType(getLiveType());
        setMsgListViewHeight();
        layoutDanmu();
    }

    @Override
    public void onRecycleFragment() {
        LogUtils.d(TAG, "onRecycleFragment " + this);
        handler.removeCallbacksAndMessages(null);
        leftRoomMessage();
        cleanGiftShowInfo();
        cleanBigGiftShow();
        cleanDanMu();
        if (mLiveRoomPresenter != null) mLiveRoomPresenter.enableRefreshLiveRoom(false);
        mConnectMic = null;
        mConnectMicState = 0;
        mRequestConnMicId = -1L;
        mMultiMicInfoList.clear();
        dynamicPkLineInfo = null;
        invitePushMessage = null;
        authorNetid = null;
        onDestroyDialog();
        mShareNewDialog = null;
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        if (mLiveRootLayer != null) mLiveRootLayer.onConfigurationChanged(isLandscape, 0);
        if (mLivePager != null) mLivePager.setScrollble(!isLandscape);
        setMsgListViewHeight();
        layoutDanmu();
    }

    /** The page is shown again: the guest's mic stream goes on. */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if (isConnMikeRunning()) onResumeConnectMic();
    }

    /** The page is hidden: the guest's mic stream is paused. */
    @Override
    public void onPagePause() {
        super.onPagePause();
        if (isConnMikeRunning()) onPauseConnectMic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        leftRoomMessage();
        if (mRoomMessageManager != null) {
            mRoomMessageManager.onDestroy();
            mRoomMessageManager = null;
        }
        if (mLiveRoomPresenter != null) {
            mLiveRoomPresenter.onDestroy();
            mLiveRoomPresenter = null;
        }
        if (mLiveChatPresenter != null) {
            mLiveChatPresenter.onDestroy();
            mLiveChatPresenter = null;
        }
        if (mAnimationPlayer != null) mAnimationPlayer.cleanGift();
        if (mComeInPlayer != null) mComeInPlayer.cleanGift();
        if (mLivePKLayout != null) mLivePKLayout.onDestroy();
        if (getLiveLuckyGiftSpeakerLayoutIfLoaded() != null) getLiveLuckyGiftSpeakerLayoutIfLoaded().onDestroy();
        mStubManager.onDestroy();
        onDestroyDialog();
    }

    private LiveLuckyGiftSpeakerLayout getLiveLuckyGiftSpeakerLayoutIfLoaded() {
        View root = mLiveRootLayer;
        if (root == null) return null;
        View v = root.findViewById(R.id.stub_live_gift_speaker);
        return v instanceof LiveLuckyGiftSpeakerLayout ? (LiveLuckyGiftSpeakerLayout) v : null;
    }

    /** The live stream goes on (page shown again). */
    public void onLiveResume() {
    }

    /** The live stream is paused (page hidden, screen locked). */
    public void onLivePause() {
    }

    /** Dismisses the dialogs this page opened. */
    protected void onDestroyDialog() {
        dismiss(mMysterDialog);
        dismiss(mShareNewDialog);
        dismiss(mNetSwitchDialog);
        if (mPersonalMsgDialog != null && mPersonalMsgDialog.isAdded()) {
            mPersonalMsgDialog.dismissAllowingStateLoss();
        }
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    protected boolean hasAnydialogShow() {
        return (mMysterDialog != null && mMysterDialog.isShowing())
                || (mShareNewDialog != null && mShareNewDialog.isShowing())
                || (mNetSwitchDialog != null && mNetSwitchDialog.isShowing())
                || (mPersonalMsgDialog != null && mPersonalMsgDialog.getDialog() != null && mPersonalMsgDialog.getDialog().isShowing());
    }

    /**
     * The one-to-one call has ended and the room is closed at once: the local user leaves the mic
     * first.
     */
    public void onebyoneFinish() {
        if (isOwnConnMikeRunning()) {
            closeConnectMic(mConnectMic);
        }
        endConnectMike();
        leftRoomMessage();
    }

    /** Back was pressed in the host activity (EVENT_BACK_PRESS). */
    public void onBackPressed() {
        if (keyBoardVisible()) {
            hideBaseContainer();
        } else if (!isExitInterceptor()) {
            onRoomExit();
        }
    }

    /** Leaves the room: its IM room, then the page. */
    protected void onRoomExit() {
        leftRoomMessage();
        finish();
    }

    /**
     * RxBus finds a listener's subscribers among its own class's methods only, not its base's: the
     * base's are this object's, on the bus with the page.
     */
    private final Object mBaseSubscriber = new Object() {
        @Subscribe(tags = {@Tag("EVENT_BACK_PRESS")}, thread = EventThread.MAIN_THREAD)
        public void onBackPressEvent(Boolean press) {
            if (isPageVisible && isActive()) onBackPressed();
        }

        /** A user card's 私信: that session's conversation over the room. */
        @Subscribe(tags = {@Tag("EVENT_SHOW_P2PMESSAGE_DETAIL_DIALOG")}, thread = EventThread.MAIN_THREAD)
        public void onShowP2PMsgDetail(RecentContactAndSessionInfo info) {
            if (!isPageVisible || !isActive()) return;
            P2PMsgDetailDialog dialog = new P2PMsgDetailDialog();
            dialog.setInfo(info.sessionInfo);
            mPersonalMsgDialog = dialog;
            dialog.show(getChildFragmentManager(), "P2PMsgDetailDialog");
        }
    };

    private boolean mBaseSubscribed;

    @Override
    public void enableRxBus(boolean benable) {
        super.enableRxBus(benable);
        if (benable == mBaseSubscribed) return;
        mBaseSubscribed = benable;
        if (benable) com.hwangjr.rxbus.RxBus.get().register(mBaseSubscriber);
        else com.hwangjr.rxbus.RxBus.get().unregister(mBaseSubscriber);
    }

    // ================================================================ joining the room

    /**
     * The room has been joined (or refreshed): keeps it, binds the presenters and the header and
     * starts refreshing its state.
     */
    protected void onJoinRoom(SimpleRoomInfo roomBean) {
        mRoomBean = roomBean;
        if (roomBean == null) return;
        roomBean.isVipRoom = mVipRoom;
        if (mJoinTime == -1L) mJoinTime = System.currentTimeMillis();
        if (roomBean.anchor != null && TextUtils.isEmpty(authorNetid)) authorNetid = roomBean.anchor.tnetid;
        getLiveRoomPresenter().bindRoomBean(roomBean);
        getLiveRoomPresenter().enableRefreshLiveRoom(true);
        getLiveChatPresenter().bindRoomBean(roomBean);
        setJoinLevel(roomBean.level);
        LiveShare.setCuurentRoomId(roomBean.rid);
        if (getLiveHeaderLayer() != null) getLiveHeaderLayer().setHeaderInfo(roomBean);
        if (getKeyboardLayer() != null) getKeyboardLayer().setSimpleRoomInfo(roomBean);
        if (roomBean instanceof JoinRoomResp) {
            setSilenceState(((JoinRoomResp) roomBean).silence == 1);
        }
        if (mRecordScreenLayer != null) mRecordScreenLayer.bindLiveRoom(roomBean.rid, roomBean.getAnchorUid());
    }

    /**
     * Enters the IM room of this live room; a new message handler is built when there is none.
     */
    protected void joinRoomMessage(long netRoom) {
        if (mRoomMessageManager == null) {
            mRoomMessageManager = new RoomMessageHandler(new RoomMessageParser(this, getActivity()));
        }
        mRoomMessageManager.joinRoom(String.valueOf(netRoom));
    }

    /** Leaves the IM room of the joined room. */
    protected void leftRoomMessage() {
        if (mRoomBean != null) {
            leftRoomMessage(String.valueOf(mRoomBean.netroom));
        }
    }

    protected void leftRoomMessage(String netRoom) {
        if (mRoomMessageManager != null && !TextUtils.isEmpty(netRoom)) {
            mRoomMessageManager.leftRoom(netRoom);
        }
    }

    @Override
    public void onLiveRoomRefresh(ConnectInfo data) {
    }

    /** The room is still live after a connect-info refresh: its info (title, counts) is asked again. */
    protected void refreshRoomInfo(ConnectInfo info) {
        getLiveRoomPresenter().bindRoomBean(mRoomBean);
        getLiveRoomPresenter().updateRoomInfo();
    }

    /** The hosting activity resumes: the camera of the push comes back (none for a push from another device). */
    public void openCamera() {
        if (mLiveMixStream != null && !inOtherDevice()) mLiveMixStream.enableCamera(true);
    }

    /** The hosting activity pauses or finishes: the camera is released. */
    public void closeCamera() {
        if (mLiveMixStream != null) mLiveMixStream.enableCamera(false);
    }

    /** Shows the anchor's cue card (提示牌) image over the room. */
    protected void showIndicator(String img) {
        if (mIvIndicatorView == null) return;
        mIvIndicatorView.setVisibility(View.VISIBLE);
        if (mIvIndicatorView instanceof ImageView && !TextUtils.isEmpty(img)) {
            ImageLoader.get().loadImage((ImageView) mIvIndicatorView, img);
        }
    }

    /** A share red packet of the room (count and state) shown in the red packet layer. */
    protected void updateShareRedPackets(RedpacketShareStatus status) {
        RedPacketLayer layer = getRoomRedPacketLayer();
        if (layer != null && status != null) layer.setSharePacketStatus(status);
    }

    /** Moves the gift animations up or down: their bottom margin in px (raised while the gift panel is open). */
    protected void giftLayoutChange(int bottomMargin) {
        GiftLayout layout = getGiftLayout();
        if (layout != null && layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            lp.bottomMargin = bottomMargin;
            layout.setLayoutParams(lp);
        }
    }

    @Override
    public void onGetRoomInfos(RoomInfo roomInfo) {
    }

    /** Asks the server for the floating windows of this room; onGetWindowConfig receives them. */
    public void onGetWindowConfig(QuerySuspensionWindow config) {
        mWindowConfig = config;
    }

    /**
     * The float windows of the room changed: each row of listRes is one position of the room.
     */
    protected void onFloatWindowConfigChange(QuerySuspensionWindow querySuspensionWindow, List<List<QuerySuspensionWindowConf>> listRes) {
        mWindowConfig = querySuspensionWindow;
        mWindowConfList = listRes != null ? listRes : new ArrayList<List<QuerySuspensionWindowConf>>();
    }

    /** The first float window whose url is the one asked for, or null. */
    protected QuerySuspensionWindowConf queryWindowConfigForUrl(String url, boolean autoPop) {
        if (url == null) return null;
        for (List<QuerySuspensionWindowConf> row : mWindowConfList) {
            if (row == null) continue;
            for (QuerySuspensionWindowConf conf : row) {
                if (conf != null && conf.windowConf != null
                        && (TextUtils.equals(url, conf.windowConf.url) || TextUtils.equals(url, conf.windowConf.target))) {
                    if (autoPop) showWindowWebPage(conf);
                    return conf;
                }
            }
        }
        return null;
    }

    private void showWindowWebPage(QuerySuspensionWindowConf conf) {
        if (getContext() == null) return;
        HalfBottomWebDialogManager.getInstance().showDialog(getContext(), WebCommonBean.create(conf));
    }

    /** Opens a web page of the room (half screen dialog) with the given size and place. */
    protected void showWindowWebPage(LiveWebParams params) {
        if (params == null || getContext() == null || !isActive()) return;
        HalfBottomWebDialogManager.getInstance().showDialog(getContext(), WebCommonBean.create(params));
    }

    @Subscribe(tags = {@Tag("EVENT_FLOAT_WINDOW_UPDATE")}, thread = EventThread.MAIN_THREAD)
    public void onPostionFloatWindowUpdate(RxbusEventFloatUpdate update) {
    }

    /**
     * A room's float windows are about to be built: what the previous room left (open window
     * dialogs, its list of windows) goes.
     */
    protected void beforeInitFloatView(long rid) {
        LiveroomFloatViewManager.closeAllDialog();
        mWindowConfList = new ArrayList<>();
        mFloatViewRoomId = rid;
    }

    /**
     * The monster gathering of the room: state 0 is not active (nothing shown), any other state
     * shows its picture.
     */
    protected void updateMonsterState(int state, String passthrough, String url) {
        mMonsterState = state;
        if (mRoomBean != null) {
            mRoomBean.monster_state = state;
            mRoomBean.passthrough = passthrough;
            mRoomBean.monster_url = url;
        }
    }

    // ================================================================ message list

    private void initMessageList() {
        mRecvMsg = (ListView) findViewById(R.id.lv_live_msg);
        if (mRecvMsg != null && mMsgAdapter == null) {
            mMsgAdapter = new LivingMsgAdapter(getContext());
            mMsgAdapter.bindBaseLiveFragment(this);
            mMsgAdapter.setOnMsgClikListener(this);
            mRecvMsg.setAdapter(mMsgAdapter);
        }
    }

    private void initRoomViews() {
        mDanContainer = findViewById(R.id.ll_danmu_container);
        channel02 = findViewById(R.id.brivarix_ll_danmu_container);
        channel03 = findViewById(R.id.vp2_danmu);
        mFlBoomContainer = findViewById(R.id.fl_boom_container);
        mJoinAnimView = findViewById(R.id.fl_boom_container_above);
        mIvIndicatorView = findViewById(R.id.iv_live_indicator);
        mBtnExit = findViewById(R.id.live_room_iv_exit);
        goToTopLaoutManager = findViewById(R.id.go_to_top_view01);
        vgRight = (ViewGroup) findViewById(R.id.vg_right);
        flBottomTipContainer = (FrameLayout) findViewById(R.id.fl_bottom_tip_container);
        balckTipView = (TextView) findViewById(R.id.tv_black_tip);
        speakForVisitorMTv = (MarqueeTextView) findViewById(R.id.cv_marquee);
        View animContainer = findViewById(R.id.fl_anim_container);
        if (mAnimationPlayer == null && animContainer instanceof FrameLayout) {
            mAnimationPlayer = new AnimationPlayUtils((FrameLayout) animContainer, getDanmakuActionManager(),
                    mRoomBean != null ? (int) mRoomBean.rid : 0);
        }
        View comeInContainer = findViewById(R.id.fl_anim_come_in_container);
        if (mComeInPlayer == null && comeInContainer instanceof FrameLayout) {
            // as ReactFrameEnterView: the container holds the entrance layout and is the item's view
            mComeInView = View.inflate(getContext(), R.layout.brivarix_liveroom_come_anim_container, (FrameLayout) comeInContainer);
            mComeInPlayer = new ComeInAnimationPlayUtils((FrameLayout) comeInContainer, ScreenUtils.getScreenHeight());
        }
        if (mBtnExit != null) {
            mBtnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExitInterceptor()) onRoomExit();
                }
            });
        }
    }

    /** Taps on a name or on a message's text open the user card. */
    protected void setMsgAdapterPartClickListener() {
        if (mMsgAdapter != null) mMsgAdapter.setOnTextPartClickListener(this);
    }

    /**
     * The message list's height: about a quarter of the screen's long side, never under px_290.
     */
    protected int getMsgListHeight() {
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenSize = Math.max(dm.widthPixels, dm.heightPixels);
        int minHeight = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_290_w750);
        return Math.max((int) (screenSize * 0.27d), minHeight);
    }

    protected void setMsgListViewHeight() {
        if (mRecvMsg == null) return;
        ViewGroup.LayoutParams params = mRecvMsg.getLayoutParams();
        if (params == null) return;
        params.height = getMsgListHeight();
        mRecvMsg.setLayoutParams(params);
    }

    /** Keeps the newest message in sight. */
    public void scrollToFixBottom() {
        if (mRecvMsg != null && mMsgAdapter != null) {
            mRecvMsg.setSelection(mMsgAdapter.getCount());
        }
    }

    protected void hideMessageView(boolean hide) {
        if (mRecvMsg != null) mRecvMsg.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void addMsgtoView(Message message) {
        if (message == null || mMsgAdapter == null) return;
        mMsgAdapter.addData(message);
        mMsgAdapter.notifyDataSetChanged();
        scrollToFixBottom();
    }

    @Override
    public void addMsgtoView(MagicTextMessage msg) {
        if (msg == null || mMsgAdapter == null) return;
        mMsgAdapter.addData(msg);
        mMsgAdapter.notifyDataSetChanged();
        scrollToFixBottom();
    }

    @Override
    public void addMsgtoView(EffectTextMessage msg) {
        if (msg == null || mMsgAdapter == null) return;
        mMsgAdapter.addData(msg);
        mMsgAdapter.notifyDataSetChanged();
        scrollToFixBottom();
    }

    /** A system line in the message list. */
    protected void addMsgtoView(String content) {
        if (TextUtils.isEmpty(content)) return;
        addMsgtoView(Message.getSysMessage(content));
    }

    protected void addMsgtoView(int resId) {
        addMsgtoView(getString(resId));
    }

    /**
     * The anchor's welcome line, as said by the anchor.
     */
    protected void addMsgtoViewFromHoster(SimpleRoomInfo room, LiveWelResp welResp) {
        if (room == null || room.anchor == null || welResp == null || TextUtils.isEmpty(welResp.livePrompt)) return;
        addMsgtoView(Message.getCommonMessage(room.anchor.uid, room.anchor.nickname, welResp.livePrompt, 0, room.anchor.head));
    }

    protected void addSystemNotify(String content) {
        addMsgtoView(content);
    }

    @Override
    public void showLocalMessage(Message message) {
        addMsgtoView(message);
    }

    /** A room notice from the server. */
    protected void onShowLiveNotify(SystemNoticeItem item) {
        if (item != null) addMsgtoView(Message.getSysMessage(item.content));
    }

    /** The message of a gift, as the list shows it: "name content". */
    protected Message buildGiftMessage(NimMsgGift msg, String content) {
        Message message = Message.getCommonMessage(msg.uid, msg.nickname, content);
        message.level = msg.level;
        return message;
    }

    @Override
    public void onClikMsgButton(BaseMessage msg) {
    }

    @Override
    public void onClickNickName(Message message) {
        if (message != null && message.uid > 0) jumpUserInfoDialog(message.uid);
    }

    @Override
    public void onClickMsgContent(Message message) {
        if (message != null && message.uid > 0) jumpUserInfoDialog(message.uid);
    }

    // ================================================================ chat (LiveChatContract.IView)

    protected void setSilenceState(boolean silence) {
        mSilence = silence;
        getLiveChatPresenter().setSilence(silence);
    }

    protected void setJoinLevel(int level) {
        getLiveChatPresenter().setJoinLevel(level);
    }

    /** Sends a chat line, a barrage when barrageSkinId is set. */
    @Override
    public void onChatMessage(String chatMessage, int barrageSkinId, @Nullable ChatMessageNormalReq req) {
        List<Integer> atIds = getKeyboardLayer() != null ? getKeyboardLayer().getAtIds() : null;
        getLiveChatPresenter().chatWithMessage(chatMessage, barrageSkinId, atIds, req);
    }

    public void sendChatWithGif(LiveGifTextItem item) {
        getLiveChatPresenter().sendChatWithGif(item);
    }

    /** Whether the quick (fixed) messages show above the input. */
    @Override
    public boolean fixMessageLayerIsVisible() {
        View layer = findViewById(R.id.brivarix_pager_fixed_message);
        return layer != null && layer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideFixMessageLayer() {
        View layer = findViewById(R.id.brivarix_pager_fixed_message);
        if (layer != null) layer.setVisibility(View.GONE);
    }

    @Override
    public void onClickBubbleMore(int inputTextMode) {
    }

    @Override
    public void onClickChangeFixContent(int num) {
    }

    @Override
    public void onVisibleVoiceLayoutCallback(boolean visible, int height) {
        changeEmojiHigh(visible);
    }

    @Override
    public void onNotifyShow(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void onSendChatFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg);
    }

    @Override
    public void onSendChatSuccess() {
        if (getKeyboardLayer() != null) getKeyboardLayer().cleanInput();
    }

    @Override
    public void onSendChatGifSuccess(MagicTextMessage msg) {
        if (msg != null) addMsgtoView(msg);
        hideBaseContainer();
    }

    @Override
    public void onSendBarrageSuccess(DanmakuEntity msg) {
        if (getKeyboardLayer() != null) {
            getKeyboardLayer().sendDanmuSuccess(msg);
            getKeyboardLayer().cleanInput();
        }
    }

    @Override
    public void onSendBarrageFailed(int code, int barrageSkinId) {
        if (getKeyboardLayer() != null) getKeyboardLayer().sendDanmuFail(code, barrageSkinId);
    }

    @Override
    public void onUpdateBalance(int balance) {
        updateBalance(balance);
    }

    /** The local user's balance after a paid message. */
    public void updateBalance(int balance) {
        LocalUser user = User.getLocalUser();
        if (user != null && balance >= 0) user.balance = balance;
    }

    // ================================================================ keyboard and operate layer

    /** Opens the input with the keyboard. */
    protected void editMessage() {
        editMessage(false);
    }

    protected void editMessage(boolean barrage) {
        LiveKeyboardLayer layer = getKeyboardLayer();
        if (layer == null) return;
        if (mSilence) {
            ToastUtils.showShort(R.string.brivarix_chat_silence);
            return;
        }
        mKeyboardVisible = true;
        hideOperate(false);
        layer.setVisibility(View.VISIBLE);
        layer.setInputFocus();
    }

    public boolean keyBoardVisible() {
        LiveKeyboardLayer layer = mLiveRootLayer != null ? mLiveRootLayer.getKeyboardLayer() : null;
        return mKeyboardVisible || (layer != null && layer.getVisibility() == View.VISIBLE);
    }

    /** Closes the input layer and brings the room's controls back. */
    protected void hideBaseContainer() {
        hideSoftInput();
        LiveKeyboardLayer layer = mLiveRootLayer != null ? mLiveRootLayer.getKeyboardLayer() : null;
        if (layer != null) layer.setVisibility(View.GONE);
        mKeyboardVisible = false;
        onSoftHide();
    }

    protected void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) return;
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** The soft keyboard went away: the room's controls show again. */
    protected void onSoftHide() {
        showOperate();
    }

    /** Hides the bottom operate bar (animated or at once); the input takes its place. */
    protected void hideOperate(boolean isAnim) {
        if (mLiveRoomOperateLayer != null) mLiveRoomOperateLayer.setVisibility(View.INVISIBLE);
    }

    protected void showOperate() {
        if (mLiveRoomOperateLayer != null) mLiveRoomOperateLayer.setVisibility(View.VISIBLE);
    }

    /** Shows the operate bar as the room's state wants it. */
    public void showOperateState() {
        if (!keyBoardVisible()) showOperate();
    }

    /** Loads and shows the operate bar of this room type. */
    protected void initBaseOperateView() {
        if (mLiveRootLayer == null) return;
        mLiveRootLayer.bindLiveType(getLiveType());
        mLiveRoomOperateLayer = mLiveRootLayer.getLiveRoomOperateLayer();
        if (mLiveRoomOperateLayer != null) mLiveRoomOperateLayer.setVisibility(View.VISIBLE);
    }

    /** The emoji panel takes room (high) or not: the room's controls make way. */
    protected void changeEmojiHigh(boolean emojiHigh) {
        hideMessageView(emojiHigh);
    }

    protected void hideEmojiViews(boolean isAnim) {
        changeEmojiHigh(false);
    }

    // ================================================================ user card and sharing

    protected void jumpUserInfoDialog(long uid) {
        jumpUserInfoDialog(uid, true);
    }

    protected void jumpUserInfoDialog(long uid, boolean showLiving) {
        jumpUserInfoDialog(uid, showLiving, true, mRoomBean != null ? mRoomBean.rid : 0L);
    }

    /** The card of a user of the room. */
    protected void jumpUserInfoDialog(long uid, boolean showLiving, boolean showMic, long rid) {
        if (!isActive() || uid <= 0) return;
        UserInfoDialog dialog = new UserInfoDialog(this, showLiving, showMic, rid);
        dialog.getUserInfo(uid, rid, getLiveType(), mRoomBean != null ? mRoomBean.getAnchorUid() : 0L);
        dialog.show();
    }

    public LiveShare getShareUtils() {
        if (mShareUtils == null && getActivity() != null) {
            mShareUtils = new LiveShare(getActivity());
        }
        return mShareUtils;
    }

    public void setShareFrom(String from) {
        if (getShareUtils() != null) getShareUtils().setShareFrom(from);
    }

    /** Shares the room on a platform: the server gives what to share. */
    public void share(int type, int position, long rid) {
        if (getShareUtils() != null) getShareUtils().getShareInfo(type, position, rid);
    }

    /** Shares a screenshot (a gif when there is one) of the room. */
    public void shareScreenShot(boolean isGif, int type, String iconUrl, String cover, long rid) {
        if (getShareUtils() == null) return;
        setShareFrom("screen");
        ShareInfo share = new ShareInfo();
        if (isGif && (type == 0 || type == 1) && !TextUtils.isEmpty(iconUrl)) {
            share.contentType = 2;
            share.gifPath = iconUrl;
            share.cover = cover;
        } else {
            share.contentType = 1;
            share.cover = cover;
        }
        share.imType = 101;
        getShareUtils().share(type, share, rid);
    }

    /** The share panel of the room. */
    protected void showLiveShareDialog() {
        if (!isActive() || mRoomBean == null) return;
        if (mShareNewDialog == null) {
            mShareNewDialog = new ShareNewDialog(mRoomBean, getContext(), getRoomType(), null);
        }
        if (!mShareNewDialog.isShowing()) mShareNewDialog.show();
    }

    /** Screenshot of the room, handed to onTakeCapture. */
    public void onClickScreenShot() {
        if (mLiveRoomRootLayer != null) {
            mLiveRoomRootLayer.takeLiveCapture(!isConnMikeRunning(),
                    mDraggableConnMicManager != null ? mDraggableConnMicManager.getViews() : null);
        }
    }

    @Override
    public void onTakeCapture(Bitmap capture) {
    }

    @Override
    public void onTakeCaptureComplete() {
    }

    protected void onCommerceScreenshots() {
        onClickScreenShot();
    }

    protected void onCommerceClick() {
    }

    /** The room's private-message button: the recent sessions over the room, the host's first. */
    public void onClickPrivateMessage() {
        if (!isAdded()) return;
        P2PMsgListDialog dialog = new P2PMsgListDialog();
        dialog.setAuthorNetid(authorNetid);
        mPersonalMsgDialog = dialog;
        dialog.show(getChildFragmentManager(), "P2PMsgListDialog");
    }

    /** A url of the room's own scheme (task, game, web...). */
    public void baseOperation(Uri uri) {
        if (uri == null || getContext() == null) return;
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            LiveWebParams params = new LiveWebParams();
            params.url = params.target = url;
            showWindowWebPage(params);
        }
    }

    // ================================================================ header listener

    @Override
    public void onAnchorClick(long tuid) {
        jumpUserInfoDialog(tuid);
    }

    @Override
    public void onAudienceClick(User audience) {
        if (audience != null) jumpUserInfoDialog(audience.uid);
    }

    @Override
    public void onIncomClick() {
    }

    @Override
    public void onGotoFansList() {
    }

    @Override
    public void onPartTopBandClick() {
    }

    @Override
    public void onNoticeClick() {
    }

    // ================================================================ screen

    public boolean activityIsLandScreen() {
        return getActivity() != null && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The stream is a landscape one. */
    protected boolean inLandScreen() {
        return mRoomBean instanceof JoinRoomResp && ((JoinRoomResp) mRoomBean).screen_mode == 1;
    }

    /** The anchor streams from another device (an RTMP push). */
    public boolean inOtherDevice() {
        return mRoomBean != null && mRoomBean.isRmtp() && !TextUtils.isEmpty(mRoomBean.rtmp);
    }

    protected boolean inLandScreenOrOtherDevice() {
        return inLandScreen() || inOtherDevice();
    }

    /** Turns the activity between portrait and landscape. */
    protected void changeScreenMode() {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.setRequestedOrientation(activityIsLandScreen()
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Whether a vertical swipe may leave for the next room. */
    protected void enableRoomLoop(boolean enable) {
        // LivePlayActivity locks or frees its vertical room pager on this event.
        com.hwangjr.rxbus.RxBus.get().post("EVENT_ENABLE_ROOM_LOOP", enable && canGoOtherRoom());
    }

    protected void enableVipRoom(boolean enable) {
        mVipRoom = enable;
        if (mRoomBean != null) mRoomBean.isVipRoom = enable;
    }

    /** The video area moved: the layers that follow it are laid out again. */
    protected void liveContainerChange() {
        layoutDanmu();
        setMsgListViewHeight();
    }

    /** Brings the indicator (activity icon) above the video layers. */
    protected void bringIndicatorViewToFront() {
        if (mIvIndicatorView != null) mIvIndicatorView.bringToFront();
    }

    protected void changeMainScreenSize(boolean full) {
        if (mLiveMixStream != null) mLiveMixStream.switchViewMode(full);
    }

    /** Moves the "god of wealth" web view up when the bottom is taken. */
    protected void moveGodOfWealthWv(Boolean moveTop) {
        View v = findViewById(R.id.stub_live_room_god_of_wealth);
        if (v != null && !(v instanceof ViewStub)) {
            v.setTranslationY(Boolean.TRUE.equals(moveTop)
                    ? -getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_130_w750) : 0);
        }
    }

    /** Lays the go-to-top bar (KTV host) with its top margin. */
    protected void initTop(GoToTopBean upLineBean) {
        if (goToTopLaoutManager != null) goToTopLaoutManager.setVisibility(upLineBean != null ? View.VISIBLE : View.GONE);
    }

    protected void changeTouTiaoTopMargin(int topDp) {
        if (goToTopLaoutManager == null) return;
        ViewGroup.LayoutParams lp = goToTopLaoutManager.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = (int) (topDp * getResources().getDisplayMetrics().density);
            goToTopLaoutManager.setLayoutParams(lp);
        }
    }

    /** Top margin (a dimension) of a view in the room. */
    protected void setMarginTop(View view, int dimenRes) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = getResources().getDimensionPixelSize(dimenRes);
            view.setLayoutParams(lp);
        }
    }

    /** The visitors' marquee shows a text. */
    protected void showMarqueeText(String text) {
        if (speakForVisitorMTv == null || TextUtils.isEmpty(text)) return;
        speakForVisitorMTv.setText(text);
        speakForVisitorMTv.setVisibility(View.VISIBLE);
    }

    // ================================================================ network

    private final android.content.BroadcastReceiver mNetReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isPageVisible) return;
            if (isNetNone()) {
                onSubSwapNetNone();
            } else if (isNetMobile()) {
                onSubSwapNetMobile();
            } else {
                onSubSwapNetWiFi();
            }
        }
    };
    private boolean mNetReceiverOn;

    @Override
    public void onPageStart() {
        super.onPageStart();
        if (!mNetReceiverOn && getActivity() != null) {
            getActivity().registerReceiver(mNetReceiver, new android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mNetReceiverOn = true;
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        if (mNetReceiverOn && getActivity() != null) {
            getActivity().unregisterReceiver(mNetReceiver);
            mNetReceiverOn = false;
        }
    }

    private NetworkInfo activeNetwork() {
        Context context = getContext();
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    private boolean isNetNone() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected();
    }

    protected boolean isNetMobile() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public void onSubSwapNetWiFi() {
        dismiss(mNetSwitchDialog);
    }

    public void onSubSwapNetMobile() {
        showNetSwitchDlg(true);
    }

    public void onSubSwapNetNone() {
        ToastUtils.showShort(R.string.brivarix_network_error);
    }

    protected boolean isNetSwitchDlgShowing() {
        return mNetSwitchDialog != null && mNetSwitchDialog.isShowing();
    }

    /**
     * Asks whether to go on over mobile data: continuing calls onClickContinueVideo (the pages
     * join or resume there), stopping onClickStopVideo. The flag is the callers' (the host passes
     * whether its network-error dialog is up); the question is asked either way, once at a time.
     */
    protected void showNetSwitchDlg(boolean show) {
        if (!isActive() || isNetSwitchDlgShowing()) return;
        mNetSwitchDialog = new android.app.AlertDialog.Builder(getContext())
                .setMessage("当前为移动网络，继续观看将消耗流量")
                .setPositiveButton("继续观看", (d, w) -> onClickContinueVideo())
                .setNegativeButton("停止观看", (d, w) -> onClickStopVideo())
                .setCancelable(false)
                .create();
        mNetSwitchDialog.show();
    }

    // ================================================================ connect mic

    public boolean isConnMikeRunning() {
        return mConnectMic != null || !mMultiMicInfoList.isEmpty();
    }

    /** The local user is the one on the mic. */
    public boolean isOwnConnMikeRunning() {
        return mConnectMic != null && mConnectMic.uid == User.getLocalUid();
    }

    /** The local user is on the mic with video. */
    public boolean isOwnConnMikeVideo() {
        return isOwnConnMikeRunning() && mConnectMic.mic_type == 0;
    }

    public boolean isConnMikeMainScreen() {
        return mLiveVideoLayer != null && mLiveVideoLayer.isConnMikeMainScreen();
    }

    public boolean isPushTogether() {
        return mLiveVideoLayer != null && mLiveVideoLayer.isPushTogether();
    }

    /** The local user is one of the multi-mic guests. */
    protected boolean isMultiConnMicParticipant() {
        return getMultiMicInfoById(User.getLocalUid()) != null;
    }

    protected MultiConnMicInfoBean getMultiMicInfoById(long uid) {
        for (MultiConnMicInfoBean info : mMultiMicInfoList) {
            if (info != null && info.uid == uid) return info;
        }
        return null;
    }

    /** A guest goes on the mic: the small video opens. */
    protected void startConnectMic(ConnectMic mic, boolean startSmallScreen) {
        mConnectMic = mic;
        mConnectMicState = ConnectMicState.CONNECTED;
        if (mLiveVideoLayer != null && mic != null) {
            mLiveVideoLayer.connectMikeStart(mic);
        }
    }

    /** The mic of this guest is closed (by anyone). */
    protected void closeConnectMic(ConnectMic connectMic) {
        if (mLiveVideoLayer != null) mLiveVideoLayer.closeConnectMike();
        mConnectMic = null;
        mConnectMicState = 0;
        mRequestConnMicId = -1L;
    }

    /** The guest's stream plays: the mic is connected. */
    protected void connectMikeComplete() {
        if (mLiveVideoLayer != null && mConnectMic != null) mLiveVideoLayer.connectMikeComplete(mConnectMic);
    }

    protected void endConnectMike() {
        if (mConnectMic != null) closeConnectMic(mConnectMic);
    }

    protected void onPauseConnectMic() {
        if (mLiveVideoLayer != null) mLiveVideoLayer.onPauseConnMike();
    }

    protected void onResumeConnectMic() {
        if (mLiveVideoLayer != null) mLiveVideoLayer.onResumeConnMike();
    }

    /** Asks again for the mic after a lost connection. */
    protected void reConnectMic(boolean retry) {
        if (retry && mConnectMic != null) startConnectMic(mConnectMic, false);
    }

    /** Asks for the mic (0 video, 1 audio) from a button outside the operate bar. */
    protected void requestConnectMicFromOutside(int connMicType, View view) {
    }

    protected void onSmallScreenClick() {
        if (mLiveVideoLayer != null) mLiveVideoLayer.switchConnMikeScreen();
    }

    protected void connMikeSwapScreen() {
        if (mLiveVideoLayer != null) mLiveVideoLayer.switchConnMikeScreen();
    }

    protected void updateSwapScreen(boolean isMicMainScreen) {
        if (mLiveVideoLayer != null && mConnectMic != null) {
            mLiveVideoLayer.updateSwapScreen(mConnectMic.uid, mConnectMic.head, isMicMainScreen);
        }
    }

    protected void updateConnMikeFollow() {
    }

    protected void updateConnMike(int level, int auth, String tagurl) {
    }

    protected void reportConnMicPush(boolean success) {
        LogUtils.d(TAG, "connect mic push " + success);
    }

    protected void reportConnMicPushStream(boolean success) {
        LogUtils.d(TAG, "connect mic push stream " + success);
    }

    /** Confirms, then leaves the multi-mic slot of the given guest. */
    protected void closeMultiConnMicWithConfirm(MultiConnMicInfoBean info, Runnable onClosed) {
        if (info == null) return;
        cn.brivarix.live.ui.dialog.ConfirmDialog confirm = new cn.brivarix.live.ui.dialog.ConfirmDialog(getContext(), "确定结束连麦?", "取消", "确定");
        confirm.setDialogOperateListener(new cn.brivarix.live.ui.dialog.ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                confirm.dismiss();
            }

            @Override
            public void onPositiveClick() {
                confirm.dismiss();
                cn.brivarix.live.bean.request.NetWorkWarpper.closeMultiConnMic(info.id,
                        cn.brivarix.live.module.multimike.CloseMultiConnMicActionEnum.CLOSE_MIC,
                        new cn.brivarix.live.util.network.HttpHandler<Object>() {
                            @Override
                            public void onSuccess(cn.brivarix.live.bean.resp.ServerTip tip, Object data) {
                                mMultiMicInfoList.remove(info);
                                if (onClosed != null) onClosed.run();
                            }
                        });
            }
        });
        confirm.show();
    }

    protected void onClickContinueVideo() {
        onResumeConnectMic();
    }

    protected void onClickStopVideo() {
        onPauseConnectMic();
    }

    @Override
    public void onClickCloseConnMike() {
        closeConnectMic(mConnectMic);
    }

    @Override
    public void onClickConnMikeNickName(long uid) {
        jumpUserInfoDialog(uid);
    }

    @Override
    public void onClickConnMikeAudioAvatar() {
        if (mConnectMic != null) jumpUserInfoDialog(mConnectMic.uid);
    }

    @Override
    public void onClickConnectMikeSwitchScreen() {
        connMikeSwapScreen();
    }

    @Override
    public void onClickConnMikeFollow(long uid, View source) {
    }

    // push together (two anchors in one picture)

    protected void bindInvitePushMessage(InvitePushMessage message, boolean isRequest) {
        invitePushMessage = message;
        // the host's own shared picture (PushActivity.pushTogether) is on until destroyLiveTogether
        if (isRequest && mLiveVideoLayer != null) mLiveVideoLayer.getPushTogetherLayout().setPushTogetherInfo(message);
    }

    protected void bindNewInvitePushMessage(InvitePushMessage message, boolean isRequest) {
        invitePushMessage = message;
    }

    /** Starts (true) or ends the picture shared with another anchor. */
    protected void pushNewTogether(boolean start, InvitePushMessage message, boolean clear) {
        if (start) {
            invitePushMessage = message;
        } else {
            destroyLiveTogether();
        }
    }

    protected void destroyLiveTogether() {
        invitePushMessage = null;
        if (mLiveVideoLayer != null) mLiveVideoLayer.destroyPushTogetherLayout();
    }

    // ================================================================ gifts and animations

    /** A gift arrived: its line, then its small and big animation. */
    protected void addGift(NimMsgGift msg) {
        if (msg == null) return;
        addGiftMsgText(msg);
        if (!getLiveRoomConfig().showGift) return;
        GiftAnimItem item = createGiftAnimItem(msg);
        if (item == null || item.isNull) {
            showSmallGiftAnim(msg);
        } else {
            showBigGiftAnim(msg, item);
        }
    }

    private GiftAnimItem createGiftAnimItem(NimMsgGift msg) {
        GiftLocalConfig config = DownManager.getInstance().loadGift(msg.gid);
        GiftAnimItem item = null;
        if (config != null) {
            item = GiftAnimItem.getConfigAnimItem(config, msg);
        } else if (msg.track_type >= 1 && msg.track_type <= 8) {
            GiftAnimType[] types = {GiftAnimType.carold, GiftAnimType.planeold, GiftAnimType.rocketold,
                    GiftAnimType.animShip, GiftAnimType.animPlane, GiftAnimType.anim520,
                    GiftAnimType.animLove, GiftAnimType.animCastal};
            item = GiftAnimItem.getLocalAnimItem(null, types[msg.track_type - 1], msg);
        }
        if (item != null) item.setGiftInfo(msg.uid, msg.gid, mRoomBean != null ? mRoomBean.getAnchorUid() : 0L);
        return item;
    }

    protected void addGiftMsgText(NimMsgGift msg) {
        addMsgtoView(buildGiftMessage(msg, String.format("送了%d个%s", msg.getRealNum(), msg.gname)));
    }

    protected void showSmallGiftAnim(NimMsgGift msg) {
        GiftLayout layout = getGiftLayout();
        if (layout != null) layout.addGift(msg);
    }

    protected void showBigGiftAnim(NimMsgGift msg, GiftAnimItem item) {
        if (mAnimationPlayer != null) mAnimationPlayer.addSpeicalGift(item);
    }

    protected void cleanGiftShowInfo() {
        if (mGiftLayout != null) mGiftLayout.clearShowInfo();
    }

    protected void cleanBigGiftShow() {
        if (mAnimationPlayer != null) mAnimationPlayer.cleanGift();
    }

    @Override
    public void onMessageReceiveGift(NimMsgGift msg) {
        addGift(msg);
    }

    // danmaku

    protected DanmakuActionManager getDanmakuActionManager() {
        if (mDanmakuActionManager == null) {
            mDanmakuActionManager = new DanmakuActionManager();
            mDanmakuActionManager.setDanmakuClickCallBack(new DanmakuClickCallBack() {
                @Override
                public void onClick(DanmakuEntity entity) {
                    jumpUserInfoDialog(entity.uid);
                }
            });
        }
        return mDanmakuActionManager;
    }

    /** Puts the danmaku lanes of the layout under the manager. */
    protected void initDanmu() {
        DanmakuActionManager manager = getDanmakuActionManager();
        for (int id : new int[]{R.id.stub_dan_layout_id}) {
            View v = findViewById(id);
            if (v instanceof ViewStub) v = ((ViewStub) v).inflate();
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof DanmakuChannel) {
                        DanmakuChannel channel = (DanmakuChannel) group.getChildAt(i);
                        channel.setDanAction(manager);
                        manager.addChannel(channel);
                    }
                }
            }
        }
        // the second lane comes with the stub just inflated
        channel02 = findViewById(R.id.brivarix_ll_danmu_container);
    }

    /** Places the danmaku lanes for the orientation. */
    protected void layoutDanmu() {
        if (mDanContainer == null) return;
        ViewGroup.LayoutParams lp = mDanContainer.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).topMargin = activityIsLandScreen() ? 0
                    : getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_200_w750);
            mDanContainer.setLayoutParams(lp);
        }
    }

    protected void cleanDanMu() {
        // Pausing drops the queued entries and stops the running ones; the lanes then take new ones.
        getDanmakuActionManager().onPause();
        getDanmakuActionManager().onResume();
    }

    @Override
    public void onMessageBarrage(DanmakuEntity msg) {
        if (msg != null) getDanmakuActionManager().addDanmu(msg);
    }

    // ================================================================ red packets

    protected void updateLuckyRedPackets(RedpacketLuckyStatus status) {
        RedPacketLayer layer = getRoomRedPacketLayer();
        if (layer != null && status != null) layer.showLuckyRedPacket(status);
    }

    private RedpacketManager mRedpacketManager;

    /** The grab dialogs of the room's red packets, one at a time. */
    protected RedpacketManager getRedpacketManager() {
        if (mRedpacketManager == null) {
            mRedpacketManager = new RedpacketManager(getContext(), mRoomBean != null && mRoomBean.isKtv, getRoomModel());
        }
        return mRedpacketManager;
    }

    /** Opens the red packet screen of a room (send a packet: to the anchor, to many, or by shares). */
    protected void showRedpackageDialog(long rid, boolean fromMsg) {
        if (getContext() == null) return;
        AnchorRedPacketInfo info = new AnchorRedPacketInfo();
        User anchor = getAnchorInfo();
        if (anchor != null) {
            info.setHead(anchor.head);
            info.setNickname(anchor.nickname);
        }
        info.setRoomId(rid);
        if (mRoomBean != null) info.setOnlineCount(mRoomBean.online);
        RedPacketActivity.intentStart(getContext(), info, getLiveType() == 0, mRoomBean != null && mRoomBean.isKtv, getRoomModel());
    }

    protected void taskAndRedPacketChange(boolean isH5) {
    }

    @Override
    public void onMessageRoomPacket(NimMsgRedPacket redPacket) {
        if (redPacket != null) addMsgtoView(redPacket.toMessage());
        // a new packet of the room opens its grab dialog
        if (redPacket != null && getContext() != null) getRedpacketManager().addRedpacket(redPacket.toRequestRedPacketItem(redPacket.redpack_type));
    }

    @Override
    public void onMessageLuckyPacket(NimPacketResult result) {
        RedPacketLayer layer = getRoomRedPacketLayer();
        if (layer != null && result != null) layer.showLuckyRedPacket(result);
    }

    @Override
    public void onMessageSharePacketStart(NimMsgShareRedPacket msg) {
        RedPacketLayer layer = getRoomRedPacketLayer();
        if (layer != null && msg != null && msg.share_redpack_status != null) layer.setSharePacketStatus(msg.share_redpack_status);
    }

    @Override
    public void onMessageSharePacketUpdate(NimMsgShareRedPacket msg) {
        onMessageSharePacketStart(msg);
    }

    @Override
    public void onMessageSharePacketStop(String msg) {
        RedPacketLayer layer = getRoomRedPacketLayer();
        if (layer != null) layer.removeShareRedPacket();
    }

    @Override
    public void onMessageAnchorPacket(NimMsgRedPacket msg) {
        onMessageRoomPacket(msg);
    }

    @Override
    public void onNewbieGiftRedpacketMsg(FirstRechargeFlowerConfig.SecondWindowsBean msg) {
    }

    // ================================================================ recording

    /**
     * Sound level of a stream of the room; rooms that show who is speaking (KTV) override it.
     */
    @Override
    public void onSoundLevelCallback(String streamId, float soundLevel) {
    }

    @Override
    public void onClickStartAudioRecord() {
        if (mLiveMixStream != null) mLiveMixStream.enableAudioRecord(true);
    }

    @Override
    public void onClickStopAudioRecord() {
        if (mLiveMixStream != null) mLiveMixStream.enableAudioRecord(false);
    }

    protected void stopRecordScreen(boolean giveUp) {
        if (mRecordScreenLayer != null) mRecordScreenLayer.stopRecordScreen(giveUp);
    }

    protected void onClickRoomSpeaker(NimMsgGift msgGift) {
    }

    // ================================================================ room messages (RoomMessageCallback)

    @Override
    public void onMessageToast(NimMessageToastBean msg) {
        if (msg != null && !TextUtils.isEmpty(msg.toastMsg)) ToastUtils.showShort(msg.toastMsg);
    }

    @Override
    public void onNewTransWebDialog(String url, boolean isTransparent) {
        LiveWebParams params = new LiveWebParams();
        params.url = params.target = url;
        params.transBackground = isTransparent;
        showWindowWebPage(params);
    }

    @Override
    public void onMessageSystemSpeaker(NimMsgCommonSpeaker msg) {
        if (msg != null) addMsgtoView(Message.getSysMessage(msg.content));
    }

    @Override
    public void onPkExpPunishNotice() {
    }

    @Override
    public void onMessageFansGroupStarUpdate(long uid) {
    }

    @Override
    public void onMessageUpdateRoom(String uid) {
        getLiveRoomPresenter().updateRoomInfo();
    }

    @Override
    public void onMessageTogetherSuccessWithPreside(InvitePushMessage message, String roomId) {
        bindInvitePushMessage(message, false);
    }

    @Override
    public void onMessageTogetherSuccess(InvitePushMessage message, String roomId) {
        bindInvitePushMessage(message, false);
    }

    @Override
    public void onMessageTogetherClose(String roomId) {
        destroyLiveTogether();
    }

    @Override
    public void onDynamicPkLineInfoUpdate(DynamicPkLineInfo lineInfo) {
        dynamicPkLineInfo = lineInfo;
        // the line's streams, members, their scores and its state (host and viewers); a closed line leaves them
        if (lineInfo == null || mLiveMixStream == null || getDynamicPkLiveSeatLayer() == null) return;
        if (lineInfo.isClose()) {
            getDynamicPkLiveSeatLayer().dispose();
            getDynamicPkLiveSeatLayer().setVisibility(View.GONE);
            mLiveVideoLayer.getDynamicLiveSeatStreamLayer().setVisibility(View.GONE);
            // the room's own stream goes back to its main view, the other members' stop
            for (cn.brivarix.live.bean.DynamicPkLineMember member : lineInfo.getMembers()) {
                if (member.isCurrentRoom()) {
                    boolean push = member.isMySelf() && cn.brivarix.live.activity.PushActivity.isOnLiving;
                    if (push) mLiveMixStream.bindPreviewView(mMainVideoView);
                    mLiveMixStream.startDynamicStream(member.getStreamId(), mMainVideoView, push);
                } else {
                    mLiveMixStream.stopStream(member.getStreamId());
                }
            }
        } else {
            DynamicPkManager.INSTANCE.render(lineInfo, mLiveMixStream, mLiveVideoLayer.getDynamicLiveSeatStreamLayer(), getDynamicPkLiveSeatLayer());
        }
    }

    @Override
    public void onDynamicPkEnd(DynamicPkLineInfo lineInfo) {
        dynamicPkLineInfo = null;
        if (getActivity() != null) new PKEndRankingDialog(getActivity(), lineInfo).show();
    }

    @Override
    public void onDynamicPkFirstKill(PkFirstBloodUser msg) {
    }

    @Override
    public void onMessagePKRunning(PKInfoMessage message, String roomId) {
        // the PK's state (2 running, 3 ended, 4 the penalty) decides what the bar shows
        if (getLivePKMoreLayout() != null && message.pk_info != null) getLivePKMoreLayout().updateUi(message, message.pk_info.status);
    }

    @Override
    public void onMessagePKOtherGiftShowSmall(PKOtherGiftShowSmallBean bean) {
        if (getLivePKLayout() != null) getLivePKLayout().addSmallGift(bean);
    }

    @Override
    public void onMessagePartyPrepare(NimAllHostPartyBean partyBean, String roomId) {
    }

    @Override
    public void onMessagePartyStart(NimAllHostPartyBean partyBean, String roomId) {
    }

    @Override
    public void onMessagePartyStop(NimAllHostPartyBean partyBean, String roomId) {
        allHostPartyText = null;
    }

    @Override
    public void onMessagePKPunished(PKInfoMessage message, String roomId) {
        if (getLivePKMoreLayout() != null) getLivePKMoreLayout().updateUi(message, 4);
    }

    @Override
    public void onMessagePKEnd(PKInfoMessage message, String roomId) {
        if (livePKMoreLayout != null) livePKMoreLayout.resetUi();
    }

    @Override
    public void onMessagePKPunishedEnd(PkPunishedEndMessage message, String roomId) {
        if (livePKMoreLayout != null) livePKMoreLayout.pkPunishEnd();
    }

    @Override
    public void onMessagePKAccept(PKAcceptMessage message, String roomId) {
    }

    @Override
    public void onMessageJoinFansGroup(int status, int level) {
    }

    @Override
    public void onMessageSwitchScreen(InvitePushMessage message, String roomId) {
    }

    @Override
    public void onMessageVipTimeout(String msg) {
    }

    @Override
    public void onMessageConnectMicRequest(String uid) {
    }

    @Override
    public void onMessageConnectMicClose(ConnectMicStatus status) {
        closeConnectMic(mConnectMic);
    }

    @Override
    public void onMessageConnectMicCancel(ConnectMicStatus status) {
        mConnectMicState = 0;
        mRequestConnMicId = -1L;
    }

    @Override
    public void onMessageGoToTop(GoToTopMsg msg) {
    }

    @Override
    public void onMessageChooseUser(ConnectMic connectMic) {
        if (connectMic != null) startConnectMic(connectMic, false);
    }

    @Override
    public void onMessageKickout(NimKickRoom msg) {
        if (msg != null && msg.kuid == User.getLocalUid()) finish();
    }

    /** Someone entered: their line in the list (the room's own entrance animations follow). */
    @Override
    public void onMessageJoinRoom(NimMsgJoinRoom msg) {
        if (msg == null || !getLiveRoomConfig().showComeInAnim) return;
        if (mAnimationPlayer != null && mJoinAnimView != null) mAnimationPlayer.playJoinRoomAnim(mJoinAnimView, msg);
        playComeInAnim(msg);
    }

    /** The newcomer's entrance effect: the nobility's come package, else the one of its style. */
    protected void playComeInAnim(NimMsgJoinRoom msg) {
        ComeInAnimConfig come = msg.nid > 0 ? NobleManager.getManager().getNobleConfig(msg.nid).getCome_webp() : null;
        Long cid = come != null ? come.getCid() : null;
        if (mComeInPlayer == null || (cid == null && msg.style <= 0)) return;
        NimMsgGift gift = new NimMsgGift();
        gift.priority = msg.style;
        gift.uid = msg.uid;
        gift.nickname = msg.nickname;
        gift.head = msg.head;
        gift.level = msg.level;
        gift.msg = msg.msg;
        gift.effect_gift_info = msg.effect_gift_info;
        GiftAnimItem item = new GiftAnimItem(mComeInView, GiftAnimType.comeAnim, gift);
        item.isNoble = cid != null;
        if (cid != null) item.cid = cid;
        mComeInPlayer.addSpeicalGift(item);
    }

    @Override
    public void onMessageNewTogetherSuccess(InvitePushMessage message, String roomId) {
        bindNewInvitePushMessage(message, false);
    }

    @Override
    public void onMessageNewTogetherClose(String roomId) {
        destroyLiveTogether();
    }

    @Override
    public void onMessageNewRoomState(int state) {
    }

    @Override
    public void onMessageNewPKRunning(PKInfoMessage message, String roomId) {
        onMessagePKRunning(message, roomId);
    }

    @Override
    public void onMessageNewPKPunished(PKInfoMessage message, String roomId) {
        onMessagePKPunished(message, roomId);
    }

    @Override
    public void onMessageNewPKEnd(PKInfoMessage message, String roomId) {
        onMessagePKEnd(message, roomId);
    }

    @Override
    public void onMessageNewPKPunishedEnd(PkPunishedEndMessage message, String roomId) {
        onMessagePKPunishedEnd(message, roomId);
    }

    @Override
    public void onMessageNewPKAccept(PKAcceptMessage message, String roomId) {
        onMessagePKAccept(message, roomId);
    }

    @Override
    public void onMessageNewPKClose(String roomId) {
        if (livePKMoreLayout != null) livePKMoreLayout.resetUi();
    }

    @Override
    public void onMessageNewPKFirstBlood(PkFirstBloodUser msg) {
        onDynamicPkFirstKill(msg);
    }

    @Override
    public void onMessageNewPKHeartBeat(PKHeartBeat heartBeat) {
        if (livePKMoreLayout != null) livePKMoreLayout.updateHeartBeat(heartBeat, false);
    }

    @Override
    public void onMessageNewPKHeartBeatEnd(PKHeartBeat heartBeat) {
        if (livePKMoreLayout != null) livePKMoreLayout.updateHeartBeat(heartBeat, true);
    }

    @Override
    public void onReceiveGodOfWealthState(NimMsgMonsterState msg) {
    }

    @Override
    public void onPrankGiftUpdate(PrankModel msg) {
    }

    @Override
    public void onMessageConnectMicStatus(ConnectMicPlayStatus status) {
    }

    @Override
    public void onMessageLiveClose(NimMsgLiveStop msg) {
    }

    @Override
    public void onMessageLivePause(NimMsg msg) {
        onLivePause();
    }

    @Override
    public void onMessageLiveResume(NimMsg msg) {
        onLiveResume();
    }

    @Override
    public void onMessageIncomeChange(NimMsgIncome msg) {
        if (getLiveHeaderLayer() != null && msg != null) getLiveHeaderLayer().setIncomeCoin(msg);
    }

    @Override
    public void onMessageShowIndicator(IndicatorItem msg) {
        if (mIvIndicatorView != null) mIvIndicatorView.setVisibility(msg != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageCancelIndicator(String code) {
        if (mIvIndicatorView != null) mIvIndicatorView.setVisibility(View.GONE);
    }

    @Override
    public void onReceiveCommerceOrder(CommerceOrderMsg msg) {
    }

    @Override
    public void onReceiveCommerceOrderFinish(CommerceOrderMsg msg) {
    }

    @Override
    public void onMessageLevelUp(NimMsgSpecial msg) {
    }

    @Override
    public void onMessageJoinTop(NimMsgSpecial msg) {
    }

    @Override
    public void onMessageTopChange(NimMsgSpecial msg) {
    }

    @Override
    public void onMessageHotChange(NimMsgSpecial msg) {
    }

    @Override
    public void onMessageHourRankChange(NimMsgHourRank msg) {
        if (getLiveHeaderLayer() != null && msg != null) getLiveHeaderLayer().hourRankChange(msg.rankinfo);
    }

    @Override
    public void onMessageOfficalLiveSwitch(OfficialSwitchMessage msg) {
    }

    @Override
    public void onMessageOfficalLivePrepare(OfficialChannelPrepareMessage msg) {
    }

    @Override
    public void onMessageOfficalLiveClose(OfficialLiveStopMessage msg) {
    }

    @Override
    public void onMessageFloatWindow(List<QuerySuspensionWindowConf> msg) {
    }

    @Override
    public void onMessageOfficalChanenlCountDown(OfficalChannelCountDownMessage msg) {
    }

    @Override
    public void onReceiveCommerceAnnouncementMsg(CommerceAnnouncementMsg msg) {
    }

    @Override
    public void onMessageGiftBroadcast(NimMsgGiftSpeaker msg) {
    }

    @Override
    public void onMessageUpdateExp(UpdateExpMessage msg) {
    }

    @Override
    public void onReceivePartyAiDouMsg(List<PartyAiDouMsg> msg) {
    }

    @Override
    public void onMessageOnlineUsers(NimMsgAuChAvatar msg) {
        if (getLiveHeaderLayer() != null && msg != null) getLiveHeaderLayer().setOnlineUsers(msg);
    }

    @Override
    public void onMessageMasterState(NimMsgMonsterState msg) {
    }

    @Override
    public void onMessageAnchorOnline(NimMsg msg) {
    }

    @Override
    public void onMessageAnchorOffline(NimMsg msg) {
    }

    @Override
    public void onMessageGiftPanel(NimMsgAuChAvatar msg) {
    }

    /** Who is on the mic now (the server sends the whole list: the host and the guests, or none). */
    @Override
    public void onReceiveMultiConnMicMsg(MultiConnMicMsg msg) {
        mMultiMicInfoList.clear();
        if (msg.micInfos != null) mMultiMicInfoList.addAll(msg.micInfos);
        showMultiConnMicWindows();
    }

    /**
     * One floating window per guest on the mic (the main screen's anchor has none): the local guest
     * publishes into it, everyone else plays it; a guest no longer listed loses stream and window.
     */
    protected void showMultiConnMicWindows() {
        if (mDraggableConnMicManager == null || getActivity() == null) return;
        for (cn.brivarix.live.module.multimike.widget.DraggableConnMicView view : mDraggableConnMicManager.getViews()) {
            MultiConnMicInfoBean left = view.getMicData();
            if (getMultiMicInfoById(left.uid) == null) {
                if (mLiveMixStream != null) mLiveMixStream.stopStream(left.streamId);
                mDraggableConnMicManager.destory(view.mTag);
            }
        }
        for (MultiConnMicInfoBean info : mMultiMicInfoList) {
            if (info.isMainScreen || info.status != cn.brivarix.live.module.multimike.MultiConnMicStatus.CONNECTED
                    || mDraggableConnMicManager.get(info.uid) != null) continue;
            cn.brivarix.live.module.multimike.widget.DraggableConnMicView view =
                    new cn.brivarix.live.module.multimike.widget.DraggableConnMicView(getContext(), info, info.restSeconds);
            mDraggableConnMicManager.with(getActivity()).view(view).tag(view.mTag)
                    .layoutParams(mDraggableConnMicManager.getLayoutParams())
                    .listener(new cn.brivarix.live.module.multimike.widget.DraggableConnMicView.OnViewClickListener() {
                        @Override
                        public void onCloseClick(String connSession, MultiConnMicInfoBean data) {
                            closeMultiConnMicWithConfirm(data, null);
                        }

                        @Override
                        public void onUserInfoClick(long uid) {
                            jumpUserInfoDialog(uid);
                        }

                        @Override
                        public void onScreenClick(MultiConnMicInfoBean data) {
                        }

                        @Override
                        public void onFollowClick(long uid, View v) {
                            onClickConnMikeFollow(uid, v);
                        }
                    }).build();
            if (mLiveMixStream != null) {
                mLiveMixStream.startDynamicStream(info.streamId, view.getVideoView(), info.uid == User.getLocalUid());
            }
        }
    }

    @Override
    public void onReceivePartyApplyMicMsg() {
    }

    @Override
    public void onReceiveClosePartyMsg() {
    }

    @Override
    public void onReceivePartyKickPersonMsg(PartyKickPersonMsg msg) {
    }

    @Override
    public void onPartyAudiencesUpdated(PartyAudienceUpdateMsg msg) {
    }

    @Override
    public void onBossSeatUpdated(BossSeatMsg msg) {
    }

    @Override
    public void onMessageChangeScreen(NimMsgChangeScreen msg) {
    }

    @Override
    public void onReceivePartyEmojiMsg(PartySeatEmojiMsg model) {
    }
}
