/*
 * Records the screen to an mp4 file in the DCIM directory through MediaProjection and a lazily
 * created Record encoder. startRecord turns a granted permission result into a projection,
 * configures and starts Record, asks the audio listener to begin, and starts a progress timer.
 * Audio arrives separately through setAudioBuffer. Stopping, whether by the caller, onDestroy or
 * the timer at 59 seconds, runs stopRecordInternal, which tears everything down and lets
 * invokeCallback report a result based on the elapsed time.
 */
package cn.brivarix.live.module.record;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.screen.Record;
import cn.brivarix.live.module.screen.bean.EncoderParams;
import cn.brivarix.live.module.screen.model.H264EncodeConsumer;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

public class MediaCodecRecordImpl implements IRecordScreen {

    private static final String TAG = "RecordScreen";
    /**
     * Created by getRecord and set back to null after a stop or a failed start.
     */
    private Record record;
    /**
     * Defaults used until setConfig; only width and height reach the encoder, through
     * getEncodeParams.
     */
    private int mWidth = 480;
    private int mHeight = 720;
    private int mDpi = 240;
    private int mBitRate = 5 * 1024 * 1024;
    private int mFrameRate = 30;
    private int mIFrameInterval = 5;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjection mMediaProjection;
    /**
     * Holds the flag passed to recordScreenStop; resetRecordParams clears it at each start.
     */
    private boolean mForceStop;
    private Disposable mTimeRecordDisposable;
    /**
     * Start time in milliseconds; 0 means no timed recording is pending, so invokeCallback reports
     * at most once per start.
     */
    private long mRecordScreenTime = 0;
    private String mTargetPath;
    private RecordScreenCallback mRecordScreenCallback;
    private OnAudioRecordListener mRecordBufferCallback;

    /**
     * Clears the field after disposing so that invokeRecordProgress can start a new timer later.
     */
    private void disposeTimer() {
        if (null != mTimeRecordDisposable && !mTimeRecordDisposable.isDisposed()) {
            mTimeRecordDisposable.dispose();
            mTimeRecordDisposable = null;
        }
    }

    /**
     * Video path and frame size come from the fields; the audio settings are fixed at 44100 Hz,
     * mono, 16-bit PCM, 16000 bitrate.
     */
    private EncoderParams getEncodeParams() {
        EncoderParams encodeParams = new EncoderParams();
        encodeParams.setVideoPath(mTargetPath);
        encodeParams.setFrameWidth(mWidth);
        encodeParams.setFrameHeight(mHeight);
        encodeParams.setBitRateQuality(H264EncodeConsumer.Quality.MIDDLE);
        encodeParams.setFrameRateDegree(H264EncodeConsumer.FrameRate._20fps);
        encodeParams.setAudioBitrate(16000);
        encodeParams.setAudioSampleRate(44100);
        encodeParams.setAudioChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        encodeParams.setAudioChannelCount(1);
        encodeParams.setAudioFormat(AudioFormat.ENCODING_PCM_16BIT);
        encodeParams.setAudioSouce(0);
        return encodeParams;
    }

    private Record getRecord() {
        if (null == record) {
            record = new Record();
        }
        return record;
    }

    /**
     * For example, a stop after 3200 ms reports an error and deletes the file, while a stop after
     * 61200 ms reports completion with 60000.
     */
    private void invokeCallback() {
        if (mRecordScreenTime > 0L) {
            disposeTimer();
            long totalTime = System.currentTimeMillis() - mRecordScreenTime;
            mRecordScreenTime = 0L;
            if (totalTime < 5000) {
                if (null != mRecordScreenCallback) {
                    mRecordScreenCallback.onRecordScreenError("录制时长不得少于5秒!");
                }
                File targetFile = new File(mTargetPath);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            } else {
                if (null != mRecordScreenCallback) {
                    mRecordScreenCallback.onRecordScreenComplete(mTargetPath, Math.min(totalTime, 60000));
                }
            }
        }

    }

    /**
     * interval ticks every 400 ms and sample(500) passes on the latest tick per 500 ms window, so
     * progress arrives about twice a second. The null guard prevents a second timer and keeps the
     * start time from being reset.
     */
    private void invokeRecordProgress() {
        if (null == mTimeRecordDisposable) {
            mRecordScreenTime = System.currentTimeMillis();
            mTimeRecordDisposable = Observable.interval(0, 400, TimeUnit.MILLISECONDS)
                    .sample(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonObserver<Long>() {

                        @Override
                        public void onNext(Long aLong) {
                            long current = System.currentTimeMillis() - mRecordScreenTime;
                            long totalTime = Math.min(current, 60000);
                            if (null != mRecordScreenCallback) {
                                // At 59000 ms or more the recording stops itself, so a tick at
                                // 59200 calls recordScreenStop(false). Progress and this auto-stop
                                // run only when a callback is set.
                                if (totalTime < 59000) {
                                    mRecordScreenCallback.onRecordScreenProgress(totalTime);
                                } else {
                                    recordScreenStop(false);
                                }
                            }
                        }
                    });
        }
    }

    private void resetRecordParams() {
        mForceStop = false;
    }

    /**
     * Creates the public music directory if it is missing and returns its path.
     */
    public String getAudioDirectory() {
        final File f = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath());
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * Output directory for the mp4 built in startRecord; it is created if missing.
     */
    public String getTargetDirectory() {
        final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dcimDir.exists()) {
            dcimDir.mkdirs();
        }
        return dcimDir.getAbsolutePath();
    }

    @Override
    public boolean isRecording() {
        // Recording is judged by the projection alone; it is cleared on stop, on a failed start,
        // or when the system ends the projection.
        return mMediaProjection != null;
    }

    @Override
    public void onDestroy() {
        // Even after the timer is disposed, stopRecordInternal still reports a result, because
        // mRecordScreenTime stays set until invokeCallback reads it.
        disposeTimer();
        stopRecordInternal();
    }

    @Override
    public void recordScreenStop(boolean forceStop) {
        mForceStop = forceStop;
        stopRecordInternal();
    }

    @Override
    public void setAudioBuffer(byte[] buffer, int size) {
        // Buffers are dropped when no Record exists, both before a start and after a stop.
        if (null != record) {
            record.setAudioBuffer(buffer, size);
        }
    }

    @Override
    public void setConfig(int width, int height, int dpi) {
        // Only width is tested, and both sides are halved with integer division: 1080x2340 becomes
        // 540x1170, while 720x1280 is kept.
        if (width >= 1080) {
            mWidth = width / 2;
            mHeight = height / 2;
        } else {
            this.mWidth = width;
            this.mHeight = height;
        }
        this.mDpi = dpi;
    }


    @Override
    public void setRecordBufferListener(OnAudioRecordListener callback) {
        this.mRecordBufferCallback = callback;
    }

    @Override
    public void setRecordScreenCallback(RecordScreenCallback callback) {
        this.mRecordScreenCallback = callback;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startRecord(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            resetRecordParams();
            // The file name is the current time in milliseconds, so each start writes to a new
            // file.
            mTargetPath = getTargetDirectory() + File.separator + System.currentTimeMillis() + ".mp4";
            final MediaProjectionManager mpManager = (MediaProjectionManager) LiveCore.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mMediaProjection = mpManager.getMediaProjection(resultCode, data);
            // When the system ends the projection, this stops it and clears the field so
            // isRecording returns false.
            mMediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    super.onStop();
                    if (null != mMediaProjection) {
                        mMediaProjection.stop();
                        mMediaProjection = null;
                    }
                }
            }, null);
            // Encoder parameters must be set before Record.startRecord reads them.
            getRecord().setEncodeParams(getEncodeParams());
            try {
                getRecord().startRecord(mMediaProjection);
                // The audio listener is started only after Record has started; its buffers come
                // back through setAudioBuffer.
                if (null != mRecordBufferCallback) {
                    mRecordBufferCallback.onClickStartAudioRecord();
                }
                invokeRecordProgress();
            } catch (Exception e) {
                // On failure the Record is discarded and the projection stopped; the timer was
                // never started, so no time-based callback follows.
                record = null;
                if (null != mMediaProjection) {
                    mMediaProjection.stop();
                    mMediaProjection = null;
                }
                if (null != mRecordScreenCallback) {
                    mRecordScreenCallback.onRecordScreenError("录制失败!");
                }
            }
        } else {
            // A denied permission result only reports an error; no projection or file is created.
            if (null != mRecordScreenCallback) {
                mRecordScreenCallback.onRecordScreenError("为什么拒绝我!");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopRecordInternal() {
        try {
            if (null != mRecordBufferCallback) {
                mRecordBufferCallback.onClickStopAudioRecord();
            }
            if (null != record) {
                record.stopRecord();
                record = null;
            }
            if (null != mVirtualDisplay) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
            if (null != mMediaProjection) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
            invokeCallback();
        } catch (Exception e) {
            if (null != mRecordScreenCallback) {
                mRecordScreenCallback.onRecordScreenError("生成视频失败!");
            }
        }
        LogUtils.d(TAG, "record screen stop");
    }
}
