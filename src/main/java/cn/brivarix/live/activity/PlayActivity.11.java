package cn.brivarix.live.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.JoinRoomBaseBean;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.TopGuardersEntity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.event.LiveRoomSendMsgEvent;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.FixedContentResp;
import cn.brivarix.live.bean.resp.FixedMessageResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.liveSalutatoryBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.WebDailyTaskDialog;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.play.PlayPresenter;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.module.party.fragment.PartyFragment;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.ConnectMicBeautyDialog;
import cn.brivarix.live.ui.dialog.ConnectMicWaitDialog;
import cn.brivarix.live.ui.dialog.FollowAnthorDialog;
import cn.brivarix.live.ui.dialog.MysterDialog;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.popwinow.QuickInputMsgPopWindow;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseLiveFragment implements PlayContract.IView, OnSendGiftImpl
        , DailyTaskLayer.OnDailyTaskClickListener, CountDownTimeTaskLayer.CountDownListener
        , OnStreamCallback, LivePlayOperateLayer.OnPlayOperateListener {

    public LivePlayOperateLayer mLivePlayOperateLayer;

    protected LivePlayExtras mLivePlayExtras;

    private ObjectAnimator mFloatScreenAnimator;

    public JoinRoomResp mJoinRoomResp;
    private PlayPresenter mPlayPresenter;

    private DailyTaskLayer mDailyTaskLayer;

    private FollowAnthorDialog mFollowDialog;

    private WebDailyTaskDialog mTaskDialog;

    private List<OperateMoreItem> mGameList;
    /**
     * Static, so it is shared by all instances. The no-argument Handler binds to the looper of the
     * thread that first loads this class.
     */
    private static Handler mDelayLoadingHandler = new Handler();
    private QuickInputMsgPopWindow mQuickInputMsgPopWindow;

    //首充返回数据
    protected FirstRechargeResp mFristRechargeResp;

    //选中的礼物
    private long mSelectedGid;
    private long mSelectedBackGid;

    private ConnectMicBeautyDialog mMicBeautyDialog;
    private ConnectMicWaitDialog mMicWaitDialog;
    private SendGiftDialog mGiftDialog;

    /**
     * 监听 PK更多 关闭消息，以隐藏惩罚浮窗
     * @param event
     */
    @Subscribe(tags = {@Tag("PK_IN_PEAKHOT")} )
    public void pKInPeakHot(Object event) {
        // The punishment UI is closed only while the PK layout is visible.
        if (livePKMoreLayout != null) {
            if(livePKMoreLayout.getVisibility() == View.VISIBLE){
                livePKMoreLayout.closePunishmentUI();
            }
        }
    }
    @Subscribe(tags = {@Tag("EVENT_SHOW_GAME_DIALOG")},thread = EventThread.MAIN_THREAD)
    public void  popGameDialog(Object eventType) {
        // The fans group panel is closed first so that it does not stay open over the panel opened
        // next.
        ConfigFromServerHandler.dismissFansGroup();
        showMoreDialog();
    }

    @Subscribe(tags = {@Tag("EVENT_SHOW_GIFT_DIALOG")},thread = EventThread.MAIN_THREAD)
    public void  popGiftDialog(Long gid) {
        ConfigFromServerHandler.dismissFansGroup();
        // The gid is stored before the panel opens so that this gift is preselected on the normal
        // tab (0).
        mSelectedGid = gid;
        onClickSendGift(0);
    }
    protected void requestConnectMic() {
        LogUtils.d("LiveRoom.Play", "请求连麦...");
        // Java binds && tighter than ||, so this reads (extras allow it) || allowConnect();
        // allowConnect() alone can permit a request even when mLivePlayExtras is null.
        boolean allow_requestlianmai = mLivePlayExtras != null && mLivePlayExtras.isconnect == 1 || allowConnect();
        // Both Zego playback and permission are required; otherwise the user only gets a toast.
        if (!playWithZego() || !allow_requestlianmai) { //不允许连麦时,提示不支持该功能
            ToastUtils.showShort(R.string.brivarix_not_support_feature);
            return;
        }
        if (mRoomBean != null && mRoomBean.anchor != null) {
            // If the local user is already on the mic, the online dialog is shown instead of a new
            // request; another user's mic falls through to the request path.
            if (isConnMikeRunning()) {// 已经连麦的情况,判断是否是自己的连麦
                if (mConnectMic != null) {
                    if (mConnectMic.uid == User.getLocalUid()) {
                        showConnetMicOnlineDialog(mConnectMic.mic_type == 0);
                        return;
                    }
                } else if (isMultiConnMicParticipant()) {//多人连麦 本地用户在连麦列表中
                    boolean isCameraPush = false;
                    // If several entries match the local uid, the last one decides; if none
                    // matches, the dialog is opened as non-camera. micType 0 means camera,
                    // matching the mic_type == 0 check above.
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
            // -1 means no request is pending; otherwise the wait dialog is shown again rather than
            // sending a second request.
            if (mRequestConnMicId != -1) {
                showConnetMicWaitdialog();
                addMsgtoView(R.string.brivarix_request_broadcast_waiting);
                LogUtils.d("LiveRoom.Play", getString(R.string.brivarix_request_broadcast_waiting));
                return;
            }
            EventReport.onEvent(mContext, "apply_videochat");
            showConnectMicOptionDialog();
        }
    }

    /***
     * 在当前房间发送聊天消息
     * @param event
     */
    @Subscribe(tags = {@Tag("EVENT_LIVE_ROOM_SEND_MSG")},thread = EventThread.MAIN_THREAD)
    public void sendMsg(LiveRoomSendMsgEvent event) {
        // Messages addressed to other room ids are dropped.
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
        this.mFristRechargeResp = firstRechargeResp;

        if(mGiftDialog!=null && mGiftDialog.isShowing()){
            mGiftDialog.setFristRechargeInfo(mFristRechargeResp);
        }

        // A null response counts as "not a first-recharge user", so the entry is hidden.
        boolean disPlay =  (mFristRechargeResp!=null && mFristRechargeResp.isIsFrUser() );

        if(mLivePlayOperateLayer!=null){
            mLivePlayOperateLayer.bindFirstRecharge(disPlay);
        }
    }

    @Subscribe(tags = {@Tag("PK_START")})
    public void showPKMoreUI(String host_uid) {
        // The PK layout is shown only in push-together mode; a layout that is already visible is
        // left unchanged.
        if (isPushTogether()) {
            if (getLivePKMoreLayout().getVisibility() != View.VISIBLE) {
                getLivePKMoreLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showQuickInputPopWindow() {
        // The cached config is used first; the server is asked only when the cache is missing or
        // has no texts.
        FixedMessageResp configTexts = JsonUtils.parseObject(SPConfigUtil.load("SP_LIVEROOM_QUICK_INPUT"), FixedMessageResp.class);
        if (configTexts != null && configTexts.texts != null) {
            showQuickInputPopWindow(configTexts);
            return;
        }
        getQuickInputText(true);
    }

    protected void showSalutatory(QuerySuspensionWindow window) {
        User user = User.getLocalUser();
        if ( mJoinRoomResp!=null && !TextUtils.isEmpty(user.nickname)) {
            liveSalutatoryBean salutatoryBean = window.live_salutatory;
            if ( salutatoryBean != null && !TextUtils.isEmpty(salutatoryBean.getSalutatory())) {
                String saluta = salutatoryBean.getSalutatory();
                User anchor = mJoinRoomResp.anchor;
                // Shown as if the anchor sent it. For example, nickname "Amy" and salutatory
                // "welcome" give the text "@Amy welcome".
                Message message = Message.getCommonMessage(anchor.uid, anchor.nickname,
                        "@" + user.nickname + " " + saluta);
                salutatoryBean.toString();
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
        // A null uid is ignored.
        if(uid!=null)
             jumpUserInfoDialog(uid.longValue(), false);
    }

    public void startAnimat(final View view, long duration, float st, float end) {
        // Animates the "X" property linearly from st to end. A new call replaces the field but
        // does not stop an earlier animator.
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
                // The fragment may already be detached when the animation ends; then the view is
                // left visible.
                if(getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(() -> view.setVisibility(View.GONE));
            }

            // A cancelled animation leaves the view visible; only onAnimationEnd hides it.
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
        super.startConnectMic(mic, byDefaut);
        if (mMicWaitDialog != null && mMicWaitDialog.isShowing()) {
            mMicWaitDialog.dismiss();
        }
        if (mLivePlayOperateLayer != null) {
            mLivePlayOperateLayer.enableConnMikeAnimation(false);
        }

        ViewUtils.showOrGoneView(getDailyTaskLayer() , false);

        // Local preview and the room loop change only when the local user is the mic guest.
        if (User.isLocal(mic.uid)) {
            enableRoomLoop(false);
            if (!TextUtils.isEmpty(mic.msg)) {
                addMsgtoView(mic.msg);
            }
            //摄像头连麦时本地预览
            if (mic.mic_type == 0) {
                if (activityIsLandScreen()){
                    changeScreenMode();
                    ToastUtils.showShort(R.string.use_in_mic_operation_remind);
                }
                mLiveMixStream.bindPreviewView(mLiveVideoLayer.loadSmallVideoView());
                mLiveMixStream.enablePreview(true);
            }
            // The last argument is true for the local guest and false when only watching another
            // guest.
            mLiveMixStream.startSecondStream(mic.pull_stream, mLiveVideoLayer.loadSmallVideoView(),true);
        } else {
            if (mLiveMixStream != null) {
                // The beauty dialog only applies to the local guest, so it is closed when someone
                // else goes on the mic.
                if (mMicBeautyDialog!=null && mMicBeautyDialog.isShowing()){
                    mMicBeautyDialog.dismiss();
                }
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
            mTaskDialog.dismiss();
        }
        EventReport.onEvent(mContext, "truelovetask_bag_click");
        onClickSendGift(1);
    }

    protected JoinRoomResp transferToJoinResp(long rid, User anchor, JoinRoomBaseBean joinRoomBaseBean) {
        JoinRoomResp joinRoomResp = new JoinRoomResp();
        joinRoomResp.rid = rid;
        // chat_policy and type are fixed here; only the listed fields are copied from the base
        // bean.
        joinRoomResp.chat_policy = 0;
        // KTV is decided by the runtime class of this fragment.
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
        // In a party room where the local user is the anchor, the mystery gift flag is always
        // cleared.
        if(this instanceof PartyFragment && anchor.uid == User.getLocalUid()){
            joinRoomResp.mystery_gift = 0;
        }
        return joinRoomResp;
    }
    @Override
    public void updateBalance(int balance) {
        LocalUser user = User.getLocalUser();
        // A negative balance is not stored, but the user is still saved and the gift dialog still
        // receives the raw value.
        if (balance >= 0) {
            user.balance = balance;
        }
        user.save();

        // The gift panel is refreshed only while the dialog exists and the fragment is active.
        if (mGiftDialog != null && isActive()) {
            mGiftDialog.refreshBalance(balance);
            checkIfFirstRecharge();
        }

    }

    @Subscribe()
    public void updateFollowState(LivePlayFollows livePlayFollows) {
        // Acts only on a follow (not an unfollow) of the anchor of the current room; events for
        // other uids fall through to the log branch.
        if (livePlayFollows != null &&
                null != mRoomBean &&
                mRoomBean.anchor.uid == livePlayFollows.uid &&
                livePlayFollows.hasFollow) {
            if (mPlayPresenter != null) {
                mPlayPresenter.cancelFollowDelay();
            }
            if (null != mFollowDialog && mFollowDialog.isShowing()) {
                mFollowDialog.setFollowed(true);
                mFollowDialog.dismiss();
            }
            openFansMessage(0);

            // Waits 2000 ms after a follow before asking about notifications. The runnable keeps a
            // reference to this fragment until it runs.
            mDelayLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayOpenNotificationDialog(PlayActivity.this);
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
        // -1 means no anchor is known, so no fans group is shown.
        if (mJoinRoomResp != null && mJoinRoomResp.getAnchorUid() != -1) {
            ConfigFromServerHandler.showFansGroup(mContext, mJoinRoomResp.getAnchorUid());
        }
    }

    @Subscribe(tags = {@Tag("EVENT_JUMP_USER_ENTITY_DIALOG")})
    public void showUserInfoDialog(TopGuardersEntity toToUser) {
        // Mystery users get the mystery dialog instead of a profile, with a flag for whether the
        // local user is this room's anchor.
        if (toToUser.isMysteryMan()) {
            mMysterDialog = new MysterDialog(mContext, 1, toToUser.getMystery_id(), mRoomBean.getAnchorUid() == User.getLocalUid());
            mMysterDialog.show();
        } else {
            jumpUserInfoDialog(toToUser.getUid(), false, false, toToUser.getRid());
        }
    }

    /**
     * 显示快捷输入框
     *
     * @param configTexts
     */
    private void showQuickInputPopWindow(FixedMessageResp configTexts) {
        List<FixedContentResp> quickInputs = new ArrayList<>();

        quickInputs.addAll(configTexts.texts);

        // The party text is placed first with id 0, so choosing it sends it without a bubble.
        if(!TextUtils.isEmpty(allHostPartyText)){
            quickInputs.remove(allHostPartyText);
            quickInputs.add(0, FixedContentResp.create(allHostPartyText, 0));
        }

        // Created lazily once; the click listener is attached only on the first creation.
        if (mQuickInputMsgPopWindow == null) {
            mQuickInputMsgPopWindow = new QuickInputMsgPopWindow(mContext, quickInputs);
            mQuickInputMsgPopWindow.setOnItemClickListener(new QuickInputMsgPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(FixedContentResp contentResp, int position) {
                    if (mRoomBean != null) {
                        ChatMessageNormalReq preview = null;
                        // id 0 means no bubble; any other id is sent as a bubble preview.
                        if(contentResp.id != 0){
                            preview = ChatMessageNormalReq.create(1).setBubbleId(contentResp.id);
                        }
                        onChatMessage(contentResp.content, getKeyboardLayer().getBarrageSkinId(),preview);
                        getQuickInputMsgPopWindow(PlayActivity.this).dismiss();
                    }
                }
            });
        }

        if (!mQuickInputMsgPopWindow.isShowing()) {
            int screenHeight = DensityUtil.height();
            int[] location = new int[2];
            View keyboardChatBtn = getLiveRootLayer().getLiveRoomOperateLayer().findViewById(R.id.live_play_operate_chat);
            keyboardChatBtn.getLocationOnScreen(location);
            // The offset is measured from the bottom of the screen so the window sits just above
            // the chat button. For example, screen 1920 and button top 1800 give y = 120.
            int y = screenHeight - location[1];
            int x = location[0];
            mQuickInputMsgPopWindow.showAtLocation(keyboardChatBtn, Gravity.START | Gravity.BOTTOM, x, y);
        } else {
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
        // type must not be null: a switch on a null String throws NullPointerException. Unknown
        // types do nothing.
        switch (type) {
            case "share":
                onClickOperateShare();
                break;
            case "message":
                onClickPrivateMessage();
                break;
            case "showGift":
                // position is a gift id; zero or negative ids are ignored before the pending
                // operation is cleared.
                if(position <= 0){
                    return;
                }
                if(mLivePlayExtras!=null){
                    mLivePlayExtras.operation = null;
                }
                // index 1 selects the backpack tab and stores the id in mSelectedBackGid; any
                // other value uses the normal gift tab.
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
                // The pending operation is cleared even if the game cannot be found below.
                if(mLivePlayExtras!=null){
                    mLivePlayExtras.operation = null;
                }
                if (TextUtils.isEmpty(currentName)) {
                    return;
                }
                if (mGameList == null || mGameList.size() == 0) {
                    return;
                }
                OperateMoreItem gameItem = null;
                // If several games share the name, the last one wins.
                for (OperateMoreItem item : mGameList) {
                    if (item.name.equals(currentName)) {
                        gameItem = item;
                    }
                }
                if (gameItem == null) {
                    return;
                }
                // 100 by 100 opens a full-screen WebActivity; any other size opens the half-height
                // web dialog, which reads its URL from target.
                if(gameItem.width == 100 && gameItem.height ==100){
                    mContext.startActivity(WebActivity.getStartIntent(mContext, gameItem.h5Url));
                }else {
                    //弹出web半弹窗
                    gameItem.target = gameItem.h5Url;
                    HalfBottomWebDialogManager.getInstance().showDialog(getContext(), WebCommonBean.create(gameItem.name, gameItem));
                }
                break;
        }
    }

    protected void onShowGift(boolean gift, int type) {
        popGiftWindow(gift, type);
        EventReport.onEvent(mContext, "live_open_gift_pop");
    }

    @Subscribe(tags = {@Tag("popPageWebHalfDialog")}, thread = EventThread.MAIN_THREAD)
    public void openBottomRechargeActivityPageDialog(Object event) {
        // Needs both the operate layer and the window config; otherwise the event is dropped.
        if (mLivePlayOperateLayer != null && mWindowConfig != null) {
            mLivePlayOperateLayer.showRechargeActiveTabsDialog(mWindowConfig.bottomEntry);
        }
    }
}
