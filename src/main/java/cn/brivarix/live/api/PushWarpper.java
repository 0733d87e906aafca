/*
 * Runs third-party OAuth-style operations? No: forwards push-service operations (alias, topic,
 * user account, accept-time window, pause and resume) from static entry points to one
 * OnPushMessageListener held in a static field. setOnPushOperationListener must be called first;
 * until then, or after passing null, every call here does nothing. The listener is shared
 * process-wide, so a later registration replaces the earlier one for all callers. Each method
 * passes its arguments through unchanged.
 */
package cn.brivarix.live.api;

import android.content.Context;

public class PushWarpper {
    /**
     * Single process-wide target for all forwarding methods; null means no implementation is
     * registered and calls are dropped.
     */
    private static OnPushMessageListener mMiPushMessageListener;

    /**
     * 设置监听器
     *
     * @param pushMessageListener
     */
    public static void setOnPushOperationListener(OnPushMessageListener pushMessageListener) {
        // Overwrites any earlier listener; passing null turns forwarding off again.
        mMiPushMessageListener = pushMessageListener;
    }

    /**
     * mi push 设置 别名
     *
     * @param context
     * @param uid
     */
    public static void setAlias(Context context, String uid) {
        // The null check is repeated in each method because the field may be unset. Nothing is
        // queued, so calls made before registration are lost.
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.setAlias(context, uid);
        }
    }

    /**
     * mi push 取消设置 别名
     *
     * @param context
     * @param uid
     */
    public static void unsetAlias(Context context, String uid) {
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.unsetAlias(context, uid);
        }
    }

    /**
     * 设置主题
     *
     * @param context
     * @param topic
     */
    public static void setTopic(Context context, String topic) {
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.setTopic(context, topic);
        }
    }

    /**
     * 取消设置的主题
     *
     * @param context
     * @param topic
     */
    public static void unsetTopic(Context context, String topic) {
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.unsetTopic(context, topic);
        }
    }

    /**
     * 开始小米push
     *
     * @param context
     * @param appId
     */
    public static void pushResume(Context context, String appId) {
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.pushResume(context,appId);
        }
    }

    /**
     * 停止小米push
     *
     * @param context
     * @param appId
     */
    public static void pushPause(Context context, String appId) {
        // Pause and resume take the app id as given; the wrapper keeps no record of whether push
        // is currently paused.
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.pushPause(context,appId);
        }
    }

    /**
     * 设置接收推送的时间段
     *
     * @param context
     * @param startHour
     * @param startMin
     * @param endHour
     * @param endMin
     */
    public static void setAcceptTime(Context context,
                                     int startHour,
                                     int startMin,
                                     int endHour,
                                     int endMin) {
        // The four values are handed over unchecked, so any range or ordering checks on the hours
        // and minutes are left to the listener.
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.setAcceptTime(context,
                                                 startHour,
                                                 startMin,
                                                 endHour,
                                                 endMin);
        }
    }

    /**
     * 设置用户账号
     *
     * @param context
     * @param accountId
     */
    public static void setUserCount(Context context, String accountId) {
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.setUserCount(context, accountId);
        }
    }

    /**
     * 取消设置的用户账号
     *
     * @param context
     * @param accountId
     */
    public static void unsetUserCount(Context context, String accountId) {
        if (mMiPushMessageListener != null) {
            mMiPushMessageListener.unsetUserCount(context, accountId);
        }
    }

}
