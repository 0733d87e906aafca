package cn.brivarix.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.BaseMessage;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimMsgCommonSpeaker;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgGiftSpeaker;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.ConnectMicState;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.impl.zego.ZegoStreamImpl;
import cn.brivarix.live.manager.FreeGiftManager;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.multimike.CloseMultiConnMicActionEnum;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;
import cn.brivarix.live.module.record.widgets.RecordScreenLayer;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.module.viplive.VipLiveStatus;
import cn.brivarix.live.stream.ILiveMixStream;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.GiftTipCardView;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.widget.LiveGiftSlide;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.auth.LoginInfo;
import java.util.ArrayList;
import java.util.List;
import lib.evvovo.common.R;
import permission.PermissionCallback;

/**
 * Audience-side live room screen, built on BaseLiveFragment. It handles gifts, connect-mic,
 * orientation switches, VIP auth results and the bus events of the room.
 */
public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl,
        DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener, OnStreamCallback,
        LivePlayOperateLayer.OnPlayOperateListener {
    private ImageView ivExit; // 关闭直播
    private ImageView mChangePortrait, mChangeLandscape; //横竖屏切换按钮
    public LivePlayOperateLayer mLivePlayOperateLayer;
    private SendGiftDialog mGiftDialog;
    private CountDownTimeTaskLayer mVipTimeContainer;
    public JoinRoomResp mJoinRoomResp; //加入房间返回的数据
    protected LivePlayExtras mLivePlayExtras;
    protected LiveGiftSlide mLiveGiftSlide;//礼物横条
    private PlayMoreOperationDialog mMoreOperationDialog;
    private FreeGiftManager freeGiftManager;
    public boolean isGiftTipCardShow() {
        if (mGiftTipCardView == null) {
            return false;
        }
        return mGiftTipCardView.getVisibility() == View.VISIBLE;
    }
    private GiftTipCardView mGiftTipCardView;

    /**
     * Static, so it is shared by every instance and outlives a single room. onDestroyDialog resets
     * it to false.
     */
    public static boolean isMultiConnMic=false;//默认不是

    @Override
    public boolean isOfficialChannel() {
        if (mLivePlayExtras != null) {
            return mLivePlayExtras.isSwitchOfficialChannel;
        }
        return false;
    }


    @Override
    public boolean isExitInterceptor() {
        // KtvFragment subclasses never intercept exit. Returning true means the caller must not
        // exit yet.
        if (this instanceof KtvFragment){
            return false;
        }
        // A multi-mic participant must confirm first. The dialog is shown and exit is deferred to
        // its positive button.
        if (isMultiConnMicParticipant()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "确定取消连麦并退出直播间?", "取消", "确定");
            confirmDialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
                @Override
                public void onPositiveClick() {
                    // -1 means there is no mic request to close. The close call ignores its
                    // result, and the room is exited immediately without waiting for the server.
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
        // Outside multi-mic, whether exit is intercepted is decided by guideShowUpDown.
        return guideShowUpDown();
    }

    @Subscribe(tags = {@Tag("EVENT_PLAYACTIVITY_JMP_LIVEROOM")})
    public void jmpLiveRoom(final Uri uri) {
        try {
            // Jumping to another room is refused while the user holds a connect-mic or multi-mic
            // slot, since leaving would drop it.
            if (isOwnConnMikeRunning() || isMultiConnMicParticipant()) {
                ToastUtils.showShort(cn.brivarix.live.R.string.brivarix_msg_playactivity_connect);
                return;
            }
            // A missing or non-numeric rid throws here. The catch below only logs it, so no room
            // is opened.
            final long rid = Long.valueOf(uri.getQueryParameter("rid"));
            String head = uri.getQueryParameter("head");
            LivePlayExtras livePlayExtras = new LivePlayExtras(head, rid);
            livePlayExtras.pkStartAnimState = pkStartAnimState;
            List<LivePlayExtras> list = getLivePlayRoomList(livePlayExtras);
            // With several rooms, the list is opened at the entry whose mRoomId equals rid. If
            // none matches, it opens at index 0. pkStartAnimState is set on the matched entry
            // because that entry, not livePlayExtras, is what gets opened.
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
        // action 4 opens the gift panel with the gid from msg.target preselected. A gid of 0
        // (absent) does nothing. action 6 opens the fans list, and button_style -10 sends the free
        // gift.
        if (msg.action == 4) {
            long gid = HUtils.paserJSON(msg.target).optLong("gid");
            if (gid != 0) {
                onClickSendGift(0);
                // onClickSendGift may open the login page instead of the panel, so the dialog can
                // still be null here.
                if (mGiftDialog != null) {
                    mGiftDialog.setSelectGid(gid);
                }
            }

        } else if (msg.action == 6) {
            onGotoFansList();
        } else if (msg.button_style == -10) {//免费礼物
            freeGiftManager.sendGift();
        }
    }

    /**
     * A player is created only on the first bind and only if none exists. Later calls reuse
     * mLiveMixStream and just reapply live type, voice and callbacks.
     */
    protected ILiveMixStream loadVideoPlayer(long liveChannel, boolean isFirstBindChannel) {
        if (isFirstBindChannel && mLiveMixStream == null) {
            LogUtils.i("LiveRoom.Play", "init zego player：" + liveChannel);
            ToastUtils.showDebug("当前播放器======================== 即构");
            mLiveMixStream = new ZegoStreamImpl();
            //设置连麦分辨率
            mLiveMixStream.setCaptureResolution(ConfigFromServer.get().getConnectMicConfig().width,
                    ConfigFromServer.get().getConnectMicConfig().height);
            mLiveMixStream.bindChannel(liveChannel);
            // Rooms with an official channel use the two-argument getVideoView; plain rooms use
            // the one-argument form.
            if (mJoinRoomResp != null && mJoinRoomResp.getLiveChannelStatus() != null) {
                //有官方频道界面的直播间
                mMainVideoView = mLiveVideoLayer.getVideoView(1, true);
                mLiveMixStream.bindPullView(mMainVideoView);
            } else {
                //普通直播间
                mMainVideoView = mLiveVideoLayer.getVideoView(1);
                mLiveMixStream.bindPullView(mMainVideoView);
            }
            mLiveMixStream.setStreamCallback(this);
        }
        initLiveAudioListener();
        mLiveMixStream.bindLiveType(1);
        mLiveMixStream.enableVoice(true);
        mLiveMixStream.setSoundLevelCallback(this);
        return mLiveMixStream;
    }

    @Subscribe(tags = {@Tag("EVENT_LOGIN_INFO_CHANGE")})
    public void loginInfoChanged(User user) {
        LoginInfo nimloginInfo = LocalUser.getNimLoginInfo();
        // Leaves the current room with the current NIM credentials before joining again. If no
        // room was joined or there is no NIM info, the leave is skipped, but the join info is
        // still fetched.
        if (mJoinRoomResp != null && nimloginInfo != null) {
            NetWorkWarpper.leaveRoom(nimloginInfo.getAccount(), nimloginInfo.getToken(), mJoinRoomResp.rid, "LEAVE_ROOM", null);
        }
        fetchJoinInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the VIP room auth check. Any result other than RESULT_OK finishes the
        // screen.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // Data present means invite-code auth, and its free time is shown. No data means
                // payment auth, and the countdown is hidden. Both paths then join the room.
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
                joinRoomStart();
                return;
            }
            LogUtils.e("playActivity 鉴权校验失败");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(boolean initOrRestore) {
        super.onConfigurationChanged(initOrRestore);
        // Gift banners, big gifts and danmaku are cleared so they are not left positioned for the
        // previous orientation.
        cleanGiftShowInfo();
        cleanBigGiftShow();
        cleanDanMu();
        // When initOrRestore is true, room looping, the landscape button and the exit button are
        // turned off and only the portrait button shows. When it is false, the reverse applies.
        enableRoomLoop(!initOrRestore);
        ViewUtils.showOrGoneView(mChangeLandscape, !initOrRestore);
        ViewUtils.showOrGoneView(ivExit, !initOrRestore);
        ViewUtils.showOrGoneView(mChangePortrait, initOrRestore);
        if (inLandScreenOrOtherDevice()) {
            changeSizeWithOtherDevice(allowConnect());
        } else if (mLiveMixStream != null) {
            // A black view always gets switchViewMode(false), whatever the orientation.
            if (changeBlackView()) {
                mLiveMixStream.switchViewMode(false);
            } else {
                mLiveMixStream.switchViewMode(!activityIsLandScreen());
            }
        }
        if (mLiveGiftSlide != null) {
            //横竖屏切换时调整礼物横幅的上边距
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveGiftSlide.getLayoutParams();
            // Top margin is px_112 when initOrRestore is true, otherwise px_158.
            layoutParams.setMargins(0, DensityUtil.getSize(initOrRestore ? R.dimen.brivarix_px_112_w750 : R.dimen.brivarix_px_158_w750), 0, 0);
            mLiveGiftSlide.setLayoutParams(layoutParams);
        }
        //处理切换时官方频道位置的刷新
        if (getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel() && getAudientWithoutPresideOfficialChannelConfig().getStatus() == LiveChannelStatus.Status.ONLINE) {
            getAudientWithoutPresideOfficialChannelConfig().showOfficialFragment(getChildFragmentManager(), initOrRestore ? cn.brivarix.live.R.id.fl_offcical_channel_container2 : cn.brivarix.live.R.id.fl_offcical_channel_container);
        }

        //有主播信息时刷新官方频道容器位置
        if (mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
            getAudientWithPresideOfficialChannelConfig().onConfigurationChange(initOrRestore);
        }


    }

    @Subscribe(tags = {@Tag("EVENT_REFRESH_BALANCE")})
    public void onBalanceChange(Integer amount) {
        int intValue = amount;
        // A positive amount updates the balance locally. Zero or a negative amount refetches user
        // info instead.
        if (intValue > 0) {
            updateBalance(intValue);
        } else {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroyDialog() {
        super.onDestroyDialog();
        // The dialog is dismissed, destroyed and nulled, so later null checks on mGiftDialog see
        // it as gone.
        if (this.mGiftDialog != null) {
            this.mGiftDialog.dismiss();
            this.mGiftDialog.onDestroy();
            this.mGiftDialog = null;
        }
        isMultiConnMic=false;
    }

    @Subscribe(tags = {@Tag("FANS_CHARGE_SUCCESS_UPDATE")})
    public void onChargeSuccess(FansGroupDetailInfo detailInfo) {
        if (mJoinRoomResp != null && detailInfo != null) {
            mJoinRoomResp.group_level = detailInfo.level;
            mJoinRoomResp.group_name = detailInfo.name;
        }
    }

    @Subscribe(tags = {@Tag("EVENT_MSG_LIVECHAT")})
    public void onChatMsgShow(cn.brivarix.live.bean.Message message) {
        User localUser = User.getLocalUser();
        // Messages sent by the local user are dropped, and nothing is shown when there is no local
        // user.
        if (localUser != null && message.uid != localUser.uid) {
            message.subType = 3;
            addMsgtoView(message);
        }
    }

    @Override
    public void onClickSendGift(int giftIndex) {
        //先判断是否登录
        if (LocalUser.isYuntuLogin()) {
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
        // A pending task icon takes priority: it is cleared and the More dialog opens. Otherwise a
        // needed farm button redirects first.
        if (TaskUtils.showTaskGif()) {
            TaskUtils.clearTaskIcon();
            showMoreDialog();
        } else {
            if (mWindowConfig != null && mWindowConfig.farmButtonStatus2 != null && mWindowConfig.farmButtonStatus2.needFarm()) {
                JmpManager.tryDispatchEvent(getContext(), mWindowConfig.farmButtonStatus2.farmUrl);
                // Hides the farm prompt locally right away. The click report ignores its result.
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
        // Refreshes the More button after either branch may have changed task or farm state.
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
        if (LocalUser.isYuntuLogin()) {
            if (mMoreOperationDialog != null && mMoreOperationDialog.isShowing()) {
                mMoreOperationDialog.dismiss();
            }
            // Request code 3. A denial does nothing and no mic request is sent.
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
        PermissionTipManager.applyPermissions(getActivity(), new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"},
                1003, "录屏", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        // Audio recording through the shared ZegoApiManager is switched off before
                        // the record layer appears.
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
        // When the connected mic belongs to another user, only the follow state is refreshed.
        // Otherwise, including when mConnectMic is null, the local user is treated as connected.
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
        connectMikeComplete();
    }

    @Subscribe(tags = {@Tag("EVENT_GOD_OF_WEALTH_TO_TOP")}, thread = EventThread.MAIN_THREAD)
    public void moveGodOfWealWvEvent(Boolean isMoveTop) {
        LogUtils.e("LiveRoom.Play", "fullScreenTouch");
        moveGodOfWealthWv(isMoveTop);
    }

    public void judgeSendFlower(FirstRechargeFlowerConfig config){
        showOperateGuide();
    }
    public void joinKtvRoom() {

    }

    public void joinPartyRoom() {

    }

    @Override
    public void onCountDownListenerFinish() {
        ToastUtils.showDebug("倒计时结束");
    }

    @Override
    public void onDailyTaskClick(View view) {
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
        // Speaker clicks are ignored while the user holds their own mic, including the current KTV
        // mic. Otherwise the current connect-mic is closed before jumping.
        if (msgGift != null && !isOwnConnMikeRunning() && !(this instanceof KtvFragment && ((KtvFragment) this).isCurrentMic())) {
            closeConnectMic(mConnectMic);
            if (msgGift instanceof NimMsgCommonSpeaker) {
                // Jumps only when the speaker belongs to a different room than the current one.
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
        // Before any join, the room type picks the join path: 1 for KTV, 2 for party, anything
        // else for the presenter's joinRoom(true). Once joined, playback is just resumed.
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
            onLiveResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the keyboard first. Otherwise it stops screen recording, then rotates back
        // from landscape or, in portrait, asks before exiting.
        if (keyBoardVisible()) {
            hideBaseContainer();
        } else {
            stopRecordScreen(false);
            if (activityIsLandScreen()) {
                changeScreenMode();
            } else {
                showExitDialog();
            }
        }
    }


}
