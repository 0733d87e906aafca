/*
 * Starts a service to fetch device ids only when no OAID is stored yet; on Android 8.0 and later
 * it runs in the foreground with a minimum-priority notification. start reads the KEY_OAID_COLUMN
 * value from MiitContentProvider and returns if it is non-empty. Otherwise the service is started.
 * onCreate posts the notification, onHandleIntent asks MiitHelper for the ids, and the helper's
 * callback calls stopSelf. onDestroy removes the foreground notification.
 */
package cn.brivarix.live.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.brivarix.live.NotificationChannelFactory;
import cn.brivarix.live.miit.MiitContentProvider;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MiitHelper;

import lib.evvovo.common.R;

public class MiitInitService extends IntentService {

    /**
     * Used both as the notification id and, as the string "1111", as the channel id.
     */
    private static final int C_ID = 1111;

    public MiitInitService() {
        super("MiitInitService");
    }

    @SuppressLint("Range")
    public static void start(Context context) {
        Uri oaid = MiitContentProvider.getUri();
        Cursor oaoIdCursor = context.getContentResolver().query(oaid, new String[]{"_id", "KEY_OAID_COLUMN"}, null, null, null);
        // Only the first row is read; a null cursor or no rows gives an empty string, which lets
        // the service start.
        String oaId = oaoIdCursor != null && oaoIdCursor.moveToNext() ? oaoIdCursor.getString(oaoIdCursor.getColumnIndex("KEY_OAID_COLUMN")) : "";
        if (oaoIdCursor != null) {
            oaoIdCursor.close();
        }
        if (!TextUtils.isEmpty(oaId)) {
            return;
        }
        // startForegroundService requires the service to call startForeground soon, which onCreate
        // does on the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MiitInitService.class));
        } else {
            context.startService(new Intent(context, MiitInitService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("MiitInitService", "onCreate");
        // Notification channels exist only from Android 8.0, the same versions that use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = NotificationChannelFactory.createChannel("" + C_ID, "小爱后台服务", NotificationManager.IMPORTANCE_MIN);
            channel.setDescription("小爱后台服务");
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, C_ID + "");
            builder.setContentTitle(getString(R.string.app_name))
                    .setContentText("小爱服务")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            // Must run in onCreate, before any intent is handled, to meet the foreground-start
            // requirement.
            startForeground(C_ID, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        LogUtils.e("MiitInitService", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // stopSelf is called from the callback passed to MiitHelper, whenever getDeviceIds invokes
        // it.
        new MiitHelper(this, () -> {
            stopSelf();
        }).getDeviceIds();
    }
}
