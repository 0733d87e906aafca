package cn.brivarix.live.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.liveroom.PlayExitActivity;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.ConnectMicStatus;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimKickRoom;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMsgAuChAvatar;
import cn.brivarix.live.bean.nim.NimMsgChangeScreen;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWindowNewUserDrawPop;
import cn.brivarix.live.bean.resp.PopFansgroupWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.FreeGiftManager;
import cn.brivarix.live.manager.JmpRoomParams;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.officialchannel.ChannelManager;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConnectMicWaitDialog;
import cn.brivarix.live.ui.dialog.CostumeDreeUpBean;
import cn.brivarix.live.ui.widget.LiveGiftSlide;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import java.util.List;
import java.util.Map;

public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl,
        DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener,
        OnStreamCallback , LivePlayOperateLayer.OnPlayOperateListener{

    /**
     * Static, so one handler serves every instance of this class. It runs on the looper of the
     * thread that loads the class. The delayed join notice and the delayed vegetable pop are both
     * posted here.
     */
    private static Handler mDelayLoadingHandler = new Handler();

    protected boolean isMysteryGift;

    private boolean isSupportConnMike;

    private Runnable newUserVegetablePopRunnable;

    private boolean isLivePause;

    private FreeGiftManager freeGiftManager;

    /**
     * 连麦等待的 dialog
     */
    private ConnectMicWaitDialog mMicWaitDialog;

    public JoinRoomResp mJoinRoomResp;

    protected LiveGiftSlide mLiveGiftSlide;

    protected LivePlayExtras mLivePlayExtras;

    public LivePlayOperateLayer mLivePlayOperateLayer;

    private long mOfficialChannelRid;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every runnable still pending on the shared handler, so a delayed join notice or
        // vegetable pop cannot run after the view is gone.
        mDelayLoadingHandler.removeCallbacksAndMessages(null);
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.destroy();
        }
        if (mLiveHeaderLayer != null) {
            mLiveHeaderLayer.destory();
        }
    }

    @Subscribe(tags = {@Tag("EVENT_DREEUP_REFRESH")}, thread = EventThread.MAIN_THREAD)
    public void onDreeupRefresh(CostumeDreeUpBean bean) {
        // Only dress-up refreshes of type 10 reach the keyboard layer.
        if (bean.type == 10) {
            getKeyboardLayer().notifyDressUpRefresh(bean);
        }
    }

    @Override
    protected void onFloatWindowConfigChange(QuerySuspensionWindow querySuspensionWindow, List<List<QuerySuspensionWindowConf>> listRes) {
        super.onFloatWindowConfigChange(querySuspensionWindow, listRes);
        if (mLivePlayExtras != null) {
            if (!TextUtils.isEmpty(mLivePlayExtras.autoPopConfig)) {//通知直播间，打开整一屏的WEBview 弹窗
                String config = mLivePlayExtras.autoPopConfig;
                // Cleared before parsing, so the full-screen web pop opens at most once even
                // though config changes can arrive again. If autoPopConfig is set, autoPopUrl is
                // not looked at.
                mLivePlayExtras.autoPopConfig = null;
                LiveWebParams webParams = JsonUtils.parseObject(config, LiveWebParams.class);
                if (webParams != null) {
                    RxBus.get().post("EVENT_WEB_DIALOG", webParams);
                }

            } else if (!TextUtils.isEmpty(mLivePlayExtras.autoPopUrl)) {
                String autoPopUrl = mLivePlayExtras.autoPopUrl;
                mLivePlayExtras.autoPopUrl = null;
                // Only a URL with no matching window config is handled here, and only the sign-in
                // URL opens a page.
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
        // These run whether or not launch extras exist.
        if (mLivePlayOperateLayer != null && mWindowConfig != null) {
            mLivePlayOperateLayer.attachFarmBean(mWindowConfig.farmButtonStatus2);
        }
        if (mWindowConfig != null && mLivePlayOperateLayer != null && mWindowConfig.bottomEntry != null) {
            mLivePlayOperateLayer.updateRechargeMoreIvUI(mWindowConfig.bottomEntry);
        }
    }

    @Override
    public void onGetWindowConfig(QuerySuspensionWindow querySuspensionWindow) {
        // The window config can arrive after the fragment is detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        isMysteryGift = querySuspensionWindow.isMysteryGift();
        showSalutatory(querySuspensionWindow);
        updateGame(querySuspensionWindow);

        PopFansgroupWindow popFansgroupWindow = querySuspensionWindow.popFansgroupWindow;
        if (popFansgroupWindow != null) {
            if (popFansgroupWindow.isPop()) {
                showFirstOpenFans();
            }

            // An interval of 0 means no repeating fan-group prompt.
            if (querySuspensionWindow.popFansgroupWindow.getPopInterval() != 0) {
                openFansMessage(querySuspensionWindow.popFansgroupWindow.getPopInterval());
            }
        }

        if (querySuspensionWindow.liveRankInfo != null) {
            getLiveHeaderLayer().setHourRankInfo(querySuspensionWindow.liveRankInfo.rankinfo);
        }

        if (mLivePlayExtras != null) {
            doOperation(mLivePlayExtras.operation);
        }

        if (querySuspensionWindow.newUserLuckyGiftRecord != null &&
                querySuspensionWindow.newUserLuckyGiftRecord.data != null) {
            getLiveLuckyGiftSpeakerLayout().updateData(querySuspensionWindow.newUserLuckyGiftRecord);
        }


        // Returning here also skips the vegetable pop and the first-recharge or guide step below,
        // once this pop has been shown before.
        if (querySuspensionWindow.newUserDrawPop != null) {
            boolean springOut = SPConfigUtil.loadBoolean("SP_NEW_USER_DRAW_POP");
            if (springOut) {
                return;
            }
            showNewUserDrawPop(querySuspensionWindow.newUserDrawPop, new Runnable() {
                @Override
                public void run() {
                    // The local flag is saved before the server call, and the empty handler
                    // ignores the result. The pop is not shown again even if the request fails.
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
            boolean springOut = SPConfigUtil.loadBoolean("SP_NEW_USER_vegetable_POP");
            if (springOut) {
                return;
            }
            final LiveWindowNewUserDrawPop newUserVegetablePop = querySuspensionWindow.newUserVegetablePop;
            newUserVegetablePopRunnable = () -> showNewUserVegetablePop(newUserVegetablePop);
            // The wait is in seconds, so a wait of 3 posts the pop after 3000 ms.
            mDelayLoadingHandler.postDelayed(newUserVegetablePopRunnable, newUserVegetablePop.wait * 1000);
        }

        FirstRechargeFlowerConfig firstRechargeFlower = querySuspensionWindow.firstRecharge;
        if (firstRechargeFlower == null) {
            showOperateGuide();
        } else {
            judgeSendFlower(firstRechargeFlower);
        }
    }


    @Subscribe(tags = {@Tag("EVENT_ON_GONE_MIC")})
    public void onGoneMic(Object event) {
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
        // A jump to the current room does nothing. If the local user holds the connected mic, the
        // jump is ignored rather than closing their own connection.
        if (mLivePlayExtras.mRoomId != roomParams.rid) {
            if (mConnectMic != null) {
                if (User.isLocal(mConnectMic.uid)) {
                    return;
                }
                closeConnectMic(mConnectMic);
            }
            LivePlayExtras liveRoomParams = new LivePlayExtras(roomParams.head, roomParams.rid);
            LivePlayActivity.intentStart(mContext, liveRoomParams);
        }
    }

    protected void onJoinNotify(final NimMsgJoinRoom.JoinType type) {
        // Shown 1500 ms after the join, and only while the activity exists and is not finishing.
        mDelayLoadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayJoinRoom(PlayActivity.this, type);
                        }
                    });
                }
            }
        }, 1500);
    }

    @Override
    protected void onJoinRoom(SimpleRoomInfo roomBean) {
        mRoomBean = roomBean;
        // Assumes an official channel always carries a channel status, since net_room is read from
        // it directly.
        if (roomBean.isOfficailChannle()) {
            roomBean.channelManager = new ChannelManager(roomBean.getLiveChannelStatus().net_room);
        }
        // Up to two message rooms can be joined: the room's own netroom, and the channel's
        // net_room when a channel status is present.
        if (roomBean.netroom != 0) {
            joinRoomMessage(roomBean.netroom);
        }
        if (roomBean.getLiveChannelStatus() != null) {
            joinRoomMessage(roomBean.getLiveChannelStatus().net_room);
        }
        // The base join runs after mRoomBean and the channel manager are set.
        super.onJoinRoom(roomBean);
    }

    @Override
    public void onJoinRoomFailed(ServerTip st) {
        // 加入房间失败
        if (st.errno == 4) {
            showBlackView(st.desc);
        } else {
            ToastUtils.showShort(mContext, st.desc());
            //加入房间失败上报ApmDot
            ApmUtils.reportIMJoinRoomFail(String.valueOf(mLivePlayExtras.mRoomId), String.valueOf(st.errno));
            finish();
        }
    }

    @Override
    public void onJoinRoomStart() {
    }

    private long mAnchorId;

    @Override
    public void onJoinRoomSuccess(final JoinRoomResp result, boolean isConnMike) {
        LogUtils.d("LiveRoom.Play", "onJoinRoomSuccess...");
        //进入直播间，切换心跳位置为直播间
        AppHeartBeatTask.changeLocation(AppHeartBeatTask.HeartBeatLocationEnum.LIVE);
        // Reported with the requested room id, before an official channel replaces mRoomId below.
        AppHeartBeatTask.updateRid(mLivePlayExtras.mRoomId, result.getAnchorUid());
        mJoinTime = System.currentTimeMillis();

        mLivePlayExtras.isSwitchOfficialChannel = false;
        // An ended live opens the exit page and stops before the rid or any view is touched.
        if (result.stopped()) { //直播间已结束
            PlayExitActivity.intentStart(mContext, result.anchor, result.cnt);
            finish();
            return;
        }

        if (handleVipRoom(result)) {// 判断是否是会员房，如果是，则不往下走了
            return;
        }
        // For an official channel, the channel id becomes the room id from here on. The requested
        // id is kept in mOfficialChannelRid. mJoinRoomResp is assigned only after rid is set.
        if (result.isOfficailChannle()) {
            result.rid = result.channel;
            mOfficialChannelRid = mLivePlayExtras.mRoomId;
            mLivePlayExtras.mRoomId = result.rid;
            LogUtils.i("LiveRoom.Play", "是官方频道，修改对应的rid，官方频道 rid ："
                    + mOfficialChannelRid + "，上麦用户的rid：" + result.channel);
        } else {
            result.rid = mLivePlayExtras.mRoomId;
        }
        mJoinRoomResp = result;
        // A channel that is not online shows its channel state and stops here, before any room
        // views or video are loaded.
        if (result.isOfficailChannle() && result.getLiveChannelStatus().getStatus() != LiveChannelStatus.Status.ONLINE) {
            handleChannel(result.getLiveChannelStatus(), false);
            return;
        }
        if (!result.isOfficailChannle() || result.isOfficailChannle() && result.getLiveChannelStatus().getStatus() == LiveChannelStatus.Status.ONLINE) {
            isSupportConnMike = result.isconnect == 1;
            onParseRoomMode(result);
            //更换界面，切换到房间界面
            loadRoomViews();
            initBaseOperateView();
            setMsgAdapterPartClickListener();

            User anchor = result.anchor;
            // Without an anchor, the room views are loaded but video, room state and the gift
            // slide are not started.
            if (anchor != null) {
                mAnchorId = anchor.uid;
                if (result.isOfficailChannle()) {
                    getAudientWithoutPresideOfficialChannelConfig().config(result.getLiveChannelStatus(), mAnchorId);
                    handleChannel(result.getLiveChannelStatus(), false);
                }
                authorNetid = anchor.tnetid;
                mLivePlayExtras.isconnect = result.isconnect;
                LogUtils.i("LiveRoom.Play", "loadVideoStart");
                loadVideoStart(result);
                loadRoomState();
                dispatchJoinRoom(result, isConnMike);
                LogUtils.i("LiveRoom.Play", "changeSizeWithOtherDevice");
                changeSizeWithOtherDevice(allowConnect());
                if (!isCommerceShow()) {
                    checkIfFirstRecharge();
                    bindGiftSlide(result.gift_panel);
                }
                //检测是否需要拉起每日打卡任务
                loadDayTaskState();

                freeGiftManager.init(mJoinRoomResp,getActivity().getWindow());
            }
        }
    }

    @Override
    public void onLivePause() {
        // The flag makes repeated pause calls reach the stream only once. onLiveResume mirrors it.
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
        // The if without braces covers the whole if/else below.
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
        mRoomBean = roomBean;

        getLiveRoomPresenter().bindRoomBean(roomBean);
        setJoinLevel(roomBean.level);
        boolean isLocalStealth = roomBean.is_stealth;
        // A mystery-gift join takes precedence over stealth. With neither, no join notice is
        // shown.
        if (roomBean.mystery_gift == 1) {
            showJoinRoom(NimMsgJoinRoom.JoinType.TYPE_MYSTER);
        } else if (isLocalStealth) showJoinRoom(NimMsgJoinRoom.JoinType.TYPE_STEALTH);
        getLiveHeaderLayer().setHeaderInfo(roomBean);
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
        // Mode 1 selects the swapped screen. Any other mode restores the default.
        boolean isOldthenscreen = changeScreen.mode == 1 ? true : false;
        updateSwapScreen(isOldthenscreen);
        LogUtils.d("LiveRoom.Play", "onMessage: swap conn mike screen " + isOldthenscreen);
    }

    @Override
    public void onMessageConnectMicCancel(ConnectMicStatus connMikeStatus) {
        // Only a cancel addressed to the local user applies. -1 clears the pending mic request.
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
        if (!getLiveRoomConfig().showGiftPanel) {
            return;
        }

        if (avatar == null || avatar.gift_panel == null) {
            return;
        }
        // Visibility follows the panel list before the duplicate checks, so an empty list hides
        // the slide even when the message itself is skipped below.
        ViewUtils.showOrGoneView(mLiveGiftSlide, !avatar.gift_panel.isEmpty());
        View livegiftslide = getLiveGiftSlide();
        // Repeats of the same message are recognised by its hash code, kept as a tag on the slide.
        // The hash is stored before the sequence check, so a stale message's hash is recorded as
        // well.
        int msghashcode = avatar.hashCode();
        Object giftHashCode = livegiftslide.getTag(R.id.brivarix_hashcode);
        if (giftHashCode != null && giftHashCode.equals(msghashcode)) {
            return;
        }
        livegiftslide.setTag(R.id.brivarix_hashcode, msghashcode);
        Object seq = livegiftslide.getTag(R.id.brivarix_sequence);
        // An equal sequence still rebinds. Only a strictly older one is ignored. For example,
        // after seq 7 has been bound, seq 6 is skipped and seq 7 again passes this check.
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

}
