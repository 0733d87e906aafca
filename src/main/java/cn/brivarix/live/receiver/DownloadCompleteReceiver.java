/*
 * Reacts to the system broadcast for a finished download by finding the downloaded file and
 * opening the package installer on it. onReceive first clears the shared
 * UpdateDetectionUtils.isDownloading flag and asks installEnable whether app installs are allowed.
 * It then looks up the file's local URI by download id and turns that URI into a FileProvider
 * content URI on Android 7.0 and later, or uses it as it is on older versions. Any exception on
 * this path is caught and printed, so a failed attempt does not escape the receiver.
 */
package cn.brivarix.live.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UpdateDetectionUtils;

import java.io.File;

/**
 * 下载完成后启动安装
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Fetched again on each completion broadcast before the query; nothing else reads it between
     * broadcasts.
     */
    private DownloadManager downloadManager;

    /**
     * Reads the secure INSTALL_NON_MARKET_APPS setting with a default of 0, so a missing value
     * counts as disabled. In that case it shows a toast and returns false, and onReceive stops
     * before any query.
     */
    private boolean installEnable() {
        if (Settings.Secure.getInt(MainApplication.get().getContentResolver(),
                Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0) {
            ToastUtils.showShort("已禁止应用安装,请前往系统设置开启");
            return false;
        }
        return true;
    }

    /**
     * 去除前缀
     */
    private String removeFileScheme(String contentDescriptor) {
        // Null or empty input yields an empty string.
        if (TextUtils.isEmpty(contentDescriptor)) {
            return "";
        }
        if (contentDescriptor.contains("file://")) {
            contentDescriptor = contentDescriptor.replace("file://", "");
        }
        return contentDescriptor;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // Any other action falls through and does nothing.
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Cleared before the install check, so the download stops counting as in progress
                // even when installing is blocked.
                UpdateDetectionUtils.isDownloading = false;
                if (!installEnable()) {
                    return;
                }
                downloadManager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                // 0 is the fallback when the extra is absent, and it is taken to mean there is no
                // download to look up.
                long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (myDwonloadID == 0) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                //get download object
                Cursor cursor = downloadManager.query(query.setFilterById(myDwonloadID));
                String uriString;
                try {
                    // The finally block closes the cursor on every path, including the early
                    // return when no row matches the id.
                    cursor.moveToFirst();
                    if (cursor.getCount() <= 0) {
                        return;
                    }
                    //get file download completed address with "file://" prefix   or /data/data/....
                    uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                } finally {
                    cursor.close();
                }
                if (TextUtils.isEmpty(uriString)) {
                    return;
                }
                Uri uri;
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.N) {
                    File apkFile = new File(removeFileScheme(uriString));
                    //保持文件的父文件夹存在
                    File parent = apkFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    //authority内容要和AndroidManifest.xml文件的android:authorities="对应
                    uri = FileProvider.getUriForFile(MainApplication.get(),
                            MainApplication.get().getPackageName() + ".fileProvider", apkFile);
                } else {
                    uri = Uri.parse(uriString);
                }
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                // A receiver's context is not an Activity, so starting an activity from it needs a
                // new task.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //android>=7.0
                if (sdk >= Build.VERSION_CODES.N) {
                    // Grants the installer temporary read access to the content URI; without this
                    // it cannot open the FileProvider file.
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The package-archive MIME type is what routes the intent to the system installer.
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(installIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
