/*
 * Drives Zego preview and publishing controls through one static instance tied to one Context, and
 * turns playback quality samples into server reports. create and destroy swap or clear the shared
 * instance and context, while getInstance lazily rebuilds both. checkPerformance reduces quality
 * samples to a good or bad verdict every five minutes and reports it with thisRid. Preview, camera
 * and mirror methods read and save camera settings through VideoUtils and change nothing while
 * mZegoLiveRoom is null.
 */
package cn.brivarix.live.video.stream;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.video.VideoUtils;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.schedulers.Timed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

@Deprecated
public class ZegoStreamHelper {

    private final String TAG = "ZegoStreamHelper";

    private static final int SIZE_IN_FILE = 60;
    private static final int FRAME_LIMIT = 9;
    //检測堵塞的周期
    private static long POSTTIME = 5;
    private static long TESTTIME = 1;

    /**
     * Shared by every caller; onConfigurationChanged casts this to Activity, so it must hold one
     * by then.
     */
    private static Context mContext;
    private static ZegoStreamHelper mInstance;

    private ZegoLiveRoom mZegoLiveRoom;
    private View view;

    private boolean isFlag = false;

    private IFaceunityFilter mImgFaceUnityFilter;

    //检測播放质量
    private Disposable mDispose;

    //主要操作的自己的主流
    private boolean isMainScreen = true;

    private int dropFrame = 0;
    private long frameCount = 0;

    /**
     * Set by each checkPerformance call before its early return, so reports carry the most recent
     * id.
     */
    private long thisRid = 0;

    /**
     * These static forwarders are what the anonymous subscriber in checkPerformance calls to reach
     * the private report and toast methods.
     */
    static void callPostBad(ZegoStreamHelper instance) {
        instance.postBad();
    }

    static void callPostGood(ZegoStreamHelper instance) {
        instance.postGood();
    }

    static void callShowBlockToast(ZegoStreamHelper instance) {
        instance.showBlockToast();
    }

    /**
     * An existing instance is released and dropped before the new context is stored, so the next
     * getInstance builds a fresh helper.
     */
    public static void create(Context context) {
        if(mContext!=null&&mInstance!=null){
            ZegoStreamHelper instance =  mInstance;
            instance.release();
            mInstance = null;
        }
        mContext = context;
    }

    /**
     * A call from a Context other than the stored one returns without touching the instance; with
     * no stored context any caller may tear down. The elapsed milliseconds are logged.
     */
    public static void destroy(Context context) {
        long current = System.currentTimeMillis();
        if (mContext != null && !mContext.equals(context)) {
            return;
        }

        if (mInstance != null) {
            mInstance.release();
        }

        mInstance = null;
        mContext = null;
        LogUtils.i("destroy cost current: " + (System.currentTimeMillis() - current));
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Both branches fall back to LiveCore's context, so a helper can exist even if create was
     * never called.
     */
    public static ZegoStreamHelper getInstance() {
        if (null == mContext) {
            if (HttpConfig.DEV_MODEL) {
                mContext = LiveCore.getContext();
            } else {
                mContext = LiveCore.getContext();
            }
        }

        if (null == mInstance) {
            mInstance = new ZegoStreamHelper();
        }

        return mInstance;
    }

    private void postBad() {
        NetWorkWarpper.postBad(User.getLocalUid(), thisRid);
    }

    private void postGood() {
        NetWorkWarpper.postGood(User.getLocalUid(), thisRid);
    }

    private void showBlockToast() {
        String toast = ConfigFromServer.get().getBlockToast();
        if(StringUtils.isNotEmpty(toast))
            ToastUtils.showLong(toast);
    }

    public void checkPerformance(Observable<Long> observable,long currentRid) {
        thisRid = currentRid;

        // When not on the main screen, no new monitor starts and any existing one keeps running.
        if (!isMainScreen) return;

        if (mDispose != null) {
            mDispose.dispose();
            mDispose = null;
        }

        // Disposing the earlier subscription first keeps at most one monitor. Only samples equal
        // to 3 pass, are buffered in POSTTIME-minute windows, and each window maps to whether it
        // held more than 20: 21 bad samples gives a toast plus postBad, while 20 or an empty
        // window gives postGood. Filtering and buffering run off the main thread, reporting on it.
        mDispose = observable
                .observeOn(Schedulers.newThread())
                .filter(
                        new Predicate<Long>() {
                            @Override
                            public boolean test(Long aLong) throws Exception {
                                LogUtils.i(TAG, "当前播放质量 =======zego  3: BAD===》 " + aLong);
                                return aLong == 3;
                            }
                        })
                .timestamp()
                .buffer(POSTTIME, TimeUnit.MINUTES)
                .map(new Function<List<Timed<Long>>, Boolean>() {
                    @Override
                    public Boolean apply(List<Timed<Long>> timeds) throws Exception {
                        LogUtils.i(TAG, "当前播放质量 =======zego  list size===》 " + timeds.size());
                        return timeds.size() > 20;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposeErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            LogUtils.i(TAG, "当前播放质量 ==========》 postBad");
                            callShowBlockToast(ZegoStreamHelper.this);
                            callPostBad(ZegoStreamHelper.this);
                        } else {
                            LogUtils.i(TAG, "当前播放质量 ==========》 postGood");
                            callPostGood(ZegoStreamHelper.this);
                        }
                    }
                });
    }

    /**
     * Fetched from the plugin proxy and initialised once with the shared context and isMainScreen;
     * later calls return the same object.
     */
    public IFaceunityFilter getImgFaceUnityFilter() {
        if (mImgFaceUnityFilter == null) {
            mImgFaceUnityFilter = LivePluginProxy.getService(IFaceunityFilter.class);
            mImgFaceUnityFilter.init(mContext, isMainScreen);
        }
        return mImgFaceUnityFilter;
    }

    public boolean isMainScreen() {
        return isMainScreen;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////设置视频流////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    //屏幕切换时，重置VideoStream View
    public void onConfigurationChanged() {
        stopPreview();

        // Preview is stopped before the rotation reaches the room and ZegoApiManager and restarted
        // after, so it rebuilds with the new orientation.
        int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setAppOrientation(rotation);
        }
        ZegoApiManager.getInstance().orientation(rotation);

        startPreview();
    }

    public void onScreenUnlock() {
        stopPreview();
    }

    public void onScreenLock() {
        startPreview();
    }

    /**
     * Clears only the monitoring subscription and view state; the static instance and context are
     * cleared by create and destroy.
     */
    public void release() {
        if (mDispose != null) {
            mDispose.dispose();
            mDispose = null;
        }
        this.view = null;
        isFlag = false;
    }

    //开始视频流
    public void startPreview() {
        // The view and display mode are set before startPreview so rendering begins in the right
        // target; the camera side comes from the saved preference.
        if (mZegoLiveRoom == null) return;

        // 设置预览View
        mZegoLiveRoom.setPreviewView(view);
        // 预览View 显示模式
        mZegoLiveRoom.setPreviewViewMode(1);
        mZegoLiveRoom.startPreview();

        //设置播放音量
        mZegoLiveRoom.setPlayVolume(100);

        //切换摄像头
        mZegoLiveRoom.setFrontCam(VideoUtils.getCamera());

        //关闭闪光灯，打开麦克风
        mZegoLiveRoom.enableTorch(false);
        mZegoLiveRoom.enableMic(true);
    }

    public void stopPreview() {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.stopPreview();
            mZegoLiveRoom.setPreviewView(null);
        }
    }

    public void stopPublish() {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.stopPublishing();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////每个功能点////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////

    //切换到前置后置 camera
    public void switchCamera() {
        if (mZegoLiveRoom == null) {
            return;
        }

        // The new side flips the saved preference rather than the room's state, and saving it
        // afterwards keeps the two in step; the torch is forced off on the front camera and the
        // filter is reapplied.
        boolean flag = !VideoUtils.getCamera();

        mZegoLiveRoom.setFrontCam(flag);

        if (flag) {
            mZegoLiveRoom.enableTorch(false);
        }

        VideoUtils.saveCamera(flag);

        ZegoApiManager.getInstance().setFilter();
    }

    /**
     * Without a room, returns the saved value unchanged. Otherwise flips it, forces the front
     * camera and sets capture and preview mirroring opposite each other: saved false gives capture
     * mirror on, preview mirror off, and returns true.
     */
    public boolean switchFrontCameraMirror() {
        if (mZegoLiveRoom == null) {
            return VideoUtils.getFrontCameraMirror();
        }
        boolean flag = !VideoUtils.getFrontCameraMirror();
        mZegoLiveRoom.setFrontCam(true);
        mZegoLiveRoom.enableCaptureMirror(flag);
        mZegoLiveRoom.enablePreviewMirror(!flag);
        VideoUtils.saveFrontCameraMirror(flag);
        return flag;
    }
}
