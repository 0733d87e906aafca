/*
 * Checks and requests Android runtime permissions and reports denials with toasts.
 * checkPermissions collects the permissions still denied, ApplyfPermissionActivity asks the system
 * only for those, and checkPermission judges the grantResults the activity receives later. Below
 * API 33, checkPermissions and hasPermission both swap the media-read permissions for
 * WRITE_EXTERNAL_STORAGE, so callers can pass the newer names on any device. showPermissionsToast
 * picks each message by whether the platform still offers a rationale.
 */
package cn.brivarix.live.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.sdk.core.LiveCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Describe: 权限工具类
 */
public class PermissionUtils {

    // 应用权限界面
    public static boolean ApplyfPermissionActivity(Context context, Activity activity, String[] permissions, int requestCode) {
        String[] denyPermissions = checkPermissions(context, permissions);
        // Returns true at once when nothing is denied, so no system dialog appears.
        if (denyPermissions == null || denyPermissions.length <= 0) return true;

        // Only the still-denied names are requested. The answer comes later through the activity's
        // permission-result callback for requestCode, so false means the request is pending, not
        // refused.
        ActivityCompat.requestPermissions(activity, denyPermissions, requestCode);
        return false;
    }

    // 权限返回值
    public static boolean checkPermission(int[] grantResults) {
        // A null or empty result means the request was cancelled, so nothing counts as granted.
        if (grantResults == null || grantResults.length == 0) return false;
        // Counts granted entries and succeeds only if every entry is granted: [GRANTED, DENIED]
        // gives 1 against length 2, so false.
        int status = 0;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) status++;
        }
        return status == grantResults.length;
    }

    //检查多权限
    public static String[] checkPermissions(Context context, String[]... permissions) {
        // With no arrays the result is empty, which ApplyfPermissionActivity reads as nothing to
        // request.
        if (permissions == null || permissions.length == 0) return new String[]{};
        List<String> denyPermissions = new ArrayList<>();

        for (String[] permission : permissions) {
            // 13以下手机适配从图片和视频转换至外部存储权限
            if (Build.VERSION.SDK_INT < 33) {
                // Entries are rewritten inside the caller's own arrays, so a reused array keeps
                // WRITE_EXTERNAL_STORAGE afterwards. Asking for both images and video yields that
                // permission twice.
                for (int j = 0; j < permission.length; j++) {
                    if (Objects.equals(permission[j], Manifest.permission.READ_MEDIA_IMAGES) || Objects.equals(permission[j], Manifest.permission.READ_MEDIA_VIDEO)) {
                        permission[j] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    }
                }
            }

            denyPermissions.addAll(Arrays.asList(permission));
        }

        // Walks backwards so removing index i does not shift entries that are still to be checked.
        for (int i = denyPermissions.size() - 1; i >= 0; i--) {
            if (ContextCompat.checkSelfPermission(context, denyPermissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
                denyPermissions.remove(i);
            }
        }

        // The remaining denied names, in order and with any duplicates, are copied into the
        // returned array.
        int size = denyPermissions.size();
        String[] deny = new String[size];
        for (int i = 0; i < denyPermissions.size(); i++) {
            deny[i] = denyPermissions.get(i);
        }
        return deny;
    }

    /**
     * Uses the same pre-33 mapping as checkPermissions, but on a local copy. It checks against
     * LiveCore.getContext() rather than a context supplied by the caller.
     */
    public static boolean hasPermission(String permission) {
        String perm = permission;
        if (Build.VERSION.SDK_INT < 33) {
            if (Objects.equals(permission, Manifest.permission.READ_MEDIA_IMAGES) || Objects.equals(permission, Manifest.permission.READ_MEDIA_VIDEO)) {
                perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        }
        return ContextCompat.checkSelfPermission(LiveCore.getContext(), perm) == PackageManager.PERMISSION_GRANTED;
    }

    private static void showPermissionToast(Activity activity, @NonNull String permission) {
        // When no rationale is due, as after the user chose not to be asked again, the message
        // points to the app settings. Otherwise it only says the permission is missing.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            switch (permission) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    ToastUtils.showShort("文件权限已被禁止，请在应用管理中打开权限");
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    ToastUtils.showShort("位置权限已被禁止，请在应用管理中打开权限");
                    break;
                case Manifest.permission.CAMERA:
                    ToastUtils.showShort("相机权限已被禁止，请在应用管理中打开权限");
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    ToastUtils.showShort("录制音频权限已被禁止，请在应用管理中打开权限");
                    break;
                default:
                    ToastUtils.showShort("相关权限被禁止，请在应用管理中打开权限");
                    break;
            }
        } else {
            switch (permission) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    ToastUtils.showShort("没有文件读取权限");
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    ToastUtils.showShort("没有位置权限");
                    break;
                case Manifest.permission.CAMERA:
                    ToastUtils.showShort("没有相机权限");
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    ToastUtils.showShort("没有录制音频权限");
                    break;
                default:
                    ToastUtils.showShort("没有权限");
                    break;
            }
        }
    }


    /**
     * Shows one toast per entry, in order; an empty array shows nothing.
     */
    public static void showPermissionsToast(Activity activity, @NonNull String[] permissions) {
        if (permissions.length > 0) {
            for (String permission : permissions) {
                showPermissionToast(activity, permission);
            }
        }

    }

}
