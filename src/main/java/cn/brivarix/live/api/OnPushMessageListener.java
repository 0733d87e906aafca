/*
 * Push-service controls a host implements: set and unset an alias, a topic or a country string,
 * limit accepted hours by start and end time, and pause or resume delivery.
 */
package cn.brivarix.live.api;

import android.content.Context;

public interface OnPushMessageListener {
    void setAlias(Context context, String alias);

    void unsetAlias(Context context, String alias);

    void setTopic(Context context, String topic);

    void unsetTopic(Context context, String topic);

    void setUserCount(Context context, String country);

    void unsetUserCount(Context context, String country);

    void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin);

    void pushPause(Context context, String msg);

    void pushResume(Context context, String msg);
}
