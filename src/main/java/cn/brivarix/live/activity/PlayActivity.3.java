package cn.brivarix.live.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.liveroom.PlayExitActivity;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveStream;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.RedpacketLuckyStatus;
import cn.brivarix.live.bean.RedpacketShareStatus;
import cn.brivarix.live.bean.RoomStateResult;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.NimKickRoom;
import cn.brivarix.live.bean.nim.NimMsgCommonSpeaker;
import cn.brivarix.live.bean.nim.NimMsgGiftSpeaker;
import cn.brivarix.live.bean.nim.NimMsgLiveStop;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveRoomsRespExtraInfo;
import cn.brivarix.live.bean.resp.LiveWindowNewUserDrawPop;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.ConnectMicState;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.FreeGiftManager;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationBannerBean;
import cn.brivarix.live.module.live.widgets.CommerceLivePlayOperateLayer;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.live.widgets.PresenterChannelInfo;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConnectMicDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Viewer-side live room fragment: it reads its room extras, joins the play stream, and reacts to
 * room messages, gift and broadcast clicks, and connect-mic requests. It is built through
 * newInstance so that loadParams finds its arguments.
 */
public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl, DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener, OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {

    private static final String LIVE_PLAY_EXTRAS = "LIVE_PLAY_EXTRAS";
    // 更多玩法提示
    private static final String SP_PLAY_MORE_OPERATION_TIP = "SP_LIVE_ROOM_TIP";
    private static final String SP_GIFT_SEND_TIP = "SP_PLAY_GIFT_SEND_TIP";
    private static final String SP_HAD_TIP_GIFT = "SP_canShowGiftBarTip";
    // 小游戏提示标识
    private static final String SP_SMALL_GAME_GUIDE_TIP = "SP_SMALL_GAME_GUIDE_TIP";

    public JoinRoomResp mJoinRoomResp;
    private boolean isSupportConnMike;
    private int room_model;

    private ImageView mChangePortrait;
    private ImageView mChangeLandscape;
    public LivePlayOperateLayer mLivePlayOperateLayer;

    private boolean sendGiftTipIsShowed;

    protected LivePlayExtras mLivePlayExtras;
    private MAlertDialog exitDialog;

    private List<PlayOperationBannerBean> gameBanners;
    private ConnectMicDialog mConnectMicDialog;
    // 更多操作
    private PlayMoreOperationDialog mMoreOperationDialog;

    private FreeGiftManager freeGiftManager;
    private ByteArrayOutputStream baos;
    private boolean isOpenFansMessageShow;
    private static Handler mDelayLoadingHandler = new Handler();

    /**
     * Does nothing if the fragment is detached or its pager is not showing. The popup is always
     * placed at 0,0 and keeps the server's gravity and size.
     */
    private void showWindowConfigPop(LiveWindowNewUserDrawPop pop) {
        if (getActivity() == null || getFragmentManager() == null || !isShowPager()) return;
        LiveWebParams params = new LiveWebParams();
        params.target = params.url = pop.url;
        params.x = 0;
        params.y = 0;
        params.gravity = pop.gravity;
        params.height = pop.height;
        params.width = pop.width;
        // The popup is posted to the UI thread, so this method may be called from a network
        // callback.
        getActivity().runOnUiThread(() -> showWindowWebPage(params));
    }

    private void showNewUserDrawDialog(LiveWebParams params, Runnable onDismiss) {
        HalfBottomWebDialogManager.getInstance().showDialog(getContext(), WebCommonBean.create("showNewUserDrawPop", params));
        onDismiss.run();
    }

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
        if (mLivePlayOperateLayer != null) {
            if (!SPConfigUtil.loadBoolean(SP_PLAY_MORE_OPERATION_TIP, false)) {
                addBottomActionTip(mLivePlayOperateLayer.getIvOperateMore(), "完成每日任务，免费领取爱钻");
            }

            // The key changes each day and for each uid, so the count of gifts sent starts again
            // from 0 every day for every account.
            String spSuffix = "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                    + "|" + User.getLocalUser().uid;
            int sendGiftTimes = SPConfigUtil.loadIntValue(SP_GIFT_SEND_TIP + spSuffix, 0);
            boolean canShowGiftBarTip = SPConfigUtil.loadBoolean(SP_HAD_TIP_GIFT + "|" + User.getLocalUser().uid, true);
            // The gift tip shows only while fewer than 3 gifts have been sent today, the per-uid
            // flag has not been turned off, and this fragment has not shown it yet.
            if (sendGiftTimes < 3 && canShowGiftBarTip && !sendGiftTipIsShowed) {
                addBottomActionTip(mLivePlayOperateLayer.mIvOperateSendGift, "送点小礼物让主播记住你");
            }

            // This tip uses the same more-button anchor as the daily task tip above.
            if (!SPConfigUtil.loadBoolean(SP_SMALL_GAME_GUIDE_TIP, false)) {
                addBottomActionTip(mLivePlayOperateLayer.getIvOperateMore(), "免费小游戏,参与拿奖励");
            }
        }
    }

    private void loadDayTaskState() {
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.updateMoreBtnUI();
        }
        if (mMoreOperationDialog != null && mMoreOperationDialog.isShowing()) {
            mMoreOperationDialog.showTaskPoint(TaskUtils.showDayTaskDot());
        }
    }

    /**
     * Returns false and finishes the page if the extras are missing or the room id is not
     * positive, so callers must stop when it returns false.
     */
    private boolean loadParams() {
        mLivePlayExtras = getArguments().getParcelable(LIVE_PLAY_EXTRAS);
        if (mLivePlayExtras == null || mLivePlayExtras.mRoomId <= 0) {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
            return false;
        }
        LogUtils.i("LiveRoom.Play", "loadParams:" + mLivePlayExtras.mRoomId);
        // The PK start animation state is carried over from the extras that opened this room.
        pkStartAnimState = mLivePlayExtras.pkStartAnimState;
        return true;
    }

    private void loadRoomState() {
        NetWorkWarpper.getRoomState(mJoinRoomResp.rid, new HttpHandler<RoomStateResult>() {
            @Override
            public void onSuccess(ServerTip info, RoomStateResult result) {
                // A missing result or state is passed on as a null line.
                DynamicPkLineInfo line = (result == null || result.getState() == null) ? null : result.getState().getMultiLineInfo();
                onDynamicPkLineInfoUpdate(line);
            }
        });
    }

    private void loadRoomViews() {
        getLiveRootLayer().bindLiveType(getLiveType());
        if (isCommerceShow()) {
            getLiveHeaderLayer().showIncomeLayer(false);
        }
        getLiveHeaderLayer().setVisibility(View.VISIBLE);
        // Commerce rooms use their own operate layer. KtvFragment gets neither branch.
        if (isCommerceShow()) {
            ((CommerceLivePlayOperateLayer) getLiveRootLayer().getLiveRoomOperateLayer()).setOnPlayOperateListener(this);
        } else if (!(this instanceof KtvFragment)) {
            // The listener and the free gift progress view are bound only the first time. Later
            // calls only refresh resources for the current connect-mic support.
            if (mLivePlayOperateLayer == null) {
                mLivePlayOperateLayer = (LivePlayOperateLayer) getLiveRootLayer().getLiveRoomOperateLayer();
                mLivePlayOperateLayer.setupResources(isSupportConnMike, false);
                mLivePlayOperateLayer.setOnPlayOperateListener(this);
                freeGiftManager.bindFreeGiftProgressView(mLivePlayOperateLayer.mFrameFreeGiftProgress);
            } else {
                mLivePlayOperateLayer.setupResources(isSupportConnMike, false);
            }
        }
        mChangeLandscape = mLiveRoomRootLayer.getLandScape();
        mChangePortrait = (ImageView) findViewById(R.id.brivarix_screen_change_to_prtrait);
        mChangeLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to landscape is refused while the viewer's own mic video is connected.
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
            // The daily task layer takes precedence, so the free gift layer is set only when the
            // task system is not displayed. The task layer stays hidden while a mic connection
            // runs.
            if (resp.quest_system_display == 1) {
                ViewUtils.showOrGoneView(getDailyTaskLayer(), !isConnMikeRunning());
            } else if (resp.pick_dia_display == 1 && resp.pick_dia_status != null) {
                getFreeGiftLayer().setShowInfo(resp.pick_dia_status);
            }
            RedpacketShareStatus shareStatus = resp.share_redpack_status;
            // Share red packets are shown only with a nonzero share count, and timed red packets
            // only with a positive duration.
            if (shareStatus != null && shareStatus.total_share_cnt != 0) {
                updateShareRedPackets(shareStatus);
            }
            RedpacketLuckyStatus luckyStatus = resp.timer_redpack_status;
            if (luckyStatus != null && luckyStatus.total_dur > 0) {
                updateLuckyRedPackets(luckyStatus);
            }
        }
    }

    /**
     * The extras are stored under LIVE_PLAY_EXTRAS, the key that loadParams reads back.
     */
    public static PlayActivity newInstance(LivePlayExtras playExtras) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIVE_PLAY_EXTRAS, playExtras);
        PlayActivity playActivity = new PlayActivity();
        playActivity.setArguments(bundle);
        return playActivity;
    }

    private void onApplyConnMicSuccess() {
        addSystemNotify(getString(R.string.brivarix_request_broadcast_success, mRoomBean.anchor.nickname));

        // The state is set to REQUESTED before the wait dialog opens. The apply and more-operation
        // dialogs are then closed.
        mConnectMicState = ConnectMicState.REQUESTED;
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.enableConnMikeAnimation(true);
        }
        showConnetMicWaitdialog();
        dimissDialog(mConnectMicDialog);
        dimissDialog(mMoreOperationDialog);
    }

    private void onParseRoomMode(SimpleRoomInfo room) {
        if (room != null && !TextUtils.isEmpty(room.extra_info)) {
            // extra_info is a JSON string and is trimmed before parsing. If it is empty or cannot
            // be parsed, the mode fields keep their previous values.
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
        if (!TextUtils.isEmpty(spe.target)) {
            String target = spe.target;
            if (target.startsWith("brivarix://")) {
                EventReport.onEvent(mContext, "act_gift_broadcast_click");
                JmpManager.dispatchEvent(mContext, Uri.parse(target));
            } else {
                AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, target));
            }
            // btype 0 reports an award click. Every other value reports an activity click.
            if (spe.btype == 0) {
                EventReport.onEvent(mContext, "suona_award_click");
            } else {
                EventReport.onEvent(mContext, "suona_activity_click");
            }
        }
    }

    private void onClickGiftSpeaker(NimMsgGiftSpeaker speaker) {
        // A click on a broadcast for the room already playing is ignored.
        if (mLivePlayExtras.mRoomId != speaker.rid) {
            EventReport.onEvent(mContext, "act_gift_broadcast_click");
            LivePlayExtras playExtras = new LivePlayExtras(speaker.thead, speaker.rid);
            playExtras.isKtv = speaker.isKtv;
            playExtras.isParty = speaker.isParty;
            playExtras.inType = 6;
            LivePlayActivity playActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
            // If no LivePlayActivity is cached, the click does nothing and no event is reported.
            if (playActivity != null) {
                ArrayList<LivePlayExtras> liveRoomList = playActivity.getLiveRoomList();
                if (!ListUtils.isEmpty(liveRoomList)) {
                    // The list is searched for the target room. If it is absent, it is appended
                    // and becomes the last index. For example, a list of 4 rooms without it grows
                    // to 5 and the jump goes to index 4. A room already in the list is reused, not
                    // added again.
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
                    // Header info and dialogs are cleared only when the new room actually starts.
                    if (LivePlayActivity.intentStart(mContext, liveRoomList, jumpIndex, false)) {
                        getLiveHeaderLayer().cleanUserInfo();
                        onDestroyDialog();
                    }
                } else {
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
        ToastUtils.showLong(mContext, stop.msg);
        if (mRoomBean != null && mRoomBean.anchor != null) {
            // The exit page needs the anchor, so it is skipped when the room info has none. The
            // page always finishes.
            startActivity(PlayExitActivity.getStartActIntent(mContext, mRoomBean.anchor, stop.cnt));
        }
        finish();
    }

    private void onKickRoom(NimKickRoom kickRoom) {
        // Only a kick aimed at the local user closes the room.
        if (kickRoom != null && User.isLocal(kickRoom.kuid)) {
            ToastUtils.showLong("你已被移出房间，无法继续观看");
            finish();
        }
    }

    private void onClickOperateShare() {
        if (LocalUser.isYuntuLogin()) {
            showLiveShareDialog();
        } else {
            LiveLogin.startLoginPage(mContext);
        }
    }

    private void onShowGift(int type) {
        // In landscape the message and operate views stay visible while the gift panel opens.
        if (!activityIsLandScreen()) {
            hideMessageView(true);
            hideOperate(true);
        }
        String localGift = SPConfigUtil.load("SP_GIFT_CONFIG");
        GiftConfig giftConfig = JsonUtils.parseObject(localGift, GiftConfig.class);
        // A cached config with at least one gift opens the panel from the cache. Otherwise
        // updateGift is called instead.
        if (giftConfig != null && giftConfig.gifts != null && giftConfig.gifts.size() > 0) {
            onShowGift(true, type);
        } else {
            updateGift(true, type);
        }
    }

    private void loadVideoStart(JoinRoomResp resp) {
        // The player is created only once. Repeated calls skip starting the stream but still check
        // the mic connection below.
        if (mLiveMixStream == null) {
            mLiveMixStream = loadVideoPlayer(resp.rid, true);
            judgeReverseVideoView(resp.leftUid);
            String stream_id = resp.stream_id;
            PresenterChannelInfo channelInfo = resp.presenter_channel_info;
            // Stream choice, in order: the presenter channel stream, then the KTV callback for the
            // KTV role, then a plain stream id when connect-mic is supported, otherwise the CDN
            // address with its rtmp flag.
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

        // Restores a single-mic connection already running at join time. This needs a positive
        // pull_uid and a non-empty pull_stream. screen_mode 1 is treated as landscape.
        if (!isMultiMic(resp) && resp.pull_uid > 0 && !TextUtils.isEmpty(resp.pull_stream)) {
            mConnectMic = new ConnectMic();
            mConnectMic.uid = resp.pull_uid;
            mConnectMic.pull_stream = resp.pull_stream;
            mConnectMic.mic_type = resp.mic_type;
            mConnectMic.head = resp.mic_head;
            boolean isLand = resp.screen_mode == 1;
            startConnectMic(mConnectMic, isLand);
            updateSwapScreen(isLand);
        }
    }

    private boolean playWithZego() {
        return supportConnectMike();
    }

    /**
     * delaytime is in seconds. For example, 5 posts after 5000 ms. Nothing is posted if the
     * message was already shown or the anchor is unknown.
     */
    private void openFansMessage(final int delaytime) {
        if (mMsgAdapter != null && !isOpenFansMessageShow && mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
            mDelayLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The conditions are checked again because the adapter, the join response, or
                    // the shown flag can change during the delay.
                    if (mMsgAdapter != null && !isOpenFansMessageShown(PlayActivity.this) && mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
                        // The flag is set before the message is added, so the fans message is
                        // added at most once per fragment.
                        setOpenFansMessageShown(PlayActivity.this, true);
                        cn.brivarix.live.bean.Message fansMessage = cn.brivarix.live.bean.Message.getOpenFansMessage();
                        fansMessage.head = mJoinRoomResp.anchor.head;
                        fansMessage.action = 6;
                        fansMessage.button_text = "邀请你加入TA的粉丝团";
                        fansMessage.button_style = 11;
                        addMsgtoView(fansMessage);
                    }
                }
            }, delaytime * 1000);
        }
    }


}
