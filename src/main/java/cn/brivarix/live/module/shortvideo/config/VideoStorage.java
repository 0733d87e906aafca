/*
 * Builds paths for short-video files: recordings go in the app storage "record" directory and are
 * named by the current time, exports go in an "export" folder under the external cache, and
 * transcodes go directly in that cache.
 */
package cn.brivarix.live.module.shortvideo.config;

import cn.brivarix.live.sdk.core.LiveCore;

import java.io.File;

import app.util.StorageUtils;

/**
 *  短视频存储管理
 */
public class VideoStorage {

    // 视频录制存储路径
    public static String getVideoRecordPath() {
        File file = StorageUtils.getFileDirectory("record");
        if (file != null) {
            // The name is the millisecond timestamp, so two calls within the same millisecond
            // return the same path; the method returns null when StorageUtils gives no directory.
            String shortVideoPath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
            return shortVideoPath;
        }
        return null;
    }

    // 视频导出存储路径
    public static String getVideoExportPath(String fileName) {
        // Only this method creates its folder before returning; for fileName "clip" it returns
        // <external cache>/export/clip.mp4.
        StringBuilder sb = new StringBuilder(LiveCore.getContext().getExternalCacheDir().getAbsolutePath());
        sb.append("/export");
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        sb.append(File.separator).append(fileName).append(".mp4");
        return sb.toString();
    }

    // 转码存储路径
    public static String getTransferPath(String fileName) {
        // Unlike the export path, no folder is created here, since the file sits directly in the
        // cache directory.
        StringBuilder sb = new StringBuilder(LiveCore.getContext().getExternalCacheDir().getAbsolutePath());
        sb.append(File.separator).append(fileName).append(".mp4");
        return sb.toString();
    }

    /**
     * The name is fixed, so every call returns the same <external cache>/transfer.mp4 path.
     */
    public static String getTransferTempPath() {
        return VideoStorage.getTransferPath("transfer");
    }
}
