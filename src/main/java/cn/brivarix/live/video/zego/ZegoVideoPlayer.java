/*
 * Plays a live stream as a viewer through the Zego SDK, with an optional connect-mic second stream
 * that can be played or published. It also runs a background heartbeat that reports playback to
 * the server. Setup runs as setConfig, then setMainStream, which stores the stream id, logs in and
 * starts the heartbeat. A login result of 0 calls onStart, which plays the stream and turns
 * reporting on. onPause and stopStream only pause the heartbeat, while onRelease sets the exit
 * flag that ends it.
 */
package cn.brivarix.live.video.zego;

import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.bean.PlayMonitorReq;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.video.VideoPlayer;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZegoVideoPlayer extends ZegoVideo implements VideoPlayer {
    private static final String TAG = "App/" + ZegoVideoPlayer.class.getSimpleName();
    /**
     * Formats FPS with at most one decimal, so 23.46 becomes "23.5" and 25.0 becomes "25".
     */
    DecimalFormat format = new DecimalFormat("##.#");
    private boolean isPublishMic = false;
    // 保持心跳上报
    private volatile boolean mKeepReport = false;
    /**
     * Once true, the heartbeat loop returns on its next check; onStart sets it back to false.
     */
    private boolean mExitReport = false;
    /**
     * Uses a single thread, so a runnable submitted while an earlier heartbeat loop is running
     * waits until that loop returns.
     */
    private final ExecutorService executors = Executors.newSingleThreadExecutor();


    public ZegoVideoPlayer(Context mContext) {
        // Enables view support by default.
        this(mContext, true);
    }

    public ZegoVideoPlayer(Context mContext, boolean supportViews) {
        super(mContext, supportViews);
        LogUtils.i(TAG, "ZegoVideoPlayer");
        setZegoConfig();
    }

    protected void initViews(ViewLive[] viewLiveList) {
        LogUtils.i(TAG, "initViews");
        // Keeps the caller's array itself, not a copy.
        this.mViewLiveList = viewLiveList;
    }

    @Override
    public void reload() {
        super.reload();
        //播放
        if (mLoginFlag) {
            onStart();
        }
    }

    @Override
    public void resetChannel(long channel) {
        // Changes only the channel sent as rid in later reports; it does not log in again.
        this.mChannel = channel;
    }

    @Override
    public void setConfig(ViewLive[] viewlive, long channel) {
        LogUtils.i(TAG, "setConfig() channel: " + channel);
        this.mChannel = channel;
        initViews(viewlive);
    }

    @Override
    public void setMainStream(String stream) {
        if (mOnLoadingListener != null) {
            mOnLoadingListener.loadingStart();
        }
        this.mStreamID = stream;
        // The heartbeat starts right away but sends nothing until onStart turns reporting on.
        loginChannel();
        startPlayerHeartBeat();
    }

    @Override
    public boolean isPlaying() {
        LogUtils.i(TAG, "isPlaying");
        return false;
    }


    @Override
    public void onOpenVoice() {
        if (mZegoLiveRoom != null) {
            //设置音量为原始音量，使用增益, 0 ～100
            mZegoLiveRoom.setPlayVolume(100);
        }

    }

    @Override
    public void onCloseVoice() {
        if (mZegoLiveRoom != null) {
            //设置音量为静音状态
            mZegoLiveRoom.setPlayVolume(0);
        }
    }

    @Override
    public String getFPS() {
        return format.format(FPS);
    }

    @Override
    protected boolean isAuthor() {
        return false;
    }


    @Override
    public void stopStream() {
        // Pauses heartbeat reports without ending the loop, so a later onStart resumes them.
        mKeepReport = false;
        boolean result = mZegoLiveRoom.stopPlayingStream(mStreamID);
        LogUtils.e(TAG, "stopPlayStream  mStreamID " + mStreamID + " result= " + result);
    }

    @Override
    public void onPause() {
        mKeepReport = false;
        LogUtils.e(TAG, "onPause");
        boolean result = mZegoLiveRoom.stopPlayingStream(mStreamID);
        LogUtils.e(TAG, "stopPlayStream  mStreamID：" + mStreamID + "result= " + result);
        // Also stops a connect-mic stream being played, so onStart can restart it later.
        if (StringUtils.isNotEmpty(mConnectMicStream)) {
            closePlayConnectMic(mConnectMicStream);

        }
    }

    @Override
    public void onStop() {
        LogUtils.e(TAG, "onStop");
    }

    @Override
    public void onRelease() {
        LogUtils.e(TAG, "onRelease");
        // Set before the executor shuts down so the running loop sees the exit flag and returns.
        mExitReport = true;
        mKeepReport = false;
        executors.shutdown();
        release();
        mViewLiveList = null;
    }

    @Override
    public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
        super.onLoginCompletion(errorCode, zegoStreamInfos);
        //播放
        if (errorCode == 0) {
            onStart();
        }
    }

    @Override
    public void onStart() {
        LogUtils.i(TAG, "onStart");
        playMainStream();

        mExitReport = false;
        mKeepReport = true;
        // Closes the connect-mic stream before playing it again so a paused or reloaded session
        // starts it fresh.
        if (!TextUtils.isEmpty(mConnectMicStream)) {
            closePlayConnectMic(mConnectMicStream);
            playConnectMic(mMicType, mConnectMicStream);
        }
    }


    @Override
    public void onPlayStateUpdate(int stateCode, String streamID) {
        super.onPlayStateUpdate(stateCode, streamID);
        if (stateCode == 0) {
            // Only the connect-mic stream ends the connect-mic loading state; success on the main
            // stream is just logged.
            if (mOnLoadingListener != null && streamID.equals(mConnectMicStream)) {
                mOnLoadingListener.loadingConnectMicEnd();
            }
            LogUtils.i(TAG, "zego publisher is successful");
        }
        LogUtils.i(TAG, "onPlayStateUpdate stateCode=" + stateCode + "  streamID = " + streamID);
    }

    @Override
    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
        super.onPublishStateUpdate(stateCode, streamID, streamInfo);
        if (stateCode == 0) {
            if (mOnLoadingListener != null && streamID.equals(mConnectMicStream)) {
                mOnLoadingListener.loadingConnectMicEnd();
            }
        }
    }


    @Override
    public void playConnectMic(int type, String connectMicStream) {
        isPublishMic = false;
        super.playConnectMic(type, connectMicStream);
    }

    @Override
    public void publishConnectMic(int type, String connectMicStream) {
        isPublishMic = true;
        // Stores the stream so onPause and onStart can later close and replay it.
        mConnectMicStream = connectMicStream;
        publishSecondStream(type, connectMicStream);
        mOnLoadingListener.loadingConnectMicStart();
        // Marks when publishing began, in a field shared with the superclass.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void closePlayConnectMic(String connectMicStream) {
        closePlaySecondStream(connectMicStream);
    }

    @Override
    public void closePublishConnectMic() {
        closePublishSecondStream();
    }

    /**
     * Static and holding only a weak reference, so a queued or running loop does not keep the
     * player alive; once the player is collected, get() returns null and the loop ends.
     */
    private static class MonitorRunnable implements Runnable {

        private WeakReference<ZegoVideoPlayer> mWeakPlayer;

        public MonitorRunnable(ZegoVideoPlayer player) {
            mWeakPlayer = new WeakReference<ZegoVideoPlayer>(player);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    ZegoVideoPlayer player = mWeakPlayer.get();
                    if (player == null || isExitReport(player)) {
                        return;
                    }
                    if (!isKeepReport(player)) {
                        // The interval is in seconds, so a value of 30 sleeps 30000 ms between
                        // checks.
                        Thread.sleep(HttpConfig.TIME_INTERVAL_HEARTBEAT * 1000);
                        continue;
                    }
                    player.playMonitorReq(PlayMonitorReq.PLAY_MONITOR_TYPE.HEART_BEAT);
                    Thread.sleep(HttpConfig.TIME_INTERVAL_HEARTBEAT * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void startPlayerHeartBeat() {
        executors.submit(new MonitorRunnable(this));
    }

    static boolean isExitReport(ZegoVideoPlayer player) {
        return player.mExitReport;
    }

    static boolean isKeepReport(ZegoVideoPlayer player) {
        return player.mKeepReport;
    }

    @Override
    public void playMonitorReq(PlayMonitorReq.PLAY_MONITOR_TYPE type) {
        // Sends subtype 0 when no subtype is given.
        playMonitorReq(type, 0);
    }

    @Override
    public void playMonitorReq(PlayMonitorReq.PLAY_MONITOR_TYPE type, int subtype) {
        try {
            PlayMonitorReq req = new PlayMonitorReq();
            req.type = type;
            req.subtype = subtype;
            // Location and ISP come from saved preferences, and the current channel is sent as
            // rid.
            req.location = SPConfigUtil.load("SP_LOCATION");
            req.isp = SPConfigUtil.load("SP_ISP");
            req.rid = this.mChannel;
            LogUtils.i(TAG, "playMonitor:" + type + "," + subtype);
            NetWorkWarpper.playMonitor(req);
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

}
