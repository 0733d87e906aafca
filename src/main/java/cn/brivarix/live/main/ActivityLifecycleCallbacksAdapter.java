/*
 * Logs each of the seven activity lifecycle callbacks it implements through XLogUtils, using this
 * class's simple name as the tag and the activity's canonical class name followed by the callback
 * name as the message. Subclasses override single callbacks and call super to keep that log line,
 * as the anonymous subclass in initXlog does.
 */
package cn.brivarix.live.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.brivarix.live.xlog.XLogUtils;

/**
 * ActivityLifecycleCallbacks的adapter
 */
public class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = ActivityLifecycleCallbacksAdapter.class.getSimpleName();
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// getCanonicalName returns null for anonymous or local activity classes, which string
		// concatenation prints as "null". If the first log call throws, the catch repeats the
		// identical call, so a second failure propagates to the caller.
		try {
			XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivityCreated");
		} catch (Exception e) {
			XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivityCreated");
		}

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivityDestroyed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivityPaused");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivityResumed");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivitySaveInstanceState");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivityStarted");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		XLogUtils.i(TAG, activity.getClass().getCanonicalName() + " onActivityStopped");
	}
}
