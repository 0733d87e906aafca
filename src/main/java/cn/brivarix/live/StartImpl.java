/*
 * Implements the IStart hooks. init registers a notification channel, and start launches two
 * services and then calls startJob to launch a third. From API level 26 (Android O), the channel
 * is created and the services are started as foreground services. Below that level, init does
 * nothing and plain startService is used.
 */
package cn.brivarix.live;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.start.IStart;

public class StartImpl implements IStart {

    public static final int KeepNotifyId = 10086;
    public static final String CHANNEL_ONE_ID = "xiaoai";
    public static final String CHANNEL_ONE_NAME = "小爱后台服务";

    @Override
    public void init() {
        // NotificationChannel exists only from Android O, so older versions skip registration
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Minimum importance makes this channel's notifications silent, and secret visibility
            // keeps their content off the secure lock screen.
            NotificationChannel notificationChannel = NotificationChannelFactory.createChannel(
                    CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME,
                    NotificationManager.IMPORTANCE_MIN
            );

            notificationChannel.enableLights(false);

            notificationChannel.setShowBadge(false);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            NotificationManager manager = (NotificationManager) LiveCore.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void start() {

        Intent intentKeepService = new Intent(LiveCore.getContext(), KeepService.class);

        Intent intentPullService = new Intent(LiveCore.getContext(), LocalService.class);

        // Level 26 is the same cutoff init uses. From there on, startForegroundService requires
        // each started service to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= 26) {

            LiveCore.getContext().startForegroundService(intentKeepService);

            LiveCore.getContext().startForegroundService(intentPullService);

        } else {

            LiveCore.getContext().startService(intentKeepService);

            LiveCore.getContext().startService(intentPullService);
        }

        startJob();
    }

    @Override
    public void startJob() {

        final int i = Build.VERSION.SDK_INT;

        Intent intentJobService = new Intent(LiveCore.getContext(), JobKeepService.class);

        if (i >= 26) {

            LiveCore.getContext().startForegroundService(intentJobService);

        } else {

            LiveCore.getContext().startService(intentJobService);
        }
    }
}
