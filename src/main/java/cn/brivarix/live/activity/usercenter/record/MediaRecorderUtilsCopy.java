/*
 * A second lazily created recorder helper with the same MP3 and 8000 Hz setup, which only
 * remembers the path of each finished file. getInstence creates the instance, initializes the
 * shared RecordManager with the application context, and then calls init. init sets the format and
 * folder and registers this object as the result listener. No callback reaches outside code, so
 * callers read getPath after recording ends.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.zlw.main.recorderlib.RecordManager;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.util.FileUtil;

import java.io.File;

/**
 * 录音帮助类
 */

public class MediaRecorderUtilsCopy implements RecordResultListener {

    private static final String TAG = "MediaRecorderUtilsCopy";

    private static RecordManager sRecordManager;
    static MediaRecorderUtilsCopy mediaRecorderUtils;
    private final Handler mHandler = new Handler();
    private String path;

    /**
     * The manager must be assigned and initialized before init runs, because init dereferences
     * sRecordManager; swapping these steps would throw a NullPointerException.
     */
    public static MediaRecorderUtilsCopy getInstence() {
        if (mediaRecorderUtils == null) {
            mediaRecorderUtils = new MediaRecorderUtilsCopy();
            sRecordManager = RecordManager.getInstance();
            // The cast requires LiveCore.getContext() to return an Application instance.
            sRecordManager.init((Application) LiveCore.getContext(), false);
            mediaRecorderUtils.init();
        }
        return mediaRecorderUtils;
    }

    /**
     * 初始化
     */
    private void init() {
        //录音的格式
        sRecordManager.changeFormat(com.zlw.main.recorderlib.recorder.RecordConfig.RecordFormat.MP3);
        //8K采样
        RecordManager.getInstance().changeRecordConfig(sRecordManager.getRecordConfig().setSampleRate(8000));
        RecordManager.getInstance().changeRecordConfig(sRecordManager.getRecordConfig().setEncodingConfig(3));
        // The folder path is passed without a trailing separator.
        RecordManager.getInstance().changeRecordDir(FileCache.getRecordFolderPath());
        // Only the result listener is registered here; this class does not implement the state
        // listener.
        sRecordManager.setRecordResultListener(this);
    }

    /** 刷新话筒状态 **/
    private void updateMicStatus() {
    }

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    private int BASE = 1;
    private int SPACE = 1000;
    private boolean flag = true;

    /**
     * 删除录音
     */
    public void MediaRecorderDelete() {
        // With no finished recording yet there is nothing to delete. path is not cleared
        // afterwards.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    /**
     * 删除所有录音
     */
    public void MediaRecorderDeleteAll() {
        // Removes the entire record folder, not just this helper's latest file.
        FileUtil.deleteDirRecursive(new File(FileCache.getRecordFolderPath()));
    }

    /**
     * 开始录音
     */
    public void MediaRecorderStart() {
        // Failures from start are only logged and never reach the caller.
        try {
            sRecordManager.start();
            flag = true;
            if (mImageView != null) {
                updateMicStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "录制失败");
        }
    }

    /**
     * 录音结束
     */
    public void MediaRecorderStop() {
        try {
            sRecordManager.stop();
            flag = false;
            // The static view is cleared on each stop, like in MediaRecorderUtils.
            mImageView = null;
        } catch (Exception e) {
            e.toString();
        }
    }

    static ImageView mImageView;

    /**
     * Private, so only code inside this class can set the level view.
     */
    private void SetLevelView(ImageView mImageView) {
        MediaRecorderUtilsCopy.mImageView = mImageView;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void onResult(File result) {
        // The path is only stored and not forwarded, so getPath returns null until the first
        // recording finishes.
        this.path = result.getAbsolutePath();
    }
}
