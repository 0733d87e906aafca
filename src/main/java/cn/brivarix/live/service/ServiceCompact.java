/*
 * Base class for services that, on Android 8.0 (API 26) and later, create a notification channel
 * and enter the foreground during onCreate. Subclasses supply the channel id and name. The id
 * serves both as the channel's string id and as the foreground notification id. getNotification
 * builds the notification from getNotificationContent, which returns an empty string unless
 * overridden, so by default it is a bare notification on that channel.
 */
package cn.brivarix.live.service;

import lib.evvovo.common.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.brivarix.live.NotificationChannelFactory;
import cn.brivarix.live.util.LogUtils;


public abstract class ServiceCompact extends Service {

    private static final String TAG = ServiceCompact.class.getSimpleName();
    /**
     * Channel ids for subclasses. Each one is also the foreground notification id, so the values
     * must stay distinct and non-zero.
     */
    protected static final int CHANNEL_ID_PSERVICE = 100;
    protected static final int CHANNEL_ID_VIDEO_UPLOAD_SERVICE = 101;
    protected static final int CHANNEL_ID_RECORD_SERVICE = 102;
    protected static final int CHANNEL_ID_RECORD_SCREEN_SERVICE = 103;
    protected static final int CHANNEL_ID_OBNBYONE_SERVICE = 104;
    protected Notification createNormalNotification(String msg) {
        Notification notification;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + getChannelId());
        // An empty or null message gives a notification with no title, text or icon. A non-empty
        // one gets the app name as title and the launcher icon as large icon.
        if (TextUtils.isEmpty(msg)) {
            notification = builder.build();
        } else {
            builder.setContentTitle(getString(R.string.app_name))
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            getResources(), R.mipmap.ic_launcher))
                    .build();
            notification = builder.build();
        }

        return notification;
    }

    protected abstract int getChannelId();

    protected abstract String getChannelName();

    /**
     * Read only when the channel is created in onCreate. Subclasses may override it to raise the
     * channel's importance.
     */
    protected int getImportance() {
        return NotificationManager.IMPORTANCE_MIN;
    }

    public Notification getNotification() {
        return createNormalNotification(getNotificationContent());
    }

    public String getNotificationContent() {
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 no channel is created and startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId =  "" + getChannelId();
            String channelName = getChannelName();
            ChannelHelper.prepare();
            NotificationChannel channel = NotificationChannelFactory.createChannel(channelId, channelName, getImportance());
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel must exist before startForeground so the notification can post under the
            // same id.
            manager.createNotificationChannel(channel);
            startForeground(getChannelId(), getNotification());
            LogUtils.e(TAG, "适配安卓8.0开启前台服务通知 id: " + getChannelId());
        }
    }
}
