/*
 * Implements the live push and pull engine on a shared ZegoLiveRoom instance, and registers itself
 * as that room's login, publisher, player, room, audio and media-side callback. bindChannel logs
 * into the room, with retries driven by RetryHandler. Streams go through startStream, which
 * records them in mStreamArrays (requested) and mCurrentStreamMaps (started) before publishing or
 * playing. SDK callbacks schedule push, play and login retries on the handler and feed publish
 * quality into two Rx subjects that report bad network or low fps. They also feed a heartbeat
 * thread that uploads publish statistics. The lifecycle methods start and stop the heartbeat,
 * preview and main stream, and onDestroy unregisters callbacks and logs out.
 */
package cn.brivarix.live.impl.zego;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.collection.ArrayMap;

import app.network.BizErrorObserver;
import app.network.HttpApi;
import app.network.RequestParams2;

import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.LiveStream;
import cn.brivarix.live.bean.PublishConfig;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.VideoBitrateBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.config.ConnectMicNewConfig;
import cn.brivarix.live.bean.config.One2oneAVConfig;
import cn.brivarix.live.bean.config.PushConfig;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.GlobalManager;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.stream.ILiveMixStream;
import cn.brivarix.live.stream.OnAudioCallback;
import cn.brivarix.live.stream.OnMediaInfoCallback;
import cn.brivarix.live.stream.OnRawAudioCallback;
import cn.brivarix.live.stream.OnSoundLevelCallback;
import cn.brivarix.live.stream.OnStreamCallback;
import cn.brivarix.live.stream.PhoneDataHolder;
import cn.brivarix.live.stream.StreamMonitor;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.evvovo.brivarix.zego.R;
import com.hwangjr.rxbus.RxBus;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbMode;
import com.zego.zegoavkit2.mediaside.IZegoMediaSideCallback;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfoParams;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import io.reactivex.subjects.PublishSubject;

/**
 * 基于即构SDK的直播推拉流实现
 */
public class ZegoStreamImpl extends AbsZegoImpl implements ILiveMixStream, IZegoLoginCompletionCallback,
        IZegoLivePublisherCallback, IZegoLivePlayerCallback,
        IZegoAudioRecordCallback, ILifeCycle, IZegoMediaSideCallback, IZegoAudioPrepCallback2, IZegoSoundLevelCallback, IZegoRoomCallback {
    /**
     * Only quality samples equal to this value pass the filter in uploadNetQuality and count
     * toward the bad-network report.
     */
    public final static int BAD_QUALITY = 3;
    /**
     * A publish net fps at or below this value counts as one bad sample in the uploadNetFpsQuality
     * pipeline.
     */
    public final static int BAD_NET_FPS_QUALITY = 8;
    /**
     * Length in minutes of each buffering window in uploadNetQuality; each window yields one good
     * or bad decision.
     */
    private static long POSTTIME = 5;
    /**
     * Length in seconds of each buffering window in uploadNetFpsQuality.
     */
    private static long NET_FPS_POSTTIME = 31;
    /**
     * Publish failures for one stream report onPushError every time their count reaches a multiple
     * of this value. The no-frame countdowns in the quality callbacks also reset to it.
     */
    private static final int MAX_RETRY_PUSH_COUNT = 5;
    private static final int SIZE_IN_FILE = 60;
    /**
     * Minimum number of low-fps samples within one 31-second window that triggers the block tip,
     * so 10 samples at or below 8 fps in a window show it.
     */
    private static final int SIZE_IN_BAD_NET_FPS_QUALITY = 10;



    /**
     * Field initializers, including zegoExtPrepSet, run before this body, so the prep set already
     * exists when it is filled with 44100 Hz, mono, unencoded and then passed to
     * setAudioPrepCallback.
     */
    public ZegoStreamImpl() {
        zegoExtPrepSet.encode = false;
        zegoExtPrepSet.sampleRate = 44100;
        zegoExtPrepSet.channel = 1;
        zegoExtPrepSet.samples = 0;
        // Capture size must be set before the call to getAVConfigByServer below, because that
        // method reads mCaptureWidth and mCaptureHeight.
        mCaptureWidth = PublishConfig.get().zegoWidth;
        mCaptureHeight = PublishConfig.get().zegoHeight;
        // The room object comes from ZegoApiManager and is shared, so onDestroy clears every
        // callback this constructor registers before dropping the reference.
        mZegoLiveRoom = ZegoApiManager.getInstance().getZeGoLiveRoom();
        mZegoLiveRoom.setZegoLivePublisherCallback(this);
        mZegoLiveRoom.setZegoLivePlayerCallback(this);
        // false keeps the encode resolution in PublishConfig order (width, height) without
        // swapping.
        mZegoLiveRoom.setAVConfig(getAVConfigByServer(false));
        mZegoLiveRoom.enableLoopback(false);
        mZegoLiveRoom.setZegoRoomCallback(this);
        // AEC is turned on in general but not when a headset is detected; enableEarReturn later
        // toggles AEC opposite to loopback.
        mZegoLiveRoom.enableAECWhenHeadsetDetected(false);
        mZegoLiveRoom.enableAEC(true);
        mZegoLiveRoom.enableCamera(true);
        mZegoLiveRoom.enableMic(true);
        mZegoLiveRoom.enableNoiseSuppress(true);
        // Captured audio then passes through onAudioPrep in the format set above.
        mZegoLiveRoom.setAudioPrepCallback(this, zegoExtPrepSet);
        // Mirrors the camera state just applied; switchPushStreamType reads it to choose a zero
        // encode resolution when the camera is off.
        enableCamera = true;
    }


    /**
     * Becomes null in onDestroy; most public methods check it before use.
     */
    private ZegoLiveRoom mZegoLiveRoom;
    /**
     * Last built config; switchPushStreamType and switchBitType edit it in place and reapply it,
     * while getAVConfigByServer replaces it with a new object.
     */
    private ZegoAvConfig mZegoAvConfig;
    /**
     * Created once in bindChannel; the heartbeat loop runs only while this is non-null.
     */
    private StreamMonitor mStreamMonitor;
    /**
     * Room id from bindChannel, used as the login room id and as "rid" in probe reports and
     * heartbeat uploads.
     */
    private long mChannel;
    private ZegoUser mZegoUser;
    private boolean mLoginSuccess;
    /**
     * Chooses the login room role in loginChannel: 0 gives role 1, any other value gives role 2.
     */
    private int mLiveType;
    /**
     * When false, push streams started through startStream(String, boolean) get the third-party
     * CDN target from mStreamInfo.
     */
    private boolean enableMic;
    private OnStreamCallback mStreamCallback;
    protected Thread mHeartBeatThread;
    /**
     * volatile because the heartbeat thread reads it while lifecycle and publish callbacks write
     * it from other threads.
     */
    protected volatile boolean mKeepHeartBeat = false;
    /**
     * Subscriptions of the two quality pipelines; each uploadStreamQuality call disposes and
     * replaces them.
     */
    private DisposeErrorHandlerSubscriber<Boolean> mDispose;
    private DisposeErrorHandlerSubscriber<Boolean> mNetFpsDispose;
    /**
     * Holds at most one element, the latest publish quality (possibly null).
     * onPublishQualityUpdate overwrites index 0 and the heartbeat thread reads the last element,
     * hence the synchronized wrapper.
     */
    List<ZegoPublishStreamQuality> listQuality = Collections.synchronizedList(new ArrayList<ZegoPublishStreamQuality>());
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs this object, and retries run on that thread.
     */
    private Handler mRetryHandler = new RetryHandler();
    /**
     * Consecutive publish failures per stream id; cleared on a successful publish or when the push
     * stream is stopped.
     */
    private Map<String, Integer> mPushCountMappings = new HashMap<>();//重试次数，根据streamId
    /**
     * Counts login failures since the last success; onLoginFailed fires when the count is a
     * multiple of 5 before incrementing, i.e. on failures 1, 6, 11 and so on.
     */
    private int mLoginRetryCount = 0;
    /**
     * Toggled only by switchCamera and kept apart from the saved SP_STATE_CAMERA value that
     * enablePreview applies.
     */
    private boolean mFrontCamera = true;
    /**
     * Streams requested by id, used by loginStartStream and the retry lookups. Push entries are
     * removed once publishing succeeds, while play entries stay.
     */
    private ArrayMap<String, LiveStream> mStreamArrays = new ArrayMap<>();
    /**
     * The no-frame countdown in onPublishQualityUpdate runs only while this is 0 or more; at -1
     * the check is skipped.
     */
    private int mPushRetryCount = -1;
    /**
     * Same countdown rule as mPushRetryCount, applied in onPlayQualityUpdate.
     */
    private int mPullRetryCount = -1;
    /**
     * Seeded with the current time; used only for the fallback user id in bindChannel.
     */
    private Random mRandom = new Random(System.currentTimeMillis());
    private OnMediaInfoCallback mOnMediaInfoCallback = null;
    /**
     * Fed with each publish quality value; values emitted before uploadNetQuality subscribes are
     * not replayed, since a PublishSubject does not buffer.
     */
    private PublishSubject<Long> observable = PublishSubject.create();
    /**
     * Fed with each publish vnetFps value for the fps pipeline built in uploadNetFpsQuality.
     */
    private PublishSubject<Long> netFpsObservable = PublishSubject.create();
    private ZegoMediaPlayer mZegoMediaPlayer = null; // 伴音多媒体播放
    /**
     * Starts at 0, so the first type-0 push stream does not trigger a config switch in
     * switchPushStreamType.
     */
    private int mPushStreamType;
    /**
     * Last bit type applied; switchBitType returns early when asked for the same value.
     */
    private int mPushStreamBitType;
    private OnRawAudioCallback mOnRawAudioCallback = null;
    private OnSoundLevelCallback mOnSoundLevelCallback = null;
    private OnAudioCallback mOnAudioCallback = null;
    private boolean hasStartSound = false;

    /**
     * Streams that startStream has started, keyed by id; invokeStopStream removes them.
     */
    private Map<String, LiveStream> mCurrentStreamMaps = new HashMap<>();
    /**
     * Main stream set by startStream(String, boolean); stopStream clears it, while
     * stopStreamOnPause keeps it for onResume.
     */
    private LiveStream mLiveStream;
    /**
     * Connect-mic stream set by startSecondStream.
     */
    private LiveStream mSecondLiveStream;
    /**
     * Template from startStream(LiveStream, boolean) whose type, bit type and CDN data are copied
     * into each new main stream.
     */
    private LiveStream mStreamInfo;
    private View mPreviewView;
    private View mPullView;
    /**
     * Cool-down in milliseconds between push-lag checks in onPublishQualityUpdate.
     */
    private long APM_PUSH_LAG_CD = 5000;
    private long lastApmPushLagTime = 0;

    /***
     * 服务端下发的配置转换,即使没有服务端下发的配置,也能有默认的
     *
     * @param bRotation 是否交换编码宽高
     */
    private ZegoAvConfig getAVConfigByServer(boolean bRotation) {
        // A new ZegoAvConfig is built on every call and stored in mZegoAvConfig, so bitrate, fps
        // or resolution edits from switchBitType or switchPushStreamType are replaced by
        // PublishConfig values.
        PublishConfig publishConfig = PublishConfig.get();
        mZegoAvConfig = new ZegoAvConfig(3);
        mZegoAvConfig.setVideoFPS(publishConfig.zegoFps);
        // PublishConfig holds kbps and the SDK takes bps: for example, 1200 becomes 1,200,000.
        mZegoAvConfig.setVideoBitrate(publishConfig.zegoBitRate * 1000);
        GlobalManager.getInstance().setRoomBitRate(publishConfig.zegoBitRate);
        // Capture size comes from the fields set by the constructor or setCaptureResolution, while
        // encode size comes from PublishConfig.
        mZegoAvConfig.setVideoCaptureResolution(mCaptureWidth, mCaptureHeight);
        // When swapping, width 720 and height 1280 in PublishConfig become an encode resolution of
        // 1280x720.
        if (bRotation)
            mZegoAvConfig.setVideoEncodeResolution(publishConfig.zegoHeight, publishConfig.zegoWidth);
        else
            mZegoAvConfig.setVideoEncodeResolution(publishConfig.zegoWidth, publishConfig.zegoHeight);
        return mZegoAvConfig;
    }

    /**
     * Mutates and returns the given config. Types 1 and 2 change only bitrate, types 5 and 6
     * change bitrate and encode size, and types 3, 4 and 7 also change fps. Any other type leaves
     * the config as passed.
     */
    private PushConfig getNewPushConfig(int type, PushConfig pushConfig) {
        switch (type) {
            case 1: {
                // Server and publish configs hold kbps here too, so each source value is
                // multiplied by 1000.
                pushConfig.bitrate = PublishConfig.get().liveTogetherBitRate * 1000;
                LogUtils.e("LiveStream.Zego", "切换连麦模式推流码率：" + pushConfig);
            }
            break;
            case 2: {
                pushConfig.bitrate = ConfigFromServer.get().getConnectMicConfig().bitrate * 1000;
                LogUtils.e("LiveStream.Zego", "切换连麦模式推流码率：" + pushConfig);
            }
            break;
            case 3: {
                ConnectMicNewConfig connectMicSmallScreenConfig = ConfigFromServer.get().getConnectMicSmallScreenConfig();
                pushConfig.bitrate = connectMicSmallScreenConfig.bitrate * 1000;
                pushConfig.fps = connectMicSmallScreenConfig.fps;
                pushConfig.encodeWidth = connectMicSmallScreenConfig.encodeWidth;
                pushConfig.encodeHeight = connectMicSmallScreenConfig.encodeHeight;
                LogUtils.e("LiveStream.Zego", "切换连麦模式观众小屏推流码率：" + pushConfig);
            }
            break;
            case 4: {
                ConnectMicNewConfig connectMicMainScreenConfig = ConfigFromServer.get().getConnectMicMainScreenConfig();
                pushConfig.bitrate = connectMicMainScreenConfig.bitrate * 1000;
                pushConfig.fps = connectMicMainScreenConfig.fps;
                pushConfig.encodeWidth = connectMicMainScreenConfig.encodeWidth;
                pushConfig.encodeHeight = connectMicMainScreenConfig.encodeHeight;
                LogUtils.e("LiveStream.Zego", "切换连麦模式观众大屏推流码率：" + pushConfig);
            }
            break;
            case 5: {
                pushConfig.bitrate = PublishConfig.get().cmSmallBitrate * 1000;
                pushConfig.encodeWidth = PublishConfig.get().getCmSmallEncodeWidth();
                pushConfig.encodeHeight = PublishConfig.get().getCmSmallEncodeHeight();
                LogUtils.e("LiveStream.Zego", "切换连麦模式主播小屏推流码率：" + pushConfig);
            }
            break;
            case 6: {
                pushConfig.bitrate = PublishConfig.get().cmMainBitrate * 1000;
                pushConfig.encodeWidth = PublishConfig.get().getCmMainEncodeWidth();
                pushConfig.encodeHeight = PublishConfig.get().getCmMainEncodeHeight();
                LogUtils.e("LiveStream.Zego", "切换连麦模式主播大屏推流码率：" + pushConfig);
            }
            break;
            case 7: {
                One2oneAVConfig one2oneAvConfig = ConfigFromServer.get().getOne2oneAVConfig();
                pushConfig.bitrate = one2oneAvConfig.bitrate * 1000;
                pushConfig.fps = one2oneAvConfig.fps;
                pushConfig.encodeWidth = one2oneAvConfig.encodeWidth;
                pushConfig.encodeHeight = one2oneAvConfig.encodeHeight;
                LogUtils.e("LiveStream.Zego", "切换一对一模式推流码率：" + pushConfig);
            }
            break;
        }
        return pushConfig;
    }

    /**
     * 获取推流类型，混流，对应SDK中的推流类型
     */
    private int getPushFlag(int streamType) {
        // Maps the stream type to the flag passed to startPublishing: type 1 gives 0, type 2 gives
        // 2, and anything else, including type 0, keeps 4.
        int result = 4;
        switch (streamType) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * 上传网络质量
     */
    private void uploadNetQuality() {
        // Disposing the old subscription first keeps repeated calls from stacking pipelines on the
        // same subject.
        if (mDispose != null) {
            mDispose.dispose();
            mDispose = null;
        }
        // Samples are filtered on an io thread, timestamped and collected into 5-minute lists.
        // Each list becomes one Boolean, which is delivered on the main thread.
        mDispose = observable.observeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long quality) throws Exception {
                        LogUtils.i("LiveStream.Zego", "当前播放质量 =======zego  3: BAD===》 " + quality);
                        return quality == BAD_QUALITY;

                    }
                }).timestamp()
                .buffer(POSTTIME, TimeUnit.MINUTES)
                .map(new Function<List<Timed<Long>>, Boolean>() {
                    @Override
                    public Boolean apply(List<Timed<Long>> list) throws Exception {
                        LogUtils.i("LiveStream.Zego", "当前播放质量 =======zego  list size===》 " + list.size());
                        // Strictly more than 20 bad samples counts as bad. For example, 21 gives
                        // postBad, while 20 or an empty list gives postGood, so postGood is sent
                        // for every quiet window.
                        return list.size() > 20;
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isBad) {
                        if (isBad) {
                            LogUtils.i("LiveStream.Zego", "当前播放质量 ==========》 postBad");
                            postBad();
                        } else {
                            LogUtils.i("LiveStream.Zego", "当前播放质量 ==========》 postGood");
                            postGood();
                        }
                    }
                });

    }

    /**
     * 上报网络不好
     */
    private void postBad() {
        // The report is posted fire-and-forget with frames, netSpeed and cpu fixed at zero; the
        // response is handled only by BizErrorObserver.
        final String url = HttpConfig.getProbeDomainUrl() + "v1/probe/broadcast/caton";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("uid", User.getLocalUid());
        requestParams.add("rid", mChannel);
        requestParams.add("memory", PhoneDataHolder.getInstance().getMemory());
        requestParams.add("temperature", PhoneDataHolder.getInstance().getTemperature());
        requestParams.add("frames", 0);
        requestParams.add("netSpeed", "0");
        requestParams.add("cpu", "0");
        HttpApi.doPost(url,requestParams,String.class).subscribeWith(new BizErrorObserver<String>());
    }

    /**
     * 上报网络恢复
     */
    private void postGood() {

        // Sends only uid and room id, marking the end of a bad-network period.
        final String url = HttpConfig.getProbeDomainUrl() + "v1/probe/broadcast/resume";
        RequestParams2 requestParams = new RequestParams2();
        requestParams.add("uid", User.getLocalUid());
        requestParams.add("rid", mChannel);
        HttpApi.doPost(url,requestParams,String.class).subscribeWith(new BizErrorObserver<>());
    }

    /***
     * 上报fps
     */
    private void uploadNetFpsQuality() {

        if (mNetFpsDispose != null) {
            mNetFpsDispose.dispose();
            mNetFpsDispose = null;
        }
        // Same shape as uploadNetQuality, but samples at or below 8 fps pass and the windows last
        // 31 seconds. Only a bad window produces a visible effect.
        mNetFpsDispose = netFpsObservable.observeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long quality) throws Exception {
                        LogUtils.i("LiveStream.Zego", "当前网络fps =======zego  3: BAD===》 " + quality);
                        return quality <= BAD_NET_FPS_QUALITY;

                    }
                }).timestamp()
                .buffer(NET_FPS_POSTTIME, TimeUnit.SECONDS)
                .map(new Function<List<Timed<Long>>, Boolean>() {
                    @Override
                    public Boolean apply(List<Timed<Long>> list) throws Exception {
                        LogUtils.i("LiveStream.Zego", "当前网络fps =======zego  list size===》 " + list.size());
                        // At least 10 low samples in a window count as bad, e.g. 10 samples at or
                        // below 8 fps in one 31-second window shows the block tip.
                        return list.size() >= SIZE_IN_BAD_NET_FPS_QUALITY;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isBad) {
                        if (isBad) {
                            LogUtils.i("LiveStream.Zego", "当前网络fps ==========》 bad");
                            // Posts the localized block tip as a system message through RxBus;
                            // good windows post nothing.
                            RxBus.get().post("EVENT_ADD_SYSTEM_MSG_VIEW", ResUtils.getStringRes(R.string.block_tip));
                        }
                    }
                });
    }


    /**
     * 注册zego的room
     */
    @Override
    public void bindChannel(long token) {

        // The token is the room id; it must be stored before StreamMonitor is created and before
        // loginChannel reads it.
        this.mChannel = token;
        User localUser = User.getLocalUser();
        long uid = localUser.uid;
        // A non-positive local uid is replaced by the current time plus a random int, so the room
        // still gets a numeric user id.
        if (uid <= 0) {
            uid = System.currentTimeMillis() + mRandom.nextInt();
        }
        String uidText = String.valueOf(uid);
        // The display name falls back to the uid text when the local user has no nickname.
        String name = uidText;

        if (!TextUtils.isEmpty(localUser.nickname)) {
            name = localUser.nickname;

        }
        this.mZegoUser = new ZegoUser();
        mZegoUser.userID = String.valueOf(uid);
        mZegoUser.userName = name;

        // The monitor is created only once, so a later bindChannel keeps the monitor built with
        // the first channel.
        if (mStreamMonitor == null) {
            mStreamMonitor = new StreamMonitor(mChannel);
        }

        // Login starts right away; the result arrives in onLoginCompletion, which schedules
        // retries on failure.
        loginChannel(true);

        LogUtils.d("LiveStream.Zego", "bind liveUser " + uidText + " " + name + " " + mChannel);
    }

    @Override
    public void bindLiveType(int liveType) {

        this.mLiveType = liveType;

    }

    @Override
    public void bindPreviewView(View previewView) {
        this.mPreviewView = previewView;
    }

    @Override
    public void bindPullView(View view) {
        this.mPullView = view;
        LogUtils.d("LiveStream.Zego", "bind pull view " + view);
    }

    /**
     * Each call starts a new thread. The loop runs while mKeepHeartBeat is true and the monitor
     * exists, so with the flag false the thread ends at once. onStop and onPause clear the flag
     * and interrupt the sleep to end it.
     */
    protected void startHeartbeat() {

        mHeartBeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    while (mKeepHeartBeat && mStreamMonitor != null) {
                        ZegoPublishStreamQuality quality = null;
                        String streamID = null;
                        // Only a pushing stream is reported; if both are pushing, the second
                        // stream's id is used since it is checked last.
                        if (null != mLiveStream && mLiveStream.isPush) {
                            streamID = mLiveStream.stream;
                        }
                        if (null != mSecondLiveStream && mSecondLiveStream.isPush) {
                            streamID = mSecondLiveStream.stream;
                        }
                        if (!TextUtils.isEmpty(streamID)) {
                            // listQuality holds at most one element, so this reads the latest
                            // publish quality.
                            if (!ListUtils.isEmpty(listQuality)) {
                                quality = listQuality.get(listQuality.size() - 1);
                            }
                            // Before the first quality callback, or when a null was stored, a
                            // freshly constructed quality object is uploaded instead.
                            if (quality == null) {
                                quality = new ZegoPublishStreamQuality();
                            }
                            // Location and ISP come from saved preferences, together with capture,
                            // encode and network fps, bitrate and CPU usage from the latest
                            // sample.
                            mStreamMonitor.uploadPublishEvent(streamID, SPConfigUtil.load("SP_LOCATION"),
                                    SPConfigUtil.load("SP_ISP"), mChannel, quality.vcapFps,
                                    quality.vencFps, quality.vnetFps, quality.vkbps, quality.cpuAppUsage, quality.cpuTotalUsage);
                        }

                        // TIME_INTERVAL_HEARTBEAT is in seconds and is multiplied by 1000 for
                        // sleep.
                        Thread.sleep(1000 * HttpConfig.TIME_INTERVAL_HEARTBEAT);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        mHeartBeatThread.start();
    }

    /**
     * isFirst true logs in right away. isFirst false, used after a failed login, reports
     * onLoginFailed on every fifth failure and schedules a login retry 1 second later, which calls
     * this method again with true.
     */
    private void loginChannel(boolean isFirst) {
        if (mZegoUser != null) {
            String userID = mZegoUser.userID;
            String userName = mZegoUser.userName;
            if (isFirst) {
                if (mZegoLiveRoom != null) {
                    // The user must be set before loginRoom so the login uses the id and name
                    // built in bindChannel.
                    ZegoLiveRoom.setUser(mZegoUser.userID, mZegoUser.userName);
                    int roomRole = 1;
                    if (mLiveType != 0) {
                        roomRole = 2;
                    }
                    // The channel number is sent as the room id and the user name as the room
                    // name; completion comes back to onLoginCompletion.
                    mZegoLiveRoom.loginRoom(String.valueOf(mChannel), mZegoUser.userName, roomRole, this);
                }
            } else {
                if (mRetryHandler != null) {
                    // Tested before the increment, so failures 1, 6, 11 and so on notify the
                    // callback.
                    if (mLoginRetryCount % 5 == 0) {
                        if (mStreamCallback != null) {
                            mStreamCallback.onLoginFailed(mChannel);
                        }
                    }
                    mLoginRetryCount++;
                    // Dropping any pending login message keeps at most one retry queued.
                    mRetryHandler.removeMessages(RetryHandler.WHAT_PUSH_LOGIN_AGAIN);
                    mRetryHandler.sendEmptyMessageDelayed(RetryHandler.WHAT_PUSH_LOGIN_AGAIN, 1000);
                }
            }
        }
    }

    /**
     * Walks mStreamArrays by index and starts each entry. startStream skips streams already marked
     * isStart and does not change mStreamArrays, so the size read up front stays valid.
     */
    private void loginStartStream() {
        int size = mStreamArrays.size();
        for (int i = 0; i < size; i++) {
            startStream(mStreamArrays.valueAt(i));
        }
    }

    /**
     * Does nothing but log when the room is gone or the stream id is empty; success or failure
     * arrives later in onPublishStateUpdate.
     */
    private void invokePublish(LiveStream liveStream) {

        String streamID = liveStream.stream;
        if (mZegoLiveRoom != null && !TextUtils.isEmpty(streamID)) {
            if (liveStream.pushOtherCDN) {
                // The CDN target must be set before startPublishing so that it applies to this
                // publish.
                HashMap<String, Object> publishConfig = new HashMap<>(1);
                publishConfig.put("publish_cdn_target", liveStream.otherPushStreamAddress);
                mZegoLiveRoom.setPublishConfig(publishConfig);
                LogUtils.e("LiveStream.Zego", "setPublishConfig");
            }
            int streamType = getPushFlag(liveStream.type);
            LogUtils.e("LiveStream.Zego", "startPublish flag: " + streamType);
            // The stream id is passed as both the stream id and the title; the flag comes from
            // getPushFlag, e.g. type 1 publishes with flag 0.
            mZegoLiveRoom.startPublishing(streamID, streamID, streamType);
            mZegoLiveRoom.setViewMode(1, streamID);
            LogUtils.d("LiveStream.Zego", "startPublish " + streamID);
            XLogUtils.i("LiveStream.Zego", "startPublish " + streamID + ":" + streamType);
        } else {
            LogUtils.e("LiveStream.Zego", "startPublish " + streamID);
        }
    }


    /**
     * With a non-empty otherPullStreamAddress, exactly one URL goes into the RTMP list when isRtmp
     * is set and into the FLV list otherwise. Without one, extra play info stays null.
     */
    private void invokePlayStream(LiveStream liveStream) {
        String streamID = liveStream.stream;
        View view = liveStream.videoView;
        if (mZegoLiveRoom != null) {
            ZegoStreamExtraPlayInfo extraPlayInfo = null;
            String pullAddress = liveStream.otherPullStreamAddress;
            if (!TextUtils.isEmpty(pullAddress)) {
                extraPlayInfo = new ZegoStreamExtraPlayInfo();
                extraPlayInfo.params = "";
                if (liveStream.isRtmp) {
                    extraPlayInfo.rtmpUrls = new String[]{pullAddress};
                } else {
                    extraPlayInfo.flvUrls = new String[]{pullAddress};
                }
            }
            // Reset on every play, retries included, so the first-frame time in
            // onVideoSizeChangedTo is measured from the latest play start.
            startPlayStreamTime = System.currentTimeMillis();
            mZegoLiveRoom.startPlayingStream(streamID, view, extraPlayInfo);
            mZegoLiveRoom.setViewMode(1, streamID);
            LogUtils.d("LiveStream.Zego", "startPlayStream " + liveStream.stream);
            XLogUtils.i("LiveStream.Zego", "startPlayStream " + liveStream.stream);
        } else {
            LogUtils.e("LiveStream.Zego", "startPlayStream " + liveStream + " / " + view);
        }
    }
    private long startPlayStreamTime;

    /**
     * Clearing isStart lets startStream start the same object again, e.g. onResume after onPause.
     * The stream also leaves mCurrentStreamMaps but stays in mStreamArrays, so loginStartStream
     * can restart play streams.
     */
    private void invokeStopStream(LiveStream liveStream) {
        if (liveStream != null && mZegoLiveRoom != null) {
            liveStream.isStart = false;
            if (liveStream.isPush) {
                // A push stop also stops and detaches the preview, clears the stream's failure
                // count, and notifies onPushStop.
                mZegoLiveRoom.stopPreview();
                mZegoLiveRoom.stopPublishing();
                mZegoLiveRoom.setPreviewView(null);
                mPushCountMappings.remove(liveStream.stream);
                LogUtils.d("LiveStream.Zego", "stop publish stream " + liveStream.stream);
                XLogUtils.i("LiveStream.Zego", "stop publish stream " + liveStream.stream);
                if (mStreamCallback != null) {
                    mStreamCallback.onPushStop(liveStream.stream);
                }
            } else if (!TextUtils.isEmpty(liveStream.stream)) {
                mZegoLiveRoom.stopPlayingStream(liveStream.stream);
                LogUtils.d("LiveStream.Zego", "stop play stream " + liveStream.stream);
                XLogUtils.i("LiveStream.Zego", "stop play stream " + liveStream.stream);
            }
            mCurrentStreamMaps.remove(liveStream.stream);
        }
    }

    /**
     * Orientation 1 swaps the encode width and height. The config is rebuilt from PublishConfig,
     * which drops earlier switchBitType settings.
     */
    private void setZegoOrientation(int orientation) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setAppOrientation(orientation);
            ZegoAvConfig avConfig = getAVConfigByServer(orientation == 1);
            mZegoLiveRoom.setAVConfig(avConfig);
        }
    }

    private void showBlockToast() {
        // Shows the server-provided block toast only when it is non-empty.
        String blockToast = ConfigFromServer.get().getBlockToast();
        if (StringUtils.isNotEmpty(blockToast)) {
            ToastUtils.showLong(blockToast);
        }
    }

    /**
     * 开始推流之前的准备工作
     */
    @Override
    public void onStart() {
        // The heartbeat flag is true only if every non-null main or second stream is pushing. For
        // example, a pushing main stream with a playing second stream gives false, and no streams
        // at all give false.
        boolean bHeartbeat = false;
        if (mLiveStream != null && mSecondLiveStream != null) {
            bHeartbeat = mLiveStream.isPush && mSecondLiveStream.isPush;
        } else if (mLiveStream != null) {
            bHeartbeat = mLiveStream.isPush;
        } else if (mSecondLiveStream != null) {
            bHeartbeat = mSecondLiveStream.isPush;
        }
        mKeepHeartBeat = bHeartbeat;
        // Called even when the flag is false; the new thread then exits at once.
        startHeartbeat();
        enablePreview(true);
    }

    /**
     * 推流停止的清理工作
     */
    @Override
    public void onStop() {
        // Clearing the flag before the interrupt makes the loop exit even if the interrupt lands
        // outside sleep. Streams keep running, and only the preview is stopped.
        mKeepHeartBeat = false;
        try {
            if (mHeartBeatThread != null) {
                mHeartBeatThread.interrupt();
                mHeartBeatThread = null;
            }
        } catch (Exception e) {
        }

        enablePreview(false);
    }

    @Override
    public void onResume() {
        // Restarts the main stream only if onPause stopped it, since startStream skips streams
        // still marked isStart.
        startStream();
    }

    /**
     * Stops the heartbeat and stops the main stream without clearing mLiveStream, so onResume can
     * start it again. The second stream is not touched.
     */
    @Override
    public void onPause() {
        mKeepHeartBeat = false;
        try {
            if (mHeartBeatThread != null) {
                mHeartBeatThread.interrupt();
                mHeartBeatThread = null;
            }
        } catch (Exception e) {
        }
        stopStreamOnPause();
    }

    @Override
    public void onDestroy() {
        // Both quality pipelines are disposed and the single quality slot cleared, so no more
        // reports or uploads come from old samples.
        super.onDestroy();
        if (mStreamMonitor != null) {
            mStreamMonitor.onDestroy();
            mStreamMonitor = null;
        }
        if (mDispose != null) {
            mDispose.dispose();
            mDispose = null;
        }
        if (mNetFpsDispose != null) {
            mNetFpsDispose.dispose();
            mNetFpsDispose = null;
        }
        if (listQuality != null) {
            listQuality.clear();
        }
        // The accompaniment player is stopped, detached and uninitialized before the reference is
        // dropped, as in enableMixExtalMediaInfo(false).
        if (mZegoMediaPlayer != null) {
            mZegoMediaPlayer.stop();
            mZegoMediaPlayer.setEventWithIndexCallback(null);
            mZegoMediaPlayer.uninit();
            mZegoMediaPlayer = null;
        }
        if (mZegoLiveRoom != null) {
            // SDK callbacks are removed before the streams are stopped. mStreamCallback is still
            // set at this point, so onPushStop is still reported for push streams stopped below.
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setAudioPrepCallback(null, zegoExtPrepSet);
            // Main and second streams are stopped and cleared first; stopAllStream then stops
            // anything still in mCurrentStreamMaps, such as streams started by startDynamicStream.
            stopStream();
            stopSecondStream();
            stopAllStream();
            mZegoLiveRoom.enableCamera(false);
            enableCamera = false;
            enableSoundLevelCallback(false);
            // Logs out of the room before dropping the reference; later calls on this object find
            // mZegoLiveRoom null.
            mZegoLiveRoom.logoutRoom();
            mZegoLiveRoom = null;
        }
        mLiveStream = null;
        mSecondLiveStream = null;
        mOnSoundLevelCallback = null;
        mStreamCallback = null;
        mOnAudioCallback = null;
        mOnRawAudioCallback = null;
        mStreamArrays.clear();
        mCurrentStreamMaps.clear();
        mPreviewView = null;
        mPullView = null;
        if (mRetryHandler != null) {
            // A null token removes every pending play, push and login retry, so none of them runs
            // after destroy.
            mRetryHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void enablePreview(boolean render) {
        if (mZegoLiveRoom != null) {
            if (render) {
                if (mPreviewView != null) {
                    boolean frontCamera = isFrontCamera();
                    mZegoLiveRoom.setFrontCam(frontCamera);
                    if (frontCamera) {
                        mZegoLiveRoom.enableTorch(false);
                    }
                    mZegoLiveRoom.setPreviewView(mPreviewView);
                    mZegoLiveRoom.setPreviewViewMode(1);
                    mZegoLiveRoom.startPreview();
                    mZegoLiveRoom.setPlayVolume(100);
                    mZegoLiveRoom.enableTorch(false);
                    mZegoLiveRoom.enableMic(true);
                }

            } else {
                // Turning off stops and detaches the preview whether or not a view was bound.
                mZegoLiveRoom.stopPreview();
                mZegoLiveRoom.setPreviewView(null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(boolean landscape) {
        // Preview is stopped around the config rebuild so that it restarts with the new
        // orientation; landscape maps to 1 and swaps the encode resolution.
        enablePreview(false);
        setZegoOrientation(landscape ? 1 : 0);
        enablePreview(true);
    }

    /**
     * Last camera state applied; switchPushStreamType sets a 0x0 encode resolution while it is
     * false.
     */
    private boolean enableCamera;

    @Override
    public void enableCamera(boolean enable) {
        if (mZegoLiveRoom != null) {

            enableCamera = enable;
            mZegoLiveRoom.enableCamera(enable);
        }
    }

    @Override
    public void enableVoice(boolean enable) {
        if (mZegoLiveRoom != null) {
            // Speaker output is switched between full volume and silence without touching capture.
            mZegoLiveRoom.setPlayVolume(enable ? 100 : 0);
        }
    }

    @Override
    public void enableMic(boolean b) {
        mZegoLiveRoom.enableMic(b);
    }

    @Override
    public void enableVideo(boolean enable) {

    }

    @Override
    public void enableBeauty(boolean enable) {
    }

    @Override
    public void enableAudioRecord(boolean enable) {
        if (mZegoLiveRoom != null) {
            // The record callback is set before ZegoApiManager enables recording, so frames reach
            // onAudioRecordCallback from the first one.
            mZegoLiveRoom.setZegoAudioRecordCallback(enable ? this : null);
            ZegoApiManager.getInstance().enableAudioRecord(mZegoLiveRoom, enable);
        }
    }

    @Override
    public void enableSoundLevelCallback(boolean enable) {
        // hasStartSound keeps repeated enable calls from restarting the monitor. It reports every
        // 500 ms to onCaptureSoundLevelUpdate and onSoundLevelUpdate, and disabling always stops
        // it and clears the callback.
        if (enable) {
            if (!hasStartSound) {
                ZegoSoundLevelMonitor.getInstance().setCallback(this);
                hasStartSound = true;
                ZegoSoundLevelMonitor.getInstance().setCycle(500);
                ZegoSoundLevelMonitor.getInstance().start();
            }
        } else {
            hasStartSound = false;
            ZegoSoundLevelMonitor.getInstance().setCallback(null);
            ZegoSoundLevelMonitor.getInstance().stop();
        }
    }

    @Override
    public void enableMixExtalMediaInfo(boolean enable) {
        // Enabling creates the accompaniment player at index 1 only once, at volume 100, and
        // forwards start, end, error and stop events. Disabling pauses, stops, detaches and
        // uninitializes it.
        if (mZegoLiveRoom == null) {
            return;
        }
        IZegoMediaPlayerWithIndexCallback zegoMediaPlayerCallback = null;
        /**
         * 可以自定义默认编号
         */
        int index = 1;
        if (enable) {
            if (mZegoMediaPlayer == null) {
                mZegoMediaPlayer = new ZegoMediaPlayer();
                mZegoMediaPlayer.init(index);
                mZegoMediaPlayer.setVolume(100);
                if (enable) {
                    zegoMediaPlayerCallback = new IZegoMediaPlayerWithIndexCallback() {
                        @Override
                        public void onBufferBegin(int i) {

                        }

                        @Override
                        public void onBufferEnd(int i) {

                        }

                        @Override
                        public void onPlayStart(int i) {
                            // mOnMediaInfoCallback is read when the event fires, so
                            // setMediaInfoCallback may be called after the player is created.
                            if (mOnMediaInfoCallback != null) {
                                mOnMediaInfoCallback.onPlayStart();
                            }
                        }

                        @Override
                        public void onPlayEnd(int i) {
                            if (mOnMediaInfoCallback != null) {
                                mOnMediaInfoCallback.onPlayEnd();
                            }

                        }

                        @Override
                        public void onPlayError(int i, int i1) {
                            if (mOnMediaInfoCallback != null) {
                                mOnMediaInfoCallback.onPlayError();
                            }
                        }

                        @Override
                        public void onPlayPause(int i) {

                        }

                        @Override
                        public void onPlayResume(int i) {

                        }

                        @Override
                        public void onProcessInterval(long l, int i) {

                        }

                        @Override
                        public void onPlayStop(int i) {
                            if (mOnMediaInfoCallback != null) {
                                mOnMediaInfoCallback.onPlayStop();
                            }
                        }

                        @Override
                        public void onAudioBegin(int i) {

                        }

                        @Override
                        public void onVideoBegin(int i) {

                        }

                        @Override
                        public void onSnapshot(Bitmap bitmap, int i) {

                        }

                        @Override
                        public void onReadEOF(int i) {

                        }

                        @Override
                        public void onLoadComplete(int i) {

                        }

                        @Override
                        public void onSeekComplete(int i, long l, int i1) {

                        }

                        @Override
                        public void onRenderingProcessInterval(long l, int i) {

                        }

                        @Override
                        public void onMediaPlayerVideoSizeChanged(int i, int i1, int i2) {

                        }
                    };
                }
                mZegoMediaPlayer.setEventWithIndexCallback(zegoMediaPlayerCallback);
            }
        } else {
            if (mZegoMediaPlayer != null) {
                mZegoMediaPlayer.pause();
                mZegoMediaPlayer.stop();
                mZegoMediaPlayer.setEventWithIndexCallback(null);
                mZegoMediaPlayer.uninit();
            }
            mZegoMediaPlayer = null;
        }
        // A new ZegoMediaSideInfo is built on every call, enabled or not, so a callback set by
        // enableMixExtalMediaInfoCallback must be set again after this method runs.
        zegoMediaSideInfo = new ZegoMediaSideInfo();
        zegoMediaSideInfo.setMediaSideFlags(enable, false, 0);
    }

    @Override
    public void enableMixExtalMediaInfoCallback(boolean enable) {
        if (mZegoLiveRoom != null) {
            // zegoMediaSideInfo stays null until enableMixExtalMediaInfo has run, so that call
            // must come first.
            zegoMediaSideInfo.setZegoMediaSideCallback(enable ? this : null);
        }
    }

    @Override
    public void sendExtalMediaInfo(ByteBuffer mediaSideInfo, int mediaSideInfoLen) {
        // Also needs enableMixExtalMediaInfo to have created zegoMediaSideInfo.
        zegoMediaSideInfo.sendMediaSideInfo(mediaSideInfo, mediaSideInfoLen, false, 0);
    }

    private ZegoMediaSideInfo zegoMediaSideInfo;

    @Override
    public void setMediaInfoCallback(OnMediaInfoCallback callback) {
        mOnMediaInfoCallback = callback;
    }


    @Override
    public void enablePreAudioCallback(boolean enable) {
        // Registration changes only while a main stream exists; with no mLiveStream the call does
        // nothing.
        if (mLiveStream != null) {
            mZegoLiveRoom.setAudioPrepCallback(enable ? this : null, zegoExtPrepSet);
        }
    }

    private ZegoExtPrepSet zegoExtPrepSet = new ZegoExtPrepSet();


    @Override
    public void setEnableMic(boolean enableMic) {
        // Read by setOtherCDNData: with the mic flag off, push streams get the third-party CDN
        // target.
        this.enableMic = enableMic;
    }

    @Override
    public void setSoundLevelCallback(OnSoundLevelCallback onAudioCallback) {
        mOnSoundLevelCallback = onAudioCallback;
    }

    @Override
    public long getCurrentPlayDuration() {
        // Both duration getters return 0 when no accompaniment player exists.
        if (mZegoMediaPlayer != null) {
            return mZegoMediaPlayer.getCurrentDuration();
        }
        return 0;
    }

    @Override
    public long getMediaPlayerDuration() {
        if (mZegoMediaPlayer != null) {
            return mZegoMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setAudioCallback(OnAudioCallback onAudioCallback) {
        mOnAudioCallback = onAudioCallback;
    }

    private int mCaptureWidth;
    private int mCaptureHeight;

    @Override
    public void setCaptureResolution(int width, int height) {
        // The new capture size takes effect through a full config rebuild with unswapped encode
        // size, which also resets bitrate and fps to PublishConfig values.
        mCaptureWidth = width;
        mCaptureHeight = height;
        mZegoLiveRoom.setAVConfig(getAVConfigByServer(false));
    }

    @Override
    public void setCaptureVolume(int i) {

        if (mZegoLiveRoom != null) {

            mZegoLiveRoom.setCaptureVolume(i);
        }
    }

    @Override
    public void setAccompanyVolume(int volume) {
        if (mZegoMediaPlayer != null) {
            // Changes only accompaniment volume and does nothing without a player.
            mZegoMediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void setRawAudioCallback(OnRawAudioCallback onAudioCallback) {
        mOnRawAudioCallback = onAudioCallback;
    }

    @Override
    public void setVideoBitrate(VideoBitrateBean bean) {
        // The new bitrate is always stored in PublishConfig. It is applied at once only when the
        // main stream is type 0, by rebuilding the config for the given orientation; otherwise it
        // waits for the next rebuild or type switch. For example, 1500 becomes 1,500,000 bps.
        PublishConfig.get().setZegoBitRate(bean.getZegoBitRate());
        if (mLiveStream != null && mLiveStream.type == 0) {
            LogUtils.e("LiveStream.Zego", "setVideoBitrate 前处于单主播模式调节码率 立即设置码率: " + bean.getZegoBitRate() * 1000);
            setZegoOrientation(bean.getLandScreen() ? 1 : 0);
        } else {
            LogUtils.e("LiveStream.Zego", "setVideoBitrate 当前不是单主播模式 不直接更改码率");
        }
    }


    @Override
    public void createStream(LiveStream liveStream) {
        if (mCurrentStreamMaps.containsKey(liveStream.stream)) {
            return;
        }
        if (liveStream.isPush) {
            switchPushStreamType(liveStream);
        }
        mStreamArrays.remove(liveStream.stream);
        mStreamArrays.put(liveStream.stream, liveStream);
        startStream(liveStream);
    }

    /**
     * 在推流阶段,切换推流类型,可以认为用来切换不同的流
     */
    private void switchPushStreamType(LiveStream newStreamInfo) {
        int type = newStreamInfo.type;
        if (type != 0 && type != 1 && type != 2) {
            LogUtils.e("LiveStream.Zego", "输入的流类型不符合，详情请查看LivePushStreamType类");
            return;
        }
        if (type != mPushStreamType) {
            PushConfig newPushConfig = new PushConfig();
            newPushConfig.bitrate = PublishConfig.get().zegoBitRate * 1000;
            newPushConfig.fps = PublishConfig.get().zegoFps;
            newPushConfig.encodeWidth = PublishConfig.get().zegoWidth;
            newPushConfig.encodeHeight = PublishConfig.get().zegoHeight;
            LogUtils.e("LiveStream.Zego", newPushConfig.toString());
            String toastMsg = "";
            switch (type) {
                case 0:
                    // -1 is not a bit type used by getNewPushConfig, so the next switchBitType
                    // call is not skipped by its equality check.
                    mPushStreamBitType = -1;
                    if (mZegoAvConfig != null) {
                        newPushConfig.bitrate = PublishConfig.get().zegoBitRate * 1000;
                        LogUtils.e("LiveStream.Zego", "切换单主播模式推流码率：" + newPushConfig.bitrate);
                    }
                    toastMsg = "推流类型切换成单主播模式";
                    break;
                case 1:
                    int bitType = newStreamInfo.bitType;
                    mPushStreamBitType = bitType;
                    if (mZegoAvConfig != null) {
                        getNewPushConfig(bitType, newPushConfig);
                    }
                    toastMsg = "推流类型切换成连麦模式";
                    break;
                case 2:
                    toastMsg = "推流类型切换成混流模式";
                    break;
            }
            mZegoAvConfig.setVideoBitrate(newPushConfig.bitrate);
            mZegoAvConfig.setVideoFPS(newPushConfig.fps);
            // With the camera off, the encode resolution is 0x0 while bitrate and fps are still
            // set.
            if (!enableCamera) {
                mZegoAvConfig.setVideoEncodeResolution(0, 0);
            } else {
                mZegoAvConfig.setVideoEncodeResolution(newPushConfig.encodeWidth, newPushConfig.encodeHeight);
            }
            LogUtils.e("LiveStream.Zego", toastMsg);
            ToastUtils.showDebug(toastMsg);
            if (mZegoLiveRoom != null) {
                // Publishing is stopped so that the new config applies when startStream calls
                // invokePublish again.
                mZegoLiveRoom.stopPublishing();
                if (mZegoAvConfig != null) {
                    mZegoLiveRoom.setAVConfig(mZegoAvConfig);
                }
            }
        }
        // Recorded even when nothing changed, so a repeated type is a no-op next time.
        mPushStreamType = type;
    }


    private void startStream(LiveStream liveStream) {
        // isStart makes this idempotent: an already started stream is skipped and stays in
        // mCurrentStreamMaps unchanged.
        if (liveStream != null && !liveStream.isStart) {
            liveStream.isStart = true;
            mCurrentStreamMaps.remove(liveStream.stream);
            mCurrentStreamMaps.put(liveStream.stream, liveStream);
            if (liveStream.isPush) {
                invokePublish(liveStream);
            } else {
                invokePlayStream(liveStream);
            }
        }
    }


    @Override
    public void startSecondStream(String id, View view, boolean isPush) {
        // Always replaces mSecondLiveStream with a new type-1 stream without stopping the previous
        // one. A push here does not go through switchPushStreamType.
        mSecondLiveStream = new LiveStream();
        mSecondLiveStream.type = 1;
        mSecondLiveStream.stream = id;
        mSecondLiveStream.isPush = isPush;
        mSecondLiveStream.videoView = view;
        mStreamArrays.remove(id);
        mStreamArrays.put(id, mSecondLiveStream);
        // onConnectMikeStart is reported before the stream starts; onConnectMikeComplete follows
        // from the first-frame or publish-success callbacks.
        if (mStreamCallback != null) {
            mStreamCallback.onConnectMikeStart();
        }
        startStream(mSecondLiveStream);
    }

    protected void startSecondStream() {
        // Restarts the kept second stream after stopSecondStreamOnPause; a null stream is skipped
        // by startStream.
        startStream(mSecondLiveStream);
    }

    /**
     * 无差异的连麦,主要在于用户的配置不同
     */
    @Override
    public void startStream(LiveStream liveStream, boolean isPush) {
        // The stream is stored as the template that startStream(String, boolean) copies from.
        // Upload in the stream monitor is enabled only for play, not push.
        if (liveStream != null) {
            mStreamInfo = liveStream;
            startStream(liveStream.stream, isPush);
            if (mStreamMonitor != null) {
                LogUtils.e("LiveStream.Zego", "mStreamMonitor report");
                mStreamMonitor.enableStreamUpload(!isPush);
            }
        }
    }

    @Override
    public void startStream(String streamID, boolean isPush) {
        // Always builds a new main stream and replaces mLiveStream without stopping the previous
        // one. mStreamInfo persists, so later calls still copy from the last template.
        mLiveStream = new LiveStream();
        if (mStreamInfo != null) {
            setOtherCDNData(isPush);
            if (isPush) {
                mLiveStream.type = mStreamInfo.type;
                mLiveStream.bitType = mStreamInfo.bitType;
                // switchPushStreamType reads only type and bitType, so it can run before the
                // stream id is set.
                switchPushStreamType(mLiveStream);
            }
        }
        mLiveStream.stream = streamID;
        mLiveStream.isPush = isPush;
        // The bound pull view is stored even for push streams; a push renders through the preview
        // view instead.
        mLiveStream.videoView = mPullView;
        mStreamArrays.remove(streamID);
        mStreamArrays.put(streamID, mLiveStream);
        startStream(mLiveStream);
    }

    protected void startStream() {
        startStream(mLiveStream);
    }

    private void setOtherCDNData(boolean isPush) {
        //第三方CDN或转码推流 数据赋值
        if (isPush) {
            //判断是推流过来的数据
            if (!enableMic) {
                //判断不是连麦模式
                mLiveStream.pushOtherCDN = true;
                // Copies the target used by invokePublish, which sets publish_cdn_target before
                // publishing.
                mLiveStream.otherPushStreamAddress = mStreamInfo.otherPushStreamAddress;
                LogUtils.e("LiveStream.Zego", "第三方CDN推流地址: " + mLiveStream.otherPushStreamAddress);
            }
        } else {
            //pull
            mLiveStream.isRtmp = mStreamInfo.isRtmp;
            mLiveStream.otherPullStreamAddress = mStreamInfo.otherPullStreamAddress;
        }
    }

    @Override
    public void startMedirPlay(String mediaUrl, boolean isRepeat) {
        if (mZegoMediaPlayer != null) {
            // Concert-hall reverb is enabled while accompaniment plays and disabled in
            // stopMediaPlay. Without a player created by enableMixExtalMediaInfo(true), neither
            // happens.
            ZegoAudioProcessing.enableReverb(true, ZegoAudioReverbMode.CONCERT_HALL);
            mZegoMediaPlayer.start(mediaUrl, isRepeat);
        }
    }

    @Override
    public void stopMediaPlay() {
        if (mZegoMediaPlayer != null) {
            ZegoAudioProcessing.enableReverb(false, ZegoAudioReverbMode.CONCERT_HALL);
            mZegoMediaPlayer.stop();
        }
    }

    @Override
    public void stopSecondStream() {
        // Unlike stopSecondStreamOnPause, this drops the reference, so startSecondStream() can no
        // longer restart it.
        invokeStopStream(mSecondLiveStream);
        mSecondLiveStream = null;
    }


    protected void stopSecondStreamOnPause() {
        invokeStopStream(mSecondLiveStream);
    }

    @Override
    public void stopStream() {
        invokeStopStream(mLiveStream);
        mLiveStream = null;
    }

    protected void stopStreamOnPause() {
        invokeStopStream(mLiveStream);
    }

    @Override
    public void stopStream(String streamID) {
        // Only started streams can be stopped by id. mLiveStream and mSecondLiveStream stay set
        // even when the id matches one of them.
        LiveStream liveStream = mCurrentStreamMaps.get(streamID);
        if (liveStream != null) {
            LogUtils.e("LiveStream.Zego", "stopStream: " + streamID);
            invokeStopStream(liveStream);
        }
    }

    @Override
    public void stopAllStream() {
        // Keys are copied first because invokeStopStream removes entries from mCurrentStreamMaps,
        // which would break iteration over the HashMap's live key set.
        List<String> keyList = new ArrayList<>();
        for (String key : mCurrentStreamMaps.keySet()) {
            keyList.add(key);
        }
        for (String key : keyList) {
            LiveStream liveStream = mCurrentStreamMaps.get(key);
            invokeStopStream(liveStream);
        }
    }

    @Override
    public void stopAllPlayStream() {
        // Same copy-then-stop pattern as stopAllStream, but push streams are kept running.
        List<String> keyList = new ArrayList<>();
        for (String key : mCurrentStreamMaps.keySet()) {
            keyList.add(key);
        }
        for (String key : keyList) {
            LiveStream liveStream = mCurrentStreamMaps.get(key);
            if (liveStream != null && !liveStream.isPush) {
                invokeStopStream(liveStream);
            }
        }
    }

    @Override
    public boolean setFrontCameraMirror(boolean mirror) {
        // Capture mirror and preview mirror are set opposite to each other; the setting is not
        // saved and the result is always false.
        mZegoLiveRoom.setFrontCam(true);
        mZegoLiveRoom.enableCaptureMirror(mirror);
        mZegoLiveRoom.enablePreviewMirror(!mirror);
        return false;
    }

    /***
     * 是否是镜像模式
     */
    @Override
    public boolean getFrontCameraMirror() {
        // Defaults to no mirror when nothing has been saved.
        return SPConfigUtil.loadBoolean("SP_STATE_FRONT_CAMERA_MIRROR", false);
    }

    /***
     * 保存是否镜像模式
     */
    @Override
    public void saveFrontCameraMirror(boolean isFrontCameraMirror) {
        SPConfigUtil.save("SP_STATE_FRONT_CAMERA_MIRROR", isFrontCameraMirror);
    }

    /***
     * 镜像模式切换
     */
    @Override
    public boolean switchFrontCameraMirror() {
        // Flips the saved state and applies it with preview mirror opposite to capture. For
        // example, saved false gives capture mirror on and preview mirror off, then saves and
        // returns true.
        boolean frontCameraMirror = getFrontCameraMirror();
        boolean isFrontCameraMirror = !frontCameraMirror;
        mZegoLiveRoom.setFrontCam(true);
        mZegoLiveRoom.enableCaptureMirror(isFrontCameraMirror);
        mZegoLiveRoom.enablePreviewMirror(frontCameraMirror);
        saveFrontCameraMirror(isFrontCameraMirror);
        return isFrontCameraMirror;
    }

    @Override
    public boolean isFrontCamera() {
        // Saved camera choice, defaulting to front, that enablePreview applies.
        return SPConfigUtil.loadBoolean("SP_STATE_CAMERA", true);
    }

    @Override
    public void setBuiltInSpeakerOn(boolean enable) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setBuiltInSpeakerOn(enable);
        }
    }

    @Override
    public void enableEarReturn(boolean enable) {
        LogUtils.d("LiveStream.Zego", "enableEarReturn:" + enable);
        if (mZegoLiveRoom != null) {
            // Ear return plays capture back at full loopback volume and turns AEC and noise
            // suppression off; disabling it turns both back on.
            mZegoLiveRoom.enableLoopback(enable);
            mZegoLiveRoom.setLoopbackVolume(100);
            mZegoLiveRoom.enableAEC(!enable);
            mZegoLiveRoom.enableNoiseSuppress(!enable);
        }
    }

    @Override
    public void setStreamCallback(OnStreamCallback callback) {
        mStreamCallback = callback;
    }

    @Override
    public void switchCamera(boolean b) {
        if (mZegoLiveRoom != null) {
            // Each call flips mFrontCamera and applies the new value.
            mZegoLiveRoom.setFrontCam(mFrontCamera = !mFrontCamera);
        }
    }

    @Override
    public void switchBitType(int bitType) {
        // Unlike switchPushStreamType, the config is applied at once without stopping publishing.
        // The base values come from PublishConfig, then the bit type overrides them through
        // getNewPushConfig.
        if (mZegoLiveRoom == null || mPushStreamBitType == bitType) {
            return;
        }
        mPushStreamBitType = bitType;
        PushConfig newPushConfig = new PushConfig();
        newPushConfig.bitrate = PublishConfig.get().zegoBitRate * 1000;
        newPushConfig.fps = PublishConfig.get().zegoFps;
        newPushConfig.encodeWidth = PublishConfig.get().zegoWidth;
        newPushConfig.encodeHeight = PublishConfig.get().zegoHeight;
        getNewPushConfig(bitType, newPushConfig);
        mZegoAvConfig.setVideoBitrate(newPushConfig.bitrate);
        mZegoAvConfig.setVideoFPS(newPushConfig.fps);
        mZegoAvConfig.setVideoEncodeResolution(newPushConfig.encodeWidth, newPushConfig.encodeHeight);
        mZegoLiveRoom.setAVConfig(mZegoAvConfig);
        XLogUtils.i("LiveStream.Zego", "切换推流码率配置:" + newPushConfig.toString());
    }

    @Override
    public void switchViewMode(boolean bAspectFill) {
        if (mZegoLiveRoom != null) {
            if (mLiveStream != null && !TextUtils.isEmpty(mLiveStream.stream)) {
                // Only the main stream is affected: aspect fill maps to mode 1, otherwise 0.
                mZegoLiveRoom.setViewMode(bAspectFill ? 1 : 0, mLiveStream.stream);
            }
        }
    }

    @Override
    public void updatePlayView(String streamID, View view) {
        if (mZegoLiveRoom != null) {
            LiveStream liveStream = mCurrentStreamMaps.get(streamID);
            if (liveStream != null) {
                // The SDK view is updated only when the view object actually changes.
                if (view != liveStream.videoView) {
                    LogUtils.i("LiveStream.Zego","如果播放的view变化了 才重新设置");
                    liveStream.videoView = view;
                    mZegoLiveRoom.updatePlayView(streamID, view);
                }
            }
        }
    }

    @Override
    public void updatePreview(View view) {
        if (mZegoLiveRoom != null) {
            // A changed view restarts preview through enablePreview(true), which also reapplies
            // the camera, volume and mic settings.
            if (view != mPreviewView) {
                LogUtils.i("LiveStream.Zego","如果预览的view变化了 才重新设置");
                mPreviewView = view;
                enablePreview(true);
            }
        }
    }

    @Override
    public LiveStream getLiveStream(String streamID) {
        return mCurrentStreamMaps.get(streamID);
    }

    @Override
    public String getStreamId() {
        if (mLiveStream != null) {
            return mLiveStream.stream;
        }
        return null;
    }

    @Override
    public String getSecondStramId() {
        if (mSecondLiveStream != null) {
            return mSecondLiveStream.stream;
        }
        return null;
    }

    @Override
    public void startDynamicStream(String streamID, View view, boolean isPush) {
        LiveStream liveStream = mCurrentStreamMaps.get(streamID);
        if (liveStream == null) {
            Log.e("LiveStream.Zego", "startDynamicStream: cache is null 重新创建并处理流");
            liveStream = new LiveStream();
            liveStream.type = 1;
            liveStream.stream = streamID;
            liveStream.isPush = isPush;
            liveStream.videoView = view;
            // startStream removes and reinserts this entry, so the put here only matters when the
            // stream fails to start.
            mCurrentStreamMaps.put(streamID, liveStream);
            startStream(liveStream);
            if (isPush) {
                mZegoLiveRoom.setPreviewView(view);
                mZegoLiveRoom.startPreview();
            }
        } else {
            // With a new view, a push points the preview at it, and a play stops and starts
            // playing again into it, which also resets the first-frame timer.
            if (liveStream.videoView != view) {
                Log.e("LiveStream.Zego", "startDynamicStream:更换视频控件");
                if (isPush) {
                    liveStream.videoView = view;
                    mZegoLiveRoom.setPreviewView(view);
                    mZegoLiveRoom.startPreview();
                } else {
                    liveStream.videoView = view;
                    mZegoLiveRoom.stopPlayingStream(liveStream.stream);
                    invokePlayStream(liveStream);
                }
            }
        }
    }

    @Override
    public void uploadStreamQuality() {
        uploadNetQuality();
        uploadNetFpsQuality();
    }

    @Override
    public boolean isFirstFramed(String streamID) {
        LiveStream liveStream = mCurrentStreamMaps.get(streamID);
        // false for an unknown id, and otherwise whether onVideoSizeChangedTo has seen a frame for
        // that stream.
        return liveStream != null ? liveStream.mFirstFrame : false;
    }

    //  --------------------------------------------   call back   -------------------------------------------
    @Override
    public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
        XLogUtils.i("LiveStream.Zego", "登录状态 onLoginCompletion=" + errorCode);
        // errorCode 0 resets the failure count; any other code goes to loginChannel(false), which
        // schedules a retry one second later.
        mLoginSuccess = errorCode == 0;
        if (!mLoginSuccess) {
            loginChannel(false);
        } else {
            mLoginRetryCount = 0;
        }
    }

    @Override
    public void onVideoSizeChangedTo(String streamID, int width, int height) {
        super.onVideoSizeChangedTo(streamID, width, height);
        if (mStreamCallback != null && null != mSecondLiveStream && TextUtils.equals(streamID, mSecondLiveStream.stream))
            mStreamCallback.onConnectMikeComplete();

        LiveStream liveStream = mCurrentStreamMaps.get(streamID);
        if (liveStream != null) {
            if (!liveStream.mFirstFrame) {
                liveStream.mFirstFrame = true;
                if (mStreamCallback != null) {
                    mStreamCallback.onPlayStreamSuccess(streamID);
                }
            }
        }
        // The instance-wide flag fires once per instance; it reports success only for a stream
        // that is not current, since current streams report through their own flag above. The
        // first-frame time is reported only when the main stream is a play stream.
        if (mStreamCallback != null && !mFirstFrame) {
            mFirstFrame = true;
            if (liveStream == null) {
                mStreamCallback.onPlayStreamSuccess(streamID);
            }
            if (mLiveStream!=null&&!mLiveStream.isPush)
            ApmUtils.reportStreamFirstFrameTime(mLiveStream.stream,System.currentTimeMillis() - startPlayStreamTime);
        }
    }

    /**
     * Instance-wide first-frame flag, set the first time onVideoSizeChangedTo runs with a stream
     * callback present.
     */
    private boolean mFirstFrame;

    /***
     * @param streamID      String 流ID
     * @param zegoPlayStats ZegoPlayStreamQuality 拉流质量
     */
    @Override
    public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality zegoPlayStats) {
        super.onPlayQualityUpdate(streamID, zegoPlayStats);
        if (mPullRetryCount >= 0) {
            if (zegoPlayStats.vnetFps > 0) {
                mPullRetryCount = MAX_RETRY_PUSH_COUNT;
            } else {
                if (mPullRetryCount == 0) {
                    if (mStreamCallback != null) {
                        mStreamCallback.onRetryError();
                    }
                    LogUtils.d("LiveStream.Zego", "onPlay retry error");
                }
                mPullRetryCount--;
            }
        }
    }

    protected void onPlayRetry(String streamID) {

        // Looks only in mStreamArrays and plays again without touching isStart.
        LiveStream liveStream = mStreamArrays.get(streamID);
        if (liveStream != null) {
            invokePlayStream(liveStream);
        }
        LogUtils.d("LiveStream.Zego", "retry play " + streamID);
    }

    /**
     * 拉流状态的回调
     */
    @Override
    public void onPlayStateUpdate(int state, String streamID) {
        super.onPlayStateUpdate(state, streamID);
        XLogUtils.i("LiveStream.Zego", "拉流状态 onPlayStateUpdate=" + state);
        // Any non-zero state schedules a play retry after 800 ms, replacing a pending play retry.
        // Every state, including success, is reported to APM.
        if (state != 0) {
            if (mRetryHandler != null) {
                mRetryHandler.removeMessages(RetryHandler.WHAT_PLAY_RETRY);
                Message message = mRetryHandler.obtainMessage();
                message.what = RetryHandler.WHAT_PLAY_RETRY;
                message.obj = streamID;
                mRetryHandler.sendMessageDelayed(message, 800);
                LogUtils.e("LiveStream.Zego", "onPlay Retry Start..." + streamID);
            }
        }
        ApmUtils.reportStreamPlayResult(streamID, state == 0, state);
    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

    }

    @Override
    public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onCaptureVideoFirstFrame() {

    }

    @Override
    public void onCaptureAudioFirstFrame() {

    }

    @Override
    public ZegoAudioFrame onAudioPrep(ZegoAudioFrame zegoAudioFrame) {
        if (mOnRawAudioCallback != null) {
            // The callback may return a different buffer, which replaces the frame's buffer;
            // bufLen is left as the SDK set it.
            zegoAudioFrame.buffer = mOnRawAudioCallback.onRawAudioCallback(zegoAudioFrame.buffer, zegoAudioFrame.bufLen);
        }
        return zegoAudioFrame;
    }

    @Override
    public void onAudioRecordCallback(byte[] data, int length, int sampleRate, int channelCount) {
        if (mOnAudioCallback != null) {
            mOnAudioCallback.onAudioCallback(data, data.length);
        }
    }

    @Override
    public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info) {
        // Capture level is forwarded with the info's stream id through the same callback as the
        // per-stream levels.
        if (mOnSoundLevelCallback != null) {
            mOnSoundLevelCallback.onSoundLevelCallback(info.streamID, info.soundLevel);
        }
    }

    @Override
    public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
        // A null array is skipped; otherwise every entry is forwarded in order.
        if (zegoSoundLevelInfos != null) {
            for (ZegoSoundLevelInfo zegoSoundLevelInfo : zegoSoundLevelInfos) {
                float soundLevel = zegoSoundLevelInfo.soundLevel;
                String streamID = zegoSoundLevelInfo.streamID;
                if (mOnSoundLevelCallback != null) {
                    mOnSoundLevelCallback.onSoundLevelCallback(streamID, soundLevel);
                }
            }
        }
    }

    /**
     * 推流状态的回调
     */
    @Override
    public void onPublishStateUpdate(int state, String streamID, HashMap<String, Object> hashMap) {
        super.onPublishStateUpdate(state, streamID, hashMap);
        XLogUtils.i("LiveStream.Zego", "推流状态 onPublishStateUpdate=" + state);
        // State 0 is success: the failure count is cleared, the connect-mic and push callbacks
        // fire, and a heartbeat starts if none is running.
        if (state == 0) {
            if (!TextUtils.isEmpty(streamID)) {
                mPushCountMappings.remove(streamID);
            }
            LogUtils.d("LiveStream.Zego", "推流成功..." + streamID);
            // Removing the id from mStreamArrays means loginStartStream no longer republishes it;
            // later push retries find it in mCurrentStreamMaps instead. Play streams stay in
            // mStreamArrays, so play retries keep finding them.
            mStreamArrays.remove(streamID);

            if (mStreamCallback != null) {
                if (null != mSecondLiveStream && TextUtils.equals(streamID, mSecondLiveStream.stream))
                    mStreamCallback.onConnectMikeComplete();
                mStreamCallback.onPushSuccess(streamID);
            }
            // Publishing success turns the heartbeat on even when onStart left it off.
            if (!mKeepHeartBeat) {
                mKeepHeartBeat = true;
                startHeartbeat();
            }
        } else {
            if (mRetryHandler != null) {

                // Failures are counted per stream. The 5th, 10th and so on report onPushError, and
                // the count keeps growing, so 6 to 9 stay silent. A retry is scheduled after 2
                // seconds either way.
                if (!TextUtils.isEmpty(streamID)) {
                    Integer times = mPushCountMappings.get(streamID);
                    times = (times != null ? times : 0) + 1;
                    if (times % MAX_RETRY_PUSH_COUNT == 0) {
                        if (mStreamCallback != null) {
                            mStreamCallback.onPushError(streamID);
                        }
                    }
                    mPushCountMappings.put(streamID, times);
                    LogUtils.d("LiveStream.Zego", "开始重试" + streamID + "第" + times + "次数...");
                }
                // Only one push retry is kept pending at a time.
                mRetryHandler.removeMessages(RetryHandler.WHAT_PUSH_RETRY);
                Message message = mRetryHandler.obtainMessage();
                message.what = RetryHandler.WHAT_PUSH_RETRY;
                message.obj = streamID;
                mRetryHandler.sendMessageDelayed(message, 2000);
                LogUtils.e("LiveStream.Zego", "onPublish Retry Start..." + streamID);
            }
        }
        ApmUtils.reportStreamPushResult(streamID,state==0,state);
    }

    protected void onPushRetry(String streamID) {
        // Successful pushes are gone from mStreamArrays, so the lookup falls back to
        // mCurrentStreamMaps. A stream in neither map is not retried.
        LiveStream liveStream = mStreamArrays.get(streamID);
        if (liveStream == null) {
            liveStream = mCurrentStreamMaps.get(streamID);
        }
        if (liveStream != null) {
            invokePublish(liveStream);
        }
        LogUtils.d("LiveStream.Zego", "retry publish " + streamID);
    }

    /**
     * @param zegoPublishStats ZegoPublishStreamQuality 音视频流的质量
     */
    @Override
    public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality zegoPublishStats) {
        super.onPublishQualityUpdate(streamID, zegoPublishStats);

        if (zegoPublishStats != null) {
            LogUtils.i("LiveStream.Zego", "onPublishQualityUpdate 码率: " + zegoPublishStats.vkbps);
            // The lag check runs at most once per 5 seconds. The timestamp moves even when fps is
            // fine, so only the first update after each gap can report. For example, 6 fps at that
            // moment reports, while 6 fps half a second later does not.
            if (System.currentTimeMillis() - lastApmPushLagTime > APM_PUSH_LAG_CD){
                lastApmPushLagTime = System.currentTimeMillis();
                if (zegoPublishStats.vnetFps<8){
                    ApmUtils.reportStreamPushLag(streamID,zegoPublishStats.vnetFps, zegoPublishStats.vcapFps, zegoPublishStats.vkbps);
                }
            }
        }


        // Keeps a single slot: the first sample is added and later ones overwrite index 0 for the
        // heartbeat thread.
        if (listQuality.size() > 0) {
            listQuality.set(0, zegoPublishStats);
        } else {
            listQuality.add(zegoPublishStats);
        }
        if (observable != null && zegoPublishStats != null) {
            // The quality value feeds the bad-network pipeline and vnetFps feeds the low-fps
            // pipeline; both are ignored until uploadStreamQuality subscribes.
            observable.onNext((long) zegoPublishStats.quality);
        }

        if (netFpsObservable != null && zegoPublishStats != null) {
            netFpsObservable.onNext((long) zegoPublishStats.vnetFps);
        }
        if (mStreamCallback != null && zegoPublishStats != null) {
            mStreamCallback.onPublishQuality(zegoPublishStats.vkbps, zegoPublishStats.vnetFps);
        }


        if (mPushRetryCount >= 0) {
            // Same countdown as in onPlayQualityUpdate, driven by publish net fps.
            if (zegoPublishStats.vnetFps > 0) {
                mPushRetryCount = MAX_RETRY_PUSH_COUNT;
            } else {
                if (mPushRetryCount == 0) {
                    if (mStreamCallback != null) {
                        mStreamCallback.onRetryError();
                    }
                    LogUtils.d("LiveStream.Zego", "onPush retry error");
                }
                mPushRetryCount--;
            }
        }
    }

    @Override
    public void onTempBroken(int i, String s) {

    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

    }

    @Override
    public void onStreamUpdated(int updateType, ZegoStreamInfo[] streamList, String s) {
        // Update type 2001 maps to onRoomStreamAdd and 2002 to onRoomStreamRemove for each listed
        // stream; other types are ignored.
        if (mStreamCallback != null && streamList != null) {
            for (ZegoStreamInfo info : streamList) {
                if (updateType == 2001) {
                    mStreamCallback.onRoomStreamAdd(info.streamID);
                } else if (updateType == 2002) {
                    mStreamCallback.onRoomStreamRemove(info.streamID);
                }
            }
        }
    }

    @Override
    public void onDisconnect(int i, String s) {

    }

    @Override
    public void onReconnect(int i, String s) {

    }

    @Override
    public void onNetworkQuality(String s, int i, int i1) {

    }

    @Override
    public void onKickOut(int i, String s, String s1) {

    }

    @Override
    public void onFatalError(int i) {

    }

    @Override
    public void onRecvMediaSideInfo(ZegoMediaSideInfoParams zegoMediaSideInfoParams) {
        // Media-side data is forwarded as the SEI buffer and its length.
        if(mOnMediaInfoCallback!=null){
            mOnMediaInfoCallback.onMediaInfoCallback(zegoMediaSideInfoParams.SEIData,
                    zegoMediaSideInfoParams.SEIDataLength);
        }
    }

    @Override
    public void onRecvMediaSideInfo(String s, ByteBuffer byteBuffer, int i) {
        if (mOnMediaInfoCallback != null) {
            mOnMediaInfoCallback.onMediaInfoCallback(byteBuffer, i);
        }
    }

    @Override
    public void onTokenWillExpired(String s, int i) {

    }

    /**
     * Runs retries on the thread that created this object: message 1000 retries play, 1001 retries
     * publish, and 1002 repeats the room login.
     */
    private class RetryHandler extends Handler {
        /**
         * 重试推流
         */
        public final static int WHAT_PUSH_RETRY = 1001;
        /**
         * 重试登陆
         */
        public final static int WHAT_PUSH_LOGIN_AGAIN = 1002;
        /**
         * 重试拉流
         */
        public final static int WHAT_PLAY_RETRY = 1000;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PLAY_RETRY:
                    // msg.obj carries the stream id set when the retry was scheduled.
                    onPlayRetry(String.valueOf(msg.obj));
                    break;
                case WHAT_PUSH_RETRY:
                    onPushRetry(String.valueOf(msg.obj));
                    break;
                case WHAT_PUSH_LOGIN_AGAIN:

                    // Logs in again directly; a further failure schedules the next retry through
                    // onLoginCompletion.
                    loginChannel(true);
                    break;
                default:
                    break;
            }
        }
    }
}
