/*
 * Records the screen to a video file by mirroring a MediaProjection into the input surface of a
 * MediaRecorder, which also takes microphone audio. startRecord turns the capture consent result
 * into a projection. initMediaRecorder then configures, prepares and starts the recorder, creates
 * the virtual display and starts a progress ticker. mRecordScreenTime is the shared state: it
 * holds the start time in milliseconds while recording and 0 otherwise. recordScreenStop releases
 * everything, then keeps or deletes the file based on the elapsed time and the cancel flag; the
 * ticker calls it itself at 59 seconds.
 */
package cn.brivarix.live.module.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class RecordScreenImpl implements IRecordScreen {

    private static final int RECORD_SCREEN_CODE = 1001;

    private static final String TAG = "RecordScreen";

    //录制的目标路径
    private String mTargetPath;

    private int mWidth = 720;//录制视频的宽度
    private int mHeight = 1080;//录制视频的高度

    private int mDpi = 320;//屏幕密度

    /**
     * Holds the progress ticker from invokeRecordProgress; disposeTimer nulls it so the next
     * recording can create a new one.
     */
    private Disposable mTimeRecordDisposable;//计时器

    /**
     * isRecording and recordScreenStop test this value, so it is set only after the recorder and
     * virtual display have both started.
     */
    private long mRecordScreenTime;//录制的时间

    private MediaProjection mMediaProjection;//录屏
    private MediaRecorder mMediaRecorder;//录制器

    private VirtualDisplay mVirtualDisplay;

    private RecordScreenCallback mRecordScreenCallback;//录屏回调

    /**
     * Can be called any number of times; once a live ticker is disposed, the field is null.
     */
    private void disposeTimer() {
        if (mTimeRecordDisposable != null && !mTimeRecordDisposable.isDisposed()) {
            mTimeRecordDisposable.dispose();
            mTimeRecordDisposable = null;
        }
    }


    @Override
    public void setAudioBuffer(byte[] buffer, int readSize) {

    }

    /**
     * 录屏存储路径:外部存储
     */
    public String getTargetDirectory() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 当前是否处于录屏的状态中
     */
    @Override
    public boolean isRecording() {
        return mRecordScreenTime > 0;
    }

    /**
     * Releases the recorder whether or not a recording is running; unlike recordScreenStop, it
     * keeps the file and calls no callback.
     */
    @Override
    public void onDestroy() {
        disposeTimer();

        stopRecordInternal();
    }

    /**
     * 录屏停止
     *
     * @param isCancel 是否取消此次录制
     */
    @Override
    public void recordScreenStop(boolean isCancel) {
        // Acts only while a recording is under way, so repeated calls do nothing until the next
        // start.
        if (mRecordScreenTime > 0) {
            // The ticker is stopped first, so it cannot call this method again while the recorder
            // is being released.
            disposeTimer();

            stopRecordInternal();

            if (!isCancel) {
                long recordTime = System.currentTimeMillis() - mRecordScreenTime;//录屏时长
                // Example: stopping 3,200 ms after start reports an error and deletes the file;
                // stopping at 65,000 ms reports 60,000 as the duration.
                if (recordTime < 5_000) {//如果录制时长小于5秒,删除当前录制录像
                    if (mRecordScreenCallback != null) {
                        mRecordScreenCallback.onRecordScreenError("录制时长不得少于5秒!");
                    }
                    File file = new File(mTargetPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    if (mRecordScreenCallback != null) {
                        //最长录制时长 60s
                        mRecordScreenCallback.onRecordScreenComplete(mTargetPath, Math.min(recordTime, 60_000));
                    }
                }
            } else {
                // A cancelled recording is always discarded, whatever its length.
                File file = new File(mTargetPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // Cleared last, so isRecording stays true until the file has been kept or removed.
            mRecordScreenTime = 0;
        }
    }

    /**
     * Also undoes a half-finished start from initMediaRecorder, where the virtual display may not
     * exist yet.
     */
    @TargetApi(21)
    public void stopRecordInternal() {
        // Release order is recorder, virtual display, then projection. A throw from stop does not
        // skip the release steps; a throw at a later step skips the steps after it.
        try {
            mMediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
            }
            mMediaProjection.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "record screen stop");
    }

    /**
     * 设置录制的分辨率，如果宽度不小于1080，则录制的视频采用压缩模式 (即减小一半)
     *
     * @param densX  屏幕密度
     */
    @Override
    public void setConfig(int width, int height, int densX) {
        if (width >= 1080) {
            mWidth = width / 2;
            mHeight = height / 2;
        } else {
            mWidth = width;
            mHeight = height;
        }

        mDpi = densX;
    }

    @Override
    public void setRecordScreenCallback(RecordScreenCallback callback) {
        mRecordScreenCallback = callback;
    }

    @Override
    public void setRecordBufferListener(OnAudioRecordListener onAudioRecordListener) {

    }

    @TargetApi(21)
    @Override
    public void startRecord(int resultCode, Intent data) {

        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) LiveCore.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // resultCode and data are the consent result, which the manager turns into a projection.
        mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);

        // When the system ends the projection, only the field is cleared; the recorder keeps
        // running until a stop call.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                if (mMediaProjection != null) {
                    mMediaProjection.stop();
                    mMediaProjection = null;
                }
            }
        }, null);

        initMediaRecorder();

        LogUtils.d(TAG, "record screen start");
    }

    @TargetApi(21)
    private void initMediaRecorder() {

        // MediaRecorder needs this order: sources first, then output format, then file, size and
        // encoders, then prepare and start.
        mMediaRecorder = new MediaRecorder();
        //音频和视频源
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        //输出格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        //录制视频保存路径
        mTargetPath = getTargetDirectory() + File.separator + System.currentTimeMillis() + ".mp4";//设置录制视频保存路径
        mMediaRecorder.setOutputFile(mTargetPath);
        //设置视频的宽高
        mMediaRecorder.setVideoSize(mWidth, mHeight);
        //视频编码方式
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        //音频编码
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // The server value is multiplied by 1,000; zero or a negative value falls back to 1600,
        // which gives 1,600,000.
        ConfigFromServer configFromServer = ConfigFromServer.get();
        int recordBitrate = configFromServer.record_bitrate;
        if (recordBitrate <= 0) {
            recordBitrate = 1600;//写死
        }
        int BIT = recordBitrate * 1_000;
        int FPS = 15;
        mMediaRecorder.setVideoEncodingBitRate(BIT);//视频编码码率
        mMediaRecorder.setVideoFrameRate(FPS);//帧率
        mMediaRecorder.setCaptureRate(FPS);
        ToastUtils.showDebug("录屏码率=" + BIT);


        // The recorder's surface is used only after prepare, and the display is created after
        // start. Any failure is rolled back through stopRecordInternal and reported as
        // unsupported.
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            initVirtualDisplay();
            // Set only once the display exists, so a failed start leaves isRecording false.
            mRecordScreenTime = System.currentTimeMillis();//记录当前录制起点时间
            invokeRecordProgress();
        } catch (Exception e) {
            stopRecordInternal();

            if (mRecordScreenCallback != null) {
                mRecordScreenCallback.onRecordScreenError("暂不支持录制!");
            }
        }
    }

    @RequiresApi(api = 21)
    private void initVirtualDisplay() {
        // Mirrors the screen at the configured size and density into the recorder's input surface,
        // so every drawn frame is encoded.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen", mWidth, mHeight, mDpi
                , DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mMediaRecorder.getSurface(), null, null);
    }

    /**
     * 触发录屏的时间进度
     */
    private void invokeRecordProgress() {
        // Only one ticker per recording; disposeTimer clears the field for the next one.
        if (mTimeRecordDisposable == null) {
            // Ticks every 400 ms, sampled every 500 ms, so the main thread gets at most one update
            // each half second.
            mTimeRecordDisposable = Observable.interval(0, 400, TimeUnit.MILLISECONDS)
                    .sample(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            //最大的录制时长为 59s
                            long time = Math.min(System.currentTimeMillis() - mRecordScreenTime, 60_000);

                            // With no callback set, there is neither progress nor the automatic
                            // stop at 59 seconds.
                            if (mRecordScreenCallback != null) {
                                if (time < 59_000) {
                                    mRecordScreenCallback.onRecordScreenProgress(time);
                                } else {
                                    //录制停止的回调
                                    recordScreenStop(false);
                                }
                            }
                        }
                    });
        }
    }

}
