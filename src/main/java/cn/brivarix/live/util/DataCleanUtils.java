package cn.brivarix.live.util;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's caches (the internal and the external cache folder).
 */
public class DataCleanUtils {

    public static String getTotalCacheSize(Context context) {
        long size = FileUtils.getDirLength(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += FileUtils.getDirLength(external);
        }
        return FileUtils.formatSize(size);
    }

    public static void clearAllCache(Context context) {
        FileUtils.deleteAllInDir(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            FileUtils.deleteAllInDir(external);
        }
    }
}
