/*
 * Picks directories for cache and app files, preferring a folder on external storage when the
 * media is mounted and write-storage permission is granted, and otherwise falling back to the
 * context's internal directory and then to a fixed /data/data path. The private helpers build that
 * external folder and create it, returning null when creation fails so the public methods drop to
 * the next choice. getFileDirectory(String) adds a named subfolder under the chosen files
 * directory and creates it.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;

import java.io.File;

public class StorageUtils {

    /**
     * 外部缓存
     */
    private static File externalCacheDir(final Context context) {
        // The path is nested under getExternalFilesDir(""), giving
        // .../Android/data/<package>/cache beneath the app's own external files folder.
        File dataDir = new File(new File(context.getExternalFilesDir(""), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            // A failed mkdirs yields null, which the public methods read as no external directory.
            if (!appCacheDir.mkdirs()) {
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * 外部文件
     */
    private static File externalFilesDir(final Context context) {

        File dataDir = new File(new File(context.getExternalFilesDir(""), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "files");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
        }
        return appCacheDir;
    }

    private static boolean hasStoragePermission(Context context) {
        // checkCallingOrSelfPermission also passes when a process calling in over IPC holds the
        // permission, not only this app.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static File getCacheDirectory(String file) {
        Context context = LiveCore.getContext();
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            appCacheDir = externalCacheDir(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(appCacheDir.getAbsolutePath(), file);
        }

        if (appCacheDir == null) {
            // Last resort when getCacheDir gives null, built from AppUtils' package name with the
            // file name appended.
            String cacheDirPath = "/data/data/" + AppUtils.getPackageName()+ "/cache/" + file;
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 取file`s目录
     */
    public static File getFileDirectory() {
        Context context = LiveCore.getContext();
        File appFilesDir = null;

        // 尝试从外部存储目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            appFilesDir = externalFilesDir(context);
        }

        if (appFilesDir == null) {
            appFilesDir = context.getFilesDir();
        }

        if (appFilesDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/files/";
            appFilesDir = new File(cacheDirPath);
        }
        return appFilesDir;
    }

    public static boolean sdcardAvariable() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }


    public static File getFileDirectory(String path) {
        File file = new File(getFileDirectory(), path);
        // An existing folder is returned as is; null means the folder was missing and mkdirs
        // failed.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }
}
