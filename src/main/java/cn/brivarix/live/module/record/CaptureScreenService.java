package cn.brivarix.live.module.record;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.brivarix.live.StartImpl;

/**
 * From Android 10 a screen capture runs inside a foreground service: this service goes to the
 * foreground with a notification, then hands the capture consent ("code", "data") to the waiting
 * ScreenCaptureListener, which starts the recording.
 */
public class CaptureScreenService extends Service {

    private static final int NOTIFICATION_ID = 10087;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, StartImpl.CHANNEL_ONE_ID);
        notification.setContentTitle(getString(lib.evvovo.common.R.string.app_name)).setContentText("\u6b63\u5728\u5f55\u5c4f")
                .setWhen(System.currentTimeMillis()).setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification.build());
        }
        if (intent != null) {
            ScreenCaptureManager.getInstance().start(intent.getIntExtra("code", 0), (Intent) intent.getParcelableExtra("data"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
