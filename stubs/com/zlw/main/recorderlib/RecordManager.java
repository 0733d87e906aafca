// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib, not served). This host has no audio
// input, so nothing is recorded: start() reports RECORDING, stop() reports STOP, writes an empty
// file of the chosen format into the record folder, reports FINISH and hands that file to the
// result listener (on the main thread).
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static volatile RecordManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;
    private RecordConfig config = new RecordConfig();
    private RecordResultListener resultListener;
    private RecordStateListener stateListener;
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (sInstance == null) {
            synchronized (RecordManager.class) {
                if (sInstance == null) {
                    sInstance = new RecordManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * This stub keeps the application but ignores showLog, which in the library switches its
     * logging on or off.
     */
    public void init(Application application, boolean showLog) {
        this.context = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        config = recordConfig;
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public synchronized void start() {
        if (state == RecordHelper.RecordState.RECORDING) {
            return;
        }
        setState(RecordHelper.RecordState.RECORDING);
    }

    public synchronized void stop() {
        if (state != RecordHelper.RecordState.RECORDING) {
            return;
        }
        setState(RecordHelper.RecordState.STOP);
        final File file = newRecordFile();
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("cannot create " + file);
            }
        } catch (IOException e) {
            setState(RecordHelper.RecordState.IDLE);
            final String message = "record file: " + e.getMessage();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onError(message);
                    }
                }
            });
            return;
        }
        setState(RecordHelper.RecordState.FINISH);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onResult(file);
                }
            }
        });
        setState(RecordHelper.RecordState.IDLE);
    }

    private File newRecordFile() {
        String dir = config.getRecordDir();
        // The record folder is null unless the caller sets one in this stub, so files fall back to
        // the app cache folder or, without init, the JVM temp folder; the library's own
        // RecordConfig starts with a folder on external storage.
        if (dir == null) {
            dir = context != null ? context.getCacheDir().getAbsolutePath() : System.getProperty("java.io.tmpdir");
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.US).format(new Date())
                + config.getFormat().getExtension();
        return new File(dir, name);
    }

    private void setState(final RecordHelper.RecordState newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChange(newState);
                }
            }
        });
    }
}
