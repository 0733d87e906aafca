/*
 * Runs the anchor side of a Zego live stream. The constructor picks the orientation config.
 * updateUrl either calls loginChannel for a new channel or republishes on the same one, and a
 * login code of 0 starts preview and publishing under mStreamID, then resumes any pending
 * connect-mic playback. Screen lock stops publishing and connect-mic playback, while unlock logs
 * in again or restarts publishing. Mirror and beauty choices go to the room and are saved through
 * VideoUtils, and frame rates from postFps reach getPerformance subscribers.
 */
package cn.brivarix.live.video.zego;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import cn.brivarix.live.bean.LivePrecheck;
import cn.brivarix.live.bean.PublishMonitorReq;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.video.Publisher;
import cn.brivarix.live.video.PublisherCallBack;
import cn.brivarix.live.video.VideoUtils;
import cn.brivarix.live.video.stream.ZegoStreamHelper;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.reactivex.Observable;

import io.reactivex.subjects.PublishSubject;

public class ZegoPublisher extends ZegoVideo implements Publisher {

    private static final String TAG = "App/" + ZegoPublisher.class.getSimpleName();

    /**
     * A PublishSubject does not replay, so fps values posted before a subscriber attaches are lost
     * to it.
     */
    private PublishSubject<Long> observable = PublishSubject.create();

    public ZegoPublisher(Context context) {
        super(context, true);
        LogUtils.i(TAG, "ZegoPublisher:" + ZegoLiveRoom.version());
        // The context must be an Activity or the cast throws ClassCastException, and only the
        // exact SCREEN_ORIENTATION_LANDSCAPE value counts as landscape.
        setZegoConfig(((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void initViews(ViewLive[] viewLives) {
        LogUtils.i(TAG, "initViews");
        this.mViewLiveList = viewLives;
    }

    @Override
    protected boolean isAuthor() {
        return true;
    }

    @Override
    protected ViewLive getPlayMicView(boolean whereof) {
        // The flag is ignored and slot 1 is always returned, so the view array needs at least two
        // entries.
        return mViewLiveList[1];
    }

    private ViewLive getPublishView(boolean viewchange) {
        // true selects slot 1 and false selects slot 0.
        if (viewchange) {
            return mViewLiveList[1];
        } else {
            return mViewLiveList[0];
        }

    }

    @Override
    public boolean startStream() {
        return false;
    }

    @Override
    public boolean stopStream() {
        stopPublish();
        return false;
    }

    @Override
    public void switchCamera() {
        ZegoStreamHelper.getInstance().switchCamera();
    }

    @Override
    public boolean isFrontCamera() {
        return VideoUtils.getCamera();
    }

    @Override
    public boolean switchFrontCameraMirror() {
        boolean frontCameraMirror = VideoUtils.getFrontCameraMirror();
        // Capture mirroring is inverted while preview keeps the old value, so a stored false gives
        // capture true, preview false, saves true and returns true.
        boolean cameraMirror = !frontCameraMirror;
        mZegoLiveRoom.enableCaptureMirror(cameraMirror);
        mZegoLiveRoom.enablePreviewMirror(frontCameraMirror);
        VideoUtils.saveFrontCameraMirror(cameraMirror);
        return cameraMirror;
    }

    @Override
    public void setBeautyFilter(boolean beauty) {
        int beautyInt = 0;

        if (beauty) {
            // Enabling passes level 3 and disabling passes 0.
            beautyInt = 3;
        }

        mZegoLiveRoom.enableBeautifying(beautyInt);
        VideoUtils.saveBeauty(beauty);
    }

    @Override
    public void setConfig(View default_v, LivePrecheck livePrecheck) {

    }

    @Override
    public void setPublisherCallBack(PublisherCallBack publisherCallBack) {

    }

    @Override
    public void updateUrl(String url, long channel) {
        mStreamID = url;
        // A changed channel needs a fresh login, and publishing then starts in onLoginCompletion.
        // For example, with mChannel 5, updateUrl(url, 5) republishes at once, while
        // updateUrl(url, 6) logs in first and records startTime.
        if (mChannel != channel) {
            mChannel = channel;
            loginChannel();
            startTime = System.currentTimeMillis();
        } else {
            startPublish();
        }
    }

    @Override
    public void onDestroy() {
        // Publishing is stopped only while logged in.
        if (mLoginFlag) {
            stopStream();
        }
        mZegoLiveRoom.setZegoLivePublisherCallback(null);
        release();

        mOnLoadingListener = null;
        // After this, getPlayMicView would throw NullPointerException, so nothing may call it once
        // destroyed.
        mViewLiveList = null;
    }

    /************************************/
    /*********** Zego Related *************/
    /************************************/

    @Override
    public void onLoginCompletion(int i, ZegoStreamInfo[] zegoStreamInfos) {
        super.onLoginCompletion(i, zegoStreamInfos);
        LogUtils.e(TAG, "zegopublish onLoginCompletion:  stateCode = " + i);
        // Any nonzero login code leaves the stream unpublished.
        if (i == 0) {
            startPublishStream();
        }
    }

    private void startPublish() {
        ZegoStreamHelper.getInstance().startPreview();
        // 0 when connect-mic is enabled, 4 otherwise
        int zegoFlag = SPConfigUtil.loadBoolean("SP_CONNECT_MIC_ENABLE", false) ? 0 : 4;
        LogUtils.d(TAG, "startPublish() flag: " + zegoFlag);
        // The stream id serves as both the stream id and the title.
        mZegoLiveRoom.startPublishing(mStreamID, mStreamID, zegoFlag);
        mZegoLiveRoom.setPreviewViewMode(1);
    }

    private void startPublishStream() {
        startPublish();
        // Connect-mic playback resumes only when setConnectMicStream stored a non-empty id.
        if (StringUtils.isNotEmpty(mConnectMicStream)) {
            playConnectMic(mMicType, mConnectMicStream);
        }
    }

    /************************************/
    /************** Events **************/
    /************************************/

    @Override
    public void onPause() {
        // The flag is cleared here, and onResume sets it again before restarting the heartbeat.
        mKeepHeartBeat = false;
    }

    @Override
    public void onResume() {
        mKeepHeartBeat = true;
        startHeartbeat();
    }

    @Override
    public void onScreenLock() {
        if (StringUtils.isNotEmpty(mConnectMicStream)) {
            // mConnectMicStream is kept, so startPublishStream on unlock can play it again.
            closePlayConnectMic(mConnectMicStream);
        }
        stopPublish();
    }

    @Override
    public void onScreenUnlock() {
        // With login lost, unlock only logs in, and publishing resumes through onLoginCompletion.
        if(!mLoginFlag){
            loginChannel();
            return;
        }
        startPublishStream();
    }

    @Override
    public void releaseResource() {

    }

    @Override
    protected void reload() {
        super.reload();
        // reload republishes only while logged in.
        if (mLoginFlag) {
            startPublish();
        }
    }

    /***********************************/
    /************** Audio **************/
    /***********************************/

    @Override
    public void setHeadset(boolean enable) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableLoopback(enable);
        }
    }

    @Override
    public void onCaptureAudioFirstFrame() {

    }

    /***********************************/
    /************** Monitor **************/
    /***********************************/

    @Override
    public void publishMonitorReq(final PublishMonitorReq.PUBLISH_MONITOR_TYPE type) {
        // Sends subtype 0.
        publishMonitorReq(type, 0);
    }

    @Override
    public void publishMonitorReq(final PublishMonitorReq.PUBLISH_MONITOR_TYPE type, final int subtype) {
        LogUtils.i(TAG, type + "," + subtype + "," + mChannel);
        PublishMonitorReq req = new PublishMonitorReq();
        req.type = type;
        req.subtype = subtype;
        // The ISP value comes from shared preferences and goes with the channel as rid.
        req.isp = SPConfigUtil.load("SP_ISP");
        req.rid = mChannel;
        NetWorkWarpper.publishMonitor(req);
    }

    @Override
    public void postFps(long fps) {
        observable.onNext(fps);
    }

    @Override
    public Observable<Long> getPerformance() {
        return observable;
    }

    /***********************************/
    /**** connect mic related **********/
    /***********************************/
    @Override
    public void setConnectMicStream(boolean micMain, int type, String streamID) {
        LogUtils.i(TAG, "setConnectMicStream");
        // These values are only stored, and playback starts at the next startPublishStream.
        this.micMain = micMain;
        this.mMicType = type;
        this.mConnectMicStream = streamID;
    }

    @Override
    public void closePlayConnectMic(String streamId) {
        // Connect-mic playback is closed through the superclass's second-stream teardown.
        closePlaySecondStream(streamId);
    }

    @Override
    public void setConfig(ViewLive[] views) {
        // The views are stored as given, so index 0 is the publish slot and index 1 is the
        // connect-mic slot.
        initViews(views);
    }
}
