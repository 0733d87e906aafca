/*
 * Bound service that holds the app in the foreground while screen capture runs. Binding shows a
 * low-importance notification and calls startForeground, and unbinding removes the notification. A
 * SecurityException from startForeground is recorded rather than thrown. The manager reads that
 * flag through the binder before it creates a projection.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import cn.brivarix.live.NotificationChannelFactory;

/**
 * Internal Service for Running Background
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ZegoScreenCaptureService extends Service {

    /**
     * Set when startForeground fails and never reset, so it stays true for the life of this
     * service instance.
     */
    private boolean securityExceptionOccurred = false;


    private void showForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        // Notification channels exist only from Android 8; the ID set on the builder must match
        // the channel created below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "notification_id";
            builder.setChannelId(CHANNEL_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(NotificationChannelFactory.createChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;

        try {
            // 110 is the notification ID; if the foreground start is refused, the flag is set
            // instead of crashing the bind.
            startForeground(110, notification);
        }catch (SecurityException e){
            e.printStackTrace();
            securityExceptionOccurred = true;
        }
    }

    public boolean occurSecurityException() {
        return securityExceptionOccurred;
    }

    @Override
    public IBinder onBind(Intent intent) {
        showForegroundNotification();
        return new ZegoScreenCaptureService.LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Passing true also removes the notification shown in onBind.
        this.stopForeground(true);
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public ZegoScreenCaptureService getService() {
            return ZegoScreenCaptureService.this;
        }
    }
}
