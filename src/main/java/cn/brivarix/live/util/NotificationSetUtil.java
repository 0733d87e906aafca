package cn.brivarix.live.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationSetUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page where the user turns the app's notifications on.
     */
    public static void OpenNotificationSetting(Context context) {
        AppUtils.gotoSysNotiySetting(context);
    }
}
