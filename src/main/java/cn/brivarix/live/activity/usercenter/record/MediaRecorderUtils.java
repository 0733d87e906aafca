/*
 * Lazily creates one shared recorder helper that sets up the RecordManager library for MP3
 * recordings at 8000 Hz in the app's record folder. It passes finished-recording results to a
 * single listener. Callers get the instance through getInstence, register a listener, start and
 * stop recording, then read or delete the path that onResult stored. MediaRecorderDeleteAll
 * empties the whole record folder. The ImageView given to SetLevelView is static and is cleared on
 * every stop.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.zlw.main.recorderlib.RecordManager;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.FileCache;
import cn.brivarix.live.util.FileUtil;

import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.io.File;

/**
 * 录音帮助类
 */

public class MediaRecorderUtils implements RecordResultListener, RecordStateListener {

    private static final String TAG = MediaRecorderUtilsCopy.class.getSimpleName();

    /**
     * The shared RecordManager instance, configured once in init.
     */
    private static RecordManager sRecordManager;

    /**
     * Created on the first getInstence call and returned on later calls, so the RecordManager
     * setup in init runs only once.
     */
    static MediaRecorderUtils mediaRecorderUtils;
    private final Handler mHandler = new Handler();

    /**
     * Absolute path of the latest finished recording, set in onResult; it is null until the first
     * result arrives.
     */
    private String path;

    private onRecordResultListener mListener;

    public static MediaRecorderUtils getInstence() {
        if (mediaRecorderUtils == null) {
            mediaRecorderUtils = new MediaRecorderUtils();
        }
        return mediaRecorderUtils;
    }

    /**
     * 初始化
     */
    private MediaRecorderUtils() {
        // The RecordManager is fully configured before getInstence returns the instance.
        init();
    }

    /**
     * 初始化录音辅助类
     */
    private void init() {
        sRecordManager = RecordManager.getInstance();
        // The cast requires LiveCore.getContext() to return an Application; any other Context type
        // throws ClassCastException here.
        sRecordManager.init((Application) LiveCore.getContext(), false);
        //录音的格式
        sRecordManager.changeFormat(com.zlw.main.recorderlib.recorder.RecordConfig.RecordFormat.MP3);
        //8K采样
        RecordManager.getInstance().changeRecordConfig(sRecordManager.getRecordConfig().setSampleRate(8000));
        RecordManager.getInstance().changeRecordConfig(sRecordManager.getRecordConfig().setEncodingConfig(3));
        // The folder is passed with a trailing separator; MediaRecorderUtilsCopy passes the same
        // folder without one.
        RecordManager.getInstance().changeRecordDir(FileCache.getRecordFolderPath() + File.separator);

        // Registering this object routes the library's result and state events into onResult,
        // onError and onStateChange below.
        sRecordManager.setRecordResultListener(this);
        sRecordManager.setRecordStateListener(this);
    }

    /**
     * 刷新话筒状态
     */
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
        // Deletes only the latest recording, and does nothing before any result. path is not
        // cleared, so getPath still returns the deleted file's path afterwards.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
            file.exists();
        }
    }

    /**
     * 删除所有录音
     */
    public void MediaRecorderDeleteAll() {
        // Removes the whole record folder, including recordings made in earlier sessions.
        FileUtil.deleteDirRecursive(new File(FileCache.getRecordFolderPath()));
    }

    /**
     * 开始录音
     */
    public void MediaRecorderStart() {
        // An exception from start is only logged, so the caller gets no failure signal from this
        // method.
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
            // stop returns nothing; the finished file reaches callers only through onResult and
            // the registered listener.
            sRecordManager.stop();
            flag = false;
            // The static level view is cleared on every stop, so SetLevelView must be called again
            // before the next start if the view is to be used.
            mImageView = null;
        } catch (Exception e) {
            e.toString();
        }
    }

    static ImageView mImageView;

    public void SetLevelView(ImageView mImageView) {
        MediaRecorderUtils.mImageView = mImageView;
    }

    public String getPath() {
        return path;
    }

    public onRecordResultListener getonRecordResultListener() {
        return mListener;
    }

    /**
     * Errors are forwarded only when a listener is set; otherwise they are dropped.
     */
    @Override
    public void onError(String error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    @Override
    public void onResult(File result) {
        // Each result overwrites path, so only the most recent recording can be deleted through
        // MediaRecorderDelete.
        this.path = result.getAbsolutePath();
        if (mListener != null) {
            mListener.onRecordSuccess(path);
        }
    }

    /**
     * Only one listener is held, and setting a new one replaces the old. It must be set before
     * recording stops, or the result is only stored in path.
     */
    public void setonRecordResultListener(onRecordResultListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onStateChange(RecordHelper.RecordState state) {

    }

    public interface onRecordResultListener {
        /**
         * 导出文件
         */
        void onRecordSuccess(String path);

        /** 导出文件失败 **/
        void onError(String error);
    }
}
