/*
 * Wraps the NotificationChannel constructor in a static call that passes id, name and importance
 * through unchanged.
 */
package cn.brivarix.live;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

    public static NotificationChannel createChannel(final String id, final CharSequence name, final int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
