/*
 * Records the screen by passing a MediaProjection to a MediaEncoder, which reports back through
 * onScreenInfo. startRecord turns the capture consent result into a projection, then builds and
 * starts the encoder at the configured size with a 1,500,000 bit rate and 15 fps. setConfig must
 * run before startRecord to change the size. recordScreenStop and onDestroy stop the encoder, and
 * onDestroy also ends the projection. The audio buffer, screenshot and buffer listener methods
 * have empty bodies here.
 */
package cn.brivarix.live.module.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import cn.brivarix.live.module.record.coder.MediaEncoder;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.DensityUtil;

import java.io.File;

public class RecordRateScreenImpl implements IRecordScreen, MediaEncoder.onScreenCallBack {

    private static final int RECORD_SCREEN_CODE = 1001;

    private static final String TAG = "RecordScreen";

    //录制的目标路径
    private String mTargetPath;

    /**
     * Built only by startRecording, and only when a projection exists; the stop paths check it for
     * null in case startRecord never ran.
     */
    private MediaEncoder encoder;

    private int mWidth = 480;//录制视频的宽度
    private int mHeight = 720;//录制视频的高度
    private final int BIT = 1500_000;//视频编码码率
    private final int FPS = 15;//帧率

    private int mDpi = 320;//屏幕密度

    private MediaProjection mMediaProjection;//录屏

    private RecordScreenCallback mRecordScreenCallback;//录屏回调

    @RequiresApi(api = 17)
    private void startRecording() {
        // The encoder takes the projection, the size from setConfig (480x720 by default) and the
        // density from DensityUtil.
        if (mMediaProjection != null) {
            encoder = new MediaEncoder(mMediaProjection, mWidth, mHeight, DensityUtil.densityDpi())
                    .setVideoBit(BIT)//设置比特
                    .setVideoFPS(FPS);
        }
        if (encoder != null) {
            encoder.setOnScreenCallBack(this);
            encoder.start();
        }
    }

    @Override
    public void setAudioBuffer(byte[] buffer, int size) {

    }


    public void onCutScreen(Bitmap targetPath) {

    }

    @Override
    public void setRecordBufferListener(OnAudioRecordListener onAudioRecordListener) {

    }

    @Override
    public void onDestroy() {
        if (encoder != null) {
            encoder.stopScreen();
        }
        // The field is cleared before stop, so the onStop callback registered in startRecord finds
        // null when it runs and does not stop the projection a second time.
        if (mMediaProjection != null) {
            MediaProjection projection = mMediaProjection;
            mMediaProjection = null;
            projection.stop();
        }
    }

    @Override
    public void onScreenInfo(byte[] info) {
        // Java picks println(Object) for a byte array, so this prints the array's type and
        // identity hash, not its contents.
        System.out.println(info);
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

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void recordScreenStop(boolean isCancel) {
        // Without a startRecord that built an encoder there is nothing to stop.
        if (encoder != null) {
            encoder.stopScreen();
        }
    }

    /**
     * 设置录制的分辨率，如果宽度不小于1080，则录制的视频采用压缩模式 (即减小一半)
     *
     * @param densX  屏幕密度
     */
    @Override
    public void setConfig(int width, int height, int densX) {

        // Example: 1080x1920 becomes 540x960, while 720x1280 is kept unchanged; only the width is
        // tested.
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
    public void setRecordScreenCallback(RecordScreenCallback mRecordScreenCallback) {
        this.mRecordScreenCallback = mRecordScreenCallback;
    }


    @RequiresApi(api = 21)
    @Override
    public void startRecord(int resultCode, Intent data) {
        mTargetPath = getTargetDirectory() + File.separator + System.currentTimeMillis() + ".mp4";//设置录制视频保存路径
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) LiveCore.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        // When the system ends the projection, this clears the field so that onDestroy skips it.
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
        // Any exception from building or starting the encoder becomes a failure message; with no
        // callback set, it is dropped.
        try {
            startRecording();
        } catch (Exception e) {

            if (mRecordScreenCallback != null) {
                mRecordScreenCallback.onRecordScreenError("录制失败!");
                return;
            }
        }

    }
}
