package cn.brivarix.live.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starting the app's services (ServiceCompact subclasses).
 */
public class ServiceUtils {

    /**
     * From Android 8.0 a service started from the background must be a foreground service:
     * ServiceCompact calls startForeground in onCreate there, so it is started with
     * startForegroundService; before 8.0 a plain start.
     */
    public static void startService(Context context, Intent intent) {
        if (context == null || intent == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
