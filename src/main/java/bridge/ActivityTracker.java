package bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.brivarix.live.sdk.core.LiveCore;

/**
 * Keeps LiveCore's current activity (LiveCore.getCurrentActivity / getCurrentFragmentActivity)
 * pointing at the activity the user sees: set when one is created or resumed, cleared when that
 * one is destroyed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LiveCore.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LiveCore.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (LiveCore.getCurrentActivity().get() == activity) {
            LiveCore.setCurrentActivity(null);
        }
    }
}
