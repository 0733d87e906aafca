/*
 * Runs the connected stage of a one-to-one call inside OneByOneChatActivity. It rebuilds the call
 * info and id from its arguments and shows the controls that fit the call type. On view setup it
 * joins the call on the server, has the host activity join the media room and push and pull
 * streams, and subscribes to the call's IM room. A server time offset from NIM and the start time
 * returned by the join request drive a one-second timer that shows elapsed call time. IM callbacks
 * and button clicks are forwarded to the host activity, and onDestroy leaves the room, stops the
 * timer and tears down the gift dialog.
 */
package cn.brivarix.live.module.onebyone.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.transition.TransitionInflater;
import androidx.transition.Fade;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeActivity;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.message.core.RoomMessageHandler;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneCallConnectInfo;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMGift;
import cn.brivarix.live.module.onebyone.bean.OneByOneJoinCallResponse;
import cn.brivarix.live.module.onebyone.message.OneByOneMessageCallback;
import cn.brivarix.live.module.onebyone.message.OneByOneMessageParser;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.OnSendGiftImpl;
import cn.brivarix.live.ui.dialog.SendGiftDialog;
import cn.brivarix.live.ui.widget.statebutton.StateImageView;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.xlog.XLogUtils;

import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.misc.MiscService;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * Acts as the gift dialog's OnSendGiftImpl listener; the three interface callbacks at the end are
 * empty here.
 */
public class OneByOneConnectFragment extends BaseLazyFragment implements View.OnClickListener, OnSendGiftImpl {

    /**
     * Parcelable call data from the arguments; supplies netid for the IM room, rid for media and
     * heartbeat, both stream ids and the peer's userInfo.
     */
    private OneByOneCallConnectInfo callConnectInfo;
    private StateImageView ivHangUp, ivCamera, ivUnmute, ivHf, ivGift;
    private TextView tvTime;
    private View cvMoney;
    private TextView tvMoneyTip;
    private TextView btMoney;
    private ImageView ivVoiceHead;
    private TextView tvVoiceName;
    /**
     * A value of 1 selects the mute, hands-free and avatar views with the earpiece; any other
     * value selects camera and gift views with the speaker.
     */
    private int callType;
    /**
     * Starts true; the unmute button flips it and shows the inverse as its selected state.
     */
    private boolean enableMic = true;
    private boolean outSpeek = false;
    /**
     * Holds the one-second elapsed-time timer; it is disposed before a restart and in onDestroy so
     * only one timer ticks.
     */
    private Disposable timeSub;
    private SendGiftDialog mGiftDialog;
    private RoomMessageHandler mRoomMessageManager;
    /**
     * Server start time in milliseconds from the join response; it stays 0 until joinCall
     * succeeds, which is also when the timer starts.
     */
    private long startCallTime;
    /**
     * A value of -1 turns off the foreground and background reports in onResume and onStop.
     */
    private int callId;
    /**
     * Gift id to preselect on the next popup; 0 means none, and popGiftWindow clears it after one
     * use.
     */
    private int mSelectedGid = 0;

    /**
     * Packs callType, callId and the parcelable info into arguments under the keys initExtras
     * reads back, so they survive fragment recreation.
     */
    public static OneByOneConnectFragment create(OneByOneCallConnectInfo callConnectInfo, int callId) {
        OneByOneConnectFragment fragment = new OneByOneConnectFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("callType", callConnectInfo.callType);
        arguments.putInt("callId", callId);
        arguments.putParcelable("callConnectInfo", callConnectInfo);
        fragment.setArguments(arguments);
        fragment.setForceLoad(true);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_onebyone_connect;
    }

    @Override
    protected void initExtras(Bundle bundle) {
        super.initExtras(bundle);
        callConnectInfo = bundle.getParcelable("callConnectInfo");
        callType = bundle.getInt("callType");
        callId = bundle.getInt("callId");
    }

    @Override
    public void initView() {
        super.initView();

        // Moves the top guideline down by the status bar height so the top controls are not drawn
        // under it.
        Guideline glTop = findViewById(R.id.gl_top);
        glTop.setGuidelineBegin(DensityUtil.getStatusBarHeight());
        ivHangUp = findViewById(R.id.iv_hang_up);
        ivCamera = findViewById(R.id.iv_camera);
        ivUnmute = findViewById(R.id.iv_unmute);
        ivGift = findViewById(R.id.iv_gift);
        ivHf = findViewById(R.id.iv_hf);
        tvTime = findViewById(R.id.tv_time);
        cvMoney = findViewById(R.id.cv_money);
        tvMoneyTip = findViewById(R.id.tv_money_tip);
        btMoney = findViewById(R.id.bt_money);
        ivVoiceHead = findViewById(R.id.iv_voice_head);
        tvVoiceName = findViewById(R.id.tv_voice_name);

        ivHangUp.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivUnmute.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivHf.setOnClickListener(this);
        btMoney.setOnClickListener(this);
        // initData runs first, so the join and media requests start before the IM room is joined.
        initData();
        initRoom();
    }


    /**
     * Binds a parser to callId, wraps it in a RoomMessageHandler and joins the IM room netid;
     * onDestroy later leaves the same netid.
     */
    private void initRoom() {
        mRoomMessageManager = new RoomMessageHandler(new OneByOneMessageParser(callId, new OneByOneMessageCallback() {
            @Override
            public void hangUp(String hangUpString) {
                ApmUtils.reportOboHangUp("im消息挂断");
                XLogUtils.i("OneByOneChatActivity", "obo step: im消息挂断");
                if (getActivity() == null) {
                    return;
                }
                // Exits on the UI thread after showing any non-empty server reason; the activity
                // is checked again inside because it may detach before the runnable runs.
                getActivity().runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(hangUpString)) {
                        ToastUtils.showShort(hangUpString);
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    ((OneByOneChatActivity) getActivity()).exit();
                });
            }

            @Override
            public void sysNotice(String tip) {
                if (getActivity() == null) {
                    return;
                }
                // Empty notices are dropped; unlike hangUp, the marquee call is made directly
                // without posting to the UI thread.
                if (TextUtils.isEmpty(tip)) {
                    return;
                }
                ((OneByOneChatActivity) getActivity()).showMarquee(tip);
            }

            @Override
            public void receivedGift(OneByOneIMGift imGift) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (getActivity() == null) {
                        return;
                    }
                    ((OneByOneChatActivity) getActivity()).queueGift(imGift);
                });
            }

            // Left empty; elapsed time comes from the local timer instead.
            @Override
            public void callTime(long callTime) {
            }

            @Override
            public void balanceNotEnough(long uid, String tip) {
                // Balance messages only change the UI when they concern the local user;
                // showRechangeMoeny does its own UI-thread posting.
                if (LocalUser.isMySelf(uid)) {
                    showRechangeMoeny(true, tip);
                }
            }

            @Override
            public void balanceEnough(long uid) {
                if (LocalUser.isMySelf(uid)) {
                    showRechangeMoeny(false, "");
                }
            }

            @Override
            public void enterForeGround(long uid) {
            }

            @Override
            public void enterBackGround(long uid) {
            }
        }));
        mRoomMessageManager.joinRoom(callConnectInfo.netid);
    }


    @Override
    protected void initData() {
        // Chooses the visible control set; the avatar and name below are filled in either way,
        // even when those views stay hidden.
        if (callType == 1) {
            ViewUtils.showViews(ivUnmute, ivHf, ivVoiceHead, tvVoiceName);
        } else {
            ViewUtils.showViews(ivCamera, ivGift, findViewById(R.id.view_video_shadow));
        }
        SupperImageLoader.with(this).imageView(ivVoiceHead)
                .width(lib.evvovo.common.R.dimen.brivarix_px_256_w750)
                .url(callConnectInfo.userInfo.head)
                .placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar)
                .load();
        tvVoiceName.setText(callConnectInfo.userInfo.name);
        joinCall();
        joinZego();
        // The camera-state report is only made for callType 0.
        if (callType == 0) {
            sendCameraState();
        }
        // Prefetches and caches the gift config without opening the dialog.
        updateGift(false, 0);
        // Speaker for callType 0, earpiece for every other type.
        boolean isSpeakerOn = callType == 0 ? true : false;
        ((OneByOneChatActivity) getActivity()).setBuiltInSpeakerOn(isSpeakerOn);
        initServerTime();
    }

    private long offsetTime = 0;

    /**
     * Estimates server minus local time. Example: request at 1000, server returns 5000, reply at
     * 1200, so time is 200 and offset is 5000 - 1200 - 200 = 3600. If the request fails, the
     * offset stays 0 and the timer uses the local clock alone.
     */
    private void initServerTime() {
        long startTime = System.currentTimeMillis();
        NIMClient.getService(MiscService.class).getServerTime().setCallback(new RequestCallback<Long>() {
            @Override
            public void onSuccess(Long param) {
                long endTime = System.currentTimeMillis();
                long time = endTime - startTime;
                offsetTime = param - System.currentTimeMillis() - time;//服务器时间 - 终端时间
                LogUtils.e("OneByOneChatActivity", "getServerTime=" + param);
                XLogUtils.i("OneByOneChatActivity", "obo step: getServerTime=" + param);
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }

        });
    }

    private void joinCall() {
        NetWorkWarpper.onebyonejoinCall(callId, new HttpHandler<OneByOneJoinCallResponse>() {
            @Override
            public void onSuccess(ServerTip tip, OneByOneJoinCallResponse response) {
                if (getActivity() == null) {
                    return;
                }
                // On success the heartbeat is switched to the one-to-one live location with the
                // room's rid, and only then is the timer started from the server start time.
                AppHeartBeatTask.changeLocation(AppHeartBeatTask.HeartBeatLocationEnum.ONE2ONE_LIVE);
                AppHeartBeatTask.updateRid(callConnectInfo.rid);//这里填rid，不是callId
                startCallTime = response.startTime;
                startTimeKeeping();
            }

            @Override
            public void onFailure(ServerTip tip) {
                // A failed join ends the whole call by exiting the host activity.
                super.onFailure(tip);
                if (getActivity() == null) {
                    return;
                }
                ApmUtils.reportOboHangUp("joincall 失败挂断");
                XLogUtils.i("OneByOneChatActivity", "obo step: joincall 失败挂断");
                ((OneByOneChatActivity) getActivity()).exit();
            }
        });
    }

    /**
     * Order matters: the media room is joined before this side's stream is pushed and the peer's
     * stream is pulled.
     */
    private void joinZego() {
        if (getActivity() == null) {
            return;
        }
        ((OneByOneChatActivity) getActivity()).joinZego(callConnectInfo.rid);
        ((OneByOneChatActivity) getActivity()).pushStream(callConnectInfo.streamId);
        ((OneByOneChatActivity) getActivity()).pullStream(callConnectInfo.anotherStreamId);
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_hang_up == v.getId()) {
            hangUp();
        } else if (R.id.iv_camera == v.getId()) {
            EventReport.onEvent(getContext(), "call_006");
            ((OneByOneChatActivity) getActivity()).switchCamera();
        } else if (R.id.iv_unmute == v.getId()) {
            EventReport.onEvent(getContext(), "call_003");
            // Toggles the local mic state and mirrors it on the button, selected while muted.
            enableMic = !enableMic;
            ((OneByOneChatActivity) getActivity()).enableMic(enableMic);
            ivUnmute.setSelected(!enableMic);
        } else if (R.id.iv_hf == v.getId()) {
            EventReport.onEvent(getContext(), "call_004");
            // Hands-free is tracked only by this field and the button; each tap flips the speaker
            // route.
            outSpeek = !outSpeek;
            ivHf.setSelected(outSpeek);
            ((OneByOneChatActivity) getActivity()).setBuiltInSpeakerOn(outSpeek);
        } else if (R.id.bt_money == v.getId()) {
            startActivity(RechargeActivity.getStartIntent(mContext, 102, 4));
        } else if (R.id.iv_gift == v.getId()) {
            EventReport.onEvent(getContext(), "call_007");
            // Refetches the gift config first; the dialog opens from the response, even if the
            // list is empty or the request fails.
            updateGift(true, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared-element move plus fade enter and exit transitions for swapping this fragment in
        // the activity.
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        setEnterTransition(new Fade());
        setExitTransition(new Fade());
    }


    @Override
    public void onDestroy() {
        // Resets the heartbeat, leaves the IM room, stops the timer and destroys the gift dialog
        // before the base class cleans up.
        AppHeartBeatTask.resetDefault();
        XLogUtils.e(AppHeartBeatTask.TAG, "OneByOneConnectFragment onDestroy 重置心跳");
        mRoomMessageManager.leftRoom(callConnectInfo.netid);
        mRoomMessageManager.onDestroy();
        if (timeSub != null) {
            timeSub.dispose();
        }
        if (mGiftDialog != null) {
            mGiftDialog.dismiss();
            mGiftDialog.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Reports the hang-up and sends it to the server without waiting for the result, then resets
     * the heartbeat and exits at once.
     */
    private void hangUp() {
        ApmUtils.reportOboHangUp("主动挂断");
        XLogUtils.i("OneByOneChatActivity", "obo step: 主动挂断");
        NetWorkWarpper.onebyoneHangUpCall(callId, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object response) {

            }
        });
        AppHeartBeatTask.resetDefault();
        if (getActivity() == null) {
            return;
        }
        ((OneByOneChatActivity) getActivity()).exit();
    }

    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is the initial display and is skipped, so only returns after onStop are
        // reported as foreground.
        if (callId == -1) {
            return;
        }
        if (isFirst) {
            isFirst = false;
            return;
        }
        NetWorkWarpper.onebyoneEnterForeground(callId, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object response) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callId == -1) {
            return;
        }
        // Every stop is reported as background; the result is ignored.
        NetWorkWarpper.onebyoneEnterBackground(callId, new HttpHandler() {
            @Override
            public void onFailure(ServerTip error) {
            }

            @Override
            public void onSuccess(ServerTip tip, Object response) {
            }
        });
    }

    private void sendCameraState() {
        // Reports a closed camera only when the activity's cameraPreView flag is false.
        if (((OneByOneChatActivity) getActivity()).cameraPreView) {
            return;
        }
        NetWorkWarpper.onebyoneCloseCamera(callId, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object response) {

            }
        });
    }

    private void startTimeKeeping() {
        if (timeSub != null) {
            timeSub.dispose();
        }
        // Every second, elapsed time is local now minus startCallTime plus offsetTime. Example:
        // now 100000, start 40000, offset 2000 gives 62000 ms for long2MS.
        timeSub = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long callTime = System.currentTimeMillis() - startCallTime + offsetTime;//客户端时间 + 服务器偏移时间
                    // A negative value, for example when the start time is ahead of the corrected
                    // clock, shows 00:00 instead. Timer errors are swallowed.
                    if (callTime < 0) {
                        tvTime.setText("00:00");
                    } else {
                        tvTime.setText(TimeUtils.long2MS(callTime));
                    }
                }, throwable -> {

                });
    }

    @Override
    public void onSendGift(NimMsgGift gift) {
    }

    @Override
    public void onSendRedpacket() {

    }

    @Override
    public void onShowInputDialog(boolean showUserList) {

    }

    /**
     * 显示或隐藏余额不足的充值提示
     */
    public void showRechangeMoeny(boolean showRecharge, String tipStr) {
        if (getActivity() == null) {
            return;
        }
        // View changes are posted because balance callbacks come from the message handler; a blank
        // tip keeps the previous text, which is what the hide path relies on by passing an empty
        // string.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cvMoney.setVisibility(showRecharge ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(tipStr)) {
                    tvMoneyTip.setText(tipStr);
                }
            }
        });
    }

    /**
     * update local gift list and then setup gift window
     */
    private void updateGift(boolean show, int giftType) {
        // Fetches gifts for callId with type 3 and saves a non-empty config under the same 3. When
        // show is set, the dialog opens with showTip true only for a non-empty list; a failed
        // request also forces type 0.
        NetWorkWarpper.getGiftItems(callId, 3, new HttpHandler<GiftConfig>() {
            @Override
            public void onSuccess(ServerTip tip, GiftConfig giftConfig) {
                if (null != giftConfig && null != giftConfig.gifts && giftConfig.gifts.size() > 0) {
                    giftConfig.saveConfigure(3);
                    if (show) {
                        onShowGift(true, giftType);
                    }
                } else if (show) {
                    onShowGift(false, giftType);
                }
            }

            @Override
            public void onFailure(ServerTip error) {
                if (show) {
                    onShowGift(false, 0);
                }
            }
        });
    }

    /**
     * show gift window with the given type
     */
    protected void onShowGift(boolean showTip, int index) {
        popGiftWindow(showTip, index);
    }


    /**
     * pop up the gift window
     */
    private void popGiftWindow(boolean shouldActive, int index) {
        long uid = callConnectInfo.userInfo.uid;
        // The dialog is created once and reused, so the rid, uid and shouldActive given here only
        // take effect on the first popup.
        if (null == mGiftDialog) {
            mGiftDialog = new SendGiftDialog(mContext, callConnectInfo.rid, uid, shouldActive, true);
            mGiftDialog.setOnSendGiftListener(this);
            mGiftDialog.addOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });
            mGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        // Type and pending gift selection are applied on every call, including when the dialog is
        // already open.
        mGiftDialog.showType(index);
        if (mSelectedGid != 0) {
            mGiftDialog.setSelectGid(mSelectedGid);
            mSelectedGid = 0;
        }
        mGiftDialog.setFristRechargeInfo(null);
        // Shows only when the dialog is not already visible and isActived() holds.
        if (!mGiftDialog.isShowing() && isActived()) {
            mGiftDialog.show();
        }
        // Each popup posts a balance refresh event with -1 on RxBus.
        RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
    }
}
