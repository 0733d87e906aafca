/*
 * Tracks which activities are between onStart and onStop to tell whether the app is visible. A
 * lazily created singleton is registered by LiveCore in the main process. The started list drives
 * isAppVisible and isGoToForeground. When the last started activity stops, EVENT_APP_VISIBLE with
 * false is posted on RxBus. Every resume clears all of the app's notifications through LiveCore's
 * context.
 */
package cn.brivarix.live.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import cn.brivarix.live.util.LogUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifeCycle";

    /**
     * Activities are added on start and removed on stop; Activity does not override equals, so
     * removal matches the exact instance, and lifecycle callbacks arrive on the main thread.
     */
    private List<Activity> mVisibleActivity = new ArrayList<>();

    private static AppLifeCycle sInstance;

    private AppLifeCycle() {
    }

    public static AppLifeCycle getInstance() {
        if (sInstance == null) {
            sInstance = new AppLifeCycle();
        }
        return sInstance;
    }

    public boolean isAppVisible() {
        return !mVisibleActivity.isEmpty();
    }

    public boolean isGoToForeground() {
        // True only when exactly one activity is started, e.g. right after the first activity of a
        // hidden app starts; with two overlapping during a transition it is false.
        return mVisibleActivity.size() == 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onActivityCreated " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mVisibleActivity.add(activity);
        LogUtils.d(TAG, "onActivityStarted " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.d(TAG, "onActivityResumed " + activity);
        // LiveCore.getContext() throws IllegalArgumentException if LiveCore has no Application
        // yet, so this depends on LiveCore init having run.
        NotificationManager notificationManager  = (NotificationManager) LiveCore
                .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.d(TAG, "onActivityPaused " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mVisibleActivity.remove(activity);
        // Only the drop to zero started activities posts, and this class never posts a true
        // visibility event.
        if (!isAppVisible()) {
            LogUtils.e("AppLifeCycle", "isAppVisible false");
            RxBus.get().post("EVENT_APP_VISIBLE", false);
        }
        LogUtils.d(TAG, "onActivityStopped " + activity + " " + mVisibleActivity.isEmpty());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d(TAG, "onActivitySaveInstanceState " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.d(TAG, "onActivityDestroyed " + activity);
    }
}
