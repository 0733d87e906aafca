package cn.brivarix.live.activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.liveroom.GameOperateItem;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FirstRechargeFlowerConfig;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.LiveWindowNewUserDrawPop;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.ConnectMicState;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.WebCommonDialog;
import cn.brivarix.live.module.live.dialog.WebDailyTaskDialog;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.play.moreoperation.PlayMoreOperationDialog;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationBannerBean;
import cn.brivarix.live.module.live.play.moreoperation.bean.PlayOperationEffectBean;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.multimike.CloseMultiConnMicActionEnum;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiBean;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.req.PartySeatEmojiReq;
import cn.brivarix.live.module.party.dialog.seatEmoji.util.PartyEmojiAnimUtils;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConnectMicDialog;
import cn.brivarix.live.ui.dialog.FirstSendFlowerDialog;
import cn.brivarix.live.ui.dialog.OpenNotificationDialog;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.NotificationSetUtil;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import com.hwangjr.rxbus.RxBus;

import io.reactivex.observers.DisposableObserver;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kj.Observable;
import lk.Schedulers;
import mj.AndroidSchedulers;

/**
 * Viewer-side live room screen. It handles joining the room, the more-operations menu,
 * first-recharge and notification prompts, audio capture for screen recording, and moving to the
 * next room.
 */
public class PlayActivity extends BaseLiveFragment implements

        PlayContract.IView, OnSendGiftImpl,
        DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener , OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {

    protected LivePlayExtras mLivePlayExtras;
    public JoinRoomResp mJoinRoomResp;
    private Handler mAudioConsumeHandler;

    private HandlerThread handlerThread;

    public LivePlayOperateLayer mLivePlayOperateLayer;

    private static Handler mDelayLoadingHandler = new Handler();

    private boolean hasJoinRoom;

    private WebDailyTaskDialog mTaskDialog;
    private ConnectMicDialog mConnectMicDialog;
    private FirstSendFlowerDialog mFirstSendFlowerDialog;
    private PlayMoreOperationDialog mMoreOperationDialog;
    private OpenNotificationDialog mOpenNotificationDialog;

    private List<OperateMoreItem> mGameList;
    private List<PartySeatEmojiBean> mGameList2;
    private List<PlayOperationBannerBean> gameBanners;

    private void showTaskDialog() {
        if (isFinishing() || mJoinRoomResp == null) {
            return;
        }
        // initTaskDialog runs before the showing check because addParam below reads
        // mTaskDialog.getUid().
        initTaskDialog(mJoinRoomResp.anchor);
        // If the dialog is already open, return before the dot is cleared and the task state
        // reloaded.
        if (mTaskDialog != null && mTaskDialog.isShowing()) {
            return;
        }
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
        // hasJoinRoom is set only after a message has gone out. The early returns and any
        // exception leave it false, so a later call can try again.
        if (!hasJoinRoom) {
            try {
                User localUser = User.getLocalUser();
                if (null == this.mJoinRoomResp || LocalUser.isShieldAndNotLogin() || TextUtils.isEmpty(localUser.nickname)) {
                    return;
                }
                if (type == NimMsgJoinRoom.JoinType.TYPE_MYSTER) {
                    int level = mJoinRoomResp.level;
                    addMsgtoView(cn.brivarix.live.bean.Message.getMysteryMessage("来了！"));
                    onMessageJoinRoom(NimMsgJoinRoom.getNimJoinMesssage(localUser.uid, NimMsgJoinRoom.JoinType.TYPE_MYSTER.ordinal(), "进入了房间"));
                } else if (type == NimMsgJoinRoom.JoinType.TYPE_STEALTH) {
                    int level = mJoinRoomResp.level;
                    addMsgtoView(cn.brivarix.live.bean.Message.getStealthMessage("来了！"));
                    // The stealth entry passes the literal 4 as its join type, while the mystery
                    // entry passes its enum ordinal.
                    onMessageJoinRoom(NimMsgJoinRoom.getNimJoinMesssage(localUser.uid, 4, "进入了房间"));
                } else {
                    int level = mJoinRoomResp.level;
                    cn.brivarix.live.bean.Message messageNotOnlyJC = cn.brivarix.live.bean.Message.getCommonMessage(localUser.uid, localUser.nickname, "来了！");
                    messageNotOnlyJC.level = level;
                    // 101 is the subtype given to the local user's own entry message.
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
                hasJoinRoom = true;
            } catch (Exception e) {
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
        if(mMoreOperationDialog == null){
            mMoreOperationDialog = new PlayMoreOperationDialog(getActivity());
            // The listener is attached once, when the dialog is first created. Later opens only
            // refresh its data.
            mMoreOperationDialog.setOnFunctionClickListener(new PlayMoreOperationDialog.OnFunctionClickListener() {
                @Override
                public void onDayTask() {
                    mMoreOperationDialog.dismiss();
                    onDailyTaskClick(null);
                }

                @Override
                public void onSign() {
                    mMoreOperationDialog.dismiss();
                    // A user who is not logged in goes to the login page. Otherwise a parsable
                    // signInJumpConfig is posted as an in-room web dialog, and only without it
                    // does the configured sign-in page open.
                    if(!LocalUser.isYuntuLogin()){
                        LiveLogin.startLoginPage(mContext);
                        return;
                    }else{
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
                    // Only a 100 by 100 item opens a full WebActivity. Any other size opens in the
                    // half-height bottom dialog.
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
                    String moreOperationShareScheme = ConfigFromServer.get().moreOperationShareScheme;
                    // A configured share scheme takes priority over the built-in share.
                    if(moreOperationShareScheme != null && !moreOperationShareScheme.isEmpty()){
                        JmpManager.tryDispatchEvent(mContext, moreOperationShareScheme);
                    }else{
                        clickOperateShare(PlayActivity.this);
                    }
                }

                @Override
                public void onEffect(PartySeatEmojiBean bean) {
                    // With no room bean, nothing is sent and the dialog stays open.
                    if(mRoomBean == null){
                        return;
                    }
                    NetWorkWarpper.sendPartyEffects(PartySeatEmojiReq.create(mRoomBean.rid, bean.getEmojiId()));
                    mMoreOperationDialog.dismiss();
                }

                @Override
                public void onBanner(PlayOperationBannerBean bean) {
                    mMoreOperationDialog.dismiss();
                }
            });
        }

        showProgressDialog();
        // mLivePlayExtras must be set here. The dialog opens only after the query succeeds, but
        // the progress dialog is dismissed in onFinish whatever the outcome.
        NetWorkWarpper.querySuspensionWindowConf(mLivePlayExtras.mRoomId, 0, new HttpHandler<QuerySuspensionWindow>() {
            @Override
            public void onSuccess(ServerTip tip, QuerySuspensionWindow result) {
                refreshGame(PlayActivity.this, result);
                mMoreOperationDialog.showTaskPoint(TaskUtils.showDayTaskDot());
                mMoreOperationDialog.updateData(PlayActivity.getGameBanners(PlayActivity.this), PlayActivity.getGameList(PlayActivity.this), PlayActivity.getGameList2(PlayActivity.this));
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
        // Every list is cleared before refilling, so an empty or missing list in the response
        // clears the old entries. mGameList, mGameList2 and gameBanners must already exist.
        mGameList.clear();
        List<OperateMoreItem> xycGameList = querySuspensionWindow.gameConfigs;
        if (ListUtils.isNotEmpty(xycGameList)) {
            mGameList.addAll(xycGameList);
            // The operate layer is updated only when the new game list is non-empty.
            if(mLivePlayOperateLayer != null){
                mLivePlayOperateLayer.setGameList(mGameList);
            }
        }

        mGameList2.clear();
        List<PlayOperationEffectBean> gameConfigs2 = querySuspensionWindow.gameConfigs2;
        if (ListUtils.isNotEmpty(gameConfigs2)) {
            for(PlayOperationEffectBean config : gameConfigs2){
                PartySeatEmojiBean seatEmojiBean = PartyEmojiAnimUtils.createById(config.gid);
                // Effect ids with no matching local emoji are skipped.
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
        mDelayLoadingHandler.postDelayed(() -> {
            lambdaShowNewUserDrawPop(liveWindowNewUserDrawPop, closeAction);
        }, liveWindowNewUserDrawPop.wait * 1000);
    }

    private void startConsumeAudioCallback() {
        // The thread is started and the handler created only once. A later call reuses the
        // existing handler and never starts handlerThread a second time.
        if (null == mAudioConsumeHandler) {
            handlerThread.start();
            final Looper audioConsumeThreadLooper = handlerThread.getLooper();
            // handleMessage runs on handlerThread's looper, not the main thread. Each msg.obj must
            // be a byte[].
            mAudioConsumeHandler = new Handler(audioConsumeThreadLooper) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 每两段音频数据合并后再交给录屏
                    if (PlayActivity.getAudioIndex(PlayActivity.this) % 2 == 0) {
                        byte[] data = (byte[]) msg.obj;
                        try {
                            PlayActivity.getBaos(PlayActivity.this).write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        byte[] recordSample = PlayActivity.getBaos(PlayActivity.this).toByteArray();
                        getRecordScreenLayer().getRecordScreen().setAudioBuffer(recordSample, recordSample.length);
                        // The buffer is reset after each flush so the next odd-indexed chunk
                        // starts a fresh pair.
                        PlayActivity.getBaos(PlayActivity.this).reset();
                    } else {
                        byte[] data = (byte[]) msg.obj;
                        try {
                            PlayActivity.getBaos(PlayActivity.this).write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The index is advanced for every message, even when the write threw, so the
                    // pairing never stalls.
                    PlayActivity.setAudioIndex(PlayActivity.this, PlayActivity.getAudioIndex(PlayActivity.this) + 1);
                }
            };
        }

    }

    private void startLoadingAnim() {
        if (null != mLiveRoomRootLayer) {
            mLiveRoomRootLayer.startLoadingAnim();
        }
    }

    /**
     * 显示首充送花弹窗
     */
    private void showSendFlowerDialog(final FirstRechargeFlowerConfig windowConfig) {
        // The dialog is built only on the first call. Later calls reuse it, so the giftId read in
        // its click handler comes from the first windowConfig. A null firstWindow only matters on
        // that first call.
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
                    // Clearing this switch in preferences happens only when the user accepts.
                    // Cancelling with back leaves it as it was.
                    SPConfigUtil.save("SP_FIRST_RECHARGE_FLOWER_SWITCH", false);
                    dispatchShowGift(PlayActivity.this, 1);
                    if (null != getGiftDialog(PlayActivity.this)) {
                        getGiftDialog(PlayActivity.this).setSelectBackpackGid(windowConfig.firstWindow.giftId);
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
        // This counter starts at 3 and drops by one on each show. The first show stores 2 and the
        // third stores 0. Nothing here stops it from going below 0.
        int count = SPConfigUtil.loadIntValue("SP_SHOW_FIRST_RECHARGE_FLOWER_COUNT", 3);
        count--;
        SPConfigUtil.save("SP_SHOW_FIRST_RECHARGE_FLOWER_COUNT", count);
    }

    private void showOpenNotificationDialog() {

        long showTime = SPConfigUtil.loadLong("SP_SHOW_OPEN_NOFTIFICATION_DIALOG_TIME");
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The dialog shows at most once per day, and
        // only while notifications are disabled.
        if(System.currentTimeMillis() - showTime > 24 * 60 * 60 * 1000 && !NotificationSetUtil.isNotificationEnabled(mContext)){
            if (null == mOpenNotificationDialog) {
                mOpenNotificationDialog = new OpenNotificationDialog(mContext);
            }
            mOpenNotificationDialog.show();
            // The time is stored after showing, so the next day's window starts from this show.
            SPConfigUtil.save("SP_SHOW_OPEN_NOFTIFICATION_DIALOG_TIME", System.currentTimeMillis());
        }
    }

    private void showOperateGuide() {
        // The end callback is set before the guide is shown, so it is already in place when the
        // guide finishes.
        mLiveRootLayer.setOnEnd(() -> {
            lambdaShowOperateGuide();
        });
        mLiveRootLayer.showGuide();
    }

    private boolean supportConnectMike() {
        // Connecting the mic is always supported in this view.
        return true;
    }

    private void stopConnectMike() {
        // -1 means there is no pending request. The request is closed only while in REQUESTED
        // state with an id.
        if (mConnectMicState == ConnectMicState.REQUESTED && mRequestConnMicId != -1) {
            NetWorkWarpper.closeMultiConnMic(mRequestConnMicId,
                    CloseMultiConnMicActionEnum.USER_CANCEL, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip tip, Object result) {
                            // The id is reset only on success. After a failed close the id is
                            // kept, so a later call can retry.
                            mRequestConnMicId = -1;
                        }
                    });
        }
    }

    private void swichNext() {
        // Switching happens only once a channel status is known. The room is left and this
        // fragment recycled before the recreate event is posted.
        if (mJoinRoomResp != null && mJoinRoomResp.getLiveChannelStatus() != null) {
            LogUtils.i("LiveRoom.Play", "退出当前主播聊天室，准备加入下一个聊天室：" + mJoinRoomResp.netroom);
            leftRoomMessage(String.valueOf(mJoinRoomResp.netroom));
            onRecycleFragment();
            RxBus.get().post("EVENT_RECREATE", 1);
        }
    }

    private void timeAddMsg(int count) {
        // The first tick comes after 1 second, then one every count seconds. With count 5, ticks
        // 0, 1 and 2 arrive at 1 s, 6 s and 11 s.
        registerSub(kj.Observable.interval(1, count, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Long>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Long aLong) {
                // Only the first three ticks (0, 1, 2) add a host message. Later ticks do nothing
                // while the interval keeps running.
                if (PlayActivity.getLiveWelResp(PlayActivity.this) != null && aLong < 3) {
                    if (mJoinRoomResp != null && mJoinRoomResp.anchor != null) {
                        addMsgtoViewFromHoster(mJoinRoomResp, PlayActivity.getLiveWelResp(PlayActivity.this));
                    }
                }
            }

        }));
    }
}
