/*
 * Runs the broadcaster's side of a live room: it sets up the local camera push, counts down, joins
 * the room and starts publishing, then keeps the room in step with server and IM events until the
 * broadcaster leaves. onSetupFragment builds the push stream, the push-message handler, the PCM
 * audio relay, the screen-lock receiver and the PK punishment state. onStartLive then leads
 * through the countdown view to onCountDownComplete and startPublish. After that, RxBus @Subscribe
 * handlers and listener callbacks drive the PK, push-together, multi-mic and official-channel
 * flows. These flows share the room bean, the anchor live info, the current push-together message
 * and several SPConfigUtil keys such as SP_IS_PK_PUNISH and SP_CONNECT_MIC_ENABLE. stopLive,
 * finish and onRecycleFragment release the stream, the handlers, the receiver and the dialogs in
 * turn.
 */
package cn.brivarix.live.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.util.NetworkTypeHelper;
import app.util.ScreenUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.AnchorLiveInfo;
import cn.brivarix.live.bean.ConnectInfo;
import cn.brivarix.live.bean.ConnectMicStatus;
import cn.brivarix.live.bean.DynamicPkLineInfo;
import cn.brivarix.live.bean.LiveRoomInfoBean;
import cn.brivarix.live.bean.LiveStopInfo;
import cn.brivarix.live.bean.LiveStream;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.TopGuardersEntity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.VideoBitrateBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.bean.nim.LiveRoomPartyLiveMsg;
import cn.brivarix.live.bean.nim.NimDynamicPkEvent;
import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgLiveExp;
import cn.brivarix.live.bean.nim.NimPushTogetherEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.LastWelInfoResp;
import cn.brivarix.live.bean.resp.LivePreferenceResp;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.NimMsgSubtype;
import cn.brivarix.live.faceunity.BeautyDialog;
import cn.brivarix.live.faceunity.FaceUnityParams;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.fragment.LiveBeforeFragment;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.impl.zego.ZegoPushStreamImpl;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.manager.PickLogManager;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.push.moreoperation.BaseHostMoreOperationDialog;
import cn.brivarix.live.module.live.push.moreoperation.HostMoreOperationDialog;
import cn.brivarix.live.module.live.push.moreoperation.HostMoreOperationDialogPortrait;
import cn.brivarix.live.module.live.push.pushtogether.PushTogetherControl;
import cn.brivarix.live.module.live.push.pushtogether.PushTogetherDialog;
import cn.brivarix.live.module.live.push.pushtogether.connect.CloseConnectControl;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.DynamicPkInviteListDialog;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InviteListItemBean;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.InvitedDialog;
import cn.brivarix.live.module.live.push.pushtogether.message.InvitePushMessage;
import cn.brivarix.live.module.live.push.pushtogether.pk.invited.PKInvitedDialog;
import cn.brivarix.live.module.live.push.pushtogether.pk.invited.PkInviteBean;
import cn.brivarix.live.module.live.push.salutatory.SalutatoryCustomDialog;
import cn.brivarix.live.module.live.push.usermanager.LiveUserManagerDialog;
import cn.brivarix.live.module.live.receiver.ScreenLockReceiver;
import cn.brivarix.live.module.live.widgets.CommerceLivePushOperateLayer;
import cn.brivarix.live.module.live.widgets.LiveCountDownView;
import cn.brivarix.live.module.live.widgets.LivePushOperateLayer;
import cn.brivarix.live.module.live.widgets.LiveSignalLayer;
import cn.brivarix.live.module.live.widgets.PushTogetherNewLayout;
import cn.brivarix.live.module.multimike.dialog.AnchorInviteFriendConnMicDialog;
import cn.brivarix.live.module.multimike.dialog.AnchorMultiConnMicDialog;
import cn.brivarix.live.module.multimike.dialog.AnchorRandomMatchConnMicDialog;
import cn.brivarix.live.module.officialchannel.ChannelInfo;
import cn.brivarix.live.module.officialchannel.HostOfficialInfo;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;
import cn.brivarix.live.module.officialchannel.OnOperateListener;
import cn.brivarix.live.module.officialchannel.PushMessageHandler;
import cn.brivarix.live.module.officialchannel.WithPresideHostOfficialChannelConfig;
import cn.brivarix.live.module.officialchannel.WithoutPresideHostOfficialChannelConfig;
import cn.brivarix.live.module.record.widgets.RecordScreenLayer;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.rxbus.RxbusEventFloatUpdate;
import cn.brivarix.live.rxbus.RxbusEventRoomAnthorUpdate;
import cn.brivarix.live.sdk.core.AppLifeCycle;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.sdk.core.UiHandler;
import cn.brivarix.live.stream.OnAudioCallback;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.stream.PhoneDataHolder;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.PkRestartBottomSheet;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.CostumeDreeUpBean;
import cn.brivarix.live.ui.dialog.GiftHistoryDialog;
import cn.brivarix.live.ui.dialog.LiveToastDialog;
import cn.brivarix.live.ui.dialog.LoadingDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.MaskDialog;
import cn.brivarix.live.ui.dialog.MysterDialog;
import cn.brivarix.live.ui.dialog.NotifyDialog;
import cn.brivarix.live.ui.dialog.PkDynamicInviteCheckedDialog;
import cn.brivarix.live.ui.dialog.PkFriendDialog;
import cn.brivarix.live.ui.dialog.PkRandomDialog;
import cn.brivarix.live.ui.dialog.PkSelectDialog;
import cn.brivarix.live.ui.dialog.PushBitRateDialog;
import cn.brivarix.live.ui.dialog.RedAlertTimeDialog;
import cn.brivarix.live.ui.dialog.ReminderDialog;
import cn.brivarix.live.ui.dialog.RequestConnectDialog;
import cn.brivarix.live.ui.dialog.StickerDialog;
import cn.brivarix.live.ui.popwinow.ArrowUpGuidePopup;
import cn.brivarix.live.ui.popwinow.PkStatusTipPopup;
import cn.brivarix.live.util.CameraUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.NetworkUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.config.LiveRoomConfig;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.video.VideoUtils;
import cn.brivarix.live.video.stream.ZegoStreamHelper;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSONObject;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the listener interfaces of the pre-live page, the more-operation dialogs, the
 * screen-lock receiver, the stream, the countdown view, the operate layer and the push-message
 * handler. Those objects all call back into this one instance, so the shared fields below stay
 * consistent across them.
 */
public class PushActivity extends BaseLiveFragment implements LiveBeforeFragment.LiveBeforeImpl, BaseHostMoreOperationDialog.OnOperateMoreClickListener,
        ScreenLockReceiver.OnScreenListener, OnStreamCallback, LiveCountDownView.OnCountDownListener, LivePushOperateLayer.OnPushOperateListener, PushMessageHandler.OnPushMesssgaeArrvial {
    private final static String TAG = "LiveRoom.Push";

    /**
     * Set by onMessageSwitchScreen, true for mode 0 and false for mode 1. onSmallScreenClick turns
     * it into the screen argument 1 or 0. When push-together ends, pushTogether swaps the layouts
     * back if it is still true.
     */
    protected boolean mIsSmalleScreen = false;

    /**
     * SPConfigUtil key for the ear-return preference. startPublish reads it with a default of
     * false, and only when DeviceUtils reports a headset plugged in.
     */
    public static String HEAD_SET = "LIVE_HEAD_SET";

    public static String FILTER_NAME = "filter_name";
    /**
     * Assigned in onStartLive. getAnchorInfo, onCountDownComplete and onMessageTogetherSuccess
     * dereference it without a null check, so they depend on onStartLive having run first.
     */
    private AnchorLiveInfo mAnchorLiveInfo; // 主播直播间信息

    /**
     * Set in onJoinRoom. Most entry points below treat null as "room not joined yet" and return
     * early.
     */
    private SimpleRoomInfo mRoomBean;
    /**
     * Stays null until startPublish binds it on a non-commerce live. onClickContinueVideo treats
     * null as "publishing never started", and the popup helpers return early on null.
     */
    private LivePushOperateLayer mLivePushOperateLayer;

    /**
     * The finger image, its bobbing animator and the guide controller belong to the connect-mic
     * newbie guide. showConnMicGuide creates them and cleanConnMicGuide releases them.
     */
    private ImageView mIvNewGuideFinger;
    private ObjectAnimator mGuideFingerAnimator;
    private com.app.hubert.guide.core.Controller mMicGuideController;

    /**
     * At most one tip popup exists here, because showConnMicTipPopup dismisses the old one before
     * it builds a new one.
     */
    private ArrowUpGuidePopup mConnMicPopup;
    /**
     * Built on first use by showAnchorMultiMicDialog and reused after that. The multi-mic bus
     * handlers ask it to refresh its data.
     */
    private AnchorMultiConnMicDialog mAnchorConnMicDialog;

    private LiveRoomConfig mConfig;
    /**
     * Replaced on every multi-person PK invitation. dynamicPkMsg dismisses it when the server
     * reports the invite as handled or failed.
     */
    private PkDynamicInviteCheckedDialog pkDynamicInviteCheckedDialog;
    private PkRestartBottomSheet pkRestartBottomSheet;
    /**
     * A one-second ticker for the PK start countdown. disposePkStartCountDown ends it before a new
     * one starts, so two tickers never update the same popup.
     */
    private io.reactivex.disposables.Disposable pkStartCountDownDisposable;
    private PkStatusTipPopup pkStatusTipPopup;
    /**
     * Cleared on the first onClickMoreShare.
     */
    private boolean isInitMoreOperator = true;
    /**
     * Set at the start of stopLive. Once it is true, onLivePause and onLiveResume stop sending
     * pause and resume requests for a room that is closing.
     */
    private boolean isExited = false;
    private PushMessageHandler mPushMessageHandler = null;
    /**
     * Number of pending multi-mic applications. The invite event overwrites it with the server
     * count, and a cancel lowers it by one but not below zero.
     */
    private int mApplayMicCount = 0;
    /**
     * Background thread that receives PCM frames from the stream callback. It is started once in
     * startConsumeAudioCallback and quit in onRecycleFragment.
     */
    private HandlerThread handlerThread = new HandlerThread("HandlerThread-PCM");
    /**
     * Null until startConsumeAudioCallback runs, so it also works as the "relay started" flag.
     */
    private Handler mAudioConsumeHandler = null;
    /**
     * Starts at 1, so the first frame is only buffered and the buffer is flushed on the second
     * frame (index 2), then on the fourth, and so on.
     */
    private long audioIndex = 1L;
    /**
     * Gathers PCM bytes between flushes. It is used only from the handler thread, so frames are
     * appended in the order they were sent.
     */
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    /**
     * Built lazily by getWithPresideHostOfficialChannelConfig, which also attaches its listener.
     * onRecycleFragment destroys it.
     */
    private WithPresideHostOfficialChannelConfig mWithPresideHostOfficialChannelConfig = null;

    /**
     * Opens the list of users asking to connect mic. The list is not shown before the room is
     * joined, because the dialog needs the room id.
     */
    protected void showRequestConnectMicList() {
        if (mRoomBean == null)
            return;
        EventReport.onEvent(mContext, "apply_open");
        if (mLivePushOperateLayer != null) {
            mLivePushOperateLayer.connMikeAnimStop();
        }
        // A new dialog is built on every call. updateRequestConnects refreshes whichever instance
        // is stored here when new requests or cancels arrive.
        requresConnectdialog = new RequestConnectDialog(mContext, mRoomBean.rid);
        requresConnectdialog.setOnConnMikeDialogListener(new RequestConnectDialog.OnConnMikeDialogListener() {
            @Override
            public boolean onChooseConnMike(long uid) {
                // Only one user can be connected at a time. Picking a second user is refused with
                // a toast and false, and no server call is made. True is returned as soon as the
                // choose request is sent, before its result comes back.
                if (isConnMikeRunning()) {
                    ToastUtils.showShort(R.string.brivarix_close_current_connect_mic_first);
                    return false;
                }
                NetWorkWarpper.chooseConnectMicUser(uid, new HttpHandler<Object>() {
                    @Override
                    public void onSuccess(ServerTip tip, Object datas) {
                    }
                });
                return true;
            }
        });
        requresConnectdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Like the other dialogs opened from the operate bar, closing this list calls
                // hideOperate(false).
                hideOperate(false);
            }
        });
        // The dialog is shown only while the page is active, so a late call made while the page is
        // going away does not attach a window.
        if (!requresConnectdialog.isShowing() && isActive()) {
            requresConnectdialog.show();
        }
    }

    private RequestConnectDialog requresConnectdialog;
    private PushBitRateDialog mBitRateDialog;

    @Override
    protected boolean canGoOtherRoom() {
        // The anchor page never lets the base class move to another room.
        return false;
    }

    /**
     * Routes bus-posted chat messages into the room message list.
     */
    @Subscribe(tags = @Tag("EVENT_ADD_MSG_VIEW"))
    public void addMsgView(cn.brivarix.live.bean.Message message) {
        addMsgtoView(message);
    }

    @Subscribe(tags = @Tag("EVENT_ADD_SYSTEM_MSG_VIEW"))
    public void addMsgView(String msg) {
        if (!TextUtils.isEmpty(msg))
            addMsgtoView(cn.brivarix.live.bean.Message.getSysMessage(msg));
    }

    /**
     * Holds the latest friend-PK accept dialog. hasAnydialogShow checks it and onRecycleFragment
     * dismisses it.
     */
    private RedAlertTimeDialog mPkInviteAcceptDialog;

    /**
     * The visibility value is not read: any EVENT_APP_VISIBLE post pauses the push and reports the
     * connect-mic push with true. onPageStart makes the opposite report with false.
     */
    @Subscribe(tags = @Tag("EVENT_APP_VISIBLE"))
    public void onSubPageStop(Boolean visible) {
        onLivePause();
        reportConnMicPush(true);
    }

    /**
     * On a switch to mobile data the push is paused and the network-switch dialog is shown. The
     * dialog is told whether the network-error dialog is already up, and the connect mic is
     * reconnected.
     */
    @Override
    public void onSubSwapNetMobile() {
        LogUtils.d(TAG, "onSubSwapNetMobile");
        onLivePause();
        showNetSwitchDlg(isNetErrorDlgShowing());
        reConnectMic(true);
    }

    private boolean isNetErrorDlgShowing() {
        return mNetErrorDialog != null && mNetErrorDialog.isShowing();
    }

    private boolean isExitDlgShowing() {
        return mExitDialog != null && mExitDialog.isShowing();
    }

    /**
     * The exit dialog is built once and reused. Its confirm button calls stopLive only when there
     * is network and a joined room, because stopLive needs mRoomBean.rid and a server reply.
     * Otherwise the page simply finishes.
     */
    private void showExitRoomDialog() {
        if (mExitDialog == null) {
            mExitDialog = new MAlertDialog(mContext);
            mExitDialog.setMessage(R.string.brivarix_alert_exit_live);
            mExitDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtil.connected() && mRoomBean != null) {
                        stopLive();
                        return;
                    }
                    finish();
                }
            });
        }
        // Showing it is skipped while inactive or when it is already on screen, so repeated back
        // presses do not stack dialogs.
        if (isActive() && !isExitDlgShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Returning to Wi-Fi resumes the push and closes the network-switch dialog if it is open, then
     * reconnects the mic. The dialog is touched only while the page is active.
     */
    @Override
    public void onSubSwapNetWiFi() {
        LogUtils.d(TAG, "onSubSwapNetWiFi");
        onLiveResume();
        if (isActive()) {
            if (mNetSwitchDialog != null && mNetSwitchDialog.isShowing()) {
                mNetSwitchDialog.dismiss();
            }
        }

        reConnectMic(true);
    }

    /**
     * With no network the push is paused and a toast is shown. reConnectMic gets false here, where
     * the two online cases pass true.
     */
    @Override
    public void onSubSwapNetNone() {
        LogUtils.d(TAG, "onSubSwapNetNone");
        onLivePause();
        ToastUtils.showShort(R.string.brivarix_live_error_notify);
        reConnectMic(false);
    }

    @Override
    protected int getRoomType() {
        return 0;
    }


    /**
     * The anchor is the local user, so the room info header is filled from the locally stored user
     * together with the current room id from LiveShare.
     */
    @Override
    protected LiveRoomInfoBean getLiveRoomInfo() {
        LiveRoomInfoBean liveRoomInfoBean = new LiveRoomInfoBean(LiveShare.getCuurentRoomId(),
                User.getLocalUser().nickname,
                ((User) User.getLocalUser()).head, User.getLocalUser().auth, User.getLocalUser().tagurl);
        return liveRoomInfoBean;
    }

    @Override
    public User getAnchorInfo() {
        // Throws if called before onStartLive has set mAnchorLiveInfo.
        return mAnchorLiveInfo.anchor;
    }

    private MAlertDialog mExitDialog;
    private NotifyDialog mNetErrorDialog;
    private LiveToastDialog mToastDialog = null;

    public static PushActivity newInstance() {
        PushActivity fragment = new PushActivity();
        return fragment;
    }

    /**
     * Rebuilds the room state without leaving the live. It shows the loading cover, leaves and
     * rejoins the IM room, cycles pause and resume, clears PK punishment and gift effects, and
     * resets the double-stream push-together. It then hides the loading cover.
     */
    private void quickReopen() {
        long stime = System.currentTimeMillis();

        // for ui
        if (mLiveRoomRootLayer != null) {
            mLiveRoomRootLayer.enableLoading(true);
            mLiveRoomRootLayer.loadCover(((User) User.getLocalUser()).head);
            mLiveRoomRootLayer.startLoadingAnim();
        }

        // for message
        leftRoomMessage();
        mRoomMessageManager = null;
        joinRoomMessage(mRoomBean.netroom);

        // for all
        onLivePause();
        onLiveResume();

        // Clears the punishment flag and the face effects so the reopened room shows no leftover
        // PK punishment.
        SPConfigUtil.save("SP_IS_PK_PUNISH", false);
        LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
        cleanGiftShowInfo();
        cleanBigGiftShow();
        pushNewTogether(false, null, true);

        long etime = System.currentTimeMillis();
        long useTime = etime - stime;
        LogUtils.e(TAG, "耗时： " + useTime);
        // The loading cover stays up for at least 1500 ms. For example, if the work took 400 ms,
        // it is hidden and the toast shown after a further 1100 ms. At 1500 ms or more, both
        // happen at once.
        if (useTime < 1500) {
            SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLiveRoomRootLayer != null) {
                        mLiveRoomRootLayer.enableLoading(false);
                    }
                    ToastUtils.showShort("快速重开完成");
                }
            }, 1500 - useTime, TimeUnit.MILLISECONDS);
        } else {
            if (mLiveRoomRootLayer != null) {
                mLiveRoomRootLayer.enableLoading(false);
            }
            ToastUtils.showShort("快速重开完成");
        }
    }

    @Override
    public void onClickQuickReopen() {
        hideOperate(false);
        ConfirmDialog dialog = new ConfirmDialog(mContext, "快速重开可解决大部分直播间消息或礼物特效出现的异常问题，确定要重开吗？", "取消", "确定");
        dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                if (mMoreOperationDialogPortrait != null) {
                    mMoreOperationDialogPortrait.dismiss();
                }
                if (moreOperationDialog != null) {
                    moreOperationDialog.dismiss();
                }
                quickReopen();
            }
        });
        dialog.show();
    }

    /**
     * Audio recording on the stream is switched off before the record-screen layer opens. The
     * layer then gets its sound from the PCM relay started in startConsumeAudioCallback.
     */
    @Override
    public void onClickRecordScreen() {
        ZegoApiManager.getInstance().enableAudioRecord(false);
        hideOperate(false);
        getRecordScreenLayer().show();
    }

    @Override
    public void onClickScreenRecord() {
        ZegoApiManager.getInstance().enableAudioRecord(false);
        hideOperate(false);
        getRecordScreenLayer().show();
        getRecordScreenLayer().setOnScreenShotClickListener(new RecordScreenLayer.OnScreenShotClickListener() {
            @Override
            public void onScreenShotClick() {
                //截图
                onClickScreenShot();
            }
        });
    }

    @Subscribe(tags = @Tag("EVENT_REFRESH_BALANCE"))
    public void onBalanceChange(Integer balance) {
        if (balance > 0) {
            updateBalance(balance);
        } else {
            getLiveRoomPresenter().getUserInfo(User.getLocalUid());
        }
    }

    @Override
    public void updateBalance(int num) {
        LocalUser user = User.getLocalUser();
        // A negative num leaves the stored balance unchanged, but the user is still saved.
        if (num >= 0)
            user.balance = num;
        user.save();
    }

    @Override
    public void onEnableConnectMic(View v) {
        SPConfigUtil.save("SP_CONNECT_MIC_ENABLE", v.isSelected());
    }

    @Override
    public void onCamera(View v) {
        // Passes true so the camera turn is reported as an event, unlike onClickSwitchCamera.
        onClickCamera(true);
    }


    @Override
    public void onClickManager() {
        // The manager dialog needs the anchor uid and room id, so it opens only after the room is
        // joined.
        if (this.mRoomBean != null) {
            LiveUserManagerDialog.show(mRoomBean.getAnchorUid(), mRoomBean.rid, getFragmentManager());
        }
    }

    @Override
    public void onClickMagic(View v) {
        onClickBeauty();
    }

    private WithoutPresideHostOfficialChannelConfig mWithoutPresideHostOfficialChannelConfig = null;

    /**
     * Creates the preside-style official-channel config on first call and wires its buttons to
     * push-together actions. Later calls return the same instance.
     */
    public WithPresideHostOfficialChannelConfig getWithPresideHostOfficialChannelConfig() {
        if (mWithPresideHostOfficialChannelConfig == null) {
            mWithPresideHostOfficialChannelConfig = new WithPresideHostOfficialChannelConfig(mContext);
            mWithPresideHostOfficialChannelConfig.setOnOperateListener(new OnOperateListener() {
                @Override
                public void onClickInvite() {
                    onClickPushTogether();
                }

                @Override
                public void onClosePushTogether() {
                    // Closing is acted on only while a push-together invitation is stored. The
                    // server close is sent, the local streams are switched back, and then the host
                    // dialog is dismissed.
                    if (invitePushMessage != null) {
                        new CloseConnectControl().closePushTogether(invitePushMessage.id);
                        closePushTogether();
                        mWithPresideHostOfficialChannelConfig.dismissHostDialog();
                    }
                }

                @Override
                public void onInviting(InviteListItemBean bean) {
                    // The host fragment is placed only in portrait, since its container exists in
                    // the portrait layout. An applying entry is shown for the invited user.
                    if (!activityIsLandScreen()) {
                        ChannelInfo channelInfo = new ChannelInfo(bean.uid, bean.head, bean.nick, ChannelInfo.Status.STATUS_APPLYING);
                        getWithPresideHostOfficialChannelConfig().showOfficialHostFragment(
                                getChildFragmentManager(), R.id.fl_offcical_channel_container, channelInfo);
                    }
                }

                @Override
                public void onPushTogetherRequestFail() {
                    // A failed request resets the host fragment to an empty entry, but only when
                    // no push-together is running and the screen is in portrait.
                    if (invitePushMessage == null && !activityIsLandScreen()) {
                        ChannelInfo channelInfo = new ChannelInfo(-1L, null, null, ChannelInfo.Status.STATUS_NONE);
                        getWithPresideHostOfficialChannelConfig().showOfficialHostFragment(
                                getChildFragmentManager(), R.id.fl_offcical_channel_container, channelInfo);
                    }
                }
            });
        }
        return mWithPresideHostOfficialChannelConfig;
    }

    /**
     * Lazily creates the non-preside official-channel config used by the join, leave and countdown
     * messages.
     */
    public WithoutPresideHostOfficialChannelConfig getWithoutPresideHostOfficialChannelConfig() {
        if (mWithoutPresideHostOfficialChannelConfig == null) {
            mWithoutPresideHostOfficialChannelConfig = new WithoutPresideHostOfficialChannelConfig();
        }
        return mWithoutPresideHostOfficialChannelConfig;
    }

    /**
     * Opens the more-operations panel that matches the orientation: a portrait dialog or a
     * landscape dialog.
     */
    @Override
    public void onClickMoreShare() {
        if (isInitMoreOperator) {
            isInitMoreOperator = false;
        }
        hideOperate(true);
        if (!ScreenUtils.isLandScreen(getActivity())) {
            // The portrait dialog is built once, with the game list and task fields as they are at
            // that moment. Later opens do not pass the task fields again.
            if (mMoreOperationDialogPortrait == null) {
                mMoreOperationDialogPortrait = new HostMoreOperationDialogPortrait(mContext, mGameList);
                mMoreOperationDialogPortrait.setHasAnhorTask(hasAnhorTask, hasStarAnhorTask, taskType);
                mMoreOperationDialogPortrait.setOnOperateMoreClickListener(this);
            }
            // The start time is handed over on each show, so the dialog can work from when
            // publishing began.
            if (isActive() && !mMoreOperationDialogPortrait.isShowing())
                mMoreOperationDialogPortrait.show(startPublishTimeMillis);
        } else {
            if (moreOperationDialog == null) {
                moreOperationDialog = new HostMoreOperationDialog(mContext);
                moreOperationDialog.setOnOperateMoreClickListener(this);
            }
            if (isActive() && !moreOperationDialog.isShowing()) {
                moreOperationDialog.show();
            }
        }
    }

    @Subscribe(tags = @Tag("EVENT_LIVE_ROOM_HIDE_SOFT"))
    public void hideSoftInput(Object obj) {
        super.hideSoftInput();
    }

    @Override
    public boolean isCommerceShow() {
        return SPConfigUtil.loadBoolean("SP_IS_START_COMMERCE_LIVE");
    }

    @Override
    public void onLivePause() {
        if (!isLivePause) {
            LogUtils.d(TAG, "onLivePause");
            isLivePause = true;
            if (!inOtherDevice() && mLiveMixStream != null) {
                mLiveMixStream.enablePreview(false);
            }
            if (mLiveMixStream != null) {
                mLiveMixStream.onPause();
            }
            if (mRoomBean != null && mRoomBean.rid != 0 && !isExited) {
                NetWorkWarpper.pauseLive(mRoomBean.rid);
            }
        }
    }

    /**
     * True from onStartLive until onSetupFragment or onDestroyView resets it. Being static, it is
     * visible to code outside this instance.
     */
    public static boolean isOnLiving;

    @Override
    public void onLiveResume() {
        if (isLivePause) {
            LogUtils.d(TAG, "onLiveResume");
            isLivePause = false;
            if (!inOtherDevice() && mLiveMixStream != null) {
                mLiveMixStream.enablePreview(true);
            }
            if (mRoomBean != null && mRoomBean.rid != 0 && !isExited) {
                NetWorkWarpper.resumeLive(mRoomBean.rid);
            }
            if (mLiveMixStream != null) {
                mLiveMixStream.onResume();
            }
        }
    }

    /**
     * Shared flag that onLivePause and onLiveResume use so that each acts only on a real state
     * change.
     */
    private boolean isLivePause = false;
    private HostMoreOperationDialog moreOperationDialog;
    private PushTogetherDialog pushTogetherDialog;
    private StickerDialog stickerDialog;
    private MaskDialog maskDialog;
    private SalutatoryCustomDialog mSalutatoryCustomDialog;

    private HostMoreOperationDialogPortrait mMoreOperationDialogPortrait;
    /**
     * Anchor-task fields copied from onGetWindowConfig and handed to the portrait more dialog when
     * it is first built.
     */
    private String hasAnhorTask;
    private String hasStarAnhorTask;
    private int taskType;
    @Override
    public void onMessageVipRoomCountDownTime(cn.brivarix.live.bean.Message mMessage) {
        if (mMessage != null) {
            mMsgAdapter.addData(mMessage);
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(tags = @Tag("EVENT_NICE_GIFMSG"))
    public void sendNiceGift(NimMsgGift gift) {
        addGift(gift);
    }

    protected LiveSignalLayer getSignalLayer() {
        // The signal layer is a view stub under the header, inflated by the stub manager when
        // first asked for.
        return (LiveSignalLayer) getStubManager().getStubView(getLiveHeaderLayer(),
                R.id.stub_live_signal_layer);
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        mAcitivityResumed = false;
        SPConfigUtil.clear("SP_ANCHOR_CANNOT_JUMP_USERPAGE");
    }

    @Override
    protected void onPauseConnectMic() {
        super.onPauseConnectMic();
        if (mConnectMic != null && mConnectMic.uid != ((User) User.getLocalUser()).uid) {
            if (mLiveMixStream != null) {
                mLiveMixStream.stopSecondStream();
            }
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        onLiveResume();
        reportConnMicPush(false);
    }

    @Override
    protected void onResumeConnectMic() {
        super.onResumeConnectMic();
        if (mConnectMic != null && mConnectMic.uid != ((User) User.getLocalUser()).uid) {
            if (mLiveMixStream != null) {
                mLiveMixStream.startSecondStream(mConnectMic.pull_stream, mLiveVideoLayer
                        .loadSmallVideoView(), false);
            }
        }
    }

    @Subscribe(tags = @Tag("EVENT_COMMERCE_SCREEN_SHOTS"), thread = EventThread.MAIN_THREAD)
    public void onCommerceOrderScreenShots(String event) {
        onCommerceScreenshots();
    }

    @Subscribe(tags = @Tag("EVENT_P2P_ECOMMERCE_ORDER_END"), thread = EventThread.MAIN_THREAD)
    public void onP2PCommerceOrderFinishMsg(CommerceOrderMsg msg) {
        onReceiveCommerceOrderFinish(msg);
    }

    @Subscribe(tags = @Tag("EVENT_P2P_ECOMMERCE_ORDER"), thread = EventThread.MAIN_THREAD)
    public void onP2PCommerceOrderMsg(CommerceOrderMsg msg) {
        onReceiveCommerceOrder(msg);
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        SPConfigUtil.save("SP_ANCHOR_CANNOT_JUMP_USERPAGE", getString(R.string.brivarix_app_name));
        mAcitivityResumed = true;
        if (tempShareBean != null) {
            RxBus.get().post("HideLivePre", true);
            onStartLive(tempShareBean);
            tempShareBean = null;
        }
        // When both orientation checks report landscape on resume, the live container is relaid
        // out for it.
        if (activityIsLandScreen() && inLandScreen()) {
            liveContainerChange();
        }
    }

    /**
     * Static flag that onShareEnd reads to start the live only while the page is in front.
     */
    public static boolean mAcitivityResumed;

    @Override
    public void onBackPressed() {
        // The countdown is stopped first, so a back press during the countdown cannot complete
        // into a publish.
        if (mCountDownView != null) {
            mCountDownView.countDownStop();
        }

        // An open keyboard only closes the input area. Otherwise screen recording is stopped and
        // the event reported, and then the exit dialog is shown when the room is joined and the
        // network state is not -1. In the other case the page finishes at once.
        if (keyBoardVisible()) {
            hideBaseContainer();
        } else {
            stopRecordScreen(false);
            EventReport.onEvent(mContext, "live_close", "主播");
            if (mRoomBean != null && NetworkTypeHelper.getNetworkState() != -1) {
                showExitRoomDialog();
            } else {
                finish();
            }
        }
    }

    @Subscribe(tags = @Tag("EVENT_LIVE_EXIT"))
    public void onExitLive(NimMsgLiveExp msg) {
        if (AppLifeCycle.getInstance().isAppVisible()) {
            if (mLiveMixStream != null) {
                mLiveMixStream.stopStream();
            }
        }
        if (msg.deleted == 0) {
            if (isNetSwitchDlgShowing()) {
                return;
            }
            showNetErrorDlg(msg);
        } else {
            finish();
            LiveLogin.startLoginPageClose(mContext);
            ToastUtils.showShort(mContext, "" + msg.toast);
            IMessageManager.getInstance().logout();
        }
    }

    @Subscribe(tags = @Tag("EVENT_LIVE_TOAST_RESLUTE"))
    public void onLiveToastResult(String message) {
        ToastUtils.showShort("" + message);
    }

    @Override
    public void finish() {
        super.finish();
        if (mLiveMixStream != null) {
            mLiveMixStream.onDestroy();
        }
        if (isPushTogether()) {
            NetWorkWarpper.lineEvent("close_line", "关闭直播间", "OK");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isOnLiving = false;
    }

    public void onAnchorExcp(NimMsgLiveExp msg) {
        // Opens the exit summary page with stop info built from the message, then finishes.
        // Without a joined room it just finishes.
        if (mRoomBean != null) {
            PushExitActivity.intentStart(mContext, msg.toLiveStopInfo(), mRoomBean.rid);
        }
        finish();
    }

    @Override
    protected void closeConnectMic(ConnectMic mic) {
        super.closeConnectMic(mic);
        try {
            if (mic != null && mRoomBean != null) {
                String content = getResources().getString(R.string.brivarix_close_connect_mic_msg);
                addMsgtoView(String.format(content, mic.nick));
            }
            if (mLiveMixStream != null) {
                changePushMode(0, 0);
                mLiveMixStream.stopSecondStream();
            }
            this.mConnectMic = null;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            e.printStackTrace();
            this.mConnectMic = null;
        }
    }

    /**
     * Restarts the main push with a new LiveStream only when the stream type changes. For example,
     * with a current type 0 and a request for type 1, a new type 1 stream is started; asking for
     * type 1 again does nothing. The callers check mLiveMixStream first.
     */
    public void changePushMode(int type, int num) {
        if (mAnchorLiveInfo != null) {
            String stream = mAnchorLiveInfo.stream_id;
            if (!TextUtils.isEmpty(stream)) {
                LiveStream mStream = mLiveMixStream.getLiveStream(stream);
                if (mStream == null || mStream.type != type) {
                    LiveStream liveStream = new LiveStream(type, stream, num);
                    mLiveMixStream.startStream(liveStream, true);
                }
            }
        }
    }

    @Override
    protected int getLiveType() {
        return 0;
    }

    @Subscribe(tags = @Tag("EVENT_DREEUP_REFRESH"), thread = EventThread.MAIN_THREAD)
    public void onDreeupRefresh(CostumeDreeUpBean refreshBean) {
        if (refreshBean.type == 10) {
            getKeyboardLayer().notifyDressUpRefresh(refreshBean);
        }
    }

    @Subscribe(tags = @Tag("EVENT_IM_LOGIN"))
    public void imLoginEvent(Integer errorCode) {
        if (mRoomBean == null) {
            return;
        }
        leftRoomMessage();
        mRoomMessageManager = null;
        joinRoomMessage(mRoomBean.netroom);
    }

    /**
     * Dispatches an operation link by its type query parameter. Only pk_select and conn_mike are
     * handled, and other values do nothing.
     */
    public void doOperation(Uri uri) {
        String type = uri.getQueryParameter("type");
        switch (type) {
            case "pk_select":
                onClickPk();
                break;
            case "conn_mike":
                onClickConnMike();
                break;
        }
    }

    @Override
    public void onClickPk() {
        if (activityIsLandScreen()) {
            ToastUtils.showShort("横屏不支持该功能");
            return;
        }

        if (isConnMikeRunning()) {
            ToastUtils.showShort("您正在使用用户连麦功能，暂时无法使用“好友PK");
            return;
        }
        if (isPushTogether()) {
            ToastUtils.showShort("正在一起播");
            return;
        }
        // A multi-person PK that is not closed takes over. While inviting, or when the local user
        // is a member of the target, the invite list opens. While lining, the restart sheet opens.
        // Any other state only shows a toast.
        if (dynamicPkLineInfo != null && !dynamicPkLineInfo.isClose()) {
            if (dynamicPkLineInfo.isInviting() || (dynamicPkLineInfo.getTransitionTargetInfo() != null && dynamicPkLineInfo.getTransitionTargetInfo().isMyInMember())) {
                PkFriendDialog.dynamicPkInviteListDialog = new DynamicPkInviteListDialog(mContext, dynamicPkLineInfo);
                PkFriendDialog.dynamicPkInviteListDialog.show();
            } else if (dynamicPkLineInfo.isLining()) {
                pkRestartBottomSheet = new PkRestartBottomSheet(dynamicPkLineInfo);
                pkRestartBottomSheet.show(getActivity().getSupportFragmentManager(), "");
            } else {
                ToastUtils.showShort("正在联屏中");
            }
            return;
        }
        EventReport.onEvent(mContext, "pk_click");
        // A random match in progress reopens its own dialog instead of starting a new selection.
        if (PkRandomDialog.status == 1) {// 处于匹配状态
            PkRandomDialog.showPkRandomDialog();
            return;
        }
        // Any older select dialog is closed so only the new one stays on screen.
        if (pkSelectDialog != null && pkSelectDialog.isShowing()) {
            pkSelectDialog.dismiss();
        }
        pkSelectDialog = new PkSelectDialog(getContext());
        pkSelectDialog.show();
    }

    @Subscribe(tags = @Tag("EVENT_DYNAMIC_PK"))
    public void dynamicPkMsg(NimDynamicPkEvent event) {
        Map map = event.map;
        int subtype = event.subtype;
        if (subtype == 5020) {
            if (pkDynamicInviteCheckedDialog != null && pkDynamicInviteCheckedDialog.isShowing()) {
                pkDynamicInviteCheckedDialog.dismiss();
            }
            return;
        }
        if (subtype == 5030) {
            if (pkRestartBottomSheet != null && pkRestartBottomSheet.isAdded()) {
                pkRestartBottomSheet.inviteReject();
            }
            return;
        }
        if (subtype == 5220) {
            if (pkDynamicInviteCheckedDialog != null && pkDynamicInviteCheckedDialog.isShowing()) {
                pkDynamicInviteCheckedDialog.dismiss();
            }
            if ("failed".equals((String) map.get("result"))) {
                if (PkFriendDialog.dynamicPkInviteListDialog != null && PkFriendDialog.dynamicPkInviteListDialog.isShowing()) {
                    PkFriendDialog.dynamicPkInviteListDialog.dismiss();
                }
                if (pkRestartBottomSheet != null && pkRestartBottomSheet.isAdded()) {
                    pkRestartBottomSheet.inviteReject();
                }
            }
            return;
        }
        if (subtype != 5010 && subtype != 5210) {
            return;
        }
        // 收到多人PK邀请
        String penalty = (String) map.get("penalty");
        int inviterUid = (Integer) map.get("inviter_uid");
        String inviteId = (String) map.get("invite_id");
        String inviterNickname = (String) map.get("inviter_nickname");
        int time = (Integer) map.get("time");
        int leftSeconds = (Integer) map.get("left_seconds");
        String userCount = ((Integer) map.get("pk_user_count")).intValue() + "人PK";
        String rule = (String) map.get("rule");
        // Formats the PK length from seconds. For example, 90 gives 1分钟30秒, 120 gives 2分钟 and 45
        // gives 45秒. A value of 0 falls to the seconds branch and gives 0秒.
        int minutes = time / 60;
        int seconds = time % 60;
        String duration = seconds > 0 && minutes > 0 ? String.format("%d分钟%d秒", minutes, seconds)
                : minutes > 0 ? String.format("%d分钟", minutes)
                : String.format("%d秒", seconds);
        // A dialog still showing for the same inviter is closed before the new one replaces it.
        if (pkDynamicInviteCheckedDialog != null && pkDynamicInviteCheckedDialog.isShowing()
                && pkDynamicInviteCheckedDialog.getInviter_uid() == inviterUid) {
            pkDynamicInviteCheckedDialog.dismiss();
        }
        pkDynamicInviteCheckedDialog = new PkDynamicInviteCheckedDialog(mContext, inviterUid, inviterNickname, userCount,
                duration, rule, penalty, inviteId, leftSeconds);
        pkDynamicInviteCheckedDialog.show();
    }

    @Override
    public void onDynamicPkLineInfoUpdate(DynamicPkLineInfo info) {
        super.onDynamicPkLineInfoUpdate(info);
        if (info == null) {
            return;
        }
        Log.e(TAG, "show onDynamicPkLineInfoUpdate:" + info.toString());
        // The restart sheet survives only in two cases: when PK is ready and the local user is a
        // member, where it is told about the readiness, or when the line is idle and the local
        // user created the target. In every other state it is dismissed.
        if (pkRestartBottomSheet != null && pkRestartBottomSheet.isAdded()) {
            if (info.isPKReady()) {
                if (info.isMyInMember()) {
                    pkRestartBottomSheet.pkReady(info);
                } else {
                    pkRestartBottomSheet.dismiss();
                }
            } else if (!info.isPKing() && !info.isPunishing() && !info.isClose()) {
                if (info.getTransitionTargetInfo() != null && !info.getTransitionTargetInfo().isMyCreator()) {
                    pkRestartBottomSheet.dismiss();
                }
            } else {
                pkRestartBottomSheet.dismiss();
            }
        }
        // The select dialog closes once the local user has joined an invitation, or as soon as the
        // state is no longer inviting.
        if (pkSelectDialog != null && pkSelectDialog.isShowing()) {
            if (info.isInviting()) {
                if (info.isMyInMember()) {
                    pkSelectDialog.dismiss();
                }
            } else {
                pkSelectDialog.dismiss();
            }
        }
        // The invite list stays open and is updated while a target is open, while inviting or when
        // ready. It closes once PK starts, punishment starts or the line closes.
        if (PkFriendDialog.dynamicPkInviteListDialog != null && PkFriendDialog.dynamicPkInviteListDialog.isShowing()) {
            if (info.getTransitionTargetInfo() != null && !info.getTransitionTargetInfo().isClose()) {
                PkFriendDialog.dynamicPkInviteListDialog.updateDynamicPkLineInfo(info);
            } else if (info.isInviting()) {
                PkFriendDialog.dynamicPkInviteListDialog.updateDynamicPkLineInfo(info);
            } else if (info.isPKReady()) {
                PkFriendDialog.dynamicPkInviteListDialog.updateDynamicPkLineInfo(info);
            } else if (info.isPKing() || info.isPunishing() || info.isClose()
                    || info.getTransitionTargetInfo() != null && info.getTransitionTargetInfo().isClose()) {
                PkFriendDialog.dynamicPkInviteListDialog.dismiss();
            }
        }
        if (PkFriendDialog.pkFriendDialog != null && PkFriendDialog.pkFriendDialog.isShowing() && !info.isInviting()) {
            PkFriendDialog.pkFriendDialog.dismiss();
        }
        // Members waiting for PK see a waiting tip. When PK is ready, a per-second countdown tip
        // is shown; in any other state the tip and the ticker are cleared.
        if (info.isInviting() && info.isMyInMember()
                || info.getTransitionTargetInfo() != null && info.getTransitionTargetInfo().isMyInMember()) {
            showPkStatusTipPopup("等待PK中", true);
        } else if (info.isPKReady()) {
            ToastUtils.showShort("PK即将开始！");
            int totalTime = info.getCountdownSeconds();
            showPkStatusTipPopup(totalTime + "秒后开始PK", true);
            disposePkStartCountDown();
            // 每秒刷新一次开始倒计时
            pkStartCountDownDisposable = io.reactivex.Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposeErrorHandlerSubscriber<Long>() {
                        @Override
                        public void onNext(Long count) {
                            super.onNext(count);
                            if (count + 1L > totalTime) {
                                dismissPkStatusTipPopup();
                                disposePkStartCountDown();
                                return;
                            }
                            showPkStatusTipPopup(String.format("%d秒后开始PK", totalTime - 1 - count.longValue()), false);
                        }
                    });
        } else {
            dismissPkStatusTipPopup();
            disposePkStartCountDown();
        }
        // A closed line is forgotten, so onClickPk and onPlayStreamSuccess treat it as having no
        // multi-person PK.
        if (info.isClose()) {
            dynamicPkLineInfo = null;
        }
    }

    private void disposePkStartCountDown() {
        if (pkStartCountDownDisposable != null && !pkStartCountDownDisposable.isDisposed()) {
            pkStartCountDownDisposable.dispose();
        }
    }

    /**
     * A reset closes the current popup first, so a fresh popup is built. A show with the same
     * first message while it is already on screen is skipped. Otherwise the existing popup's text
     * is updated and it is anchored above the PK button.
     */
    public void showPkStatusTipPopup(String message, boolean reset) {
        if (mLivePushOperateLayer == null) {
            return;
        }
        if (reset) {
            dismissPkStatusTipPopup();
        }
        if (pkStatusTipPopup != null && pkStatusTipPopup.isShowing()
                && pkStatusTipPopup.getInitialMessage().equals(message)) {
            return;
        }
        if (pkStatusTipPopup == null) {
            pkStatusTipPopup = new PkStatusTipPopup(mContext, message);
        } else {
            pkStatusTipPopup.updateMessage(message);
        }
        pkStatusTipPopup.showAboveCenter(mLivePushOperateLayer.ivPkOperate);
    }

    /**
     * The reference is dropped on dismiss, so the next showPkStatusTipPopup builds a new popup.
     */
    void dismissPkStatusTipPopup() {
        if (pkStatusTipPopup != null && pkStatusTipPopup.isShowing()) {
            pkStatusTipPopup.dismiss();
            pkStatusTipPopup = null;
        }
    }

    @Override
    public void showOperateState() {
        if (mLivePushOperateLayer != null) {
            mLivePushOperateLayer.updateMoreOperateNotify();
        }
    }

    /**
     * Opens the multi-mic dialog, building it on first use. Its random-match dialog is cached
     * inside the listener, while the friend-invite dialog is new on each click. Each show stops
     * the mic button animation and posts a refresh of the apply list.
     */
    private void showAnchorMultiMicDialog() {
        EventReport.onEvent(getContext(), "live_mike_001");

        if (mAnchorConnMicDialog == null) {
            mAnchorConnMicDialog = new AnchorMultiConnMicDialog(mContext);
            mAnchorConnMicDialog.setOnViewClick(new AnchorMultiConnMicDialog.OnViewClick() {

                private AnchorRandomMatchConnMicDialog mRandomMatchConnMicDialog;

                @Override
                public void onRandomConnMicClick() {
                    // 随机连麦
                    EventReport.onEvent(getContext(), "live_mike_002");

                    if (mRandomMatchConnMicDialog == null) {
                        mRandomMatchConnMicDialog = new AnchorRandomMatchConnMicDialog(mContext);
                    }
                    mRandomMatchConnMicDialog.show();
                }

                @Override
                public void onFriendConnMicClick() {
                    // 邀请好友连麦
                    EventReport.onEvent(getContext(), "live_mike_004");

                    AnchorInviteFriendConnMicDialog friendConnMicDialog = new AnchorInviteFriendConnMicDialog(mContext);
                    friendConnMicDialog.show();
                }

            });
            mAnchorConnMicDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (mLivePushOperateLayer != null) {
                        mLivePushOperateLayer.connMikeAnimStop();
                    }
                    RxBus.get().post("EVENT_REFRESH_ANCHOR_APPLY_MIC_LIST", "");
                }
            });
        }

        mAnchorConnMicDialog.show();
    }

    /**
     * Shows a tip above the connect-mic button. Tapping the tip closes it and opens the multi-mic
     * dialog.
     */
    private ArrowUpGuidePopup showConnMicTipPopup(String tip, boolean animated) {
        View view = mLivePushOperateLayer.getIvOperateConnMike();

        if (mConnMicPopup != null && mConnMicPopup.isShowing()) {
            mConnMicPopup.dismiss();
        }

        mConnMicPopup = new ArrowUpGuidePopup(mContext, tip, animated, 1);
        mConnMicPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击连麦按钮
                mConnMicPopup.dismiss();
                showAnchorMultiMicDialog();
            }
        });

        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        view.getWidth();
        mConnMicPopup.getWidth();

        // The extra click region runs from the button bottom up past the button top by one more
        // button height plus padding. For example, with the top at 1000, a height of 80 and a
        // padding of 8, y is 912 and the rectangle spans from 912 to 1080.
        int y = pos[1] - view.getHeight() - ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_8_w750);
        LogUtils.e(TAG, "mx-my: " + pos[0] + "-" + pos[1]);
        mConnMicPopup.setExtraClickRegion(new Rect(pos[0], y, pos[0] + view.getWidth(), pos[1] + view.getHeight()));

        mConnMicPopup.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mConnMicPopup.showPopupWindow(view);

        return mConnMicPopup;
    }


    /**
     * Maps a quality value to a signal level using the server thresholds. Below network_threshold1
     * it is 2; below network_threshold2 it is 1. Values at or above network_threshold2 stay 0.
     */
    private int getShowStatus(double quality){
        int  show =0;
        if(quality < ConfigFromServer.get().network_threshold1){
            // 垃圾
            show =2;
        }else if(quality < ConfigFromServer.get().network_threshold2){
            // 一般
            show =1;

        }else if(quality < ConfigFromServer.get().network_threshold2){
            // 优秀
            show =0;
        }
        return  show;
    }


    private void setShowBps(double bps) {
        // The layer is a stub, and a null result means the signal icon cannot be shown yet.
        int show = getShowStatus(bps);
        LiveSignalLayer layer = getSignalLayer();
        if (layer != null) {
            layer.setSignalStatus(show);
        }
    }

    @Override
    public void onConfigurationChanged(boolean isLandScreen) {
        super.onConfigurationChanged(isLandScreen);

        if (mLiveMixStream != null){
            mLiveMixStream.onConfigurationChanged(isLandScreen);
        }

        if (getWithoutPresideHostOfficialChannelConfig().isOfficialChannel()) {
            getWithoutPresideHostOfficialChannelConfig().showOfficialFragment(
                    getChildFragmentManager(), activityIsLandScreen() ? R.id.fl_offcical_channel_container2 : R.id.fl_offcical_channel_container);
        }
    }


    @Override
    protected void onJoinRoom(SimpleRoomInfo roomInfo) {
        // The room is stored before the base class runs, so callbacks made during super.onJoinRoom
        // can already see mRoomBean. The IM room is joined afterwards.
        mRoomBean = roomInfo;
        super.onJoinRoom(mRoomBean);
        joinRoomMessage(roomInfo.netroom);
    }


    private PKInvitedDialog pkInvitedDialog;

    @Subscribe(tags = @Tag("EVENT_PK_INVITE"))
    public void showPKInviteDialog(PkInviteBean bean) {
        PKInvitedDialog dialog = new PKInvitedDialog(mContext);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        boolean isGoonPk =bean.peakStatus == 0 ;
        dialog.setPKInvitedInfo(bean, isGoonPk);
    }

    @Subscribe(tags = @Tag("PK_CLICK_EVENT"))
    public void showPKLayoutClick(String tags) {
        switch (tags){
            case "PK_CLICK_PK_INVITED":
                getLivePKLayout().setPkStatue(false, 1);
                break;
            case "PK_CLICK_EVENT_CLOSE":
                closePushTogether();
                break;
        }
    }

    @Subscribe(tags = @Tag("PK_START"))
    public void showPKMoreUI(String pk) {
        if (isPushTogether()) {
            if (getLivePKMoreLayout().getVisibility() != View.VISIBLE) {
                getLivePKMoreLayout().setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Tied to the looper of the thread that built the fragment. It carries the delayed punishment
     * clear and is set to null in onRecycleFragment, which stops later posts from initPkPunish.
     */
    Handler mHandler = new Handler();

    @Subscribe(tags = @Tag("PK_IN_PEAKHOT"))
    public void pKInPeakHot(Object obj) {
        if (livePKMoreLayout != null && livePKMoreLayout.getVisibility() == View.VISIBLE) {
            livePKMoreLayout.closePunishmentUI();
        }
        mHandler.removeCallbacks(pkPunishClear);
        SPConfigUtil.save("SP_IS_PK_PUNISH", false);
        SPConfigUtil.clear("SP_IS_PK_PUNISH_ETIME");
        LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
        ZegoStreamHelper.getInstance().getImgFaceUnityFilter().playCurrent();
        if (livePKMoreLayout != null && livePKMoreLayout.getVisibility() == View.VISIBLE && isPushTogether()) {
            getLivePKMoreLayout().showTopMsg(false);
        }
    }

    @Subscribe(tags = @Tag("EVENT_PK_PUNISH"))
    public void pkPunish(String status) {
        if (getActivity() == null) {
            return;
        }
        org.json.JSONObject json = HUtils.paserJSON(status);
        int type = json.optInt("status");
        long endTime = json.optLong("etime");
        if (type == 1) {
            SPConfigUtil.save("SP_IS_PK_PUNISH_ETIME", endTime);
            mHandler.removeCallbacks(pkPunishClear);
            mHandler.postDelayed(pkPunishClear, endTime - System.currentTimeMillis());
            // The punish effect starts only on the change into punishment, so a repeated status 1
            // just moves the clear time.
            if (!SPConfigUtil.loadBoolean("SP_IS_PK_PUNISH")) {
                SPConfigUtil.save("SP_IS_PK_PUNISH", true);
                LivePluginProxy.getService(IFaceunityManager.class).playPunish();
            }
            // pushtogether开始才显示
            if (livePKMoreLayout != null && livePKMoreLayout.getVisibility() == View.VISIBLE && isPushTogether()) {
                getLivePKMoreLayout().showTopMsg(true);
            }
        } else {
            mHandler.removeCallbacks(pkPunishClear);
            SPConfigUtil.save("SP_IS_PK_PUNISH", false);
            SPConfigUtil.clear("SP_IS_PK_PUNISH_ETIME");
            LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
            ZegoStreamHelper.getInstance().getImgFaceUnityFilter().playCurrent();
            if (livePKMoreLayout != null && livePKMoreLayout.getVisibility() == View.VISIBLE && isPushTogether()) {
                getLivePKMoreLayout().showTopMsg(false);
            }
        }
    }

    /**
     * Runs at the punishment end time. It resets the flag, drops the stored end time, clears
     * special face effects and replays the current filter, but does not touch the top message.
     */
    Runnable pkPunishClear = new Runnable() {
        @Override
        public void run() {
            SPConfigUtil.save("SP_IS_PK_PUNISH", false);
            SPConfigUtil.clear("SP_IS_PK_PUNISH_ETIME");
            LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
            ZegoStreamHelper.getInstance().getImgFaceUnityFilter().playCurrent();
        }
    };

    @Subscribe(tags = @Tag("PK_INVITE_REFUSE"))
    public void pKInviteRefuse(Object obj) {
        if (isPushTogether()) {
            getLivePKLayout().setPkStatue(true, 0);
            ToastUtils.showShort(getString(R.string.brivarix_pk_refuse_invite));
        }
    }


    @Subscribe(tags = @Tag("EVENT_NEW_PK"))
    public void pKNewMessageEvent(NimPushTogetherEvent msg) {
        if (getActivity() == null) {
            return;
        }
        String content = msg.jsonStr;

        switch (msg.subtype) {
            case NimMsgSubtype.NEW_SUBTYPE_ASK_LINE_PK:// 主播好友PK邀请
                InvitePushMessage push = JsonUtils.parseObject(content, InvitePushMessage.class);
                if (push != null) {
                    push.isHost = true;
                    // For a friend PK (from 5), the accept dialog appears only when no
                    // push-together or connect mic is running. Otherwise the invite is not shown.
                    // Accepting calls the server, and the stream change runs only after a success
                    // reply.
                    if (push.from == 5) {// 好友PK
                        if (!isPushTogether() && !isConnMikeRunning()) {
                            mPkInviteAcceptDialog = new RedAlertTimeDialog(mContext, "有主播发起PK邀请，是否接受？", "忽略", "接受", 5, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 好友PK 接受
                                    NetWorkWarpper.pKFriendAccept(push.id, new HttpHandler<JSONObject>() {
                                        @Override
                                        public void onSuccess(ServerTip tip, JSONObject datas) {
                                            PkRandomDialog.cancelHttp();
                                            changePushAddress(true, push.stream_id);
                                            ToastUtils.showShort("PK即将开始！");
                                            getLivePKLayout().setPkStatue(false, 1);
                                        }
                                    });
                                }
                            });
                            mPkInviteAcceptDialog.show();
                        }
                        break;
                    }
                    // Other invites record pkStatua 1, need pk_info, and copy the message id into
                    // it so the invited dialog can answer the right invite.
                    PkSelectDialog.pkStatua = 1;
                    PkInviteBean pkInviteBean = push.pk_info;
                    if (pkInviteBean == null)
                        return;
                    pkInviteBean.id = push.id;
                    pkInvitedDialog = new PKInvitedDialog(mContext);
                    pkInvitedDialog.isNewPk = true;
                    if (!pkInvitedDialog.isShowing()) {
                        pkInvitedDialog.show();
                    }
                    pkInvitedDialog.setPKInvitedInfo(pkInviteBean, push.peakStatus == 0);
                    pkInvitedDialog.setOnPkListener(new PKInvitedDialog.OnPkListener() {
                        @Override
                        public void onAgree() {
                            PkRandomDialog.cancelHttp();
                            changePushAddress(true, push.stream_id);
                            ToastUtils.showLong(getString(R.string.brivarix_push_together_connecting));
                        }
                    });
                    pkInvitedDialog.show();
                }
                break;
            case NimMsgSubtype.NEW_SUBTYPE_REFUSE_LINE_PK: // 主播拒绝PK邀请
                ToastUtils.showShort("对方拒绝了你的“好友PK”邀请");
                break;
            case NimMsgSubtype.NEW_SUBTYPE_CANCEL_LINE_PK: // 主播取消PK邀请
                ToastUtils.showShort("对方取消pk邀请");
                if (pkInvitedDialog != null && pkInvitedDialog.isShowing()) {
                    pkInvitedDialog.dismiss();
                }
                break;
            // A random match stops the pending random request, sets pkStatua to 2, and posts
            // EVENT_PK_RANDOM false, which pKLoading here turns into stopping the loading
            // animation. The start dialog closes after 3000 ms.
            case NimMsgSubtype.NEW_SUBTYPE_RANDOM_LINE_PK:
                PkRandomDialog.cancelHttp();
                PkSelectDialog.pkStatua = 2;
                InvitePushMessage in = JsonUtils.parseObject(content, InvitePushMessage.class);
                if (in != null) {
                    in.isHost = true;
                    RxBus.get().post("EVENT_PK_RANDOM", false);
                    PkRandomDialog.showPkRandomStartDialog(mContext, in);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PkRandomDialog.dimissPkRandomStartDialog();
                        }
                    }, 3000);
                    getLivePKLayout().setPkStatue(false, 1);
                }
                break;
            // Confirmation switches to the partner's stream, closes the operate bar and the friend
            // dialog, and stops any random request.
            case NimMsgSubtype.NEW_SUBTYPE_CONFIRM_LINE_PK: // 主播同意pk，即将进入倒计时
                agreePushTogether(content);
                hideOperate(false);
                PkFriendDialog.startDiMiss();
                PkRandomDialog.cancelHttp();
                getLivePKLayout().setPkStatue(false, 1);
                ToastUtils.showShort("PK即将开始！");
                break;
        }
    }

    @Subscribe(tags = @Tag("EVENT_PK"))
    public void pKMessageEvent(NimPushTogetherEvent msg) {
        if (getActivity() == null) {
            return;
        }
        String content = msg.jsonStr;

        switch (msg.subtype) {
            case NimMsgSubtype.SUBTYPE_ASK_LINE_PK:// 对方发起PK邀请
                InvitePushMessage push = JsonUtils.parseObject(content, InvitePushMessage.class);
                push.isHost = true;
                if (push.from == 5) {// 好友PK
                    if (!isPushTogether() && !isConnMikeRunning()) {
                        mPkInviteAcceptDialog = new RedAlertTimeDialog(mContext, "有主播发起PK邀请，是否接受？", "忽略", "接受", 5, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 好友PK 接受
                                NetWorkWarpper.pKFriendAccept(push.id, new HttpHandler<JSONObject>() {
                                    @Override
                                    public void onSuccess(ServerTip tip, JSONObject datas) {
                                        PkRandomDialog.cancelHttp();
                                        changePushAddress(true, push.stream_id);
                                        ToastUtils.showShort("PK即将开始！");
                                        getLivePKLayout().setPkStatue(false, 1);
                                    }
                                });
                            }
                        });
                        mPkInviteAcceptDialog.show();
                    }
                    break;
                }
                PkSelectDialog.pkStatua = 1;
                PkInviteBean pkInviteBean = push.pk_info;
                if (pkInviteBean == null)
                    return;
                pkInviteBean.id = push.id;
                pkInvitedDialog = new PKInvitedDialog(mContext);
                pkInvitedDialog.isNewPk = true;
                if (!pkInvitedDialog.isShowing()) {
                    pkInvitedDialog.show();
                }
                pkInvitedDialog.setPKInvitedInfo(pkInviteBean, push.peakStatus == 0);
                pkInvitedDialog.setOnPkListener(new PKInvitedDialog.OnPkListener() {
                    @Override
                    public void onAgree() {
                        PkRandomDialog.cancelHttp();
                        changePushAddress(true, push.stream_id);
                        ToastUtils.showLong(getString(R.string.brivarix_push_together_connecting));
                    }
                });
                pkInvitedDialog.show();
                break;
            case NimMsgSubtype.SUBTYPE_REFUSE_LINE_PK: // 对方拒绝PK邀请
                ToastUtils.showShort("对方拒绝了你的“好友PK”邀请");
                break;
            case NimMsgSubtype.SUBTYPE_CANCEL_LINE_PK: // 对方取消PK邀请
                ToastUtils.showShort("对方取消pk邀请");
                if (pkInvitedDialog != null && pkInvitedDialog.isShowing()) {
                    pkInvitedDialog.dismiss();
                }
                break;
            case NimMsgSubtype.SUBTYPE_RANDOM_LINE_PK:
                PkRandomDialog.cancelHttp();
                PkSelectDialog.pkStatua = 2;
                InvitePushMessage in = JsonUtils.parseObject(content, InvitePushMessage.class);
                if (in != null) {
                    in.isHost = true;
                    RxBus.get().post("EVENT_PK_RANDOM", false);
                    PkRandomDialog.showPkRandomStartDialog(mContext, in);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PkRandomDialog.dimissPkRandomStartDialog();
                            changePushAddress(true, in.stream_id);
                        }
                    }, 3000);
                }
                break;
            case NimMsgSubtype.SUBTYPE_CONFIRM_LINE_PK:// 对方同意PK，即将进入倒计时
                agreePushTogether(content);
                hideOperate(false);
                PkFriendDialog.startDiMiss();
                PkRandomDialog.cancelHttp();
                ToastUtils.showShort("PK即将开始！");
                break;
        }
    }

    @Subscribe(tags = @Tag("EVENT_PUSH_TOGETHER_PERSONAL"))
    public void pushTogetherMessageEvent(NimPushTogetherEvent msg) {
        if (getActivity() == null) {
            return;
        }
        switch (msg.subtype) {
            case 54:// 收到邀请
                PkSelectDialog.pkStatua = 0;
                LogUtils.d(TAG, "invite push together: " + msg.jsonStr);
                NetWorkWarpper.lineEvent("recv_ask_line", msg.jsonStr, "OK");
                showInvitePushDialog(msg.jsonStr);
                break;
            case 55:// 同意一起播
                LogUtils.d(TAG, "agree push together: " + msg.jsonStr);
                // An agree that PkSelectDialog decides to ignore returns before it is reported or
                // acted on.
                if (PkSelectDialog.ignoredPk(msg.jsonStr)) {
                    return;
                }
                NetWorkWarpper.lineEvent("recv_accept_line", msg.jsonStr, "OK");
                ToastUtils.showDebug("测试提示  收到同意一起播消息");
                PkSelectDialog.pkStatua = 0;
                agreePushTogether(msg.jsonStr);
                // After agreeing, the push-together dialog is destroyed and both more dialogs are
                // dismissed, so none of them stay over the shared video.
                if (pushTogetherDialog != null) {
                    pushTogetherDialog.onDestroy();
                }
                if (moreOperationDialog != null) {
                    moreOperationDialog.dismiss();
                }
                if (mMoreOperationDialogPortrait != null) {
                    mMoreOperationDialogPortrait.dismiss();
                }
                hideOperate(false);
                break;
            case 56:// 拒绝一起播
                LogUtils.d(TAG, "refuse push together: " + msg.jsonStr);
                NetWorkWarpper.lineEvent("recv_refuse_line", msg.jsonStr, "OK");
                ToastUtils.showShort(getString(R.string.brivarix_push_together_connect_refuse));
                break;
            case 59:// 对方取消邀请
                LogUtils.d(TAG, "cancel push together: " + msg.jsonStr);
                NetWorkWarpper.lineEvent("recv_cancel_line", msg.jsonStr, "OK");
                ToastUtils.showShort(getString(R.string.brivarix_push_together_connect_invite_cancel));
                break;
        }
    }

    private void showInvitePushDialog(String content) {
        // Parses the invite. A parse failure is only logged. On a successful agree, any random PK
        // request is cancelled before switching to the partner's stream.
        InvitePushMessage push = JsonUtils.parseObject(content, InvitePushMessage.class);
        if (push != null) {
            push.isHost = true;
            InvitedDialog dialog = new InvitedDialog(mContext, push);
            dialog.show();
            dialog.setAgreeResultListener(new InvitedDialog.AgreeResultListener() {
                @Override
                public void success(InvitePushMessage push) {
                    PkRandomDialog.cancelHttp();
                    changePushAddress(true, push.stream_id);
                    ToastUtils.showLong(getString(R.string.brivarix_push_together_connecting));
                }
            });
        } else {
            LogUtils.e(TAG, "解析一起播放消息失败");
        }
    }

    private void agreePushTogether(String content) {
        // Switches to the partner's stream given in the agree message. A message that fails to
        // parse is ignored without a toast.
        InvitePushMessage push = JsonUtils.parseObject(content, InvitePushMessage.class);
        if (push != null) {
            push.isHost = true;
            changePushAddress(true, push.stream_id);
            ToastUtils.showLong(ResUtils.getStringRes(R.string.brivarix_push_together_connecting));
        }
    }

    private void changePushAddress(boolean pushTogether, String streamId) {
    }

    @Override
    public void onClickShare() {
        showLiveShareDialog();
        if (moreOperationDialog != null) moreOperationDialog.dismiss();
        if (mMoreOperationDialogPortrait != null) {
            mMoreOperationDialogPortrait.dismiss();
        }
    }

    @Override
    public void onClickSalutatory() {
        // The welcome-message dialog is built once and reused.
        if(mSalutatoryCustomDialog==null){
            mSalutatoryCustomDialog =new SalutatoryCustomDialog(mContext);
        }
        mSalutatoryCustomDialog.show();
    }

    @Override
    public void onClickPushTogether() {
        PkSelectDialog.pkStatua = 0;
        PushTogetherControl control = new PushTogetherControl();
        control.setPushTogetherListener(new PushTogetherControl.PushTogetherListener() {
            @Override
            public void showDialog(boolean free) {
                // The dialog is built once, so the free flag from the first settings reply is kept
                // for later opens.
                if (pushTogetherDialog == null) {
                    pushTogetherDialog = new PushTogetherDialog(mContext, free);
                }
                if (!pushTogetherDialog.isShowing()) {
                    pushTogetherDialog.show();
                }
                pushTogetherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideOperate(false);
                    }
                });
            }
        });
        control.getPushTogetherSetting();
    }

    @Override
    public void onClickStartAudioRecord() {
        if (mLiveMixStream != null) {
            mLiveMixStream.enableAudioRecord(true);
        }
    }

    @Override
    public void onClickStopAudioRecord() {
        if (mLiveMixStream != null) {
            mLiveMixStream.enableAudioRecord(false);
        }
    }

    @Override
    public void onClickEarback(boolean isChecked) {
        if (mLiveMixStream != null) {
            mLiveMixStream.enableEarReturn(isChecked);
        }
    }

    @Override
    protected void onClickStopVideo() {
        finish();
    }

    @Override
    protected boolean hasAnydialogShow() {
        if (mNetErrorDialog != null && mNetErrorDialog.isShowing())
            return true;
        if (mExitDialog != null && mExitDialog.isShowing())
            return true;
        if (mToastDialog != null && mToastDialog.isShowing())
            return true;
        if (maskDialog != null && maskDialog.isShowing())
            return true;
        if (stickerDialog != null && stickerDialog.isShowing())
            return true;
        if (mSalutatoryCustomDialog != null && mSalutatoryCustomDialog.isShowing())
            return true;
        if (moreOperationDialog != null && moreOperationDialog.isShowing())
            return true;
        if (pushTogetherDialog != null && pushTogetherDialog.isShowing())
            return true;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return true;
        }
        if (mMoreOperationDialogPortrait != null && mMoreOperationDialogPortrait.isShowing())
            return true;
        if (mBitRateDialog != null && mBitRateDialog.isShowing()) {
            return true;
        }
        if (mPkInviteAcceptDialog != null && mPkInviteAcceptDialog.isShowing()) {
            return true;
        }
        if(mAnchorConnMicDialog != null && mAnchorConnMicDialog.isShowing()){
            return true;
        }
        return super.hasAnydialogShow();
    }

    @Override
    protected void hideBaseContainer() {
        // Closing the base container also refreshes the more-operation notice on the operate bar.
        super.hideBaseContainer();
        showOperateState();
    }

    @Override
    public void onClickAnhorTask(String url) {
        Uri uri = Uri.parse(url);
        baseOperation(uri);
    }
    /**
     * Live info held while the anchor shares before going live. Whichever comes first of
     * onShareEnd (while resumed) or onPageResume starts the live and clears it.
     */
    private AnchorLiveInfo tempShareBean;

    @Override
    public void onLiveBeforeShare(int shareMedia, AnchorLiveInfo anchorInfo) {
        // Sharing happens before the live starts, so the share is labeled as from the pre-live
        // page and uses the local uid.
        tempShareBean = anchorInfo;
        setShareFrom("anchorbefore");
        share(shareMedia, 0, ((User) User.getLocalUser()).uid);
    }

    @Subscribe(tags = @Tag("EVENT_MSG_WX_RESULT"))
    public void onShareEnd(Boolean success) {
        if (tempShareBean != null && mAcitivityResumed) {
            onStartLive(tempShareBean);
            tempShareBean = null;
        }
    }

    @Override
    public void onLiveRoomRefresh(ConnectInfo connInfo) {
        if (isActive()) {
            if (connInfo.status == 2) {
                stopLive();
            } else {
                refreshRoomInfo(connInfo);
            }
        }
    }

    @Override
    public void onStartLive(AnchorLiveInfo liveInfo) {//点击开始直播
        AppHeartBeatTask.changeLocation(AppHeartBeatTask.HeartBeatLocationEnum.LIVE);
        AppHeartBeatTask.updateRid(liveInfo.rid, liveInfo.getAnchorUid());
        isOnLiving = true;
        mAnchorLiveInfo = liveInfo;

        setShareFrom("liveroom");

        LiveShare.setCuurentRoomId(mAnchorLiveInfo.rid);

        if (mLivePager.getVisibility() == View.VISIBLE) {
            return;
        }

        ViewUtils.showOrGoneView(mBtnExit, true);

        liveCountDownStart();

        ViewUtils.showOrGoneView(mLivePager, true);

        beforeInitFloatView(liveInfo.rid);
    }

    @Override
    public void onLoginFailed(long code) {

    }

    @Subscribe(tags = @Tag("EVENT_SHARE_IN_LIVEROOM"))
    public void onShowShareDialog(Object data) {
        showLiveShareDialog();
    }

    @Override
    public void onOperateDismiss(boolean fromPortrait) {
        if (!fromPortrait) {
            hideOperate(false);
        }
        showOperateState();
    }


    private LiveCountDownView mCountDownView;

    /**
     * The view stub is inflated once. After inflation the stub id no longer resolves, so the
     * cached mCountDownView is what later calls use.
     */
    private void liveCountDownStart() {
        if (mCountDownView == null) {
            ViewStub viewStub = (ViewStub) mLiveRoomRootLayer.findViewById(R.id.live_count_down);
            if (viewStub != null) {
                mCountDownView = (LiveCountDownView) viewStub.inflate();
            }
        }
        if (mCountDownView != null) {
            mCountDownView.setOnCountDownListener(this);
            mCountDownView.countDownStart();
        }
    }

    @Override
    public void onCountDownComplete() {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onJoinRoom(mAnchorLiveInfo);
                liveMode = mAnchorLiveInfo.live_mode;

                startPublishTimeMillis = System.currentTimeMillis();


                if (isNetMobile()) {
                    showNetSwitchDlg(isNetErrorDlgShowing());
                } else {
                    startPublish();
                }

                if (inOtherDevice()) {// 第三方开播
                    mLiveVideoLayer.showVideoView(false);
                    if (mLiveMixStream != null) {
                        mLiveMixStream.enablePreview(false);
                    }
                }
            }
        }, 15);
    }

    /**
     * Time of the last accepted camera switch, used to ignore taps within 600 ms.
     */
    private long switchCamera;

    /**
     * Debounced by 600 ms. Taps at 0 and 400 ms switch once, and a tap at 700 ms switches again.
     * The reported value is the camera before the switch, so front means it was front-facing.
     */
    public void onClickCamera(boolean isCameraShow) {
        long now = System.currentTimeMillis();
        if (now - switchCamera > 600) {
            if (isCameraShow) {
                // 点击切换摄像头
                String param = "front";
                if (!VideoUtils.getCamera()) {
                    param = "back";
                }
                EventReport.onEvent(mContext, "anchorbefore_cameraturn", param);
            }
            if (mLiveMixStream != null) {
                // The new camera is the opposite of the saved one, and it is saved back so the
                // next tap flips it again.
                boolean camera = !VideoUtils.getCamera();
                mLiveMixStream.switchCamera(camera);
                VideoUtils.saveCamera(camera);
            }
            switchCamera = now;
        }
    }

    /**
     * Time of the last accepted mirror switch, used to ignore taps within five seconds.
     */
    private long switchMirror;

    @Override
    public void onClickMirror(OperateMoreItem item) {
        /*
         * 打点 切换镜像
         */
        EventReport.onEvent(mContext, "live_more_image");

        long now = System.currentTimeMillis();
        // Debounced by 5 s. Mirroring only works on the front camera. The menu item and both more
        // dialogs are updated to the new mirror state, and on the back camera only a toast is
        // shown.
        if (now - switchMirror > 5 * 1000) {
            if (mLiveMixStream != null) {
                if (mLiveMixStream.isFrontCamera()) {
                    boolean isMirror = mLiveMixStream.switchFrontCameraMirror();
                    ToastUtils.showShort(isMirror ? R.string.brivarix_mirror_mode : R.string.brivarix_mirror_normal_mode);
                    item.setChecked(isMirror);
                    item.setTextRes(isMirror ? R.string.brivarix_mirror_open : R.string.brivarix_mirror_close);
                    if (moreOperationDialog != null) {
                        moreOperationDialog.changeMirror();
                    }
                    if (mMoreOperationDialogPortrait != null) {
                        mMoreOperationDialogPortrait.changeMirror();
                    }
                } else {
                    ToastUtils.showShort(R.string.brivarix_mirror_back_camera);
                }
            }
            switchMirror = now;
        }
    }

    @Override
    public void onClickMsgClose(boolean isClose) {
        EventReport.onEvent(mContext, "live_more_subtitles");
        changeMsgSizeAndHeight(isClose);
        if (mRecvMsg != null && mMsgAdapter != null) {
            mRecvMsg.setSelection(mMsgAdapter.getCount());
        }
    }

    @Override
    public void onClickPaster() {
        EventReport.onEvent(mContext, "live_more_paster");

        showStickerDialog();
    }

    /**
     * Built once with the room id at first use, so a room must be joined before this is called.
     * Its dismiss restores the operate bar.
     */
    private void showStickerDialog() {
        if (stickerDialog == null) {
            stickerDialog = new StickerDialog(mContext, mRoomBean.rid);
        }

        if (!stickerDialog.isShowing()) {
            stickerDialog.show();
        }

        stickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideOperate(false);
            }
        });
    }

    @Override
    public void onClickCommerce() {
        onCommerceClick();
    }

    @Override
    public void onClickChatMessage() {
        editMessage();
    }

    @Override
    public void onClickGiftRecord() {
        popGiftHistory();
    }

    @Override
    public void onClickChat() {
        EventReport.onEvent(mContext, "live_more_chatting");
        editMessage();
    }

    @Override
    public void onClickRedPackage() {
        EventReport.onEvent(mContext, "live_more_redPocket");
        // The red-packet dialog needs the room id, so a room must be joined.
        showRedpackageDialog(mRoomBean.rid, true);
    }

    @Override
    public void onClickRoomCall() {
        setToastDialog();
        hideBaseContainer();
        EventReport.onEvent(mContext, "live_more_notice");
    }

    private void setToastDialog() {
        // A null reply shows nothing. Otherwise any older toast dialog is closed and replaced by
        // one built from the reply.
        NetWorkWarpper.getLastWelcomeWord(new HttpHandler<LastWelInfoResp>() {
            @Override
            public void onSuccess(ServerTip tip, LastWelInfoResp resp) {
                if (resp == null) {
                    return;
                }
                if (mToastDialog != null) {
                    mToastDialog.dismiss();
                    mToastDialog = null;
                }
                mToastDialog = new LiveToastDialog(mContext, resp);
                if (mToastDialog.isShowing()) {
                    mToastDialog.dismiss();
                }
                mToastDialog.show();
            }
        });
    }

    @Override
    public void onClickFaceunity() {
        EventReport.onEvent(mContext, "live_more_decoration");
        // The mask dialog is built once, and its dismiss listener is set again on each open.
        if (maskDialog == null) {
            maskDialog = new MaskDialog(mContext);
        }
        if (!maskDialog.isShowing()) {
            maskDialog.show();
        }
        maskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideOperate(false);
            }
        });
    }

    @Override
    public void onClickSwitchCamera() {
        EventReport.onEvent(mContext, "live_more_changeMirror");
        onClickCamera(false);
    }

    @Override
    public void onClickUploadLog() {
        // A progress dialog stays up until the log upload succeeds or fails, and both paths
        // dismiss it.
        hideOperate(false);
        showProgressDialog();
        PickLogManager.pickupLog(new PickLogManager.UploadLogCallBack() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                ToastUtils.showShort("上传日志成功");
            }

            @Override
            public void onFailed(String tips) {
                dismissProgressDialog();
                ToastUtils.showShort(tips);
            }
        });
    }

    @Override
    public void onClickConnMike() {
        // 点击连麦
        showAnchorMultiMicDialog();
    }

    @Override
    public void onClickConnectMikeSwitchScreen() {
        ToastUtils.showDebug("切换屏幕");
        LogUtils.i(TAG, "now go to view click  !!");

        // 用于处理当前操作是，主播正处于横屏模式的场景，需要提示屏幕切换
        if (!inLandScreen()) {
            connMikeSwapScreen();
            NetWorkWarpper.toggleScreen(isConnMikeMainScreen() ? 1 : 0);
        } else {
            ToastUtils.showShort(R.string.landscreen_info_change_screen_operation_remind);
        }
    }

    @Override
    public void onConnectMikeStart() {
        updateConnMikeFollow();
    }

    @Override
    public void onConnectMikeComplete() {
        connectMikeComplete();
    }

    @Override
    protected void onClickContinueVideo() {
        if (mLivePushOperateLayer == null) {
            startPublish();
        } else {
            onLiveResume();
        }
    }

    @Override
    protected void onRoomExit() {
        onBackPressed();
    }

    /**
     * Set when the countdown ends, and passed to the portrait more dialog on each show.
     */
    private long startPublishTimeMillis;

    /**
     * On the first call, sets up the operate layer for a normal or commerce live. On every call,
     * applies ear return, pushes from this device, and shows the official-channel or random-PK
     * entry. The commerce branch leaves mLivePushOperateLayer null, so the layer calls further
     * down are skipped.
     */
    public void startPublish() {
        if (mLivePushOperateLayer == null) {
            boolean isCommerceLiving = SPConfigUtil.loadBoolean("SP_IS_START_COMMERCE_LIVE");
            LogUtils.e(TAG, "isCommerceShow：" + isCommerceLiving);
            // Commerce lives bind live type 20 and normal lives bind 0.
            getLiveRootLayer().bindLiveType(isCommerceLiving ? 20 : 0);

            initBaseOperateView();

            setMsgAdapterPartClickListener();

            if (isCommerceLiving) {
                ((CommerceLivePushOperateLayer) getLiveRootLayer().getLiveRoomOperateLayer()).setOnPlayOperateListener(this);

                getLiveHeaderLayer().showIncomeLayer(false);
            } else {
                mLivePushOperateLayer = (LivePushOperateLayer) getLiveRootLayer().getLiveRoomOperateLayer();
                mLivePushOperateLayer.setOnPushOperateListener(this);
                // 是否支持连麦
                boolean isSupportConnMike = !isCommerceLiving
                        && SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE");
                if (mAnchorLiveInfo != null && mAnchorLiveInfo.live_mode != 0) {
                    isSupportConnMike = false;
                }
                mLivePushOperateLayer.setupResources(isCommerceLiving, isSupportConnMike);
                mLivePushOperateLayer.showOrHideConnMike(isSupportConnMike);
                if (mAnchorLiveInfo != null) {
                    mLivePushOperateLayer.setupEnableChannel(mAnchorLiveInfo.enable_channel == 2);
                }
            }
        }

        // 判断耳返功能
        if (DeviceUtils.checkIfHeadSetIn()) {
            if (mLiveMixStream != null) {
                mLiveMixStream.enableEarReturn(SPConfigUtil.loadBoolean(HEAD_SET, false));
            }
        }

        // When pushing from another device nothing is pushed here. Otherwise the cached address is
        // used, or read from the anchor info when it is empty.
        if (!inOtherDevice()) {
            if (TextUtils.isEmpty(pushAddress)) {
                pushAddress = getPushStream();
            }
            pushStream(pushAddress, false);
        }

        if (mAnchorLiveInfo != null && mAnchorLiveInfo.enable_channel == 2) {
            // 官方频道View显示
            if (mLivePushOperateLayer != null) {
                mLivePushOperateLayer.showOrhideRandomPkEntrance(false);
            }
            getLiveHeaderLayer().hideCoin();
            getLiveHeaderLayer().hideIncome();

            if (!activityIsLandScreen()) {
                ChannelInfo channelInfo = new ChannelInfo(-1L, null, null, ChannelInfo.Status.STATUS_NONE);
                getWithPresideHostOfficialChannelConfig().showOfficialHostFragment(
                        getChildFragmentManager(), R.id.fl_offcical_channel_container, channelInfo);
            }

        } else {
            if (mLivePushOperateLayer != null) {
                mLivePushOperateLayer.showOrhideRandomPkEntrance(true);
            }
        }
        if (mLivePushOperateLayer != null){
            // Landscape and pushing from another device both hide the connect-mic button.
            if (activityIsLandScreen()||inOtherDevice()) {
                mLivePushOperateLayer.showOrHideConnMike(false);
            }
        }
    }

    /**
     * Swaps the main video layer with the push-together layout by exchanging their layout params.
     * The preview is made to fill its new container, and then the views are reordered. It returns
     * false without changes when the main layer has no child.
     */
    public boolean switchPushTogether() {
        if (mLiveVideoLayer.getMainVideoLayer().getChildCount() == 0) {
            return false;
        }
        View child1 = mLiveVideoLayer.getMainVideoLayer().getChildAt(0);
        View child2 = mLiveVideoLayer.getPushTogetherLayout();
        ViewGroup.LayoutParams layoutParams1 = mLiveVideoLayer.getMainVideoLayer().getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = child2.getLayoutParams();
        ViewGroup.LayoutParams previewParams = child1.getLayoutParams();
        previewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        previewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mLiveVideoLayer.getMainVideoLayer().setLayoutParams(layoutParams2);
        child1.setLayoutParams(previewParams);
        child2.setLayoutParams(layoutParams1);
        mLiveVideoLayer.swapView(child2, mLiveVideoLayer.getMainVideoLayer());
        return true;
    }

    private String pushAddress;

    /**
     * 取到真正的推流地址，普通亦或或者第三方用的rtmp地址
     */
    private String getPushStream() {
        // Returns stream_id whenever anchor info exists. When connect mic is off or live_mode is
        // not 0, it also builds mOtherCDNAddress from fms plus stream, which pushStream passes
        // into the LiveStream.
        if (mAnchorLiveInfo != null) {
            String stream_id = mAnchorLiveInfo.stream_id;
            if (SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE", false) &&
                    mAnchorLiveInfo.live_mode == 0) {
                String format = "支持连麦的情况，流地址: " + stream_id;
                LogUtils.e(TAG, format);
                ToastUtils.showDebug(format);
            } else {
                mOtherCDNAddress = mAnchorLiveInfo.fms + mAnchorLiveInfo.stream;
                String format = "不支持连麦情况，流地址: " + mOtherCDNAddress;
                LogUtils.e(TAG, format);
                ToastUtils.showDebug(format);
            }

            return stream_id;
        }
        return null;
    }


    /**
     * Enables the mic for live_mode 0 with connect mic on. An empty id gives a failure toast and
     * does not push. Otherwise the address is saved and a type 1 (together) or type 0 stream is
     * started on the anchor's channel, and quality reporting begins.
     */
    private void pushStream(String streamId, boolean isTogether) {
        if (mAnchorLiveInfo == null) {
            return;
        }

        mLiveMixStream.setEnableMic(mAnchorLiveInfo.live_mode == 0
                && SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE", false));
        if (TextUtils.isEmpty(streamId)) {
            LogUtils.e(TAG, "publish stream is null");
            ToastUtils.showLong(R.string.push_fail_try_later);
            return;
        }
        LogUtils.e(TAG, "publish stream: " + streamId);
        // 把正在推流的地址暂时保存
        pushAddress = streamId;

        if (mLiveMixStream != null) {
            mLiveMixStream.bindChannel(mAnchorLiveInfo.channel);
            LiveStream stream = new LiveStream(isTogether ? 1 : 0, streamId, mOtherCDNAddress);
            mLiveMixStream.startStream(stream, true);
            mLiveMixStream.uploadStreamQuality();
        }
    }

    @Override
    public void onGameClick(GameOperateItem item) {
        // Games sized 100 by 100 open in a full web activity, and any other size opens in the
        // half-height bottom web dialog.
        if (item.width == 100 && item.height == 100) {
            mContext.startActivity(WebActivity.getStartIntent(mContext, item.h5Url));
        } else {
            WebCommonBean bean = WebCommonBean.create("TAG_OPERATION_GAME", item);
            HalfBottomWebDialogManager.getInstance().showDialog(mContext, bean);
        }
    }

    private List<OperateMoreItem> mGameList;
    @Override
    public void onGetWindowConfig(QuerySuspensionWindow config) {
        if (config.gameConfigs != null && config.gameConfigs.size() > 0) {
            if (mGameList == null) {
                mGameList = new ArrayList<>();
            }
            mGameList.addAll(config.gameConfigs);
        }
        if (config.liveRankInfo != null) {
            getLiveHeaderLayer().setHourRankInfo(config.liveRankInfo.rankinfo);
        }
        this.hasAnhorTask = config.anhorTask;
        this.hasStarAnhorTask = config.newStartTask;
        this.taskType = config.anhorTaskType;
    }

    @Subscribe(tags = @Tag("EVENT_GOD_OF_WEALTH_TO_TOP"), thread = EventThread.MAIN_THREAD)
    public void moveGodOfWealWvEvent(Boolean isJump) {
        LogUtils.e(TAG, "fullScreenTouch");
        moveGodOfWealthWv(isJump);
    }

    @Subscribe(tags = @Tag("EVENT_ON_POP_MIC"))
    public void onPopMic(Integer height) {
        vgRight.setPadding(0, 0, 0, height);
        if (goToTopLaoutManager != null) {
            goToTopLaoutManager.setTranslationY(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_60_w750));
        }
        if (mIvIndicatorView != null) {
            mIvIndicatorView.setVisibility(View.GONE);
        }
    }

    @Subscribe(tags = @Tag("EVENT_ON_GONE_MIC"))
    public void onGoneMic(Object height) {
        vgRight.setPadding(0, 0, 0, 0);
        if (goToTopLaoutManager != null) {
            goToTopLaoutManager.setTranslationY(0);
        }
    }

    /**
     * Ear return is on when isPlug is false and off when it is true. Both more dialogs get the
     * same flag, but only when a stream exists.
     */
    public void headSetChange(Boolean isPlug) {
        ToastUtils.showDebug(isPlug ? "测试： 耳机拔出" : "测试： 耳机插入");
        if (mLiveMixStream != null) {
            mLiveMixStream.enableEarReturn(!isPlug);
            if (moreOperationDialog != null) {
                moreOperationDialog.updateEarback(isPlug);
            }
            if (mMoreOperationDialogPortrait != null) {
                mMoreOperationDialogPortrait.updateEarback(isPlug);
            }
        }
    }

    @Override
    public void onSetupFragment() {
        super.onSetupFragment();
        CameraUtils.setUserCamera(true);
        isOnLiving = false;
        EventReport.onEvent(mContext, "act_push");

        mPushMessageHandler = new PushMessageHandler();
        mPushMessageHandler.register(this);
        // An empty address makes startPublish read the push stream from the anchor info again.
        pushAddress = "";

        loadViews();

        initLiveAudioListener();

        authorNetid = User.getLocalUser().netid;
        FaceUnityParams.getInstance().clearSpecial();
        PhoneDataHolder.getInstance().register();

        // Default is camera front.
        VideoUtils.saveCamera(true);

        registerScreenReceiver();

        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initPkPunish();
            }
        }, 2 * 1000);
    }

    private void initLiveAudioListener() {
        // The stream delivers PCM on its own thread. Each frame is wrapped in a Message with its
        // length and sent to the background handler. The handler is created first, so no frame is
        // lost to a null handler.
        if (mLiveMixStream != null) {
            startConsumeAudioCallback();
            mLiveMixStream.setAudioCallback(new OnAudioCallback() {
                @Override
                public void onAudioCallback(byte[] data, int length) {
                    Message message = Message.obtain();
                    message.obj = data;
                    message.arg1 = length;
                    mAudioConsumeHandler.sendMessage(message);
                }
            });
        }
    }

    private void startConsumeAudioCallback() {
        // Starts the thread and handler once. The handler merges pairs of frames: index 1 buffers,
        // index 2 sends both to the record-screen layer and empties the buffer, index 3 buffers,
        // and so on.
        if (mAudioConsumeHandler == null) {
            handlerThread.start();
            mAudioConsumeHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    // 每两帧PCM数据合并后交给录屏
                    byte[] data = (byte[]) message.obj;
                    try {
                        baos.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (audioIndex % 2L == 0L) {
                        byte[] buffer = baos.toByteArray();
                        getRecordScreenLayer().getRecordScreen().setAudioBuffer(buffer, buffer.length);
                        baos.reset();
                    }
                    audioIndex = audioIndex + 1L;
                }
            };
        }
    }

    /**
     * Set by getPushStream when connect mic is not in use, and passed as the extra address of the
     * pushed LiveStream.
     */
    private String mOtherCDNAddress;

    private LoadingDialog mProgressDialog;

    @Override
    public void dismissProgressDialog() {
        if (isActive() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void popGiftHistory() {
        // A new history dialog is built on each call with the room id. Closing it brings back the
        // message view in portrait and then calls hideOperate(false).
        GiftHistoryDialog dialog = new GiftHistoryDialog(mContext, mRoomBean.rid);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!activityIsLandScreen()) {
                    hideMessageView(false);
                }
                hideOperate(false);
            }
        });
    }

    private void showNetErrorDlg(final NimMsgLiveExp msg) {
        // The dialog is built once, so its OK listener keeps the message passed on the first call.
        // With that message OK runs the anchor-exception exit, and without one it finishes.
        initNetErrorDlg(msg);
        if (!isNetErrorDlgShowing() && !isFinishing()) {
            mNetErrorDialog.show();
        }
    }

    private void initNetErrorDlg(final NimMsgLiveExp msg) {
        if (mNetErrorDialog == null) {
            mNetErrorDialog = new NotifyDialog(mContext);
            mNetErrorDialog.setMessage(R.string.brivarix_live_error_notify);

            mNetErrorDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg != null) {
                        onAnchorExcp(msg);
                    } else {
                        finish();
                    }
                    if (mNetErrorDialog != null)
                        mNetErrorDialog.dismiss();
                }
            });
            // Back presses and taps outside cannot close it, so the anchor has to press OK.
            mNetErrorDialog.setCancelable(false);
            mNetErrorDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void changeMsgSizeAndHeight(boolean isBigger) {
        // Switches the message list between a fixed large height and the normal computed height.
        // It then resets the adapter so rows are rebuilt with the matching text size.
        if (mMsgAdapter == null || mRecvMsg == null)
            return;
        ViewGroup.LayoutParams params = mRecvMsg.getLayoutParams();
        if (isBigger) {
            params.height = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_700_w750);
        } else {
            params.height = getMsgListHeight();
        }
        mRecvMsg.setLayoutParams(params);
        mMsgAdapter.setBigger(isBigger);
        mRecvMsg.setAdapter(mMsgAdapter);
    }

    @Override
    protected void setMsgListViewHeight() {
        // While the large mode is on, the base height calculation is skipped so it does not shrink
        // the list.
        if (mMsgAdapter != null && mMsgAdapter.isBigger()) {
            return;
        }
        super.setMsgListViewHeight();
    }

    @Subscribe(tags = @Tag("EVENT_CLOSE_CONN_MIC_DIALOG"), thread = EventThread.MAIN_THREAD)
    public void closeConnMicDialog(String value) {
        if (mAnchorConnMicDialog != null && mAnchorConnMicDialog.isShowing()) {
            mAnchorConnMicDialog.dismiss();
        }
    }

    @Override
    public void onMessageTogetherSuccess(InvitePushMessage message, String streamId) {
        if (mAnchorLiveInfo.enable_channel == 2 || (message != null && message.getTpye() == InvitePushMessage.Type.TYPE1)) {
            return;
        }

        invitePushMessage = message;
        NetWorkWarpper.lineEvent("recv_mix_stream_succ", streamId, "OK");
        if (message != null) {
            message.isHost = true;
            LogUtils.e(TAG, "开始切换一起播-----" + message.toString());
            pushTogether(true, message, false);
        }
        ToastUtils.showDebug("测试提示  收到一起播混流成功消息");
        if (mIvIndicatorView != null) {
            mIvIndicatorView.setVisibility(View.GONE);
        }
        setMsgListViewHeight();
    }

    @Override
    public void onMessageTogetherSuccessWithPreside(InvitePushMessage message, String streamId) {
        super.onMessageTogetherSuccessWithPreside(message, streamId);
        LogUtils.i(TAG, "onMessageTogetherSuccessWithPreside");
        invitePushMessage = message;
        NetWorkWarpper.lineEvent("recv_mix_stream_succ", streamId, "OK");
        if (message != null) {
            message.isHost = true;
            LogUtils.e(TAG, "开始切换一起播-----" + message.toString());
            pushTogether(true, message, false);
        }
        ToastUtils.showDebug("测试提示  收到一起播混流成功消息");
    }

    @Override
    public void onMessageSwitchScreen(InvitePushMessage pushMessage, String message) {
        LogUtils.i(TAG, "onMessageSwitchScreen....");
        if (mAnchorLiveInfo != null && mAnchorLiveInfo.enable_channel == 2) {
            this.invitePushMessage.isHost = true;
            try {
                boolean result = switchPushTogether();
                if (!result) {
                    return;
                }
                if (pushMessage.mode == 0) {
                    mIsSmalleScreen = true;
                } else if (pushMessage.mode == 1) {
                    mIsSmalleScreen = false;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return;
            }

        }

    }


    @Override
    protected void onSmallScreenClick() {
        super.onSmallScreenClick();

        if (invitePushMessage != null) {
            if (mAnchorLiveInfo.enable_channel == 2) {
                getLiveRoomPresenter().switchPushtogetherScreen(invitePushMessage.id, mIsSmalleScreen ? 1 : 0);
                return;
            }
            jumpUserInfoDialog(invitePushMessage.uid);
        }
    }

    /**
     * Starting pulls the partner's stream into the push-together layout and, for TYPE1 invites in
     * portrait, shows the host fragment. Ending tears the layout down, stops the pull, resets the
     * official fragment, swaps back a small screen and forgets the invite. In both cases the main
     * screen is resized.
     */
    private void pushTogether(boolean isTogether, InvitePushMessage message, boolean isResumeConn) {
        if (message != null) {
            message.isHost = true;
            if (isTogether) {
                XLogUtils.i(TAG, "-----------一起播开始----------");
                bindInvitePushMessage(message, true);

                if (mLiveMixStream != null) {
                    PushTogetherNewLayout pushTogetherNewLayout = mLiveVideoLayer.getPushTogetherLayout();
                    mLiveMixStream.startSecondStream(message.other_stream_id, pushTogetherNewLayout.getSmallVideoView(), isResumeConn);
                }

                // 官方邀请打开官方频道
                if (message.getTpye() == InvitePushMessage.Type.TYPE1 && !activityIsLandScreen()) {
                    if (mAnchorLiveInfo.enable_channel == 2) {
                        ChannelInfo channelInfo = new ChannelInfo(message.uid, message.head, message.nick, ChannelInfo.Status.STATUS_ONLINE);
                        getWithPresideHostOfficialChannelConfig().showOfficialHostFragment(
                                getChildFragmentManager(), R.id.fl_offcical_channel_container, channelInfo);
                    } else {
                        ChannelInfo channelInfo = new ChannelInfo(message.uid, message.head, message.nick, null);
                        getWithPresideHostOfficialChannelConfig().showOfficialHostFragment(
                                getChildFragmentManager(), R.id.fl_offcical_channel_container, channelInfo);
                    }
                }

            } else {
                XLogUtils.i(TAG, "-----------一起播结束----------");
                destroyLiveTogether();
                if (mLiveMixStream != null) {
                    mLiveMixStream.stopSecondStream();
                }

                if (message.getTpye() == InvitePushMessage.Type.TYPE1 && !activityIsLandScreen()) {
                    if (mAnchorLiveInfo.enable_channel == 2) {
                        ChannelInfo channelInfo = new ChannelInfo(-1L, null, null, ChannelInfo.Status.STATUS_NONE);
                        getWithPresideHostOfficialChannelConfig().showOfficialHostFragment(
                                getChildFragmentManager(), R.id.fl_offcical_channel_container, channelInfo);
                    } else {
                        getWithPresideHostOfficialChannelConfig().hideOfficialHostFragment();
                    }

                    if (mIsSmalleScreen) {
                        switchPushTogether();
                        mIsSmalleScreen = false;
                    }

                }
                invitePushMessage = null;
            }

            mLiveVideoLayer.getVideoView(1);

            if (!isTogether) {
                changePushAddress(isTogether, null);
            }

            changeMainScreenSize(!isTogether);

            if (isTogether) {
                if (mLiveVideoLayer != null) {
                    bringIndicatorViewToFront();
                }
            }
        }
    }

    /**
     * 退出一起播
     */
    private void closePushTogether() {
        // Does nothing without an active invite. Double-stream invites close through
        // pushNewTogether, and others through pushTogether.
        if (invitePushMessage == null) {
            return;
        }
        if (invitePushMessage.useDoubleStream) {
            pushNewTogether(false, invitePushMessage, false);
        } else {
            //推流地址切回一路
            pushTogether(false, invitePushMessage, false);
        }
    }

    protected void destroyPushTogetherLayout() {
        if (mLiveVideoLayer != null) {
            mLiveVideoLayer.destroyPushTogetherLayout();
        }
    }

    @Override
    public void onMessageTogetherClose(String message) {
        NetWorkWarpper.lineEvent("recv_close_line", message, "OK");
        NimMsg msg = JsonUtils.parseObject(message, NimMsg.class);
        if (msg != null && !TextUtils.isEmpty(msg.errmsg)) {
            ToastUtils.showShort(msg.errmsg);
        }
        closePushTogether();
        setMsgListViewHeight();
    }

    @Subscribe(tags = @Tag("EVENT_PUSH_WARNING"))
    public void showPushWarning(String message) {
        ReminderDialog.postPushWarning(mContext, message);
    }

    @Subscribe(tags = @Tag("EVENT_ANCHOR_INFO_UPDATE"), thread = EventThread.MAIN_THREAD)
    public void onRoomAnchorInfoUpdate(RxbusEventRoomAnthorUpdate event) {
        if (mAnchorLiveInfo != null && event.uid == mAnchorLiveInfo.getAnchorUid()) {
            int dressType = event.dressType;
            switch (dressType) {
                case 1:
                    mAnchorLiveInfo.anchor.tagurl = event.img;
                    break;

                case 3:
                    mAnchorLiveInfo.anchor.head_icon = event.img;
                    break;
            }
            getLiveHeaderLayer().setHeaderInfo(mAnchorLiveInfo);
        }
    }

    @Subscribe(tags = @Tag("CHANGE_VIDEO_BITRATE"))
    public void setVideoBitrate(Integer bitrate) {
        if (mLiveMixStream != null) {
            mLiveMixStream.setVideoBitrate(VideoBitrateBean.create(activityIsLandScreen(), bitrate));
        }
    }


    /*--------------------------------------------- 好友 PK start ------------------------------------------------*/

    private PkSelectDialog pkSelectDialog;

    @Subscribe(tags = @Tag("EVENT_PK_RANDOM"))
    public void pKLoading(Boolean isLoading) {
        if (mLivePushOperateLayer != null) {
           mLivePushOperateLayer.pkRandomAnim(isLoading);
        }
    }

    @Override
    public void onClickPushTother() {
        // 官方频道
        getWithPresideHostOfficialChannelConfig().showHostDialog(mRoomBean.anchor.uid);
    }

    /*------------------------------------------------ 好友 PK end ------------------------------------------------*/


    private void loadViews() {
        mLiveMixStream = new ZegoPushStreamImpl();

        if (mLiveMixStream.getFrontCameraMirror()) {
            mLiveMixStream.switchFrontCameraMirror();
        }

        ZegoApiManager.getInstance().orientation(0);
        mLiveMixStream.setStreamCallback(this);
        mLiveMixStream.enableCamera(true);
        mLiveMixStream.bindLiveType(0);

        View view = mMainVideoView = mLiveVideoLayer.getVideoView(1);
        mLiveMixStream.bindPreviewView(view);
        mLiveMixStream.enablePreview(true);

        mLiveMixStream.setCaptureVolume(100);

        mLiveMixStream.setSoundLevelCallback(this);
    }


    @Override
    public void onRecycleFragment() {
        super.onRecycleFragment();
        if (mLiveMixStream != null) {
            mLiveMixStream.onDestroy();
        }

        handlerThread.quit();
        disposePkStartCountDown();
        dismissPkStatusTipPopup();
        dismissProgressDialog();

        destroyPushTogetherLayout();
        recycleScreenReceiver();
        PhoneDataHolder.getInstance().unregister();

        if (!subscription.isDisposed()) {
            subscription.dispose();
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(pkPunishClear);
            mHandler.removeCallbacksAndMessages(null);
            // With mHandler null, an initPkPunish reply that arrives later skips scheduling the
            // punishment clear.
            mHandler = null;
        }

        LiveShare.setCuurentRoomId(0L);
        if (mNetErrorDialog != null) {
            mNetErrorDialog.dismiss();
            mNetErrorDialog = null;
        }
        if (mExitDialog != null) {
            mExitDialog.dismiss();
            mExitDialog = null;
        }

        if (moreOperationDialog != null) {
            moreOperationDialog.dismiss();
            moreOperationDialog = null;
        }

        if (mMoreOperationDialogPortrait != null) {
            mMoreOperationDialogPortrait.dismiss();
            mMoreOperationDialogPortrait = null;
        }

        if (stickerDialog != null) {
            stickerDialog.destroy();
        }

        if (maskDialog != null) {
            maskDialog.destroy();
        }
        if (mBitRateDialog != null) {
            mBitRateDialog.dismiss();
            mBitRateDialog = null;
        }

        if (mPkInviteAcceptDialog != null) {
            mPkInviteAcceptDialog.dismiss();
            mPkInviteAcceptDialog = null;
        }

        if (mPushMessageHandler != null) {
            mPushMessageHandler.destroy();
        }

        // The getter builds the config if it was never used, and then destroys it.
        getWithPresideHostOfficialChannelConfig().destroy();

    }

    @Override
    public void onMessageLeftOfficialChannel(HostOfficialInfo officalInfo) {
        LogUtils.i(TAG, "LEFT_OFFICIAL_CHANNEL_LIVE_ROOM：" + officalInfo);
        if (officalInfo != null) {
            getWithoutPresideHostOfficialChannelConfig().hideOfficialFragment();
        }
    }

    @Override
    public void onMessageOfficialChannelCountDown(LiveChannelStatus.ChannelTips channelTips) {
        LogUtils.i(TAG, "onMessageOfficalChanenlCountDown：" + channelTips.toString());
        getWithoutPresideHostOfficialChannelConfig().countdown(channelTips);
    }

    @Override
    public void onMessageJoinOfficialChannel(HostOfficialInfo officalInfo) {
        LogUtils.i(TAG, "JOIN_OFFICIAL_CHANNEL_LIVE_ROOM：" + officalInfo);
        if (officalInfo != null) {
            getWithoutPresideHostOfficialChannelConfig().config(officalInfo);
            getWithoutPresideHostOfficialChannelConfig().showOfficialFragment(
                    getChildFragmentManager(), activityIsLandScreen() ? R.id.fl_offcical_channel_container2 : R.id.fl_offcical_channel_container);
        }
    }

    private void recycleScreenReceiver() {// 释放
        // The receiver is unregistered only while the page is active and one was registered. The
        // reference is dropped so a later register can add it again.
        if (isActive() && mScreenLockReceiver != null) {
            getActivity().unregisterReceiver(mScreenLockReceiver);
            mScreenLockReceiver = null;
        }
    }

    private ScreenLockReceiver mScreenLockReceiver;

    private void registerScreenReceiver() {
        // Listens for screen-off and user-present broadcasts. The export flag constant exists from
        // API 33, so older versions use the two-argument register.
        if (isActive() && mScreenLockReceiver == null) {
            mScreenLockReceiver = new ScreenLockReceiver();
            mScreenLockReceiver.setOnScreenListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mScreenLockReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(mScreenLockReceiver, filter);
            }
        }
    }

    @Override
    public void onScreenLock() {
        onLivePause();
    }

    @Override
    public void onScreenUnlock() {
        if (AppLifeCycle.getInstance().isAppVisible()) {
            onLiveResume();
        }
    }

    @Override
    public void onRetryError() {
    }

    @Override
    public void onPushSuccess(String streamId) {
        reportConnMicPushStream(false);

        io.reactivex.Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!SPConfigUtil.loadBoolean("SP_IS_PK_PUNISH")) {
                        LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
                        ZegoStreamHelper.getInstance().getImgFaceUnityFilter().playCurrent();
                    }
                }, throwable -> {
                });
    }

    @Override
    public void onPushStop(String streamId) {
        reportConnMicPushStream(true);
    }

    @Override
    public void onPushError(String streamId) {
    }

    @Override
    public void onPlayStreamStart() {
    }

    @Override
    public void onPublishQuality(double videoFPS, double quality) {
        setShowBps(videoFPS);
    }

    @Override
    public void onPlayStreamSuccess(String streamId) {
        if (dynamicPkLineInfo != null && !dynamicPkLineInfo.isClose()) {
            onDynamicPkLineInfoUpdate(dynamicPkLineInfo);
        }
    }

    @Override
    public void onPlayError(int errorCode) {
    }

    @Override
    public void onRoomStreamAdd(String streamId) {
    }

    @Override
    public void onRoomStreamRemove(String streamId) {

    }

    @Override
    public void onClickBeauty() {
        BeautyDialog dialog = new BeautyDialog(mContext);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        RxBus.get().post("EVENT_BEAUTY_DIALOG_SHOW_CHANGE", true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideOperate(false);
                RxBus.get().post("EVENT_BEAUTY_DIALOG_SHOW_CHANGE", false);
            }
        });
    }

    @Override
    public void onClickBitRate() {
        if (mBitRateDialog == null) {
            mBitRateDialog = new PushBitRateDialog(mContext);
        }
        mBitRateDialog.show();
    }

    /**
     * Holds Rx subscriptions for this page and is disposed in onRecycleFragment.
     */
    io.reactivex.disposables.CompositeDisposable subscription = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Loads PK settings for the local user. It stores the random-PK switch and the punish tip.
     * When punishment is active and peakStatus is not 1, it starts the punish effect and schedules
     * its clear after restTime; otherwise it stores no punishment.
     */
    private void initPkPunish() {
        NetWorkWarpper.getPkConfig(User.getLocalUid(), new HttpHandler<LivePreferenceResp>() {
            @Override
            public void onSuccess(ServerTip tip, LivePreferenceResp resp) {
                SPConfigUtil.save("SP_RANDOM_PK_SWITCH", resp.randPkSwitch == 1);
                if (resp.pkPunish != null) {
                    if (resp.pkPunish.status == 1 && resp.pkPunish.peakStatus != 1) {
                        SPConfigUtil.save("SP_IS_PK_PUNISH", true);
                        LivePluginProxy.getService(IFaceunityManager.class).playPunish();
                        if (mHandler != null) {
                            mHandler.postDelayed(pkPunishClear, resp.pkPunish.restTime);
                        }
                    } else {
                        SPConfigUtil.save("SP_IS_PK_PUNISH", false);
                    }
                    SPConfigUtil.save("SP_PK_PUNISH_TIP", resp.pkPunish.wipeTips);
                } else {
                    SPConfigUtil.save("SP_IS_PK_PUNISH", false);
                }
            }
        });
    }


    @Override
    public void onMessageConnectMicRequest(String data) {
        super.onMessageConnectMicRequest(data);

        if (mLivePushOperateLayer != null) {
            mLivePushOperateLayer.connMikeStart();
        }

        updateRequestConnects();
    }

    @Override
    public void onMessageConnectMicCancel(ConnectMicStatus status) {
        // A cancel refreshes the open request list after the base class handles it.
        super.onMessageConnectMicCancel(status);
        updateRequestConnects();
    }

    private void updateRequestConnects() {
        // Only an open list is reloaded. A closed one loads fresh data when it is next opened.
        if (requresConnectdialog != null && requresConnectdialog.isShowing()) {
            requresConnectdialog.initData();
        }
    }

    @Subscribe(tags = @Tag("EVENT_FLOAT_UPDATE_ALL"), thread = EventThread.MAIN_THREAD)
    public void onPushWindowAllUpdate(RxbusEventFloatUpdate update) {
        LiveRoomPartyLiveMsg msg = JsonUtils.parseObject(update.data, LiveRoomPartyLiveMsg.class);
        if (msg != null) {
            onMessageFloatWindow(LiveroomFloatViewManager.zipFloadtDataLists(msg.jobAnchor, msg.jobAnchors));
        }
    }

    @Subscribe(tags = @Tag("EVENT_FLOAT_UPDATE_PUSH"), thread = EventThread.MAIN_THREAD)
    public void onPushWindowUpdate(RxbusEventFloatUpdate update) {
        onPostionFloatWindowUpdate(update);
    }

    @Subscribe(tags = @Tag("EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG"), thread = EventThread.MAIN_THREAD)
    public void onReceiveMultiConnMicInviteMsg(Integer count) {
        mApplayMicCount = count;
        LogUtils.e(TAG, "onReceiveMultiConnMicInviteMsg applyCount: " + count);
        if (mAnchorConnMicDialog != null) {
            mAnchorConnMicDialog.requestData();
            if (mAnchorConnMicDialog.isShowing()) {
                return;
            }
        }
        if (mLivePushOperateLayer != null) {
            if (count > 0) {
                mLivePushOperateLayer.connMikeStart();
                showConnMicTipPopup("你有新的连麦邀请", true);
                return;
            }
            mLivePushOperateLayer.connMikeAnimStop();
        }
    }

    @Subscribe(tags = @Tag("EVENT_P2P_MULTI_CONN_MIC_INVITE_MSG_CANCEL"), thread = EventThread.MAIN_THREAD)
    public void onReceiveMultiConnMicInviteMsgCancel(String value) {
        // The count drops by one but not below zero: 1 becomes 0 and 0 stays 0. At zero, with the
        // dialog closed, the animation and the tip are cleared.
        mApplayMicCount = Math.max(0, --mApplayMicCount);
        if (mAnchorConnMicDialog != null && mAnchorConnMicDialog.isShowing()) {
            mAnchorConnMicDialog.requestData();
            return;
        }
        if (mApplayMicCount <= 0) {
            if (mLivePushOperateLayer != null) {
                mLivePushOperateLayer.connMikeAnimStop();
            }
            if (mConnMicPopup != null && mConnMicPopup.isShowing()) {
                mConnMicPopup.dismiss();
            }
        }
    }

    @Subscribe(tags = @Tag("EVENT_SHOW_CONN_MIC_GUIDE"))
    public void showConnMicGuide(Boolean visible) {
        if (hasAnydialogShow() || !isPageVisible || getActivity() == null) {
            return;
        }

        SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_CONN_MIC");
        SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_CONN_MIC", true);

        LivePushOperateLayer layer = mLivePushOperateLayer;
        if (layer != null) {
            View view = layer.getIvOperateConnMike();
            if (view != null && view.getVisibility() == View.VISIBLE) {
                PushActivity act = this;
                com.app.hubert.guide.core.Controller controller = mMicGuideController;
                if (controller != null && controller.isShowing()) {
                    return;
                }

                HighlightOptions highlight = new HighlightOptions.Builder().setRelativeGuide(
                        new RelativeGuide(R.layout.brivarix_view_guide_enter_live_bottom, Gravity.TOP, 0) {

                            @Override
                            protected void onLayoutInflated(View view, com.app.hubert.guide.core.Controller controller) {
                                mIvNewGuideFinger = (ImageView) view.findViewById(R.id.iv_finger);
                            }

                        }
                ).setOnClickListener(view1 -> {
                    showAnchorMultiMicDialog();
                    if (mMicGuideController != null && mMicGuideController.isShowing()) {
                        mMicGuideController.remove();
                    }
                }).build();

                RectF r = new RectF();
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                int width = view.getWidth();

                // The circle highlight covers the button plus an 8 px design-unit padding on each
                // side.
                int padding = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_8_w750);
                r.left = pos[0] - padding;
                r.top = pos[1] - padding;
                r.right = pos[0] + width + padding;
                r.bottom = pos[1] + view.getHeight() + padding;

                // The guide background darkens the bottom band of the screen, a 500 px design-unit
                // strip, fading from transparent to partly opaque black.
                Paint paint = new Paint();
                paint.setShader(new LinearGradient(0, ScreenUtils.getScreenHeight() - getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_500_w750),
                        0, ScreenUtils.getScreenHeight(),
                        new int[]{Color.TRANSPARENT, 0xCC000000},
                        null, Shader.TileMode.CLAMP));

                // The guide fades in and out over 300 ms and keeps its end state.
                Animation enterAni = new AlphaAnimation(0, 1);
                enterAni.setDuration(300);
                enterAni.setFillAfter(true);

                Animation exitAni = new AlphaAnimation(1, 0);
                exitAni.setDuration(300);
                exitAni.setFillAfter(true);

                com.app.hubert.guide.core.Builder builder = com.app.hubert.guide.NewbieGuide.with(act)
                        .setLabel("enterMicGuide")
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(r, HighLight.Shape.CIRCLE, 0, highlight)
                                .setEverywhereCancelable(false)
                                .setOnGuideBgDrawListener(new com.app.hubert.guide.listener.OnGuideBgDrawListener() {
                                    @Override
                                    public void draw(Canvas canvas, int width, int height) {
                                        canvas.drawRect(0, height - getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_500_w750), width, height, paint);
                                    }
                                })
                                .setEnterAnimation(enterAni)
                                .setExitAnimation(exitAni)
                        ).setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                            @Override
                            public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                                cleanConnMicGuide();
                            }

                            @Override
                            public void onShowed(com.app.hubert.guide.core.Controller controller) {
                                // The finger animator is built on the first show and bobs the
                                // finger between -16 and 0 without end. cleanConnMicGuide cancels
                                // it when the guide is removed.
                                if (mGuideFingerAnimator == null) {
                                    mGuideFingerAnimator = new ObjectAnimator();
                                    mGuideFingerAnimator = ObjectAnimator.ofFloat(mIvNewGuideFinger, "translationY", -16, 0, 0, -16);
                                    mGuideFingerAnimator.setDuration(1000L).setRepeatCount(ObjectAnimator.INFINITE);
                                }
                                mGuideFingerAnimator.start();
                            }
                        });
                if (getActivity() != null) {
                    mMicGuideController = builder.show();
                }

                // The guide removes itself after five seconds if the anchor has not tapped it.
                SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMicGuideController != null && mMicGuideController.isShowing()) {
                            mMicGuideController.remove();
                        }
                    }
                }, 5, TimeUnit.SECONDS);

            }
        }

    }


    /**
     * Called on guide removal. It stops the finger animation and drops the controller so a later
     * guide can be shown.
     */
    private void cleanConnMicGuide() {
        if (mGuideFingerAnimator != null) {
            mGuideFingerAnimator.cancel();
            mGuideFingerAnimator = null;
        }
        mMicGuideController = null;
    }

    @Subscribe(tags = @Tag("EVENT_JUMP_USER_DILALOG"))
    public void showUserInfoDialog(Long uid) {
        if (uid != null) {
            jumpUserInfoDialog(uid.longValue(), false);
        }
    }


    @Subscribe(tags = @Tag("EVENT_JUMP_USER_ENTITY_DIALOG"))
    public void showUserInfoDialog(TopGuardersEntity entity) {
        // Mystery users open the mystery dialog by mystery id. Other users open the user dialog
        // with their room id.
        if (entity.isMysteryMan()) {
            mMysterDialog = new MysterDialog(mContext, 1, entity.getMystery_id(), false);
            mMysterDialog.show();
        } else {
            jumpUserInfoDialog(entity.getUid(), false,false,entity.getRid());
        }
    }

    @Override
    protected void startConnectMic(ConnectMic connectMic, boolean startSmallScreen) {
        super.startConnectMic(connectMic, startSmallScreen);
        if (mLiveMixStream != null) {
            changePushMode(1, 0);
            mLiveMixStream.startSecondStream(connectMic.pull_stream, mLiveVideoLayer.loadSmallVideoView(), false);
        }
        if(!TextUtils.isEmpty(connectMic.msg)) {
            addMsgtoView(connectMic.msg);
        }
    }

    @Override
    public void showProgressDialog(String message, boolean canceled) {
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog.Builder(getActivity(), lib.evvovo.common.R.style.brivarix_loading_pb_big).setMessage(message).setCancelable(canceled).build();
        if (isActive() && !mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    private void stopLive() {
        // isExited is set first so pause and resume stop calling the server. Success opens the
        // exit summary page, and failure just finishes. The connect mic is closed right away,
        // without waiting for the reply.
        isExited = true;
        NetWorkWarpper.stopLive(mRoomBean.rid, new HttpHandler<LiveStopInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("退出中", false);
            }

            @Override
            public void onSuccess(ServerTip tip, LiveStopInfo datas) {
                dismissProgressDialog();
                PushExitActivity.intentStart(mContext, datas, mRoomBean.rid);
                finish();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                finish();
            }
        });
        closeConnectMic(mConnectMic);
    }

    @Override
    public void onVipRoomCheckable(boolean checkable) {
        enableVipRoom(checkable);
    }
}
