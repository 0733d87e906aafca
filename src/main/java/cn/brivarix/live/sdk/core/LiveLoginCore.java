/*
 * A static relay that lets the host app supply login navigation and activity-result handling. Each
 * setter stores one listener, replacing any earlier one, and the call methods forward to it, doing
 * nothing when none is set.
 */
package cn.brivarix.live.sdk.core;

import android.content.Context;
import android.content.Intent;

import cn.brivarix.live.activity.base.ActivityResultListener;
import cn.brivarix.live.api.OnLoginListener;

public class LiveLoginCore {
    private static OnLoginListener onLoginListener;
    private static ActivityResultListener activityResultListener;

    private LiveLoginCore() {
    }

    public static void setActivityResultListener(ActivityResultListener activityResultListener) {
        LiveLoginCore.activityResultListener = activityResultListener;
    }

    public static void setLoginListener(OnLoginListener loginListener) {
        onLoginListener = loginListener;
    }

    /**
     * Results are dropped silently while no listener is registered, so the listener must be set
     * before the result arrives.
     */
    public static void callActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultListener != null) {
            activityResultListener.onResult(requestCode, resultCode, data);
        }
    }

    public static void startLoginPage(Context context) {
        if (onLoginListener != null) {
            onLoginListener.loginPage(context);
        }
    }

    /**
     * Forwards to the listener's new-task variant and, like startLoginPage, is a no-op without a
     * listener.
     */
    public static void startLoginPageNewTask(Context context) {
        if (onLoginListener != null) {
            onLoginListener.loginPageNewTask(context);
        }
    }
}
