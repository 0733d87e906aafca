package cn.brivarix.live.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.IndicatorItem;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FixedMessageResp;
import cn.brivarix.live.bean.resp.JoinRoomResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.impl.zego.ZegoStreamImpl;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.ktv.fragment.KtvFragment;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.bean.WebCommonBean;
import cn.brivarix.live.module.live.dialog.WebDailyTaskDialog;
import cn.brivarix.live.module.live.manage.HalfBottomWebDialogManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.play.PlayContract;
import cn.brivarix.live.module.live.widgets.DailyTaskLayer;
import cn.brivarix.live.module.live.widgets.LivePlayOperateLayer;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.module.multimike.bean.MultiConnMicMsg;
import cn.brivarix.live.module.officialchannel.IDManager;
import cn.brivarix.live.module.officialchannel.LiveChannelStatus;
import cn.brivarix.live.module.viplive.CountDownTimeTaskLayer;
import cn.brivarix.live.module.viplive.VipCheckerActivity;
import cn.brivarix.live.module.viplive.VipLiveStatus;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.stream.OnAudioCallback;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.widget.FreeGiftView;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.TaskUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.TagLogger;
import app.util.NetworkTypeHelper;
import org.json.JSONObject;

public class PlayActivity extends BaseLiveFragment implements
        PlayContract.IView, OnSendGiftImpl,
        DailyTaskLayer.OnDailyTaskClickListener,
        CountDownTimeTaskLayer.CountDownListener,
        OnStreamCallback,
        LivePlayOperateLayer.OnPlayOperateListener {
    private static final String TAG = "LiveRoom.Play";
    private static final String SP_NEW_USER_vegetable_POP = "SP_NEW_USER_vegetable_POP";

    private ImageView ivExit;

    private int mCurrentConnMicType;

    private View mIvGuideUpDown;

    public JoinRoomResp mJoinRoomResp;

    private WebDailyTaskDialog mTaskDialog;

    private MAlertDialog exitDialog;

    private IDManager mIDManager;

    private long audioIndex;

    private List<LivePlayExtras> getLivePlayRoomList(LivePlayExtras livePlayExtras) {
        List<LivePlayExtras> roomList = new ArrayList<>();
        LivePlayActivity livePlayActivity = CacheActivityManager.getAppManager()
                .getActivity(LivePlayActivity.class);
        if (livePlayActivity != null) {
            roomList = livePlayActivity.getLiveRoomList();
        }
        // With no cached pager list, the result holds only the requested room.
        if (ListUtils.isEmpty(roomList)) {
            roomList.add(livePlayExtras);
            return roomList;
        }
        int index = -1;
        for (int i = 0; i < roomList.size(); ++i) {
            // Rooms are matched by mRoomId alone. A room that is not yet in the list is appended,
            // so its index is size - 1. For example, with three rooms and a new id, the new room
            // ends up at index 3.
            if (roomList.get(i).mRoomId == livePlayExtras.mRoomId) {
                index = i;
                break;
            }
        }
        LogUtils.e(TAG, "是否要跳转的直播间已经存在：" + (index != -1));
        if (index == -1) {
            roomList.add(livePlayExtras);
        }
        LogUtils.e(TAG, "处理后的index：" + (index == -1 ? roomList.size() - 1 : index));
        return roomList;
    }

    protected FreeGiftView mFreeGiftView;

    private CountDownTimeTaskLayer mVipTimeContainer;

    protected LivePlayExtras mLivePlayExtras;

    private static Handler mDelayLoadingHandler = new Handler();

    private void initLiveUI() {
        Log.e("PlayActivity", "initLiveUI: ");
    }

    private void initPlayFragment() {
        // After 3000 ms the loading animation is shown only if the pull stream has still not
        // succeeded. The getActivity check skips this when the fragment is no longer attached.
        mDelayLoadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getPullStreamSuccess(PlayActivity.this)) {
                    //3秒后还没加载到视频,显示加载动画
                    LogUtils.e(TAG, "3秒后还没加载成功，显示动画");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> beginLoadingAnim(PlayActivity.this));
                    }
                }
            }
        }, 3000L);

        initView();
    }

    private FreeGiftView getFreeGiftLayer() {
        if(mFreeGiftView == null) {
            mFreeGiftView = (FreeGiftView) getStubManager().getStubView(getLiveRootLayer(), R.id.live_free_gift_stub);
        }
        return mFreeGiftView;
    }

    private void getUserInfo() {
        User localUser = User.getLocalUser();
        if (localUser == null) {
            return;
        }
        NetWorkWarpper.getUserInfoPage(localUser.uid, new HttpHandler<User>() {
            @Override
            public void onFailure(ServerTip error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ServerTip tip, User user) {
                // balance 为负数时不更新本地用户信息
                LocalUser localUser = User.getLocalUser();
                int balance = user.balance;
                // A negative balance leaves nickname, head, sex and balance unchanged, but the
                // local user is still saved. The gift dialog still receives the raw user.balance.
                if (balance >= 0) {
                    localUser.nickname = user.nickname;
                    localUser.head = user.head;
                    localUser.sex = user.sex;
                    localUser.balance = balance;
                }
                localUser.save();
                //刷新余额
                if (getGiftDialog(PlayActivity.this) != null && PlayActivity.this.isActive()) {
                    getGiftDialog(PlayActivity.this).refreshBalance(user.balance);
                    checkIfFirstRecharge();
                }
            }
        });
    }

    private void initBackDialog() {
        //KTV 不需要弹出退出框
        if(this instanceof KtvFragment) {
            onRoomExit();
            return;
        }

        // The dialog is built only once, and only when the exit is not intercepted.
        if (!isExitInterceptor() && exitDialog == null) {
            exitDialog = new MAlertDialog(mContext);
            exitDialog.setMessage("确认退出直播吗？");
            exitDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRoomExit();
                    getExitDialog(PlayActivity.this).dismiss();
                }
            });

        }
    }

    private void hideFreeVipTime() {
        if (mVipTimeContainer != null) {
            mVipTimeContainer.triggerStopCountDown();
            ViewUtils.showOrGoneView(mVipTimeContainer, false);
        }
    }

    private void judgeReverseVideoView(long targetNetId) {
        if (!ConfigFromServer.get().openPullMixStreamReverse) {
            return;
        }
        // A target id of 0 or one equal to the anchor id means no mirroring. Otherwise the main
        // view is flipped horizontally by scaleX -1, and only while the server flag is on.
        if (targetNetId != 0 && targetNetId != mAnchorId) {
            TagLogger.e(TAG, "需要反转");
            ToastUtils.showDebug("需要反转");
            if (mMainVideoView != null) {
                mMainVideoView.setScaleX(-1.0F);
            }
        }
    }

    private void showNewUserVegetablePop(LiveWebParams params) {
        HalfBottomWebDialogManager.getInstance().showDialog(getContext(),
                WebCommonBean.create("showNewUserDrawPop", params));
        // The flag is saved locally before the server call, and the server response is ignored.
        SPConfigUtil.save(SP_NEW_USER_vegetable_POP, true);
        NetWorkWarpper.setNewUserVegetablePop(new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
            }
        });
    }


    private void updateVisitorMarquee(String data) {
        speakForVisitorMTv.setText(data);
        speakForVisitorMTv.setVisibility(View.VISIBLE);
    }

    private void initTaskDialog(User user) {
        LiveWebParams webParams = JsonUtils.parseObject(ConfigFromServer.get().dailyTaskWindowUrl,LiveWebParams.class);
        mTaskDialog = new WebDailyTaskDialog(mContext,
                user.uid,
                WebCommonBean.create(webParams));
        mTaskDialog
                .setOnDismissListener(
                        // 关闭弹窗后,关闭小红点
                        dialog -> {
                    TaskUtils.setDayTaskDot(false);
                    loadDayTaskState();
                });
    }

    private void initLiveAudioListener() {
        // The consumer is started before the callback is set, so the handler is ready when the
        // first buffer arrives. Only the Zego stream forwards buffers, with the bytes in obj and
        // the byte count in arg1.
        if (mLiveMixStream != null) {
            startConsumeAudioCallback();
            mLiveMixStream.setAudioCallback(new OnAudioCallback() {
                @Override
                public void onAudioCallback(byte[] buffer, int length) {
                    if (mLiveMixStream instanceof ZegoStreamImpl) {
                        Message message = Message.obtain();
                        message.obj = buffer;
                        message.arg1 = length;
                        getAudioConsumeHandler(PlayActivity.this).sendMessage(message);
                    }
                }
            });
        }
    }

    private boolean isShowPager() {
        // When this fragment is hosted by any other activity there is no pager, so the result is
        // false.
        if (!(getActivity() instanceof LivePlayActivity)) {
            return false;
        }
        boolean showPager = ((LivePlayActivity) getActivity()).isShowPager(this);
        return showPager;
    }

    private void initIndicatorView(String data) {
        if (!StringUtils.isEmpty(data)) {
            IndicatorItem item = JsonUtils.parseObject(data, IndicatorItem.class);
            if (item != null) {
                showIndicator(item.img);
            }
        }
    }

    private boolean isNeedFirstOpenFans() {
        // True when a room id is set and either the room is not an official channel or the channel
        // is not waiting for a host.
        if (mLivePlayExtras != null && mLivePlayExtras.mRoomId != 0
                && (
                !getAudientWithoutPresideOfficialChannelConfig().isOfficalChannel()
                        || getAudientWithoutPresideOfficialChannelConfig().getStatus() != LiveChannelStatus.Status.WAIT
        )
        ) {
            return true;
        }
        return false;
    }

    private long mAnchorId;

    /**
     * @return true if the vip checker page was opened
     */
    private boolean handleVipRoom(JoinRoomResp joinRoomResp) {
        boolean switchToVip = false;
        // Returns true only when a code or a diamond payment is needed. In that case
        // VipCheckerActivity is started with request code 101. Free VIP time is shown only when no
        // payment is needed.
        if (joinRoomResp.isVipStatus()) {
            if (joinRoomResp.isNeedCode() || joinRoomResp.isNeedDiamondPay()) {
                switchToVip = true;
                Intent intent = new Intent(mContext, VipCheckerActivity.class);
                //将mLivePlayExtras转化为字节传给VipCheckerActivity
                Parcel p = Parcel.obtain();
                mLivePlayExtras.writeToParcel(p, 0);
                p.setDataPosition(0);
                intent.putExtra("LIVE_PLAY_EXTRAS", p.marshall());
                intent.putExtra("VIP_LIVE_CHECK_PARAM",
                        joinRoomResp.getVipLiveStatus());
                startActivityForResult(intent, 101);
                return switchToVip;
            }
            if (joinRoomResp.hasFreeVipLiveTime()) {
                VipLiveStatus vipLiveStatus = joinRoomResp.getVipLiveStatus();
                showFreeVipTime(vipLiveStatus.free_time);
            }
        }
        return false;
    }

    private void handleChannel(LiveChannelStatus liveChannelStatus, boolean force) {
        // Scrolling is turned back on for every status, so only the WAIT branch below leaves the
        // pager locked.
        mLivePager.setScrollble(true);
        if (mIDManager == null) {
            mIDManager = new IDManager();
        }
        // force 为 true 时跳过 update_id 和 update_time 的校验
        if (force || mIDManager.handle(liveChannelStatus.update_id, liveChannelStatus.update_time)) {
            LiveChannelStatus.Status status = liveChannelStatus.getStatus();
            /**
             * 1，直播结束
             */
            if (status == LiveChannelStatus.Status.OFFLINE) {
                LogUtils.i(TAG, "下线中:该状态下，直播间不出现在热门列表，如果在配置时间范围内，就切换到以下状态");
                ToastUtils.showShort("直播已结束");
                finish();
                return;
            }

            /**
             * 2，直播中
             */
            if (status == LiveChannelStatus.Status.ONLINE) {
                LogUtils.i(TAG, "直播中:当前有主播上麦");
                int container = R.id.fl_offcical_channel_container;
                if (findViewById(container) != null) {
                    getAudientWithoutPresideOfficialChannelConfig()
                            .showOfficialFragment(
                                    getChildFragmentManager(), container);
                }
                return;
            }

            /**
             * 3，准备中
             */
            if (status == LiveChannelStatus.Status.WAIT) {
                LogUtils.i(TAG, "准备中:当前无主播上麦");
                // WAIT is ignored until a join response has been stored by fetchJoinInfo.
                if (mJoinRoomResp == null) {
                    return;
                }
                // On WAIT the pager is moved to item 1 when it has more than one page and is then
                // locked there. With a single page it is only locked.
                if (mLivePager.getAdapter().getCount() > 1) {
                    //滑动到中间位置，屏蔽滑动
                    if (mLivePager.getCurrentItem() != 1) {
                        mLivePager.setCurrentItem(1);
                    }
                }
                mLivePager.setScrollble(false);

                if (handler != null) {
                    // Message 100 is dropped from handler before the prepare fragment replaces the
                    // official one.
                    handler.removeMessages(100);
                }

                getAudientWithoutPresideOfficialChannelConfig()
                        .changeStatus(status);

                getAudientWithoutPresideOfficialChannelConfig()
                        .hideOfficialFragment();
                getAudientWithoutPresideOfficialChannelConfig()
                        .showPrepareFragment(getChildFragmentManager(),
                                R.id.fl_offcical_channel_prepare_container);
            }
        }
    }

    private void initZegoLiveRoomSDK() {
        // The chatroom SDK is shut down before the live SDK is initialised.
        if (ZegoChatroomApiManager.isInit) {
            ZegoChatroomApiManager.getInstance().unInit();
        }
        ZegoApiManager.getInstance().initSDK(mContext);
    }

    private void joinRoomStart() {
        int netWorkType = NetworkTypeHelper.getNetWorkType();
        switch (netWorkType) {
            // -1 means no network, so the room closes. 1 means a mobile network, and joining waits
            // on the switch dialog. Room type 1 is KTV, 2 is party, and any other type uses the
            // presenter join.
            case -1:
                //无网络
                ToastUtils.showShort(R.string.brivarix_network_error);
                finish();
                break;
            case 1:
                //移动网络,弹出切换提示
                showNetSwitchDlg(false);
                break;
            default:
                int roomType = mLivePlayExtras.getRoomType();
                switch (roomType) {
                    case 1:
                        joinKtvRoom();
                        break;
                    case 2:
                        joinPartyRoom();
                        break;
                    default:
                        getPlayPresenter().joinRoom(false);
                        break;
                }
                break;
        }
    }

    private void doRequestConnectMic(int mCurrentConnMicType, View view) {
        this.mCurrentConnMicType = mCurrentConnMicType;
        // The button stays disabled until the request ends, and it is re-enabled on both failure
        // and success.
        view.setEnabled(false);
        NetWorkWarpper.applyMultiConnMic(mRoomBean.rid, mCurrentConnMicType, new HttpHandler<String>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                ToastUtils.showShort(tip.desc());
                // 1201: 需要先绑定手机
                if (tip.errno == 1201) {
                    RouteUtils.toAuthPhone(getContext(),
                            getString(R.string.brivarix_auth_phone_mic_tip));
                }
                view.setEnabled(true);
            }

            @Override
            public void onSuccess(ServerTip tip, String data) {
                view.setEnabled(true);
                JSONObject object = HUtils.paserJSON(data);
                // optLong returns 0 when the id key is missing.
                mRequestConnMicId = object.optLong("id");
                applyConnMicSuccess(PlayActivity.this);
            }
        });
    }

    private void fetchJoinInfo() {
        String location = SPConfigUtil.load("SP_LOCATION");
        int inType;
        String inCategory;
        if (mContext instanceof LivePlayActivity) {
            LivePlayActivity activity = (LivePlayActivity) mContext;
            // Outside LivePlayActivity the join is sent with inType -1 and no category.
            inType = mLivePlayExtras.inType;
            inCategory = activity.getInCategory();
        } else {
            inType = -1;
            inCategory = null;
        }
        NetWorkWarpper.joinRoom(mLivePlayExtras.isSwitchOfficialChannel, mLivePlayExtras.mRoomId, location, inType,
                inCategory, "JOIN_ROOM", new HttpHandler<JoinRoomResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, JoinRoomResp joinRoomResp) {
                if (joinRoomResp != null) {
                    // 未登录时使用游客身份
                    if (!LocalUser.hasUid() || LocalUser.isShieldAndNotLogin()) {
                        LocalUser.setVisitorLocalUser(joinRoomResp.vnetid, joinRoomResp.vnettoken);
                    }
                    User anchor = joinRoomResp.anchor;
                    if (anchor != null) {
                        authorNetid = anchor.tnetid;
                        if (getGiftDialog(PlayActivity.this) != null) {
                            getGiftDialog(PlayActivity.this).refreshUid(joinRoomResp.anchor.uid);
                            getGiftDialog(PlayActivity.this).refreshRid(mLivePlayExtras.mRoomId);
                        }
                    }
                    updateMonsterState(joinRoomResp.monster_state, joinRoomResp.passthrough,
                            joinRoomResp.monster_url);
                    // rid is overwritten with the requested room id before the response is stored
                    // and dispatched.
                    joinRoomResp.rid = mLivePlayExtras.mRoomId;
                    mJoinRoomResp = joinRoomResp;
                    onLoginInfoChanged(joinRoomResp);
                    return;
                }
                // A null response closes the room.
                ToastUtils.showShort(mContext, "JoinRoom Failed...");
                finish();
            }
        });
    }

    private void getQuickInputText(boolean show) {
        NetWorkWarpper.getFixedContent(new HttpHandler<FixedMessageResp>() {
            @Override
            public void onFailure(ServerTip tip) {
            }

            @Override
            public void onSuccess(ServerTip tip, FixedMessageResp resp) {
                if (resp != null && resp.texts != null) {
                    // 按服务端配置截取快捷输入条数
                    int quickInputCount = ConfigFromServer.get().qucikinput;
                    // The list is cut to the server-configured count. For example, 8 texts with
                    // qucikinput 5 keep the first 5. When show is false the trimmed result is
                    // cached as JSON instead of being displayed.
                    if (resp.texts.size() > quickInputCount) {
                        resp.texts = resp.texts.subList(0, quickInputCount);
                    }
                    if (show) {
                        displayQuickInputPopWindow(PlayActivity.this, resp);
                        return;
                    }
                    SPConfigUtil.save("SP_LIVEROOM_QUICK_INPUT", JsonUtils.toJSONString(resp));
                    return;
                }
                if (show) {
                    ToastUtils.showShort(R.string.brivarix_parser_error);
                }
            }
        });
    }

    private void hideGuideUpDown() {
        // The app name is stored as the marker that the up-down guide has been seen.
        SPConfigUtil.save("SP_LIVEROOM_UP_DOWN_GUIDE", getString(R.string.brivarix_app_name));
        ViewUtils.removeView(mIvGuideUpDown);
        mIvGuideUpDown = null;
    }

    private void initView() {
        ivExit = (ImageView) findViewById(R.id.live_room_iv_exit);
        getLiveHeaderLayer().hideIncome();
        ViewUtils.showOrGoneView(mLivePager, true);
    }

    private boolean isMultiMic(JoinRoomResp resp) {
        Map<String, String> details = resp.details;
        if (details == null) {
            return false;
        }
        Object micIgnored = details.get("mic_ignored");
        if (!(micIgnored instanceof String)) {
            return false;
        }
        // Multi-mic is reported only when mic_ignored is the string "1". mic_infos is parsed and
        // dispatched as a side effect, and the method still returns true when mic_infos is absent.
        if (!"1".equals(micIgnored)) {
            return false;
        }
        Object micInfos = resp.details.get("mic_infos");
        if (micInfos instanceof String) {
            List<MultiConnMicInfoBean> list = JsonUtils.parseArray((String) micInfos, MultiConnMicInfoBean.class);
            if (list != null) {
                onReceiveMultiConnMicMsg(MultiConnMicMsg.create(list));
            }
        }
        return true;
    }

    private boolean isVipRoom(JoinRoomResp resp) {
        boolean vipRoom;
        // Without a response the room is treated as VIP from the extras flag. With a response it
        // needs a non-empty VIP stream address.
        if (resp == null) {
            vipRoom = mLivePlayExtras != null && mLivePlayExtras.liveVipRoomStatus;
        } else {
            VipLiveStatus vipLiveStatus = resp.vip_live_status;
            vipRoom = vipLiveStatus != null && !TextUtils.isEmpty(vipLiveStatus.getStreamAddress());
        }
        LogUtils.e("vip直播间：" + vipRoom);
        return vipRoom;
    }

    static long getAudioIndex(PlayActivity activity) {
        return activity.audioIndex;
    }

}
