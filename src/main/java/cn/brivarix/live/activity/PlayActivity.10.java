package cn.brivarix.live.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWelResp;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.FreeGiftManager;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.dialog.WebDailyTaskDialog;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.play.PlayPresenter;
import cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.multimike.CloseMultiConnMicActionEnum;
import cn.brivarix.live.module.multimike.MultiConnMicStatus;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.module.multimike.bean.MultiConnMicMsg;
import cn.brivarix.live.module.multimike.bean.MultiConnMinBean;
import cn.brivarix.live.module.officialchannel.AudientWithPresideOfficialChannelConfig;
import cn.brivarix.live.module.officialchannel.AudientWithoutPresideOfficialChannelConfig;
import cn.brivarix.live.module.officialchannel.IDManager;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;
import cn.brivarix.live.module.party.fragment.PartyFragment;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.rxbus.RxbusEventRechargeActiveBottomUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomAnthorUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomTips;
import cn.brivarix.live.rxbus.RxbusEventSkinChange;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.GiftTipCardView;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.ConnectMicWaitDialog;
import cn.brivarix.live.ui.dialog.FirstOpenFansDialog;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.widget.LiveGiftSlide;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.network.HttpUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

/**
 * 观众显示逻辑
 */
public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl, DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener, OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {

    private final static String TAG = "LiveRoom.Play";
    private   FirstOpenFansDialog mFirstOpenFansDialog;
    private   PlayMoreOperationDialog mMoreOperationDialog;
    private   CountDownTimeTaskLayer mVipTimeContainer;
    private   ConnectMicWaitDialog mMicWaitDialog;
    private   WebDailyTaskDialog mTaskDialog;
    private   GiftTipCardView mGiftTipCardView;
    protected LiveGiftSlide mLiveGiftSlide;
    protected LivePlayExtras mLivePlayExtras;
    public static long    startTime;
    private   IDManager   mIDManager;

    /**
     * 官方账号进门配置
     */
    private AudientWithoutPresideOfficialChannelConfig mOfficialChannelConfig;
    private AudientWithPresideOfficialChannelConfig mAudientWithPresideOfficialChannelConfig;

    //保存官方频道的房间号，因为进入官方账号之后，房间号会变
    private long mOfficialChannelRid;

    private static Handler     mDelayLoadingHandler = new Handler();
    private        LiveWelResp liveWelResp;
    private SendGiftDialog mGiftDialog;

    private PlayPresenter mPlayPresenter;
    private boolean hasJoinRoom;//房间是否join

    public JoinRoomResp       mJoinRoomResp;
    public LivePlayOperateLayer mLivePlayOperateLayer;

    private FreeGiftManager freeGiftManager;


    @Subscribe(tags = {@Tag("EVENT_P2P_MULTI_CONN_MIC_VISIT_INVITE_MSG")}, thread = EventThread.MAIN_THREAD)
    public void onReceiveMultiConnMicInvitdMsg(MultiConnMinBean data) {
        if (data == null || getActivity() == null) {
            return;
        }
        // Invites for any room other than the one being watched are ignored.
        if (data.micRid != mRoomBean.rid || getActivity() == null) {
            return;
        }

        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "当前主播邀请你视频连麦，点击“接受”立即与主播嗨聊！", "取消", "接受");
        confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                //拒绝
                confirmDialog.dismiss();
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

                // Accepting closes the dialog only on success, so after a failure it stays open
                // and the user can try again.
                NetWorkWarpper.acceptMultiConnMic(data.id, new HttpHandler() {
                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        ToastUtils.showShort(tip.desc());
                        // Server errno 1201 sends the user to phone authentication with the mic
                        // tip text, after the error toast.
                        if (tip.errno == 1201) {
                            RouteUtils.toAuthPhone(getContext(), getString(R.string.brivarix_auth_phone_mic_tip));
                        }
                    }

                    @Override
                    public void onSuccess(ServerTip tip, Object object) {
                        ToastUtils.showShort("接受成功");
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
            // The waiting dialog closes only when the list has at least two entries and one of
            // them is the local user in CONNECTED state.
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
        if (rid != mRoomBean.rid) {
            return;
        }

        //视频连麦邀请被拒绝，向观众提示
        if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) {
            mMicWaitDialog.anchorCance();
        }

        // -1 marks that no connect-mic request is pending any more.
        mRequestConnMicId = -1L;


    }

    @Subscribe(tags = {@Tag("EVENT_ROOM_RECHARGE_BOTTOM_UPDATE_ALL")}, thread = EventThread.MAIN_THREAD)
    public void onRechargeActiveBottomUpdate(RxbusEventRechargeActiveBottomUpdate event) {
        if (TextUtils.isEmpty(event.data) || mLivePlayOperateLayer == null) return;
        if (mWindowConfig == null) return;

        // The parsed entry is both stored in the window config and pushed to the operate layer, so
        // both agree.
        final QuerySuspensionWindow.BottomEntry entry = com.alibaba.fastjson2.JSONObject.parseObject(event.data, QuerySuspensionWindow.BottomEntry.class);
        mWindowConfig.bottomEntry = entry;
        mLivePlayOperateLayer.updateRechargeMoreIvUI(entry);
    }

    @Override
    public void onRecycleFragment() {
        super.onRecycleFragment();

        // Cleared so a recycled fragment does not pop the previous room's page again.
        if (mLivePlayExtras != null) mLivePlayExtras.autoPopUrl = null;  //清除直播间自动弹出地址

        //上报电商服务时间
        if (isCommerceShow() && mJoinTime != -1) {
            long duration = System.currentTimeMillis() - mJoinTime;
            long temp = duration / 1000;
            String value = String.valueOf(temp);//转成秒
            EventReport.onEvent(getContext(), "e-commerce 014", value);//电商主类型，子类型＝电商服务时长 时间
        }
        // Reset here so a second recycle cannot report the same session again.
        mJoinTime = -1L;

        enableGaussLoading(true);

        if (mPlayPresenter != null) {
            // Nulled after destroy so later calls see no presenter.
            mPlayPresenter.onDestroy();
            mPlayPresenter = null;
        }

        // 清空背包礼物
        if (mLiveGiftSlide != null) {
            mLiveGiftSlide.clearGiftPanels();
            mLiveGiftSlide.setVisibility(View.GONE);
        }

        clearWelcomeAnimator();

        if (mLiveMixStream != null) {
            // After entering an official channel the room id changes, so the saved official
            // channel rid is written back into mRoomId before the room is torn down.
            if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()) {//官方频道
                mLivePlayExtras.mRoomId = mOfficialChannelRid;
                // Inside an official channel the first-recharge red dot is posted only while the
                // channel is ONLINE; an ordinary room posts it whenever a mix stream exists.
                if (getAudientWithoutPresideOfficialChannelConfig().getStatus() == LiveChannelStatus.Status.ONLINE) {
                    RxBus.get().post("EVENT_SHOW_FRIST_RECHARGE", 1);//退出官方频道直播间显示首充红点
                }
            } else {
                RxBus.get().post("EVENT_SHOW_FRIST_RECHARGE", 1);//退出普通主播直播间显示
            }
        }

        cancelWelAnimator();
        // Connect-mic is stopped and closed here, before the mix stream is destroyed and nulled
        // below.
        stopConnectMike();
        closeConnectMic(mConnectMic);
        if (mLiveRootLayer != null) {
            mLiveRootLayer.setOnEnd(null);
        }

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

        if (mAudientWithPresideOfficialChannelConfig != null) {
            mAudientWithPresideOfficialChannelConfig.destroy();
            mAudientWithPresideOfficialChannelConfig = null;
        }

        if (mOfficialChannelConfig != null) {
            mOfficialChannelConfig.destroy();
            mOfficialChannelConfig = null;
        }
        ConfigFromServerHandler.dismissFansGroup();
        mRoomBean = null;
        mLivePlayOperateLayer = null;
        mLiveGiftSlide = null;
        mJoinRoomResp = null;
        mGiftTipCardView = null;
        // mDelayLoadingHandler is static, so passing null clears every pending callback and
        // message on this shared handler, including ones posted by other instances of this class.
        mDelayLoadingHandler.removeCallbacksAndMessages(null);

        hasJoinRoom = false;

        onDestroyDialog();

        freeGiftManager.dispose();
    }



    @Override
    protected void onResumeConnectMic() {
        super.onResumeConnectMic();
        // 无连麦、自己连麦或没有流时直接返回
        if (mConnectMic == null || User.isLocal(mConnectMic.uid) || mLiveMixStream == null) {
            return;
        }

        mLiveMixStream.startSecondStream(mConnectMic.pull_stream, mLiveVideoLayer.loadSmallVideoView(), false);
    }

    @Override
    public void onRetryError() {

    }

    @Subscribe(tags = {@Tag("EVENT_ANCHOR_INFO_UPDATE")}, thread = EventThread.MAIN_THREAD)
    public void onRoomAnchorInfoUpdate(RxbusEventRoomAnthorUpdate data) {
        if (mRoomBean == null) {
            return;
        }
        if (data.uid == mRoomBean.getAnchorUid()) {
            // dressType 1 replaces the tag image and 3 replaces the head frame; any other type
            // changes nothing but the header is still refreshed.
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
        // For anything except KtvFragment, exit is abandoned when guideShowUpDown() returns true.
        if ((!(this instanceof KtvFragment)) && (guideShowUpDown())) return;

        EventReport.onEvent(mContext, "live_close", "观众");

        // 离开页面取消请求队列
        HttpUtils.cancelRequest("JOIN_ROOM");
        finish();
        // 关闭声音
        if (mLiveMixStream != null) {
            mLiveMixStream.enableVoice(false);
        }
        // Static, so the exit time outlives this instance.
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
        // The tip is dropped, not queued, while any dialog or the keyboard is showing. The SP flag
        // defaults to false, so tips stay off until it is set.
        if (TextUtils.isEmpty(data.msg)) return;
        if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) return;
        if (mGiftDialog != null && mGiftDialog.isShowing()) return;
        if (mTaskDialog != null && mTaskDialog.isShowing()) return;
        if (getKeyboardLayer().getVisibility() == View.VISIBLE) return;
        if (!SPConfigUtil.loadBoolean("SP_LIVE_ROOM_TIP", false)) return;
        if (mLivePlayOperateLayer != null) addBottomActionTip(mLivePlayOperateLayer.getIvOperateMore(), data.msg);
    }

    @Override
    public void onSendGift(NimMsgGift msgGift) {

    }

    @Override
    public void onSendRedpacket() {
        showRedpackageDialog(mLivePlayExtras.mRoomId, false);
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }
    }

    @Override
    public void onSetupFragment() {
        super.onSetupFragment();

        // PartyFragment skips the Zego SDK setup. initLiveUI runs only for this exact class, never
        // for subclasses.
        if (!(this instanceof PartyFragment))  initZegoLiveRoomSDK();

        if (getClass().equals(PlayActivity.class))
            initLiveUI();

        enableRxBus(true);

        LogUtils.d(TAG, "onSetupFragment " + this);
        RxBus.get().post("EVENT_LIVEROOM_FOR_STAT", 1);
        // Without extras there is no room id, so reporting, gift loading and joining are all
        // skipped.
        if (mLivePlayExtras != null) {

            reportEnter();
            initPlayFragment();
            LiveShare.setCuurentRoomId(mLivePlayExtras.mRoomId);
            updateGift(false, 0);
            getQuickInputText(false);
            joinRoomStart();
        }
    }

    @Override
    public void onShowFollowDialog(final long rid) {
        boolean isOtherDialogDisplay = false;
        // && binds tighter than ||, so each dialog is checked for null before isShowing().
        if (mShareNewDialog != null && mShareNewDialog.isShowing()
                || mPersonalMsgDialog != null && mPersonalMsgDialog.getDialog() != null && mPersonalMsgDialog.getDialog().isShowing()
                || mTaskDialog != null && mTaskDialog.isShowing()
                || getKeyboardLayer().getVisibility() == View.VISIBLE
                || mGiftDialog != null && mGiftDialog.isShowing()
                ||mFirstOpenFansDialog!=null&&mFirstOpenFansDialog.isShowing()
                ) {
            isOtherDialogDisplay = true;
        }

        // While another dialog or the keyboard is up, the check repeats every 2000 ms until none
        // is, and the room id is compared again on each try.
        if (isOtherDialogDisplay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShowFollowDialog(rid);
                }
            }, 2000);
        } else {
            if (mLivePlayExtras != null && mLivePlayExtras.mRoomId == rid) {
                EventReport.onEvent(mContext, "live_follow_window", "show");
                // In an official channel still in WAIT status no follow dialog is shown.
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
        // The flag is inverted: hiding the input shows the message view again.
        hideMessageView(!shouldHide);
    }

    @Subscribe(tags = {@Tag("EVENT_SHARE_IN_LIVEROOM")})
    public void onShowShareDialog(Object data) {
        showLiveShareDialog();
    }

    @Override
    protected void onSmallScreenClick() {
        super.onSmallScreenClick();
        if (invitePushMessage != null) {
            jumpUserInfoDialog(invitePushMessage.uid, false);
        }
    }

    @Override
    protected void onSoftHide() {
        super.onSoftHide();
        if (mGiftDialog != null) {
            mGiftDialog.hideInputDialog();
        }
    }




    @Subscribe(tags = {@Tag("EVENT_APP_VISIBLE")})
    public void onSubPageStop(Boolean running) {
        // The Boolean is not read; every visibility event triggers the report.
        reportConnMicPush(true);
    }

    @Override
    public void onSubSwapNetMobile() {
        LogUtils.d(TAG, "onSubSwapNetMobile");
        // Mobile data pauses playback and asks via dialog; reconnect is still attempted.
        onLivePause();
        showNetSwitchDlg(false);
        reConnectMic(true);
    }

    @Override
    public void onSubSwapNetNone() {
        LogUtils.d(TAG, "onSubSwapNetNone");
        // With no network playback pauses and reconnect is called with false.
        onLivePause();
        ToastUtils.showShort(R.string.brivarix_live_error_notify);
        reConnectMic(false);
    }

    @Override
    public void onSubSwapNetWiFi() {
        LogUtils.d(TAG, "onSubSwapNetWiFi");
        // Wi-Fi resumes playback without asking.
        onLiveResume();
        reConnectMic(true);
    }

    @Subscribe(tags = {@Tag("EVENT_LIVEROOM_QUEST_COMPLETED")})
    public void onTaskFinished(String content) {
        if (mMoreOperationDialog != null) {
            mMoreOperationDialog.showTaskPoint(true);
            // The toast shows only when the more-operation dialog exists.
            if (!TextUtils.isEmpty(content)) ToastUtils.showShort(content);
        }
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.updateMoreBtnUI();
        }
    }

    @Subscribe(tags = {@Tag("EVENT_ANCHOR_SKIN_CHANGE")}, thread = EventThread.MAIN_THREAD)
    public void onUserSkinChange(RxbusEventSkinChange data) {
        if (liveWelResp != null) {
            // The skin id is kept only when a welcome response is already held; otherwise the
            // change is dropped.
            liveWelResp.speakSkinId = data.skinId;
        }
    }

}
