package cn.brivarix.live.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.sdk.core.LiveCore;

/**
 * App identity (package, version, manifest keys) and starting activities or system settings pages.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    public static String getPackageName() {
        return LiveCore.getContext().getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            return LiveCore.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * The Umeng app key from the manifest's meta-data UMENG_APPKEY, "" when absent.
     */
    public static String getUMAppkey() {
        return getMetaData("UMENG_APPKEY");
    }

    static String getMetaData(String name) {
        try {
            ApplicationInfo info = LiveCore.getContext().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Google Play build.
     */
    public static boolean isGoogle() {
        return LiveCore.isGooglePlatform();
    }

    public static boolean isAppExist(String packageName) {
        try {
            LiveCore.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Starts the activity; a context that is not an activity starts it in a new task.
     */
    public static void launchApp(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "launchApp: " + e.getMessage());
        }
    }

    /**
     * Starts the activity through a PendingIntent, which also works while the app is in the
     * background; falls back to launchApp when the PendingIntent is refused.
     */
    public static void launchAppWithPending(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            launchApp(context, intent);
        }
    }

    /**
     * Starts an activity for a result from an Activity or a Fragment.
     */
    public static void startActivityForResult(Object host, Intent intent, int requestCode) {
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    public static void launchAppForResult(Object host, Intent intent, int requestCode) {
        try {
            startActivityForResult(host, intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "launchAppForResult: " + e.getMessage());
        }
    }

    /**
     * As launchAppForResult, showing the given message when no activity can take the intent.
     */
    public static void launchAppForResult(Object host, Intent intent, int requestCode, @StringRes int errorRes) {
        try {
            startActivityForResult(host, intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(errorRes);
        }
    }

    public static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The app's page in system settings, where its permissions are granted.
     */
    public static void gotoPermissionManager(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        launchApp(context, intent);
    }

    /**
     * Auto-start is managed per vendor; the app's settings page is the common entry to it.
     */
    public static void gotoAutoStartManager(Context context) {
        gotoPermissionManager(context);
    }

    public static void gotoSysNotiySetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        launchApp(context, intent);
    }

    public static void openGPSSettings(Context context) {
        launchApp(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
