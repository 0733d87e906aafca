package cn.brivarix.live.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.liveroom.PlayExitActivity;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.bean.nim.LiveRoomPartyLiveMsg;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMsgAuChAvatar;
import cn.brivarix.live.bean.nim.NimMsgLiveStop;
import cn.brivarix.live.bean.nim.OfficalChannelCountDownMessage;
import cn.brivarix.live.bean.nim.OfficialChannelPrepareMessage;
import cn.brivarix.live.bean.nim.OfficialLiveStopMessage;
import cn.brivarix.live.bean.nim.OfficialSwitchMessage;
import cn.brivarix.live.bean.nim.UpdateExpMessage;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWelResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.officialchannel.ChannelInfo;
import cn.brivarix.live.module.officialchannel.IDManager;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.rxbus.RxbusEventFloatUpdate;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;

import log.Logger;

/**
 * 视频播放方
 */
public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl, DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener, OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {
    /**
     * The handler is shared by every instance. It is created during class initialization, so it
     * binds to the looper of the thread that loaded the class.
     */
    private static Handler mDelayLoadingHandler = new Handler();

    public JoinRoomResp mJoinRoomResp;

    private SendGiftChannleInfo mSendGiftChannleInfo;

    private SendGiftDialog mGiftDialog;

    protected LivePlayExtras mLivePlayExtras;

    protected FirstRechargeResp mFristRechargeResp;

    protected ImageView mIvBg;

    /**
     * Set to true on the first successful pull. No shown code resets it to false.
     */
    private boolean isPullStreamSuccess;

    private LiveWelResp liveWelResp;//进房提示信息

    private IDManager mIDManager;

    @Override
    public void onReadyFragment() {
        super.onReadyFragment();
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        // The background view is looked up before loadParams. On success, loading starts blurred.
        // If loading fails, the page shows a parameter error and closes.
        if (loadParams()) {  //初始化顺序 不要轻易变更
            enableGaussLoading(true);
        } else {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
            finish();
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
        if (mRoomBean != null) {
            if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()) {
                leftRoomMessage(String.valueOf(mRoomBean.netroom));
            } else {
                User anchor = mRoomBean.anchor;
                if (anchor != null) {
                    long rid = liveStop.rid;
                    // A rid of 0 is treated as a stop for whichever anchor is current. Any other
                    // rid ends playback only when it matches this room's anchor, so a stop aimed
                    // at another room is ignored.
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
            LiveChannelStatus.ChannelTips channelTips = new LiveChannelStatus.ChannelTips(countDownMessage.time_tips,countDownMessage.switch_tips,countDownMessage.head,countDownMessage.rest_seconds);
            getAudientWithoutPresideOfficialChannelConfig().countdown(channelTips);
        }
    }

    @Override
    public void onMessageOfficalLiveClose(OfficialLiveStopMessage liveStopMessage) {
        if(mIDManager == null){
            mIDManager = new IDManager();
        }
        // The close acts only when the channel is official and the shared IDManager accepts the
        // update_id/update_time pair. Close, switch and prepare all go through this same manager
        // instance.
        if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel() && mIDManager.handle(liveStopMessage.update_id,liveStopMessage.update_time)) {
            LogUtils.i("LiveRoom.Play", "onMessageOfficalLiveClose:" + liveStopMessage.subtype);
            getAudientWithoutPresideOfficialChannelConfig().hideOfficialFragment();
            if (mRoomBean != null) {
                User anchor = mRoomBean.anchor;
                if (anchor != null) {
                    long rid = liveStopMessage.rid;
                    if (rid == 0L || anchor.rid == rid) {
                        // The toast and the exit page are shown only when the stop targets this
                        // room's anchor. In every other case the official fragment is still
                        // hidden.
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
        // Unlike close and switch, prepare never creates the IDManager. A prepare that arrives
        // before any close or switch message is dropped.
        if(mIDManager != null && mJoinRoomResp != null && mIDManager.handle(prepareMessage.update_id,prepareMessage.update_time)){
            LogUtils.i("LiveRoom.Play", "onMessageOfficalLivePrepare");
            if(mJoinRoomResp.isOfficailChannle()){//官方频道
                // Both streams are stopped before the reference is cleared. Afterwards, the
                // lifecycle handlers that null-check mLiveMixStream skip it until it is assigned
                // again.
                mLiveMixStream.stopStream();
                mLiveMixStream.stopSecondStream();
                mLiveMixStream = null;
                LogUtils.i("LiveRoom.Play", "stopStream&stopSecondStream");
                LiveChannelStatus liveChannelStatus = mJoinRoomResp.live_channel_status;
                // This writes into the live_channel_status held by mJoinRoomResp, so later readers
                // of the join response also see status 3.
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
        if(mIDManager.handle(switchMessage.update_id,switchMessage.update_time)){
            LogUtils.i("LiveRoom.Play", "onMessageOfficalLiveSwitch");
            // The status is set to SWITCH before moving to the next channel, so status checks made
            // while the switch is under way see SWITCH.
            getAudientWithoutPresideOfficialChannelConfig().setStatus(LiveChannelStatus.Status.SWITCH);
            swichNext();
        }
    }

    @Override
    public void onMessageOnlineUsers(NimMsgAuChAvatar msg) {
        super.onMessageOnlineUsers(msg);
        onMessageGiftPanel(msg);
    }

    @Override
    public void onMessageSwitchScreen(InvitePushMessage pushMessage,String buttonState) {


    }

    @Override
    public void onMessageTogetherClose(String data) {
        destroyLiveTogether();
        // Cleared so that gifts stop being addressed to the former co-host.
        mSendGiftChannleInfo = null;
        // In channel mode, ending a together-broadcast switches back to the room's own stream_id
        // and clears the channel list.
        if(mJoinRoomResp.enable_channel == 2){
            mLiveMixStream.stopStream();
            mLiveMixStream.startStream(mJoinRoomResp.stream_id, false);
            getAudientWithPresideOfficialChannelConfig().setChannels(null);
            getAudientWithPresideOfficialChannelConfig().showOfficialHostFragment(false);
        }
        invitePushMessage = null;
        Logger.e("LiveRoom.Play", "onMessageTogetherSuccess");
        // A scaleX of -1 means the main view was mirrored for the together-broadcast. It is reset
        // to 1 when that ends.
        if (mMainVideoView != null && mMainVideoView.getScaleX() == -1) {
            Logger.e("LiveRoom.Play", "已经反转了流主显示view 一起播结束 则将屏幕水平反转成正常");
            ToastUtils.showDebug("已经反转了流主显示view 一起播结束 则将屏幕水平反转成正常");
            mMainVideoView.setScaleX(1);
        }
        setMsgListViewHeight();
    }

    @Override
    public void onMessageTogetherSuccess(InvitePushMessage pushMessage, String buttonState) {
        // 有主播在频道上列表内
        if (mJoinRoomResp.presenter_channel_info != null || mJoinRoomResp.enable_channel == 2) {
            return;
        }
        invitePushMessage = pushMessage;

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
        this.invitePushMessage = invitePushMessage;
        if(invitePushMessage!=null){
            invitePushMessage.other_stream_id = null;// 一起播 相当于拉取副流
            bindInvitePushMessage(invitePushMessage,false);
        }
        if(mJoinRoomResp.enable_channel == 2){
            mLiveMixStream.stopStream();
            // In channel mode the main stream is restarted on the channel stream of the co-host.
            // Gifts are then addressed to that co-host alongside the room anchor.
            mLiveMixStream.startStream(invitePushMessage.channel_stream_id, false);
            mSendGiftChannleInfo = new SendGiftChannleInfo(invitePushMessage.head,invitePushMessage.nick, ChannelInfo.Status.STATUS_ONLINE,invitePushMessage.uid,mJoinRoomResp.anchor.uid);
            // The anchor list is fetched again 500 ms after the stream switch. This runs on the
            // looper of the shared static handler.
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
        getAudientWithPresideOfficialChannelConfig().updateExp(updateExpMessage);
    }

    @Override
    public void onMessageVipTimeout(String answer) {
        hideFreeVipTime();
    }

    @Override
    public void onNewbieGiftRedpacketMsg(FirstRechargeFlowerConfig.SecondWindowsBean giftRedpacket) {
        super.onNewbieGiftRedpacketMsg(giftRedpacket);
        User anchor = mJoinRoomResp.anchor;
        if(anchor != null){
            // The request is sent only when the anchor is known, and its result is ignored. The
            // local redpacket update below runs in either case.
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
        this.liveWelResp = liveWelResp;
        if(liveWelResp != null && !TextUtils.isEmpty(liveWelResp.livePrompt)){
            if(mAnimationPlayer!= null){
                // The 300 delay passed to timeAddMsg applies only when an animation player exists.
                timeAddMsg(300);
            }
            // The marquee appears 5 seconds after the welcome, and only if the page is still
            // active. The disposable is registered so it can be released with the page.
            Disposable disposable = Observable.timer(5,TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            if(isActive()){
                                // The prompt is read again through getLiveWelResp rather than
                                // taken from the parameter captured here.
                                showMarqueeText(PlayActivity.this, getLiveWelResp(PlayActivity.this).livePrompt);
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
            registerSub(disposable);
        }
    }

    @Override
    public void onOperateUpdate() {
        setMsgListViewHeight();
    }

    @Subscribe(
            tags = {
                    @Tag("EVENT_PAUSE_STREAM")
            }
    )
    public void onPauseStream(Boolean pause) {
        if (pause) {
            onLiveResume();
        } else {
            onLivePause();
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        showFirstRechargeInfo(mFristRechargeResp);

        if (null != mLiveMixStream) {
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
        // The secondary stream is stopped only when the mic partner is another user. The local
        // user's own connection is left running.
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
        // After the first successful pull, an open PK line is re-applied so its layout matches the
        // stream that is now playing.
        isPullStreamSuccess = true;
        enableGaussLoading(false);
        showLeaveNotify(false);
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
        // The dialog appears only for this room's id and only after the join response exists. In
        // an official channel it is held back while the status is WAIT.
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
        // The bottom padding of the right column equals the offset given by the event.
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
        reportConnMicPushStream(true);
    }

    @Override
    public void onPushSuccess(String streamID) {
        LogUtils.e("LiveRoom.Play", "onPushSuccess: streamId: " + streamID + " micId: " + mRequestConnMicId);
        reportConnMicPushStream(false);
        // Faceunity effects are refreshed 1 second after a push succeeds. Errors from this call
        // are swallowed, and the subscription is not registered with registerSub.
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
        LiveRoomPartyLiveMsg partyLiveMsg = JsonUtils.parseObject(event.data, LiveRoomPartyLiveMsg.class);
        if (partyLiveMsg != null) {
            // Each event replaces the float-window data: null is passed as the current list, and a
            // payload that fails to parse is ignored.
            onMessageFloatWindow(LiveroomFloatViewManager.zipFloadtDataLists(null, partyLiveMsg.jobAnchors));
        }
    }

    @Override
    public void onQuickMessage(String name, ChatMessageNormalReq req) {
        onChatMessage(name, -1, req);
    }
}
