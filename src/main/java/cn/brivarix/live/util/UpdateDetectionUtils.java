/*
 * Downloads an APK through the system DownloadManager into a folder under the app cache, first
 * deleting older APKs from that folder. The static isDownloading flag is set once a request is
 * enqueued. While it is set, further calls only show a "downloading" toast. Toasts are shown only
 * when issilent is true.
 */
package cn.brivarix.live.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivarix.live.main.MainApplication;

import java.io.File;
import java.io.FileFilter;

public class UpdateDetectionUtils {
    /**
     * Shared by all calls; set after enqueue and cleared when building or enqueuing the request
     * throws.
     */
    public static boolean isDownloading;

    /**
     * Deletes every .apk directly inside the directory; a path that is not a directory is ignored.
     */
    public static void deleteAllApk(File pathFile) {
        if (!pathFile.isDirectory()) {
            return;
        }
        FileFilter apkFileFilter = new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                if (pathname.exists() && pathname.getName().endsWith(".apk")) {
                    pathname.delete();
                }
                // The filter deletes as a side effect and rejects every entry, so the listFiles
                // result is not used.
                return false;
            }
        };

        pathFile.listFiles(apkFileFilter);
    }

    /**
     * Delegates with the application object as context and with toasts enabled.
     */
    public static void downAPK(Context context, String downurl, String filename) {
        Context act = MainApplication.get();
        downAPK(downurl, filename, act, true);
    }

    @SuppressLint("NewApi")
    public static void downAPK(String downurl, String filename, Context act, boolean issilent) {
        DownloadManager downloadManager; // 系统DownloadManager
        downloadManager = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        String _downurl = downurl.trim();

        if (!isDownloading) {
            if (downloadManager != null) {
                try {
                    Uri uri = Uri.parse(_downurl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // 设置允许使用的网络类型，这里只允许wifi
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    // 设置下载文件存放目录
                    File extCacheDir = act.getExternalCacheDir();
                    // Prefers the external cache and falls back to the internal cache when
                    // external storage is unavailable.
                    String dirPath = (extCacheDir != null ? extCacheDir : act.getCacheDir()).getPath();

                    if (TextUtils.isEmpty(dirPath)) {
                        if (issilent)
                            ToastUtils.showLong("检测不到SD卡存在，请确认");
                        isDownloading = false;
                    }

                    // Creates the BrivaRixDownload folder, or clears earlier APKs from it when it
                    // already exists.
                    final File destDirFile = new File(dirPath + File.separator + "BrivaRixDownload");
                    if (!destDirFile.exists()) {
                        destDirFile.mkdirs();
                    } else {
                        deleteAllApk(destDirFile);
                    }

                    // When that folder can't be written, the file goes directly into the cache
                    // directory instead.
                    if (!destDirFile.canWrite()) {// 如果目录不可写
                        File cacheDirectory = new File(dirPath);// 使用系统的缓存目录
                        // Naming rule: "update" becomes "update.apk" and an empty name becomes
                        // "recommend.apk". Any name that already contains ".apk" is kept as it is.
                        if (!TextUtils.isEmpty(filename) && !filename.contains(".apk")) {
                            filename += ".apk";
                        } else if (TextUtils.isEmpty(filename)) {
                            filename = "recommend.apk";
                        }
                        request.setDestinationUri(Uri.fromFile(new File(cacheDirectory, filename)));

                        downloadManager.enqueue(request);
                        isDownloading = true;

                        if (issilent)
                            ToastUtils.showShort("正在下载...");
                        return;
                    }

                    // Same naming rule as in the unwritable-folder branch.
                    if (!TextUtils.isEmpty(filename) && !filename.contains(".apk")) {
                        filename += ".apk";
                    } else if (TextUtils.isEmpty(filename)) {
                        filename = "recommend.apk";

                    }
                    File destFile = new File(destDirFile, filename);
                    destFile.exists();
                    request.setDestinationUri(Uri.fromFile(destFile));
                    downloadManager.enqueue(request);
                    isDownloading = true;

                    if (issilent)
                        ToastUtils.showShort("正在下载...");
                } catch (Exception e) {
                    // A failure while building or enqueuing leaves isDownloading false, so a later
                    // call can try again.
                    e.printStackTrace();

                    if (issilent)
                        ToastUtils.showLong("下载失败请稍后再试");

                    isDownloading = false;
                }
            }
        } else {

            // Reached only while a download is marked in progress.
            if (isDownloading)
                ToastUtils.showShort("安装包下载中，请稍后...");
            return;
        }
    }
}
