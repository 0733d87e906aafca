package cn.brivarix.live.activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWelResp;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.faceunity.FaceUnityParams;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConnectMicBeautyDialog;
import cn.brivarix.live.ui.dialog.ConnectMicDialog;
import cn.brivarix.live.ui.dialog.ConnectMicOnLineDialog;
import cn.brivarix.live.ui.dialog.ConnectMicWaitDialog;
import cn.brivarix.live.ui.dialog.FirstOpenFansDialog;
import cn.brivarix.live.ui.dialog.FollowAnthorDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import lib.evvovo.common.R;

/**
 * @说明: 直播播放控制首页
 */
public class PlayActivity extends BaseLiveFragment implements PlayContract.IView,
        OnSendGiftImpl, DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener, OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {

    /**
     * Static, so it is shared by every instance and runnables posted on it can outlive this
     * fragment. The auto-close task below therefore re-checks isActive() before touching the
     * dialog.
     */
    private static Handler mDelayLoadingHandler = new Handler();
    private boolean isPullStreamSuccess;
    private LiveWelResp liveWelResp;
    private long mAnchorId;
    private ConnectMicDialog mConnectMicDialog;
    private FollowAnthorDialog mFollowDialog;
    protected FirstRechargeResp mFristRechargeResp;
    private SendGiftDialog mGiftDialog;
    public JoinRoomResp mJoinRoomResp;
    protected LivePlayExtras mLivePlayExtras;
    private ConnectMicBeautyDialog mMicBeautyDialog;
    private ConnectMicOnLineDialog mMicOnLineDialog;
    private ConnectMicWaitDialog mMicWaitDialog;
    private long mSelectedBackGid;
    private long mSelectedGid;

    private MAlertDialog exitDialog;
    private boolean sendGiftTipIsShowed;
    private SendGiftChannleInfo mSendGiftChannleInfo;

    /**
     * 提示关注主播
     */
    private void showFollowDialog() {
        // Needs the anchor and the room id for the dialog.
        if (mJoinRoomResp == null || mJoinRoomResp.anchor == null || mLivePlayExtras == null) return;
        // Not shown over a half-bottom web dialog or the operation-game dialog.
        if (HalfBottomWebDialogManager.getInstance().isDialogShowing() || HalfBottomWebDialogManager.getInstance().isDialogShowingByTag("TAG_OPERATION_GAME")) return;
        mFollowDialog = new FollowAnthorDialog(mContext, mJoinRoomResp.anchor, mLivePlayExtras.mRoomId);
        mFollowDialog.setCanceledOnTouchOutside(true);
        mFollowDialog.setCancelable(true);
        mFollowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventReport.onEvent(mContext, "live_follow_window", "close");

            }
        });

        if (!isFinishing() && !mFollowDialog.isShowing()) {
            mFollowDialog.show();
            if (ConfigFromServer.get().attentionRemindAutoClose) {
                // 到时自动取消掉 关注用户的提示框
                mDelayLoadingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This can run after the fragment is gone, because the handler is static.
                        // Only an active fragment with a still-showing dialog is dismissed.
                        if (isActive() && null != mFollowDialog && mFollowDialog.isShowing()) {
                            mFollowDialog.dismiss();
                        }
                    }
                }, ConfigFromServer.get().attentionRemindAutoClosrSencond * 1000);
            }

        }


    }

    /**
     * Pending bottom tips as (anchor view, text). They are shown one at a time by
     * popBottomActionTip.
     */
    private final LinkedList<Pair<View, String>> bottomActionTipQueue = new LinkedList<>();

    protected boolean isMysteryGift;

    private void pullStream() {

    }

    private void reportEnter() {
        // No report without a tag. mLivePlayExtras must be non-null here.
        if (TextUtils.isEmpty(mLivePlayExtras.tag)) {
            return;
        }

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("tag", mLivePlayExtras.tag);
        mapParams.put("uid", "" + User.getLocalUid());
        // Milliseconds since the epoch.
        mapParams.put("ts", String.valueOf(System.currentTimeMillis()));
        NetWorkWarpper.commonReport(mapParams);
    }

    private void showBlackView(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            balckTipView.setText(tips);
        }
        balckTipView.setVisibility(View.VISIBLE);
        // The black view is shown even without extras; only the header info needs them.
        if(mLivePlayExtras == null){
            return;
        }
        getLiveHeaderLayer().setBlackInfo(mLivePlayExtras.nickname, mLivePlayExtras.head);
    }

    /**
     * 礼物dialog
     */
    private void popGiftWindow(final boolean isGiftTab, int type) {
        // Receiver uid comes from KTV or from the room anchor. A missing room or anchor shows a
        // parse-error toast and no panel.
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

        // Built once and then reused. Room id, uid and isGiftTab are captured only here, so later
        // calls with different values do not change them.
        if (mGiftDialog == null) {
            mGiftDialog = new SendGiftDialog(mContext, mLivePlayExtras.mRoomId, uid, isGiftTab);
            mGiftDialog.setOnSendGiftListener(PlayActivity.this);
            mGiftDialog.addOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Layout shifts only in portrait: 376 with push-together, 200 otherwise.
                    // Dismiss moves it back to 260 or 20.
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

        mGiftDialog.showType(type);
        mGiftDialog.setMysteryGift(isMysteryGift);
        // A preselected gift is applied once and then reset to 0, where 0 means none. The next
        // opening therefore starts without a preselection.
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
            if(mSendGiftChannleInfo == null || mSendGiftChannleInfo.getUid() == 0L){
                ToastUtils.showShort("无人在麦上，无法送礼哦～");
                hideMessageView(false);
                hideOperate(false);
                showOperateState();
                return;
            }
            mGiftDialog.setKtv(true);
        }
        // Outside KTV this passes whatever channel info was stored earlier, possibly null.
        mGiftDialog.setSendGiftChannleInfo(mSendGiftChannleInfo);
        mGiftDialog.setFristRechargeInfo(mFristRechargeResp);
        if (!mGiftDialog.isShowing() && isActive()) {
            mGiftDialog.show();
        }
        // Posted on every call, even when the panel was already showing.
        RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
    }

    private void showConnetMicOnlineDialog(boolean startBeauty) {
        mMicOnLineDialog = new ConnectMicOnLineDialog(mContext, startBeauty);
        mMicOnLineDialog.setListener(new ConnectMicOnLineDialog.OnCliklister() {
            @Override
            public void onBeauty() {
                displayConnetMicBeautyDialog();
            }


            @Override
            public void onClose() {
                // Closing applies only if the local user holds a mic slot.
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
        mMicBeautyDialog = new ConnectMicBeautyDialog(mContext);
        mMicBeautyDialog.setListenenr(new ConnectMicBeautyDialog.ConnetMicReqListenr() {
            @Override
            public void onRequest(View view) {
                // Dismissing fires the dismiss listener, which checks the connection state at that
                // moment.
                mMicBeautyDialog.dismiss();
                requestConnectMicFromOutside(0, view);

            }
        });

        // 关闭时未在连麦则关闭相机与预览
        mMicBeautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Camera and preview are released only when no mic connection is running; during a
                // connection the video stays. Beauty params are saved on every close.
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
        // Requesting is disabled while already connected.
        mMicBeautyDialog.enableRequestButton(!isConnMikeRunning());

        // If the gap under the local small window is below the 480 dimension, the window is moved
        // up so its bottom sits 480+24 above the screen bottom. For example, screen 1600, view
        // 300, dimensions 480 and 24 give y = 1600-300-480-24 = 796.
        if (isConnMikeRunning()) {//小窗被美颜面板挡住时上移
            View localView = mDraggableConnMicManager.get(User.getLocalUid());
            if(localView != null){
                float bottom = localView.getY() + localView.getHeight();
                if(DensityUtil.height()  - bottom < DensityUtil.getSize(R.dimen.brivarix_px_480_w750)){
                    localView.setY(DensityUtil.height() - localView.getHeight() - DensityUtil.getSize(R.dimen.brivarix_px_480_w750) - DensityUtil.getSize(R.dimen.brivarix_px_24_w750));
                }
            }
        } else {//开启camera预览
            // Without a running connection the camera preview is opened so beauty can be adjusted
            // before requesting.
            mLiveVideoLayer.prepareConnMikeVideo(false, true);
        }

        if (isActive() && !mMicBeautyDialog.isShowing()) {
            mMicBeautyDialog.show();
        }
    }

    private void showConnectMicOptionDialog() {
        mConnectMicDialog = new ConnectMicDialog(mContext);
        mConnectMicDialog.setListenenr(new ConnectMicDialog.ConnetMicListenenr() {
            @Override
            public void onConnet(int type, View view) {
                // Without room or anchor data nothing happens and the option dialog stays open.
                if(mRoomBean == null || mRoomBean.anchor == null){
                    return;
                }
                mConnectMicDialog.dismiss();
                // Type 2, when not yet connected, opens the front camera preview and the beauty
                // panel first. Any other type requests immediately with 1.
                if (type == 2) {
                    EventReport.onEvent(getContext(), "live_mike_007");
                    if (isConnMikeRunning()) {
                        requestConnectMicFromOutside(0, view);
                    } else {//开启前置预览并镜像，再显示美颜
                        mLiveMixStream.enableCamera(true);
                        mLiveMixStream.bindPreviewView(mLiveVideoLayer.loadSmallVideoView());
                        mLiveMixStream.enablePreview(true);
                        // The mirror switch toggles, so it is called only when mirroring is off;
                        // the result is always mirrored.
                        if (!mLiveMixStream.getFrontCameraMirror()) {
                            mLiveMixStream.switchFrontCameraMirror();
                        }
                        displayConnetMicBeautyDialog();
                    }
                } else {
                    EventReport.onEvent(getContext(), "live_mike_008");
                    requestConnectMicFromOutside(1, view);
                }
            }
        });
        mConnectMicDialog.show();
    }


    private void showExitDialog() {
        // Any exception while building or showing the exit dialog ends the screen instead.
        try {
            if (exitDialog == null) {
                initBackDialog();
            }

            // initBackDialog may leave exitDialog null, hence the second check.
            if (exitDialog != null && !exitDialog.isShowing() && isActive()) {
                exitDialog.show();
            }
        } catch (Exception e) {
            this.finish();


        }

    }


    private void showFirstOpenFans() {

        // Requires anchor data and that the guide is still needed.
        if (mJoinRoomResp == null || mJoinRoomResp.anchor == null || mLivePlayExtras == null)
            return;
        if (!isNeedFirstOpenFans())
            return;

        // 180秒后弹出粉丝团引导，有其他弹窗或输入框时每2秒重试
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Stops the retry chain once the fragment is detached.
                if (getActivity() == null || !isAdded())
                    return;
                boolean isShowShareDialog = mShareNewDialog != null && mShareNewDialog.isShowing();
                boolean isShowPersonDialog = mPersonalMsgDialog != null && mPersonalMsgDialog.getDialog() != null && mPersonalMsgDialog.getDialog().isShowing();
                boolean isTaskDialogShow = getTaskDialog() != null && getTaskDialog().isShowing();
                boolean inputLayerVisible = getKeyboardLayer().getVisibility() == View.VISIBLE;
                boolean isGiftDialogShow = mGiftDialog != null && mGiftDialog.isShowing();
                boolean isFollowDialogShow = mFollowDialog != null && mFollowDialog.isShowing();
                // While any listed dialog or the input layer is visible, the task reposts itself
                // every 2 s until it can show.
                if (isShowShareDialog || isShowPersonDialog || isTaskDialogShow || inputLayerVisible || isGiftDialogShow || isFollowDialogShow) {
                    handler.postDelayed(this, 1000 * 2);
                } else {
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
        if (target == null) return;

        // Added hidden. It appears after 3 s and the container is cleared 5 s later, 8 s in total.
        // Then showBottomActionTip2 runs.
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
                        // Clears every child, not only this tip.
                        flBottomTipContainer.removeAllViews();
                        showBottomActionTip2();
                    }
                }, 5000);
            }
        }, 3000);
    }


    private void popBottomActionTip() {
        // Only one tip at a time; a tip stays in the container until its removal 8 s later.
        if (flBottomTipContainer.getChildCount() > 0) {
            return;
        }
        // poll returns null on an empty queue, so nothing is shown.
        Pair<View, String> item = bottomActionTipQueue.poll();

        if (item != null) {

            View view = item.first;
            String tipTxt = item.second;

            // The small-game tip is dropped when a daily-task or farm icon is already present.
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
                    // Moves on to the next queued tip. Each recursion consumes one item, so depth
                    // is bounded by queue length.
                    popBottomActionTip();
                    return;
                }
            }

            // Persisting these flags marks the tip as shown once it reaches display.
            if (TextUtils.equals(tipTxt, "免费小游戏,参与拿奖励")) {
                SPConfigUtil.save("SP_SMALL_GAME_GUIDE_TIP", true);

            } else if (TextUtils.equals(tipTxt, "完成每日任务，免费领取爱钻")) {
                SPConfigUtil.save("SP_LIVE_ROOM_TIP", true);

            } else if (TextUtils.equals(tipTxt, "送点小礼物让主播记住你")) {
                sendGiftTipIsShowed = true;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String day = simpleDateFormat.format(new Date());
                // The key joins the local day (yyyy-MM-dd) and uid, so the count restarts each
                // calendar day and per account. It starts from 0.
                int showedCount = SPConfigUtil.loadIntValue("SP_PLAY_GIFT_SEND_TIP|" + day + "|" + User.getLocalUser().uid, 0);
                showedCount++;
                SPConfigUtil.save("SP_PLAY_GIFT_SEND_TIP|" + day + "|" + User.getLocalUser().uid, showedCount);
            }

            showBottomActionTip(view, tipTxt);
        }
    }

    private void showFreeVipTime(long time) {
        // Without a container no countdown starts.
        if (getCountDownTimeContainer() != null) {
            getCountDownTimeContainer().triggerStartCountDown(time);
        }
    }
}
