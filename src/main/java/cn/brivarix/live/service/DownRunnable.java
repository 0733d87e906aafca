/*
 * Downloads one URL into a target file on whichever thread runs it, and reports the outcome
 * through IDownCallBack. The body is streamed through an 8 KB buffer into a ".tmp" file beside the
 * target. That file is renamed over the target only when the HTTP status is successful, and
 * deleted afterwards. The request goes through the client from HttpUtils, wrapped by
 * FirebasePerfOkHttpClient.
 */
package cn.brivarix.live.service;

import android.text.TextUtils;

import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class DownRunnable implements Runnable {
    private static final String TAG = "DownRunnable";
    private File mTargetFile;
    private String mDownloadUrl;
    private IDownCallBack mCallBack;

    public DownRunnable(File file, String downurl, IDownCallBack callBack) {
        mTargetFile = file;
        mDownloadUrl = downurl;
        mCallBack = callBack;
    }

    @Override
    public void run() {
        // A missing file or blank URL reports failure before onDownLoadStart, so a caller can see
        // a failure without a start.
        if (mTargetFile == null || TextUtils.isEmpty(mDownloadUrl)) {
            if (mCallBack != null) {
                mCallBack.onDownLoadFailed("礼物配置为空");
            }
            return;
        }
        if (mCallBack != null) {
            mCallBack.onDownLoadStart();
        }

        // Trimming removes surrounding whitespace; a URL that still cannot be parsed makes
        // Request.Builder throw, and the outer catch reports it.
        String downloadUrl = mDownloadUrl.trim();
        try {
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .build();
            // The call blocks until the server answers, so run belongs on a worker thread such as
            // the download pool.
            Response response = FirebasePerfOkHttpClient.execute(HttpUtils.getClient().newCall(request));
            InputStream is = null;
            byte[] buf = new byte[8192];
            int len = 0;
            FileOutputStream fos = null;
            File tmpFile = new File(mTargetFile.getPath() + ".tmp");
            try {
                is = response.body().byteStream();
                response.body().contentLength();
                // The body is written to a temporary file, which replaces the target file
                // only after a successful status and a complete transfer.
                fos = new FileOutputStream(tmpFile);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                // A body with a failing status is still written to the temporary file but never
                // renamed. The failure is then reported with the status code as text, for example
                // "404".
                if (response.isSuccessful() && !tmpFile.renameTo(mTargetFile)) {
                    // A failed rename lands in the inner catch and is reported with this message.
                    throw new IOException("rename failed: " + tmpFile.getPath());
                }
                if (mCallBack != null && response.isSuccessful()) {
                    mCallBack.onDownLoadSuccess();
                } else {
                    mCallBack.onDownLoadFailed(response.code() + "");
                }
                LogUtils.d(TAG, "文件下载成功 mDownloadUrl:" + mDownloadUrl);
            } catch (Exception e) {
                LogUtils.d(TAG, "文件下载失败 mDownloadUrl:" + mDownloadUrl);
                if (mCallBack != null) {
                   mCallBack.onDownLoadFailed(e.getMessage());
                }
            } finally {
                try {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs on every path. After a successful rename the temporary file no longer
                // exists, so nothing is deleted.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "io excpetion mDownloadUrl:" + mDownloadUrl);
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onDownLoadFailed(e.getMessage());
            }
        }
    }
}
