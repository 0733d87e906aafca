/*
 * Runs one short-video upload as a started service and reports its progress back to the app
 * through broadcasts. A caller starts it with the static uploadStart, which sends the UploadParam
 * in an Intent, and onStartCommand passes that Intent to a lazily created VideoPublishPresenter.
 * The presenter calls back through the IView methods: progress is sent as "ACTION_PROGRESS", and
 * either outcome sends "ACTION_COMPLETE" and schedules stopSelf one second later. A static flag
 * lets other screens ask whether an upload is still running.
 */
package cn.brivarix.live.module.shortvideo.module.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.shortvideo.module.edit.VideoPublishContract;
import cn.brivarix.live.module.shortvideo.module.edit.VideoPublishPresenter;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.service.ServiceCompact;
import cn.brivarix.live.service.ServiceUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * description:上传视频的服务
 */
public class VideoUploadService extends ServiceCompact implements VideoPublishContract.IView {

    private static final String TAG = "VideoUploadService";
    /**
     * Three states: null means no upload has started in this process, false means one is running,
     * and true means the last one ended.
     */
    private static Boolean mUploadComplete; // 上传是否完成，true:已完成 false:未完成
    /**
     * 上传进度Intent
     */
    private Intent mIntentProgress = new Intent("ACTION_PROGRESS");
    private VideoPublishPresenter mVideoPublishPresenter;
    private Disposable mDisposable;

    /**
     * 退出服务
     */
    private void exitService() {
        // The Disposable is kept so that onDestroy can cancel the pending stopSelf if the service
        // is torn down first.
        mDisposable = SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    private VideoPublishPresenter getVideoPublishPresenter() {
        if (null == mVideoPublishPresenter) {
            mVideoPublishPresenter = new VideoPublishPresenter();
            mVideoPublishPresenter.attachView(this);
        }
        return mVideoPublishPresenter;
    }

    /**
     * 是否有上传的任务
     */
    public static boolean hasUploadTask() {
        // Returns true only while an upload is running; before the first upload (null) and after
        // any result it returns false.
        return VideoUploadService.mUploadComplete != null && !VideoUploadService.mUploadComplete;
    }

    /**
     * 业务逻辑
     *
     * @param intent 穿进服务的Intent
     */
    private void onHandlerCommand(Intent intent) {
        // A null Intent is reported through the failure callback with an empty message, so
        // listeners still get "ACTION_COMPLETE" and the service stops.
        if (null != intent) {
            VideoUploadService.mUploadComplete = false;
            UploadParam bean = intent.getParcelableExtra("uploadParam");
            uploadStart(bean);
        } else {
            onPublishVideoFailed("");
        }
    }

    /**
     * 开启上传服务
     */
    public static void uploadStart(Context context, UploadParam bean) {
        // The UploadParam travels as the "uploadParam" extra, the same key onHandlerCommand reads
        // back.
        Intent intent = new Intent(context, VideoUploadService.class);
        intent.putExtra("uploadParam", bean);
        ServiceUtils.startService(context, intent);
    }

    /**
     * 开始上传
     *
     * @param bean 服务传入的图片和视频实体
     */
    private void uploadStart(UploadParam bean) {
        if (null != bean) {
            //开始上传
            getVideoPublishPresenter().uploadStart(bean);
            // After the upload is handed to the presenter, the image path is broadcast on
            // "ACTION_IMAGE" so a listener can show it next to the progress.
            Intent intent = new Intent("ACTION_IMAGE");
            intent.putExtra("image", bean.getImagePath());
            sendBroadcast(intent);
        } else {
            // With a null bean no upload starts, yet mUploadComplete has already been set to
            // false, so hasUploadTask reports true from here on.
            ToastUtils.showShort("参数错误!");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandlerCommand(intent);
        // The return value of the ServiceCompact superclass decides how the system restarts this
        // service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the delayed stopSelf if it has not run yet, so it does not fire on a service
        // that is already destroyed.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (null != mVideoPublishPresenter) {
            mVideoPublishPresenter.onDestroy();
            mVideoPublishPresenter = null;
        }
    }

    @Override
    protected int getChannelId() {
        return 101;
    }

    @Override
    public String getNotificationContent() {
        return "小视频发布中...";
    }

    @Override
    protected String getChannelName() {
        return "小视频发布通知";
    }

    @Override
    public void onUploadProgress(long currentSize, long totalSize) {
        // currentSize is cast to float before dividing, so the quotient is not cut to zero by
        // integer division. For example, 512 of 2048 bytes gives 25.0, which is sent as the int
        // 25.
        float progress = (float) currentSize / totalSize * 100; //计算进度
        mIntentProgress.putExtra("progress", (int) progress);
        sendBroadcast(mIntentProgress);
    }

    @Override
    public void onPublishVideoSuccess() {
        // Success and failure both set the flag and send "ACTION_COMPLETE"; only success shows the
        // fixed toast and reports the event.
        mUploadComplete = true;
        sendBroadcast(new Intent("ACTION_COMPLETE"));
        ToastUtils.showShort("发布成功!");
        //上报上传完成事件
        EventReport.onEvent(getApplicationContext(), "homepage_shortVideo_publish_uploadFinish_click");
        exitService();
    }

    @Override
    public void onPublishVideoFailed(String str) {
        mUploadComplete = true;
        sendBroadcast(new Intent("ACTION_COMPLETE"));
        ToastUtils.showShort(str);
        exitService();
    }

    /**
     * 绑定
     */
    public class LocalBinder extends Binder {
        public VideoUploadService getService() {
            return VideoUploadService.this;
        }
    }
}
