/*
 * Runs a one-to-one call screen with three pages, outgoing call, incoming answer and connected,
 * each shown as a fragment in one container. Static launch helpers pack the call data into intent
 * extras. onCreate reads them, or a JSON answer payload, then builds the views and the streaming
 * engine, and switchPage shows the first page after the first draw or enter animation. The static
 * IS_OPEN flag is set in onCreate and cleared by finishChat, which releases streaming, ringtone,
 * vibration and beauty filters and does nothing on a second call. RxBus events for reject, cancel,
 * timeout and connect drive page changes and exits, while gift and marquee queues draw over the
 * connected call.
 */
package cn.brivarix.live.module.onebyone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.LiveStream;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.chatroom.ZegoChatroomApiManager;
import cn.brivarix.live.faceunity.FaceUnityParams;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.impl.zego.ZegoStreamImpl;
import cn.brivarix.live.main.IMHandler;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.onebyone.bean.OboSysTipBean;
import cn.brivarix.live.module.onebyone.bean.OneByOneAnimGift;
import cn.brivarix.live.module.onebyone.bean.OneByOneCallConnectInfo;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMCall;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMCallUserInfo;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMGift;
import cn.brivarix.live.module.onebyone.bean.OneByOneRequestCall;
import cn.brivarix.live.module.onebyone.fragment.OneByOneAnswerFragment;
import cn.brivarix.live.module.onebyone.fragment.OneByOneCallFragment;
import cn.brivarix.live.module.onebyone.fragment.OneByOneConnectFragment;
import cn.brivarix.live.module.onebyone.manager.OneByOneGiftAnimManager;
import cn.brivarix.live.module.onebyone.manager.OneByOneLastCall;
import cn.brivarix.live.module.onebyone.view.OneByOneFloatVideoView;
import cn.brivarix.live.sdk.core.AppLifeCycle;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.GiftLocalConfig;
import cn.brivarix.live.specialgift.AnimationPlayUtils;
import cn.brivarix.live.stream.ILiveMixStream;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.widget.MarqueeTextView2;
import cn.brivarix.live.util.AnimContorlers;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;
import cn.brivarix.live.util.anim.GiftAnimType;
import cn.brivarix.live.util.img.BitmapUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.video.VideoUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import lib.evvovo.common.R.dimen;
import lib.evvovo.common.R.drawable;

import app.util.ScreenUtils;

/**
 * 一对一聊天页面
 */
@Route(path = "/main/obo/chat")
public class OneByOneChatActivity extends SuperActivity {

    /* 主叫 */
    public final static int VIEW_TYPE_CALL = 0;
    /* 接听 */
    public final static int VIEW_TYPE_ANSWER = 1;
    /* 通话 */
    public final static int VIEW_TYPE_CONNECT = 2;
    /**
     * Shared across instances. It is set true in onCreate and reset by finishChat. The call and
     * answer launch helpers refuse to open another screen while it is true, but the connect helper
     * does not check it.
     */
    public static boolean IS_OPEN = false;
    public final static String TAG = "OneByOneChatActivity";
    /************************* 跳转传参 ********************************/
    public final static String DATA_REQUEST_CALL = "mRequestCall";//用户发起的 call 以及里面关联的 userinfo
    public final static String DATA_IM_CALL = "mOneByOneIMCall";//用户收到 IM 推送 IMcall 以及 call 中的 userinfo
    public final static String DATA_CONNECT = "connect";//用户与另一个人的通话连接所需参数
    public final static String DATA_VIEW_TYPE = "viewType";//页面类型 对应 VIEW_TYPE_*
    public final static String DATA_USERINFO = "userinfo";//通用字段
    public final static String DATA_CALL_TYPE = "callType";//通用字段
    public final static String DATA_CALL_ID = "callID";//通用字段
    /**
     * Vibration pattern for incoming calls: wait 0 ms, vibrate 1000 ms, pause 1000 ms, vibrate
     * 1000 ms, pause 1000 ms. playMusic passes repeat index 0, so the pattern loops until the
     * vibrator is cancelled.
     */
    private static final long[] patter = new long[]{0, 1000, 1000, 1000, 1000};
    public static final int MARQUEE_TIME = 10;
    /**
     * Used as seconds by startPullOutTimeCountDown. Any of onPlayStreamSuccess, onPushSuccess or
     * onRoomStreamAdd cancels the wait first.
     */
    public static final int PULL_OUT_TIME = 30;//进入通话后，如果一段时间内没有收到拉流或者推流成功回调，提示并关闭
    /**
     * Filled from the "answer_json" extra by the ARouter helper. If it stays empty, paserJson
     * returns false and onCreate falls back to the individual extras.
     */
    @Autowired(name = "answer_json")
    public String answerJson = "";
    /************************* 传参 ********************************/
    private int viewType;
    /**
     * callType 0 turns on the speaker and the camera at start and enables the mic on play success.
     * callType 1 skips the floating preview window and enables headset echo cancellation on push.
     */
    private int callType;
    private OneByOneRequestCall mRequestCall;//CALL_STEP1<<request -> call page
    private OneByOneIMCall mOneByOneIMCall;//CALL_STEP1<<ft_push -> answer page
    private OneByOneIMCallUserInfo userinfo;//CALL_STEP1 CALL_STEP2 userinfo
    private OneByOneCallConnectInfo mOneByOneCallConnectInfo;//CALL_STEP3 通话
    /**
     * -1 means no call id. onBackPressed then sends no cancel, reject or hang-up request.
     */
    private int callId = -1;
    /**
     * Whether the local camera is on. onCreate sets it to callType == 0 and openCameraPreview
     * changes it, and onResume and pushStream apply it again.
     */
    public boolean cameraPreView = true;
    /**
     * Cleared when the other side's camera is reported closed, so a later play success keeps the
     * blurred head background visible.
     */
    public boolean anOtherCameraPreView = true;
    /************************* 全局变量 ********************************/
    private OneByOneCallFragment oneByOneCallFragment;
    private OneByOneAnswerFragment oneByOneAskFragment;
    private OneByOneConnectFragment oneByOneConnectFragment;
    /**
     * Small top-right window that carries the local preview. It stays null for callType 1, which
     * also makes getMinVideoView return null.
     */
    private OneByOneFloatVideoView oneByOneFloatVideoView;
    private ImageView ivHeadBg;
    private View ivHeadShader;
    private ILiveMixStream mLiveMixStream;
    private TextureView mVideoView;
    private MediaPlayer mMediaPlayer;
    private Vibrator vibrator;
    private MarqueeTextView2 marqueeTextView;
    private io.reactivex.disposables.Disposable marQueeDisp;
    /**
     * FIFO of rich-text tips waiting for the marquee. showMarquee appends to it and queueMarquee
     * polls one at a time.
     */
    private Queue<String> mQueue = new LinkedList<>();
    /**
     * Makes switchPage run only once, from whichever of the first pre-draw or the enter animation
     * comes first.
     */
    private boolean init = false;
    private AnimationPlayUtils mAnimationPlayer;
    private AnimContorlers mAnimControler;
    private OneByOneGiftAnimManager oneByOneGiftAnimManager;
    /**
     * The 30-second hang-up timer started by the connect page. Stream success callbacks and
     * finishChat dispose it.
     */
    private io.reactivex.disposables.Disposable pullOutTimeDisp;

    /**
     * Builds the incoming-call intent without starting it. When the feature is off or the user is
     * pushing a live stream, it returns a blank Intent with no target. Otherwise it ends any live
     * playback screen and fills the same extras as getAnswerStartIntent, without consulting
     * IS_OPEN.
     */
    public static Intent getCallIntent(Context context, OneByOneIMCall mOneByOneIMCall) {
        Intent intent = new Intent();
        if (!LiveConfig.getInstance().isShowOneByOneFuc()) {
            return intent;
        }
        if (PushActivity.isOnLiving) {
            return intent;
        }
        // Any open live playback screen is told to end before the call screen opens.
        LivePlayActivity livePlayActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
        if (livePlayActivity != null) {
            livePlayActivity.oboFinishLive();
        }
        intent.setClass(context, OneByOneChatActivity.class);
        intent.putExtra(DATA_USERINFO, mOneByOneIMCall.userInfo);
        intent.putExtra(DATA_IM_CALL, mOneByOneIMCall);
        intent.putExtra(DATA_CALL_TYPE, mOneByOneIMCall.callType);
        intent.putExtra(DATA_VIEW_TYPE, VIEW_TYPE_ANSWER);
        intent.putExtra(DATA_CALL_ID, mOneByOneIMCall.callId);
        // NEW_TASK lets callers pass a non-activity context when this intent is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 被叫
     */
    public static void getAnswerStartIntent(final Context context, final OneByOneIMCall mOneByOneCall) {
        // Starts the answer page directly. It does nothing when the feature is off, the call or
        // its user info is missing, the user is pushing or watching a live stream, or a call
        // screen is already open.
        if (!LiveConfig.getInstance().isShowOneByOneFuc()) {
            return;
        }
        if (mOneByOneCall == null || mOneByOneCall.userInfo == null || PushActivity.isOnLiving || LivePlayActivity.isOnLiving || IS_OPEN) {
            return;
        }
        LivePlayActivity livePlayActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
        if (livePlayActivity != null) {
            livePlayActivity.oboFinishLive();
        }
        Intent intent = new Intent(context, OneByOneChatActivity.class);
        intent.putExtra(DATA_USERINFO, mOneByOneCall.userInfo);
        intent.putExtra(DATA_IM_CALL, mOneByOneCall);
        intent.putExtra(DATA_CALL_TYPE, mOneByOneCall.callType);
        intent.putExtra(DATA_VIEW_TYPE, VIEW_TYPE_ANSWER);
        intent.putExtra(DATA_CALL_ID, mOneByOneCall.callId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入等待界面
     */
    public static void getCallStartIntent(final Context context, OneByOneRequestCall call, final int type) {
        // Starts the outgoing call page with VIEW_TYPE_CALL. It does nothing if the feature is
        // off, the request or its user info is missing, the user is pushing, or IS_OPEN is set.
        // Any open playback screen is ended first.
        if (!LiveConfig.getInstance().isShowOneByOneFuc()) {
            return;
        }
        if (call == null || call.userInfo == null) {
            return;
        }
        if (PushActivity.isOnLiving || IS_OPEN) {
            return;
        }
        LivePlayActivity livePlayActivity = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
        if (livePlayActivity != null) {
            livePlayActivity.oboFinishLive();
        }
        Intent intent = new Intent(context, OneByOneChatActivity.class);
        intent.putExtra(DATA_USERINFO, call.userInfo);
        intent.putExtra(DATA_REQUEST_CALL, call);
        intent.putExtra(DATA_CALL_TYPE, type);
        intent.putExtra(DATA_VIEW_TYPE, VIEW_TYPE_CALL);
        intent.putExtra(DATA_CALL_ID, call.callId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on the connected page. It skips the IS_OPEN check, so it still fires while
     * a call screen is already open, as when the startCall event handler calls it.
     */
    public static void getConnectStartIntent(final Context context, OneByOneCallConnectInfo connectInfo) {
        if (!LiveConfig.getInstance().isShowOneByOneFuc()) {
            return;
        }
        if (PushActivity.isOnLiving || connectInfo == null) {
            return;
        }
        Intent intent = new Intent(context, OneByOneChatActivity.class);
        intent.putExtra(DATA_CONNECT, connectInfo);
        intent.putExtra(DATA_USERINFO, connectInfo.userInfo);
        intent.putExtra(DATA_CALL_TYPE, connectInfo.callType);
        intent.putExtra(DATA_VIEW_TYPE, VIEW_TYPE_CONNECT);
        intent.putExtra(DATA_CALL_ID, connectInfo.callId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * One of two triggers for the first switchPage. Because of the init flag, whichever of this
     * and the first pre-draw in initView runs second does nothing.
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        if (init) {
            return;
        }
        init = true;
        switchPage();
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        fullScreen();
        super.onCreate(bundle);
        setContentView(R.layout.brivarix_activity_onebyone_chat);
        overridePendingTransition(R.anim.alpha_enter_250, 0);
        // Set before the early exit below, so finishChat, which checks it, still runs its teardown
        // when viewType is invalid.
        IS_OPEN = true;
        // A parsed answer_json payload takes precedence. The extras are read only when it is empty
        // or fails to parse.
        if (!paserJson()) {
            //从 intent 中取值
            mRequestCall = getIntent().getParcelableExtra(DATA_REQUEST_CALL);
            mOneByOneIMCall = getIntent().getParcelableExtra(DATA_IM_CALL);
            mOneByOneCallConnectInfo = getIntent().getParcelableExtra(DATA_CONNECT);
            callType = getIntent().getIntExtra(DATA_CALL_TYPE, 0);
            // The -1 default marks a launch without a page type, which exits below.
            viewType = getIntent().getIntExtra(DATA_VIEW_TYPE, -1);
            userinfo = getIntent().getParcelableExtra(DATA_USERINFO);
            callId = getIntent().getIntExtra(DATA_CALL_ID, -1);
        }
        if (viewType == -1) {
            exit();
            return;
        }
        // initView must run before initZego, because initZego binds the pull view from
        // getVideoView and initView assigns that view.
        initView();
        initZego();
        // The answer page gets no local preview window until it switches to the connect page.
        if (viewType == VIEW_TYPE_CALL || viewType == VIEW_TYPE_CONNECT) {
            createFloatVideoView();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        notificationManager.cancelAll();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(true);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // callType 0 starts with the camera on; any other value starts with it off.
        cameraPreView = callType == 0;
        // 清除最近一次通话记录
        OneByOneLastCall.get().cleanCall();
        LiveCore.enableFaceunity(true);
        LiveLogin.justGetIn(this);
        IMHandler.getInstance().registerMessageObserver();
    }

    /**
     * Parses answerJson into an incoming call. On success it fills the same fields onCreate would
     * read from extras and forces the answer page. It returns false for an empty string or a null
     * parse result and leaves the fields untouched.
     */
    private boolean paserJson() {
        LogUtils.e("answerJson", answerJson);
        if (TextUtils.isEmpty(answerJson)) {
            return false;
        }
        OneByOneIMCall mOneByOneIMCall = JsonUtils.parseObject(answerJson, OneByOneIMCall.class);
        if (mOneByOneIMCall == null) {
            return false;
        }
        this.mOneByOneIMCall = mOneByOneIMCall;
        callType = mOneByOneIMCall.callType;
        viewType = VIEW_TYPE_ANSWER;
        userinfo = mOneByOneIMCall.userInfo;
        callId = mOneByOneIMCall.callId;
        return true;
    }

    private void initView() {
        ivHeadBg = findViewById(R.id.iv_head_bg);
        ivHeadShader = findViewById(R.id.iv_head_shader);
        // A blurred default avatar is shown first, so the background has an image while the user's
        // head loads. A failed load keeps this placeholder.
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), drawable.brivarix_bg_default_avatar);
        Bitmap newBitmap = BitmapUtils.fastBlur(this, tempBitmap, ResUtils.getDimenPixRes(dimen.brivarix_px_16_w750));
        ivHeadBg.setImageBitmap(newBitmap);
        // userinfo must be non-null here. Only a non-empty head URL replaces the placeholder with
        // a blurred remote image.
        if (!TextUtils.isEmpty(userinfo.head)) {
            SupperImageLoader.with(this).blur()
                    .url(userinfo.head)
                    .bitmapCallback(new SupperImageLoader.BitmapCallback() {
                        @Override
                        public void success(Bitmap bitmap) {
                            ivHeadBg.setImageBitmap(bitmap);
                        }

                        @Override
                        public void fail() {

                        }
                    })
                    .load();
        }
        mVideoView = findViewById(R.id.video_view);
        if (mAnimationPlayer == null) {
            mAnimationPlayer = new AnimationPlayUtils((FrameLayout) findViewById(R.id.fl_anim_container), null, ScreenUtils.getDecorviewHeight(this));
        }
        if (mAnimControler == null) {
            mAnimControler = new AnimContorlers((ViewGroup) findViewById(R.id.cl_base));
        }
        // The first pre-draw of the background means layout has happened. The listener removes
        // itself so it fires once, then starts the first page unless onEnterAnimationComplete
        // already did.
        ivHeadBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ivHeadBg.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!init) {
                    init = true;
                    switchPage();
                }
                return true;
            }
        });
    }

    /**
     * Rebuilds the streaming engine for this call. Any chatroom engine and earlier SDK instance
     * are released before a fresh init. A new stream object then gets the server's capture size,
     * the full-screen pull view and audio turned on. getZego also reaches this lazily.
     */
    private void initZego() {
        if (ZegoChatroomApiManager.isInit) {
            ZegoChatroomApiManager.getInstance().unInit();
        }
        if (ZegoApiManager.getInstance().hasInit()) {
            ZegoApiManager.getInstance().unInitSDK();
        }
        ZegoApiManager.getInstance().initSDK(mContext, 4);
        ZegoApiManager.getInstance().orientation(0);
        VideoUtils.saveCamera(true);
        mLiveMixStream = new ZegoStreamImpl();
        mLiveMixStream.setFrontCameraMirror(true);
        mLiveMixStream.setCaptureResolution(
                ConfigFromServer.get().getConnectMicConfig().width,
                ConfigFromServer.get().getConnectMicConfig().height);
        mLiveMixStream.bindPullView(getVideoView());
        mLiveMixStream.bindLiveType(1);
        mLiveMixStream.enableVoice(true);//默认打开声音
        // The built-in speaker is on only for callType 0.
        setBuiltInSpeakerOn(callType == 0);
        mLiveMixStream.setStreamCallback(new OnStreamCallback() {
            @Override
            public void onPlayStreamStart() {

            }

            @Override
            public void onPlayStreamSuccess(String streamID) {
                // For callType 0, the blurred background is hidden once remote video plays, unless
                // the other side's camera was already reported closed.
                if (callType == 0 && anOtherCameraPreView) {
                    ViewUtils.hideViews(ivHeadBg, ivHeadShader);
                }
                // The microphone is enabled only after remote playback starts, and only for
                // callType 0.
                if (callType == 0) {
                    enableMic(true);
                }
                // Any successful playback cancels the 30-second hang-up timer.
                if (pullOutTimeDisp != null) {
                    pullOutTimeDisp.dispose();
                }
            }

            @Override
            public void onPlayError(int errorCode) {

            }

            @Override
            public void onLoginFailed(long errorCode) {

            }

            @Override
            public void onPushStop(String streamID) {

            }

            @Override
            public void onPushSuccess(String streamID) {
                if (pullOutTimeDisp != null) {
                    pullOutTimeDisp.dispose();
                }
            }

            @Override
            public void onPushError(final String streamID) {

            }

            @Override
            public void onPublishQuality(double videoFramePerSecond, double videoKPS) {

            }

            @Override
            public void onRetryError() {

            }

            @Override
            public void onConnectMikeStart() {

            }

            @Override
            public void onConnectMikeComplete() {
            }

            @Override
            public void onRoomStreamAdd(String streamId) {
                if (pullOutTimeDisp != null) {
                    pullOutTimeDisp.dispose();
                }
            }

            @Override
            public void onRoomStreamRemove(String streamId) {
                // Only removal of this call's own stream or the other side's stream ends the call;
                // empty and unrelated ids are ignored. mOneByOneCallConnectInfo must be set by
                // this point.
                if (TextUtils.isEmpty(streamId)) {
                    return;
                }
                if (!streamId.equals(mOneByOneCallConnectInfo.anotherStreamId) && !streamId.equals(mOneByOneCallConnectInfo.streamId)) {
                    return;
                }
                ApmUtils.reportOboHangUp("流从房间移出，挂断");
                XLogUtils.i(TAG, "obo step: onRoomStreamRemove:" + streamId);
                // The hang-up request is sent without waiting for its result before the screen
                // closes.
                NetWorkWarpper.onebyoneHangUpCall(callId, new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip serverTip, Object o) {
                    }
                });
                finish();
            }
        });
    }

    /**
     * Reads the page type from getIntent(). A connect type also refreshes the call type, user,
     * call id and connect data before switchPage shows the connected page. A missing page type
     * leaves the current page in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int viewTypeTmp = getIntent().getIntExtra(DATA_VIEW_TYPE, -1);
        if (viewTypeTmp == VIEW_TYPE_CONNECT) {
            this.callType = getIntent().getIntExtra(DATA_CALL_TYPE, 0);
            userinfo = getIntent().getParcelableExtra(DATA_USERINFO);
            callId = getIntent().getIntExtra(DATA_CALL_ID, -1);
            mOneByOneCallConnectInfo = getIntent().getParcelableExtra(DATA_CONNECT);
        }
        if (viewTypeTmp != -1) {
            viewType = viewTypeTmp;
            switchPage();
        }
    }

    /**
     * Shows the fragment for viewType. Each fragment is created once, so a repeat call for the
     * same page does nothing beyond the connect page's cancelMusic. Entering the connect page also
     * adds the preview window and the marquee, and starts the 30-second timeout.
     */
    private void switchPage() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (viewType) {
            case VIEW_TYPE_CALL:
                if (mRequestCall == null) {
                    exit();
                }
                if (oneByOneCallFragment == null) {
                    oneByOneCallFragment = OneByOneCallFragment.create(mRequestCall, callType);
                    transaction.replace(R.id.fl_container, oneByOneCallFragment).commitAllowingStateLoss();
                    // The ringtone starts only when the page is first created.
                    playMusic();
                }
                break;
            case VIEW_TYPE_ANSWER:
                if (mOneByOneIMCall == null) {
                    exit();
                }
                if (oneByOneAskFragment == null) {
                    oneByOneAskFragment = OneByOneAnswerFragment.create(mOneByOneIMCall, callType);
                    transaction.replace(R.id.fl_container, oneByOneAskFragment).commitAllowingStateLoss();
                    playMusic();
                }
                break;
            case VIEW_TYPE_CONNECT:
                // Ringing and vibration stop as soon as the call connects.
                cancelMusic();
                if (mOneByOneCallConnectInfo == null) {
                    exit();
                }
                if (oneByOneConnectFragment == null) {
                    FragmentTransaction temp = null;
                    // The shared-element transition comes from whichever earlier page exists. If
                    // both exist, the answer page's transaction is used because it is assigned
                    // last.
                    if (oneByOneCallFragment != null) {
                        temp = oneByOneCallFragment.addSharedElement(transaction);
                    }
                    if (oneByOneAskFragment != null) {
                        temp = oneByOneAskFragment.addSharedElement(transaction);
                    }
                    // With no earlier page, the plain transaction is used.
                    if (temp == null) {
                        temp = transaction;
                    }
                    oneByOneConnectFragment = OneByOneConnectFragment.create(mOneByOneCallConnectInfo, callId);
                    temp.replace(R.id.fl_container, oneByOneConnectFragment).commitAllowingStateLoss();
                    // Created here as well because the answer path skipped it in onCreate. The
                    // null check inside makes a repeat call return at once.
                    createFloatVideoView();
                    createMarqueeTextView();
                    startPullOutTimeCountDown();
                }
                break;
        }
    }

    public void enableMic(boolean isEnable) {
        if (mLiveMixStream == null) {
            return;
        }
        mLiveMixStream.enableMic(isEnable);
    }

    /**
     * Adds the small preview window at the top right of the content frame, below the status bar,
     * and binds the local camera preview to it. Returns early if the window already exists or
     * callType is 1.
     */
    private void createFloatVideoView() {
        // 语音通话不显示小窗
        if (oneByOneFloatVideoView != null || callType == 1) {
            return;
        }
        oneByOneFloatVideoView = new OneByOneFloatVideoView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.setMargins(
                0,
                DensityUtil.getStatusBarHeight() + getResources().getDimensionPixelSize(dimen.brivarix_px_16_w750),
                getResources().getDimensionPixelSize(dimen.brivarix_px_17_w750),
                0
        );
        oneByOneFloatVideoView.setLayoutParams(params);
        // Attached to the decor's content frame rather than the fragment container, so fragment
        // replacement leaves it in place.
        final FrameLayout frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.addView(oneByOneFloatVideoView);
        oneByOneFloatVideoView.setHead(getApplicationContext(), ((User) User.getLocalUser()).head);
        mLiveMixStream.bindPreviewView(oneByOneFloatVideoView.getVideoView());
        mLiveMixStream.enablePreview(true);
    }

    /**
     * Builds the top tip bar once. It starts hidden, and after each scroll ends it waits 5 seconds
     * and then asks queueMarquee for the next tip.
     */
    private void createMarqueeTextView() {
        if (marqueeTextView != null) {
            return;
        }
        marqueeTextView = new MarqueeTextView2(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(dimen.brivarix_px_50_w750)
        );
        params.gravity = Gravity.TOP;
        int marginTop = DensityUtil.getStatusBarHeight() + getResources().getDimensionPixelSize(dimen.brivarix_px_16_w750);
        int marginX = getResources().getDimensionPixelSize(dimen.brivarix_px_10_w750);
        params.setMargins(marginX, marginTop, marginX, 0);
        marqueeTextView.setLayoutParams(params);
        // The text padding on each side is twice the outer margin.
        marqueeTextView.setPadding(marginX * 2, 0, marginX * 2, 0);
        marqueeTextView.setBackgroundResource(R.drawable.bg_ff7563_ff3366_gradient_radus_25_h);
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimen.brivarix_px_30_w750));
        marqueeTextView.setGravity(Gravity.CENTER_VERTICAL);
        marqueeTextView.setTextColor(Color.WHITE);
        marqueeTextView.setVisibility(View.GONE);
        marqueeTextView.setScrollFirstDelay(0);
        marqueeTextView.setScrollMode(101);
        marqueeTextView.setRollingSecondDistance(getResources().getDimensionPixelOffset(dimen.brivarix_px_100_w750));
        // 滚动结束后等待 5 秒再显示下一条
        marqueeTextView.setScrollEndListener(() -> {
            // marQueeDisp stays undisposed during this wait, which makes queueMarquee return early
            // while a pause is pending.
            marQueeDisp = Observable
                    .timer(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Disposed before queueMarquee so that its pending-wait check passes.
                        marQueeDisp.dispose();
                        queueMarquee();
                    }, throwable -> {

                    });
        });
        final FrameLayout frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.addView(marqueeTextView);
    }

    /**
     * Plays the other side's stream into the full-screen view. For callType 0 it also hides the
     * shade over the background.
     */
    public void pullStream(String streamId) {
        if (callType == 0) {
            ViewUtils.hideViews(ivHeadShader);
        }
        mLiveMixStream.startStream(streamId, false);
    }

    /**
     * Publishes the local stream into the small preview window after applying the current
     * cameraPreView choice. When that window does not exist, the stream gets a null view. callType
     * 1 enables echo cancellation when a headset is detected.
     */
    public void pushStream(String streamId) {
        if (callType == 1) {
            ZegoApiManager.getInstance().enableAECWhenHeadsetDetected(true);
        }
        LiveStream liveStream = new LiveStream(true, 1, streamId, 7);
        liveStream.videoView = getMinVideoView();
        mLiveMixStream.enableCamera(cameraPreView);
        mLiveMixStream.createStream(liveStream);
    }

    /**
     * If no play success, push success or stream-added callback disposes this timer within
     * PULL_OUT_TIME seconds, the call is hung up on the server and the screen closes.
     */
    private void startPullOutTimeCountDown() {
        pullOutTimeDisp = Observable.timer(PULL_OUT_TIME, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    XLogUtils.i(TAG, "obo step: 拉流/推流没有成功回调，30秒超时");
                    ApmUtils.reportOboHangUp("拉流/推流没有成功回调，30秒超时");
                    ToastUtils.showShort("聊天中断!");
                    NetWorkWarpper.onebyoneHangUpCall(callId, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip serverTip, Object o) {
                        }
                    });
                    finish();
                }, throwable -> {

                });
    }

    /**
     * When the main screen is not running, it is started after this screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        if (!IntentCacheData.isMainActivityRunning)
            startActivity(MainActivity.getStartActIntent(mContext, -1, 1));
    }

    public void exit() {
        finish();
    }

    /**
     * Tells the server how the user left: cancel on the call page, reject on the answer page, hang
     * up on the connect page. Nothing is sent when callId is -1. The connect page needs two
     * presses within EXIT_CD. lastBackTime starts at 0, so the first press shows the toast, and a
     * second press 1000 ms later (1000 is not above 1500) hangs up.
     */
    @Override
    public void onBackPressed() {
        if (callId!=-1){
            switch (viewType) {
                case VIEW_TYPE_CALL:
                    NetWorkWarpper.onebyoneCancelCall(callId, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip serverTip, Object o) {
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {

                        }
                    });
                    break;
                case VIEW_TYPE_ANSWER:
                    NetWorkWarpper.onebyoneRejectCall(callId, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip serverTip, Object o) {
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {

                        }
                    });
                    break;
                case VIEW_TYPE_CONNECT:
                    if (System.currentTimeMillis() - lastBackTime > EXIT_CD) {
                        lastBackTime = System.currentTimeMillis();
                        ToastUtils.showShort("再按一次挂断通话");
                        return;
                    }
                    ApmUtils.reportOboHangUp("返回键主动挂断");
                    XLogUtils.i(TAG, "obo step: 返回键主动挂断");
                    NetWorkWarpper.onebyoneHangUpCall(callId, new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip serverTip, Object o) {
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {

                        }
                    });
                    break;
            }
        }
        super.onBackPressed();
    }

    /**
     * When finishing, onPause tears the call down early instead of waiting for onDestroy. The
     * IS_OPEN check in finishChat turns the later onDestroy call into a no-op.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            finishChat();
        }
    }

    /**
     * Releases everything the call holds: the stream, timers, ringtone, vibration, beauty filter
     * state, last-call record and SDK, and resets the heartbeat. IS_OPEN is cleared first, so the
     * body runs once per open screen.
     */
    private void finishChat() {
        if (!IS_OPEN) {
            return;
        }
        IS_OPEN = false;
        // The saved camera choice goes back to front, undoing any switchCamera during the call.
        VideoUtils.saveCamera(true);
        if (mLiveMixStream != null) {
            mLiveMixStream.enableCamera(false);
            mLiveMixStream.onDestroy();
        }
        if (marQueeDisp != null) {
            marQueeDisp.dispose();
        }
        if (pullOutTimeDisp != null) {
            pullOutTimeDisp.dispose();
        }
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        // Nulled after release so later null checks skip the released player.
        mMediaPlayer = null;
        if (null != vibrator) {
            vibrator.cancel();
        }
        FaceUnityParams.getInstance().clearSpecial();
        LivePluginProxy.getService(IFaceunityFilter.class).cleanCurrent();
        LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
        LivePluginProxy.getService(IFaceunityManager.class).resetParams();
        OneByOneLastCall.get().cleanCall();
        ZegoApiManager.getInstance().unInitSDK();
        AppHeartBeatTask.resetDefault();
        LiveCore.enableFaceunity(false);
        XLogUtils.e(AppHeartBeatTask.TAG, "OneByOneChatActivity onPause 重置心跳");
    }

    @Override
    protected void onDestroy() {
        finishChat();
        super.onDestroy();
    }

    /**
     * On return, the camera choice is applied again when a preview window exists. playMusic
     * restarts ringing on the call or answer page. On the connect page playMusic has no matching
     * case, so nothing plays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLiveMixStream != null && oneByOneFloatVideoView != null) {
            mLiveMixStream.enableCamera(cameraPreView);
            mLiveMixStream.enablePreview(cameraPreView);
        }
        playMusic();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Media is quieted only when the whole app goes to the background, not when another screen
        // of the app covers this one.
        if (!AppLifeCycle.getInstance().isAppVisible()) {
            if (null != mLiveMixStream) {
                mLiveMixStream.enablePreview(false);
            }
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (null != vibrator) {
                vibrator.cancel();
            }
        }
    }

    /**
     * Loads a looping ringtone from a raw resource by offset and length and prepares it
     * synchronously. The call page always rings. The answer page rings and vibrates only as the
     * incoming call's shouldRing and shouldVibrate flags say. Other pages do nothing.
     */
    private void playMusic() {
        AssetFileDescriptor file;
        switch (viewType) {
            case VIEW_TYPE_CALL:
                file = getResources().openRawResourceFd(R.raw.obo_call);
                try {
                    // reset clears the earlier source so the player can be prepared again on each
                    // resume.
                    mMediaPlayer.reset();
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    mMediaPlayer.prepare();
                    file.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != mMediaPlayer) {
                    mMediaPlayer.start();
                }
                break;
            case VIEW_TYPE_ANSWER:
                if (mOneByOneIMCall != null) {
                    if (mOneByOneIMCall.shouldRing) {
                        file = getResources().openRawResourceFd(R.raw.xa_incoming_call);
                        try {
                            mMediaPlayer.reset();
                            mMediaPlayer.setLooping(true);
                            mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                            mMediaPlayer.prepare();
                            file.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != mMediaPlayer) {
                            mMediaPlayer.start();
                        }
                    }
                    if (mOneByOneIMCall.shouldVibrate) {
                        if (null != vibrator) {
                            // Repeat index 0 loops the whole pattern until cancel is called.
                            vibrator.vibrate(patter, 0);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Pauses rather than releases, so finishChat can still stop and release the same player.
     */
    private void cancelMusic() {
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }
        if (null != vibrator) {
            vibrator.cancel();
        }
    }

    /**
     * Builds the stream lazily if it does not exist yet.
     */
    public ILiveMixStream getZego() {
        if (mLiveMixStream == null) {
            initZego();
        }
        return mLiveMixStream;
    }

    public TextureView getVideoView() {
        return mVideoView;
    }

    /**
     * Returns null when there is no preview window, as with callType 1.
     */
    public TextureView getMinVideoView() {
        if (oneByOneFloatVideoView == null) {
            return null;
        }
        return oneByOneFloatVideoView.getVideoView();
    }

    public void joinZego(int roomNum) {
        mLiveMixStream.bindChannel(roomNum);
    }

    public void setBuiltInSpeakerOn(boolean flag) {
        if (mLiveMixStream == null) {
            return;
        }
        mLiveMixStream.setBuiltInSpeakerOn(flag);
    }

    /**
     * Toggles between front and back camera and saves the new choice through VideoUtils.
     * finishChat later resets the saved value to front.
     */
    public void switchCamera() {
        if (mLiveMixStream == null) {
            return;
        }
        if (mLiveMixStream.isFrontCamera()) {
            mLiveMixStream.switchCamera(false);
            VideoUtils.saveCamera(false);
        } else {
            mLiveMixStream.switchCamera(true);
            VideoUtils.saveCamera(true);
        }
    }

    // 打开或关闭摄像头
    public void openCameraPreview(boolean isPreview) {
        // The flag is stored even when the stream or the window is missing, so onResume and
        // pushStream apply it later.
        this.cameraPreView = isPreview;
        if (mLiveMixStream == null || oneByOneFloatVideoView == null) {
            return;
        }
        if (isPreview) {
            mLiveMixStream.enableCamera(true);
            oneByOneFloatVideoView.showHead(false);
        } else {
            mLiveMixStream.enableCamera(false);
            oneByOneFloatVideoView.showHead(true);
        }
    }

    /**
     * Shows the next queued tip if the bar is idle. It returns while a 5-second pause is pending
     * or while text is still scrolling. An empty queue fades the bar out over 500 ms and then
     * hides it.
     */
    private void queueMarquee() {
        if (marQueeDisp != null && !marQueeDisp.isDisposed()) {
            return;
        }
        if (marqueeTextView != null && !marqueeTextView.isPaused()) {
            return;
        }
        runOnUiThread(() -> {
            final String item = mQueue.poll();
            if (TextUtils.isEmpty(item)) {
                marqueeTextView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        marqueeTextView.setVisibility(View.GONE);
                    }
                });
                return;
            }
            if (marqueeTextView == null) {
                createMarqueeTextView();
            }
            marqueeTextView.animate().cancel();
            marqueeTextView.setTextColor(Color.WHITE);
            marqueeTextView.setVisibility(View.VISIBLE);
            marqueeTextView.setAlpha(1);
            marqueeTextView.post(() -> {
                marqueeTextView.setHtmlText(item);
            });
        });
    }

    /**
     * Every tip joins the queue, and it is shown now only if queueMarquee finds the bar idle.
     */
    public void showMarquee(String richText) {
        LogUtils.e("queueMarquee", richText);
        mQueue.add(richText);
        queueMarquee();
    }

    /**
     * Time of the last back press on the connect page, starting at 0.
     */
    private long lastBackTime = 0;//双击back键挂断通话
    /**
     * Milliseconds within which a second back press on the connect page hangs up.
     */
    private static final long EXIT_CD = 1500;

    /**
     * Reacts only to events for this screen's callId. A matching reject shows a toast and closes
     * the screen.
     */
    @Subscribe(tags = @Tag("EVENT_OBO_CALL_BE_REJECT"), thread = EventThread.MAIN_THREAD)
    public void callReject(Integer callId) {
        if (this.callId != callId) {
            return;
        }
        ToastUtils.showShort("对方已拒绝");
        exit();
    }

    /**
     * Forwards the connect data to getConnectStartIntent, which ignores IS_OPEN, so an open screen
     * can move to the connected page.
     */
    @Subscribe(tags = @Tag("EVENT_OBO_START_CALL"), thread = EventThread.MAIN_THREAD)
    public void startCall(OneByOneCallConnectInfo connectInfo) {
        getConnectStartIntent(LiveCore.getContext(), connectInfo);
    }

    /**
     * A cancel for this screen's callId shows a toast and closes; other ids are ignored.
     */
    @Subscribe(tags = @Tag("EVENT_OBO_CALL_BE_CANCEL"), thread = EventThread.MAIN_THREAD)
    public void callCancel(Integer callId) {
        if (this.callId != callId) {
            return;
        }
        ToastUtils.showShort("对方已取消");
        exit();
    }

    /**
     * A timeout for this screen's callId shows a toast and closes; other ids are ignored.
     */
    @Subscribe(tags = @Tag("EVENT_OBO_CALL_BE_TIMEOUT"), thread = EventThread.MAIN_THREAD)
    public void callTimeOut(Integer callId) {
        if (this.callId != callId) {
            return;
        }
        ToastUtils.showShort("请求通话超时");
        exit();
    }

    /**
     * For callType 0 only, this brings back the blurred background and records that the remote
     * camera is off, so onPlayStreamSuccess will not hide it again.
     */
    @Subscribe(tags = @Tag("EVENT_OBO_ANOTHER_CAMERA_BE_CLOSED"), thread = EventThread.MAIN_THREAD)
    public void anOtherCameraClose(Integer callId) {
        if (this.callId != callId) {
            return;
        }
        if (callType != 0) {
            return;
        }
        anOtherCameraPreView = false;
        ViewUtils.showViews(ivHeadBg, ivHeadShader);
    }

    /**
     * Only tips addressed to the local user's uid reach the marquee.
     */
    @Subscribe(tags = @Tag("EVENT_OBO_SYSTEM_TIP"), thread = EventThread.MAIN_THREAD)
    public void sysTip(OboSysTipBean sysTip) {
        if (sysTip.tuid != User.getLocalUid()) {
            return;
        }
        showMarquee(sysTip.msg);
    }

    /**
     * The callId argument is not consulted. Any such event turns off both the camera and the
     * preview.
     */
    @Subscribe(tags = @Tag("EVENT_DO_CLOSE"), thread = EventThread.MAIN_THREAD)
    public void eventToCloseCamera(Integer callId) {
        if (mLiveMixStream != null) {
            mLiveMixStream.enableCamera(false);
            mLiveMixStream.enablePreview(false);
        }
    }

    /**
     * Gifts are not buffered here; each one goes straight to playGift.
     */
    public void queueGift(OneByOneIMGift oneByOneIMGift) {
        playGift(oneByOneIMGift);
    }

    /**
     * Copies the IM gift into the live-room gift message and picks an animation. A downloaded
     * config for the gift id wins; otherwise track_type 1 to 8 selects a built-in animation and
     * view. With no config and track_type 4, the ship view plays animShip. With track_type 0, no
     * item is chosen, and the null item leads to the small gift animation.
     */
    private void playGift(OneByOneIMGift oneByOneIMGift) {
        // The big-gift views must exist before an item is built, because the built-in items take
        // them as targets.
        loadBigGiftView();
        final NimMsgGift nimMsgGift = new NimMsgGift();
        nimMsgGift.gid = oneByOneIMGift.gid;
        nimMsgGift.uid = oneByOneIMGift.uid;
        nimMsgGift.img = oneByOneIMGift.img;
        nimMsgGift.track_type = oneByOneIMGift.track_type;
        nimMsgGift.repeat_type = oneByOneIMGift.repeat_type;
        nimMsgGift.medal_icon = oneByOneIMGift.medal_icon;
        nimMsgGift.gname = oneByOneIMGift.gname;
        nimMsgGift.nickname = oneByOneIMGift.nickname;
        nimMsgGift.toAll = oneByOneIMGift.toAll;
        nimMsgGift.isTrigger = false;
        nimMsgGift.priority = oneByOneIMGift.priority;
        nimMsgGift.sequent = oneByOneIMGift.sequent;
        nimMsgGift.triggerText = "";
        GiftAnimItem animItem = null;
        final GiftLocalConfig giftLocalConfig = DownManager.getInstance().loadGift(oneByOneIMGift.gid);
        if (giftLocalConfig != null) {
            animItem = GiftAnimItem.getConfigAnimItem(giftLocalConfig, nimMsgGift);
        } else if (nimMsgGift.track_type == 1) {
            animItem = GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.carold, nimMsgGift);
        } else if (nimMsgGift.track_type == 2) {
            animItem = GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.planeold, nimMsgGift);
        } else if (nimMsgGift.track_type == 3) {
            animItem = GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.rocketold, nimMsgGift);
        } else if (nimMsgGift.track_type == 4) {
            animItem = GiftAnimItem.getLocalAnimItem(giftShip, GiftAnimType.animShip, nimMsgGift);
        } else if (nimMsgGift.track_type == 5) {
            animItem = GiftAnimItem.getLocalAnimItem(giftPlaneNew, GiftAnimType.animPlane, nimMsgGift);
        } else if (nimMsgGift.track_type == 6) {
            animItem = GiftAnimItem.getLocalAnimItem(giftGif, GiftAnimType.anim520, nimMsgGift);
        } else if (nimMsgGift.track_type == 7) {
            animItem = GiftAnimItem.getLocalAnimItem(giftLove, GiftAnimType.animLove, nimMsgGift);
        } else if (nimMsgGift.track_type == 8) {
            animItem = GiftAnimItem.getLocalAnimItem(giftLove, GiftAnimType.animCastal, nimMsgGift);
        }
        if (animItem == null) {
            animItem = GiftAnimItem.getNullAnimItem();
        }
        // The gift's uid is passed in both the first and third positions.
        animItem.setGiftInfo(oneByOneIMGift.uid, oneByOneIMGift.gid, oneByOneIMGift.uid);
        if (animItem.isNull) {
            playSmallGift(oneByOneIMGift.img, oneByOneIMGift.num, oneByOneIMGift.uid);
            return;
        }
        if (animItem.mConfig != null && oneByOneIMGift.uid == User.getLocalUid()) {
            animItem.mConfig.face = "0";
        }
        mAnimationPlayer.addSpeicalGift(animItem);
    }

    /**
     * Cached once inflated, because a ViewStub replaces itself on inflate and cannot be found by
     * its id again.
     */
    private View giftGif;
    private View giftShip;
    private View giftPlaneNew;
    private View giftLove;

    /**
     * Inflates each big-gift stub at most once. The love view is an ordinary view and is only
     * looked up.
     */
    private void loadBigGiftView() {
        if (giftGif == null) {
            ViewStub stub = findViewById(R.id.stub_ll_gif_id);
            giftGif = stub.inflate();
        }
        if (giftShip == null) {
            ViewStub stub = findViewById(R.id.stub_gift_ship_id);
            giftShip = stub.inflate();
        }
        if (giftPlaneNew == null) {
            ViewStub stub = findViewById(R.id.stub_plane_lauout_id);
            giftPlaneNew = stub.inflate();
        }
        if (giftLove == null) {
            giftLove = findViewById(R.id.fl_love);
        }
    }

    /**
     * Small gifts go through a queue manager that is created once and tied to this screen's
     * lifecycle.
     */
    private void playSmallGift(String giftIcon, int num, long toUid) {
        if (oneByOneGiftAnimManager == null) {
            oneByOneGiftAnimManager = new OneByOneGiftAnimManager(this, getLifecycle());
        }
        oneByOneGiftAnimManager.queueGift(new OneByOneAnimGift(giftIcon, num, toUid));
    }
}
