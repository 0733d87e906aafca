/*
 * Drives a Zego live room session for one channel: logging in, publishing the local stream,
 * playing remote streams into view slots, retrying failed streams and reporting status to the
 * server. ZegoVideo registers itself as the SDK's publisher, player and login callback, so SDK
 * events flow back into its callback methods. Those callbacks update the loading listener, post
 * events, and start the heartbeat thread after the first successful publish. Failed publish and
 * play attempts go through rePublish and rePlay, which share one retry counter. Subclasses supply
 * the view array, stream IDs, role through isAuthor, and the reload and postFps hooks.
 */
package cn.brivarix.live.video.zego;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.PublishConfig;
import cn.brivarix.live.bean.PublishMonitorReq;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.stream.HeartbeatReq;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.NetworkUtil;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.video.VideoPlayer;
import cn.brivarix.live.video.stream.ZegoStreamHelper;

import com.hwangjr.rxbus.RxBus;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class ZegoVideo implements IZegoLivePublisherCallback,
        IZegoLivePlayerCallback, IZegoLoginCompletionCallback {
    private static final String TAG = "App/" + ZegoVideo.class.getSimpleName();
    protected Context mContext;

    protected ZegoLiveRoom mZegoLiveRoom;

    /**
     * mStreamID is the main stream and mConnectMicStream is the second (connect-mic) stream;
     * callbacks match their streamID argument against these two to choose a reaction.
     */
    protected String mStreamID;
    protected String mConnectMicStream;

    /**
     * Slot 0 and slot 1 are the only entries read, through getPlayMicView.
     */
    protected ViewLive[] mViewLiveList;
    /**
     * Used both as the Zego room ID (converted to a string) and as the rid in monitor and
     * heartbeat requests.
     */
    protected long mChannel;
    /**
     * A value of 1 disables the camera when publishing, and is required before a successful play
     * ends the connect-mic loading.
     */
    protected int mMicType;
    protected VideoPlayer.OnLoadingListener mOnLoadingListener;

    /**
     * rePublish gives up once mStopCount exceeds this. On a new stream the count restarts at 0 and
     * reaches 1, 2 and 3 on three retries, and the fourth failure is refused.
     */
    private final int MAX_RETRY = 2;

    public static final int BAD_QUALITY = 3;
    public double FPS = 0;
    /**
     * Chooses view slots: when false, the main stream plays in slot 1 (getPlayMicView(true)) and
     * second streams play in slot 0; when true, the slots swap.
     */
    protected boolean micMain = false;

    /**
     * The successful-publish callback measures connection time from here; only a positive elapsed
     * value is reported.
     */
    protected long startTime = 0;

    /**
     * Set only by onLoginCompletion and cleared before a re-login; release logs out of the room
     * only while it is true.
     */
    protected boolean mLoginFlag = false;

    protected Thread mHeartBeatThread;
    /**
     * Volatile because the heartbeat thread reads it in its loop while release and the publish
     * callback write it from other threads.
     */
    protected volatile boolean mKeepHeartBeat = false;

    /**
     * The SDK is initialised once and shared through ZegoApiManager. When initCallBack is false,
     * publish and play events do not reach this instance, but loginChannel still passes this as
     * the login callback.
     */
    public ZegoVideo(Context context, boolean initCallBack) {
        mRandom = new Random(System.currentTimeMillis());
        mContext = context;
        if (!ZegoApiManager.getInstance().hasInit()) {
            ZegoApiManager.getInstance().initSDK(LiveCore.getContext());
        }
        mZegoLiveRoom = ZegoApiManager.getInstance().getZeGoLiveRoom();
        if (initCallBack) {
            mZegoLiveRoom.setZegoLivePublisherCallback(this);
            mZegoLiveRoom.setZegoLivePlayerCallback(this);
        }
        if (HttpConfig.DEV_MODEL) {
            String version = ZegoLiveRoom.version();
            LogUtils.e(TAG, "__________" + version);
        }
    }

    public void setLoadingListener(VideoPlayer.OnLoadingListener listener) {
        LogUtils.i(TAG, "setLoadingListener");
        mOnLoadingListener = listener;
    }

    @Override
    public void onPublishStateUpdate(int i, String s,
                                     HashMap<String, Object> hashMap) {
        LogUtils.e(TAG, "onPublishStateUpdate----stateCode =" + i
                + ",  streamID = " + s);
        // State 0 counts as a successful publish. The mKeepHeartBeat guard starts at most one
        // heartbeat thread, even when several streams publish successfully.
        if (i == 0) {
            LogUtils.e(TAG, "onPublishStateUpdate----推流成功");
            NetWorkWarpper.lineEvent("push_line_stream_result", s, "OK");
            RxBus.get().post("EVENT_ZEGO_PUSH_SUCCESS", 1);
            if (!mKeepHeartBeat) {
                mKeepHeartBeat = true;
                startHeartbeat();
            }

            // The millisecond difference is cast to int before the positivity check.
            int elapsedTime = (int) (Calendar.getInstance().getTimeInMillis() - startTime);
            if (elapsedTime > 0) {
                publishMonitorReq(PublishMonitorReq.PUBLISH_MONITOR_TYPE.CONNECTION,
                        elapsedTime);
            }
        } else {
            LogUtils.e(TAG, "onPublishStateUpdate----推流失败");
            // State 1 is left out of the failure event, which is reported only for the connect-mic
            // stream.
            if (i != 1 && s.equals(mConnectMicStream)) {
                EventReport.onEvent(mContext, "videochat_push_failed", String.valueOf(i));
            }
            NetWorkWarpper.lineEvent("push_line_stream_result", s,
                    "ERROR");
            // Only states 2 to 8 are retried; any other failure code is logged and reported
            // without a retry.
            switch (i) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    rePublish(s);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by rePublish and rePlay: mLastStream is the stream whose failures are being counted
     * and mStopCount is how many retries it has had. No success callback resets them.
     */
    private int mStopCount = 0;
    private String mLastStream;

    /**
     * Returns without retrying when no loading listener is set. A failure on a different stream
     * resets the counter. Once the limit is passed, a reconnection-fail monitor report and a toast
     * replace the retry. Streams that match neither known ID are not retried or counted.
     */
    private void rePublish(String pullStream) {
        if (mOnLoadingListener == null) {
            return;
        }
        if (pullStream.equals(mLastStream)) {
            if (mStopCount > MAX_RETRY) {
                publishMonitorReq(
                        PublishMonitorReq.PUBLISH_MONITOR_TYPE.RECONNECTION_FAIL,
                        0);
                if (pullStream.equals(mConnectMicStream)) {
                    ToastUtils.showShort(R.string.brivarix_cannot_connect_mic_current);
                } else {
                    ToastUtils.showShort(R.string.brivarix_cannot_publish_current);
                }
                return;
            }
        } else {
            mLastStream = pullStream;
            mStopCount = 0;
        }
        if (pullStream.equals(mConnectMicStream)) {
            // Re-publishes the connect-mic stream with the mic type it last used.
            publishSecondStream(mMicType, pullStream);
            mStopCount++;
        } else if (pullStream.equals(mStreamID)) {
            // Recovery of the main stream is delegated to reload, which does nothing in this
            // class.
            reload();
            mStopCount++;
        }
    }

    /**
     * Sends one publish monitor record to the server, with the ISP value loaded from preferences
     * and the current channel as rid.
     */
    private void publishMonitorReq(PublishMonitorReq.PUBLISH_MONITOR_TYPE type, int subtype) {
        LogUtils.i(TAG, type + "," + subtype + "," + mChannel);
        PublishMonitorReq req = new PublishMonitorReq();
        req.type = type;
        req.subtype = subtype;
        req.isp = SPConfigUtil.load("SP_ISP");
        req.rid = mChannel;
        NetWorkWarpper.publishMonitor(req);
    }

    @Override
    public void onCaptureAudioFirstFrame() {

    }

    @Override
    public void onCaptureVideoFirstFrame() {

    }

    @Override
    public void onCaptureVideoSizeChangedTo(int width, int height) {
        LogUtils.i(TAG, "onCaptureVideoSizeChangedTo -- width" + width
                + ",  height" + height);
    }

    @Override
    public void onPublishQualityUpdate(String s,
                                       ZegoPublishStreamQuality zegoPublishStreamQuality) {
        LogUtils.i(TAG, "onPublishQualityUpdate :" + s + ","
                + zegoPublishStreamQuality.quality);
        LogUtils.i(TAG, "onPublishQualityUpdate 当前推流质量 =======" +
                "0:优 1:良 2:中 3:差 " + "===》 " + zegoPublishStreamQuality.quality);
        // The SDK's kbps figure is truncated to int and kept for the heartbeat thread, which sends
        // it as bps.
        mCurBps = (int) zegoPublishStreamQuality.akbps;

        postFps(zegoPublishStreamQuality.quality);
    }

    /**
     * Hook called on each quality update; it does nothing here.
     */
    protected void postFps(long quality) {

    }

    @Override
    public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {
        LogUtils.i(TAG, "onInviteJoinLiveRequest----" + s + ",  s1 = " + s1
                + ",  s2 = " + s2);
    }

    @Override
    public void onJoinLiveRequest(int i, String s, String s1, String s2) {

    }

    @Override
    public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {
        LogUtils.i(TAG, "onRecvEndJoinLiveCommand---- s = " + s + ",  s1 = "
                + s1 + ",  s2 = " + s2);
    }

    /**
     * The first video size report for a stream serves as the signal that its picture is showing,
     * so it ends the matching loading state. loadingLiveTogetherEnd is called for every stream,
     * matched or not.
     */
    @Override
    public void onVideoSizeChangedTo(String streamID, int width, int height) {
        LogUtils.e(TAG, "onVideoSizeChangedTo streamID:" + streamID +
                ",  width= " + width + ", height = " + height + "  , mStreamID:" + mStreamID +
                " , mConnectMicStream:" + mConnectMicStream);
        if (mOnLoadingListener != null) {
            if (streamID.equals(mConnectMicStream)) {
                mOnLoadingListener.loadingConnectMicEnd();
            } else if (streamID.equals(mStreamID)) {
                mOnLoadingListener.loadingEnd();
            }
            mOnLoadingListener.loadingLiveTogetherEnd();
        }
    }


    @Override
    public void onPlayStateUpdate(int stateCode, String streamID) {
        if (stateCode == 0) {// success
            // Play results are reported to the server only while the push activity is present.
            if (CacheActivityManager.getAppManager().obtainPushActivity()) {
                NetWorkWarpper.lineEvent("play_other_stream_result", streamID, "OK");
            }
            LogUtils.e(TAG, "onPlayStateUpdate: 拉流成功  streamID = " + streamID);
            if (mOnLoadingListener != null && mMicType == 1
                    && streamID.equals(mConnectMicStream)) {
                mOnLoadingListener.loadingConnectMicEnd();
            }
        } else {
            if (CacheActivityManager.getAppManager().obtainPushActivity()) {
                NetWorkWarpper.lineEvent("play_other_stream_result", streamID, "ERROR");
            }
            LogUtils.i(TAG,
                    "onPlayStateUpdate ： 拉流失败   stateCode = " + stateCode
                            + " streamID:" + streamID);
            // Assigned before rePlay, so rePlay always finds streamID equal to mLastStream and
            // keeps the existing count instead of resetting it.
            mLastStream = streamID;
            switch (stateCode) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    rePlay(streamID);
                    break;
                // State 9 shows loading again and logs in to the room anew, with the login flag
                // cleared first.
                case 9:
                    if (mOnLoadingListener != null) {
                        mOnLoadingListener.loadingStart();
                    }
                    mLoginFlag = false;
                    loginChannel();
                    break;
            }

            // As in publishing, state 1 is left out of the failure event for the connect-mic
            // stream.
            if (stateCode != 1 && streamID.equals(mConnectMicStream)) {
                EventReport.onEvent(mContext, "videochat_play_failed", String.valueOf(stateCode));
            }
        }
    }

    /**
     * The first call only records a baseline and returns 0. Later calls return uploaded bytes per
     * millisecond since the previous call, by integer division: for example, 50,000 bytes over
     * 1,000 ms gives 50.
     */
    private int getCurrentBps() {
        long bps = 0;

        long currTotalTrafficBytes = NetworkUtil.getTotalUploadBytes();
        long currTimeInMills = System.currentTimeMillis();
        if (last_bytes == 0) {// init
            last_bytes = currTotalTrafficBytes;
            last_time = currTimeInMills;
        } else {
            bps = (currTotalTrafficBytes - last_bytes)
                    / (currTimeInMills - last_time);
            last_bytes = currTotalTrafficBytes;
            last_time = currTimeInMills;
        }

        return (int) bps;
    }

    private long last_bytes = 0;
    private long last_time = 0;

    /**
     * The filter is applied after every login attempt. A failed login retries at once, and keeps
     * retrying while mContext is non-null; release clears mContext, which ends the retries.
     */
    @Override
    public void onLoginCompletion(int stateCode,
                                  ZegoStreamInfo[] zegoStreamInfos) {
        LogUtils.e(TAG, "onLoginCompletion   stateCode:" + stateCode);
        ZegoApiManager.getInstance().setFilter();
        if (stateCode == 0) {// 登陆频道成功
            mLoginFlag = true;
        } else {
            mLoginFlag = false;
            if (mContext != null) {
                loginChannel();
            }
        }
    }

    /**
     * 登录房间
     */
    protected void loginChannel() {
        User user = User.getLocalUser();
        long uid = user.uid;
        // A user without a positive uid gets an ID of the current time plus a random int, so
        // repeated logins by such a user get different IDs.
        String streamId = String
                .valueOf(uid <= 0 ? System.currentTimeMillis()
                        + mRandom.nextInt() : uid);
        String nickName = TextUtils.isEmpty(user.nickname) ? streamId
                : user.nickname;
        try {
            int role;
            // Role 1 is used when isAuthor is true and role 2 otherwise; this class always returns
            // true, and subclasses may return false.
            if (isAuthor()) {
                role = 1;
            } else {
                role = 2;
            }
            ZegoApiManager.getInstance().setUser(streamId, nickName);
            mZegoLiveRoom.loginRoom(String.valueOf(mChannel), nickName, role,
                    this);
            LogUtils.e(TAG, "loginChannel  mChannel = " + mChannel
                    + " , nickName = " + nickName + " , role = " + role);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Zego
     */
    protected void setZegoConfig() {
        setZegoConfig(false);
    }

    /**
     * Role hook: it picks the login role, and whether the heartbeat reports the main or the
     * connect-mic stream.
     */
    protected boolean isAuthor() {
        return true;
    }

    /**
     * 拉连麦流
     */
    public void playConnectMic(int mMicType, String mConnectMicStream) {
        // Both fields are stored before playback starts, so the play and size callbacks that
        // follow can recognise this stream.
        this.mMicType = mMicType;
        this.mConnectMicStream = mConnectMicStream;
        playSecondStream(mConnectMicStream);
        if (mOnLoadingListener != null) {
            mOnLoadingListener.loadingConnectMicStart();
        }
    }

    /**
     * 拉主播流
     */
    protected void playMainStream() {
        // Nothing is played when no view array is set; the log line runs either way.
        ViewLive freeViewLive = getPlayMicView(!micMain);
        if (freeViewLive != null) {
            mZegoLiveRoom.startPlayingStream(mStreamID,
                    freeViewLive.getTextureView());
        }
        LogUtils.e(TAG, "playMainStream  mStreamID" + mStreamID);
    }

    /**
     * 拉第二路流
     */
    protected void playSecondStream(String stream) {
        LogUtils.e(TAG, "playSecondStream   stream" + stream);
        ViewLive freeViewLive = getPlayMicView(micMain);
        if (freeViewLive != null) {
            mZegoLiveRoom.startPlayingStream(stream,
                    freeViewLive.getTextureView());
            // Mode 1 is the same value switchViewMode sends when cropFull is true.
            mZegoLiveRoom.setViewMode(1,
                    stream);
        }
    }

    /**
     * 直播连麦拉流
     */
    public void playStreamWithIndex(int index, String streamID) {
        // index is only logged; the stream always goes into the slot chosen by micMain.
        ViewLive freeViewLive = getPlayMicView(micMain);
        if (freeViewLive != null) {
            mZegoLiveRoom.startPlayingStream(streamID,
                    freeViewLive.getTextureView());
            mZegoLiveRoom.setViewMode(1,
                    streamID);
            LogUtils.e(TAG, "playStreamWithIndex: index" + index + "  ,  streamID= " + streamID);
        } else {
            LogUtils.e(TAG, "playStreamWithIndex: index" + index + "  ," +
                    "  streamID= " + streamID + "  freeViewLive is null");
        }
    }

    public void stopWithIndexStream(int index, String streamID) {
        mZegoLiveRoom.stopPlayingStream(streamID);
        LogUtils.e(TAG, "stopWithIndexStream: index" + index + "  ,  streamID= " + streamID);
        // Clearing the field means later callbacks for this stream no longer match the connect-mic
        // branches.
        mConnectMicStream = null;
    }

    /**
     * 开始推流
     */
    protected void publishSecondStream(int mMicType, String pullStream) {
        this.mMicType = mMicType;
        // A mic type of 1 publishes with the camera off and no preview; any other type turns the
        // camera on and starts the preview first.
        if (mMicType == 1) {
            mZegoLiveRoom.enableCamera(false);
        } else {
            mZegoLiveRoom.enableCamera(true);
            ZegoStreamHelper.getInstance().startPreview();
        }
        // The stream ID is passed both as the stream ID and as the title.
        mZegoLiveRoom.startPublishing(pullStream, pullStream, 0);
        LogUtils.e(TAG, "publishSecondStream   pullStream:" + pullStream);
    }

    /**
     * 关闭拉流
     */
    protected void closePlaySecondStream(String stream) {
        boolean isSuccess = mZegoLiveRoom.stopPlayingStream(stream);
        LogUtils.e(TAG, "closePlaySecondStream  streamID:" + stream
                + ", success  = " + isSuccess);
        mConnectMicStream = null;
    }

    /**
     * 关闭推流
     */
    protected void closePublishSecondStream() {
        stopPublish();
        mConnectMicStream = null;
    }

    public void switchViewMode(boolean cropFull) {
        mZegoLiveRoom.setViewMode(cropFull ? 1
                : 0, mStreamID);
    }

    protected void startHeartbeat() {
        // Sends a heartbeat and then sleeps for HttpConfig.TIME_INTERVAL_HEARTBEAT seconds,
        // repeating while the flag stays set. The interrupt from release ends a sleep at once
        // through InterruptedException, which stops the thread.
        mHeartBeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mKeepHeartBeat) {
                        publishHeartBeat();
                        Thread.sleep(1000 * HttpConfig.TIME_INTERVAL_HEARTBEAT);
                    }
                    this.finalize();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        mHeartBeatThread.start();
    }

    protected int mCurBps;

    protected void publishHeartBeat() {
        // Reads the latest value saved by onPublishQualityUpdate; it is 0 until the first quality
        // update.
        int bps = mCurBps;
        HeartbeatReq req = new HeartbeatReq();
        // The author reports the main stream, and any other role reports its connect-mic stream.
        if (isAuthor()) {
            req.stream_url = mStreamID;
        } else {
            req.stream_url = mConnectMicStream;
        }
        req.location = SPConfigUtil.load("SP_LOCATION");
        req.isp = SPConfigUtil.load("SP_ISP");
        req.rid = mChannel;
        req.bps = bps;
        NetWorkWarpper.heartbeat(req);
    }

    private Random mRandom;

    /**
     * The play-side version of rePublish: it needs a listener, shares the counter, and silently
     * stops after the limit with no report or toast.
     */
    private void rePlay(String streamID) {
        if (mOnLoadingListener == null) {
            return;
        }
        // This shares mStopCount and mLastStream with rePublish.
        if (streamID.equals(mLastStream)) {
            if (mStopCount > MAX_RETRY) {
                return;
            }
        } else {
            mLastStream = streamID;
            mStopCount = 0;
        }
        if (streamID.equals(mConnectMicStream)) {
            playConnectMic(mMicType, streamID);
            mStopCount++;
        } else if (streamID.equals(mStreamID)) {
            playMainStream();
            mStopCount++;
        }
    }

    /**
     * 停止推流，释放资源
     */
    protected void stopPublish() {
        // Stops the preview and publishing, then detaches the preview view.
        LogUtils.e(TAG, "stopPublish");
        mZegoLiveRoom.stopPreview();
        mZegoLiveRoom.stopPublishing();
        mZegoLiveRoom.setPreviewView(null);
    }

    public void setZegoConfig(boolean isHeightWidthSwap) {
        // Bitrate is multiplied by 1000 before reaching the SDK: a zegoBitRate of 800 becomes
        // 800000. With isHeightWidthSwap, a 720x1280 config is applied as 1280x720 to both capture
        // and encode.
        PublishConfig config = PublishConfig.get();

        ZegoAvConfig avConfig = new ZegoAvConfig(3);
        avConfig.setVideoFPS(config.zegoFps);
        avConfig.setVideoBitrate(config.zegoBitRate * 1000);

        if (isHeightWidthSwap) {
            avConfig.setVideoCaptureResolution(config.zegoHeight,
                    config.zegoWidth);
            avConfig.setVideoEncodeResolution(config.zegoHeight,
                    config.zegoWidth);
        } else {
            avConfig.setVideoCaptureResolution(config.zegoWidth,
                    config.zegoHeight);
            avConfig.setVideoEncodeResolution(config.zegoWidth,
                    config.zegoHeight);
        }
        mZegoLiveRoom.setAVConfig(avConfig);
        LogUtils.i(TAG, "Zego setVideoBitrate  ====》 " + config.zegoBitRate * 1000);
    }

    protected void release() {
        // mContext is cleared first so a login failure arriving later does not start another
        // login. The flag is cleared before the interrupt, so the heartbeat loop ends whether it
        // is sleeping or between iterations.
        mContext = null;
        mKeepHeartBeat = false;
        if (mHeartBeatThread != null) {
            mHeartBeatThread.interrupt();
        }
        if (mLoginFlag) {
            mZegoLiveRoom.logoutRoom();
        }
    }

    /**
     * Returns null when no views are set. A request for the second slot needs at least two
     * entries.
     */
    protected ViewLive getPlayMicView(boolean isFirst) {
        if (mViewLiveList == null || mViewLiveList.length == 0) {
            return null;
        }
        if (isFirst) {
            return mViewLiveList[0];
        } else {
            return mViewLiveList[1];
        }
    }

    /**
     * Hook for restarting the main stream after a publish failure; this class leaves it empty.
     */
    protected void reload() {
    }
}
