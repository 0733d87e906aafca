/*
 * A start-only service that keeps a screen-recording flag and acts on start and stop commands sent
 * as intent extras. Callers use recordStart or recordStop, which put an action string into an
 * intent, plus a result code and an Intent for start, and launch it through ServiceUtils.
 * onStartCommand reads the action and calls invokeRecordStart or invokeRecordStop, which use
 * isScreenRecording to ignore repeated commands. The channel id, channel name and notification
 * text are supplied to ServiceCompact through overrides.
 */
package cn.brivarix.live.module.test;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.brivarix.live.service.ServiceCompact;
import cn.brivarix.live.service.ServiceUtils;
import cn.brivarix.live.util.LogUtils;

public class RecordScreenService extends ServiceCompact {

    private static final String TAG = "RecordScreen";

    private static final String RECORD_TRANSFER = "RECORD_TRANSFER";
    private static final String RECORD_START = "RECORD_START";
    private static final String RECORD_STOP = "RECORD_STOP";
    private static final String INTENT_ACTION = "INTENT_ACTION";

    /**
     * Blocks a second start, and blocks a stop that has no matching start. invokeRecordStart sets
     * it and invokeRecordStop clears it.
     */
    private boolean isScreenRecording;

    private String mTargetPath;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void invokeRecordStart(Intent intent) {
        if (!isScreenRecording) {
            isScreenRecording = true;
            // resultCode falls back to Activity.RESULT_OK when the extra is missing; data is the
            // Intent passed to recordStart.
            startRecord(intent.getIntExtra("resultCode", Activity.RESULT_OK), (Intent) intent.getParcelableExtra("data"));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void invokeRecordStop() {
        if (isScreenRecording) {
            isScreenRecording = false;
            stopRecord();
        }
        // stopSelf runs whether or not recording was active, so every stop command ends the
        // service.
        stopSelf();
    }

    /**
     * resultCode and data travel as extras under the keys that invokeRecordStart reads back.
     */
    public static void recordStart(Context context, int resultCode, Intent data) {
        Intent videoIntent = new Intent(context, RecordScreenService.class);
        videoIntent.putExtra(INTENT_ACTION, RECORD_START);
        videoIntent.putExtra("resultCode", resultCode);
        videoIntent.putExtra("data", data);
        ServiceUtils.startService(context, videoIntent);
    }

    public static void recordStop(Context context) {
        Intent videoIntent = new Intent(context, RecordScreenService.class);
        videoIntent.putExtra(INTENT_ACTION, RECORD_STOP);
        ServiceUtils.startService(context, videoIntent);
    }

    public void bindConfig(int width, int height, int frameRate) {

    }

    @Override
    protected int getChannelId() {
        return 103;
    }

    @Override
    protected String getChannelName() {
        return "录屏通知";
    }

    @Override
    public String getNotificationContent() {
        return "正在使用录屏";
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.d(TAG, "onDestroy");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An action other than start or stop matches no case and goes straight to the super call.
        String action = intent.getStringExtra(INTENT_ACTION);
        switch (action) {
            case RECORD_START:
                invokeRecordStart(intent);
                break;
            case RECORD_STOP:
                invokeRecordStop();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startRecord(int resultCode, Intent data) {
        // Only logs the start; it is reached just once per recording because of the flag check in
        // invokeRecordStart.
        LogUtils.d(TAG, "record screen start");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void stopRecord() {
        LogUtils.d(TAG, "record screen stop");
    }
}
