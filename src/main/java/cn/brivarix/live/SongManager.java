/*
 * Finds and downloads the three files a Song carries, chosen by type code: the song audio, the mel
 * file and the lyric file. Each lookup maps a URL to a file named after its last path segment
 * inside one shared cache folder. The file is accepted only when its MD5 matches the hash stored
 * on the song, and is deleted otherwise. downloadFile tries that local lookup first and reports
 * success at once; otherwise it hands the URL and target path to the FileDownloader library and
 * relays its start, progress, completion and error events to the caller's callback.
 */
package cn.brivarix.live;

import android.text.TextUtils;

import cn.brivarix.live.activity.Song;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MD5Utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class SongManager {

    /**
     * Type codes read by getFromLocal, downloadFile and the private URL and name lookups; any
     * other value yields no local file and an empty URL and name.
     */
    public static final int TYPE_SONG = 1;
    public static final int TYPE_MEL = 2;
    public static final int TYPE_LYR = 3;

    /**
     * Passed to the library as the auto-retry count, and compared against again in the error and
     * retry events below.
     */
    public static final int RETRY_COUNT = 2;

    private static final String TAG = SongManager.class.getSimpleName();
    /**
     * Built once when the class loads, so LiveCore must already hold a context by then; every
     * cached file and every download target sits directly in this folder.
     */
    public static final String saveFileDir = LiveCore.getContext().getCacheDir() + "/" + "brivarix_download_ktv";

    static String getTag() {
        return TAG;
    }

    /**
     * Not a pure query: through getSongFileByUrl, it deletes a cached file whose MD5 does not
     * match.
     */
    public static boolean hasDownloaded(int type, Song song) {
        return getFromLocal(type, song) != null;
    }

    public static File getFromLocal(int type, Song song) {
        switch(type) {
            case TYPE_SONG:
                return getSongFileByUrl(song.getSongUrl(), song.getSongMd5());
            case TYPE_MEL:
                return getSongFileByUrl(song.getMelUrl(), song.getMelMd5());
            case TYPE_LYR:
                return getSongFileByUrl(song.getLyrUrl(), song.getLyrMd5());
        }

        return null;
    }

    /**
     * Any exception from the check, such as an unreadable file, counts as a mismatch, so
     * getSongFileByUrl then deletes the file.
     */
    public static boolean checkLocalFileMd5(File file, String targetMd5) {
        boolean result;
        try {
            result = MD5Utils.check(file, targetMd5);
        } catch(Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static String getLocalNameByUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }

        String localName = url;
        if (url.lastIndexOf(".") != -1 && url.lastIndexOf("/") != -1) {
            localName = url.substring(url.lastIndexOf("/") + 1);
        }
        return localName;
    }

    /**
     * Returns the cached file only when it exists and passes the MD5 check; a file that fails is
     * deleted, so the next download writes a fresh copy.
     */
    public static File getSongFileByUrl(String str, String targetMd5) {
        String localName = getLocalNameByUrl(str);
        if(TextUtils.isEmpty(localName)) {
            return null;
        }
        File file = new File(saveFileDir + "/" + localName);
        if (file.exists()) {
            if(!checkLocalFileMd5(file, targetMd5)) {
                file.delete();
                return null;
            }
            return file;
        }
        return null;
    }


    /**
     * Returns 1 after calling onComplete directly on the calling thread when a valid cached file
     * exists. Returns 2 once the URL has been handed to the downloader, whose events arrive later
     * through the listener.
     */
    public static int downloadFile(int type, Song song, final SongFileDownloadCallback songFileDownloadCallback) {
        File file = getFromLocal(type, song);
        String url = getDownloadUrl(type, song);
        if(file != null) {
            LogUtils.d(TAG, "不需要下载>>" + url);
            if(songFileDownloadCallback != null) {
                songFileDownloadCallback.onComplete(url, file.getAbsolutePath());
            }
            return 1;
        }
        // 下载
        LogUtils.d(TAG, "下载类型>>" + type);
        // The target name follows the same URL-to-name rule as the cache lookup, so the next
        // getFromLocal call finds a finished download.
        String downloadName = getDownloadName(type, song);
        final File downloadFile = new File(saveFileDir + "/" + downloadName);
        // mkdir creates only this last folder, so the cache directory above it must already exist.
        if (!downloadFile.getParentFile().exists()) {
            downloadFile.getParentFile().mkdir();
        }
        FileDownloader.setup(MainApplication.get());
        // The listener captures the caller's callback, which may be null; each event checks for
        // null before relaying.
        BaseDownloadTask downloadTask = FileDownloader.getImpl()
                    .create(url)
                    .setPath(downloadFile.getAbsolutePath())
                    .setAutoRetryTimes(RETRY_COUNT)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void warn(BaseDownloadTask task) {
                            LogUtils.d(getTag(), "warn>>" + task.getUrl() + ">>在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
                        }
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes,
                                               int totalBytes) {
                            LogUtils.d(getTag(), "pending>>" + task.getUrl());
                        }

                        @Override
                        protected void started(BaseDownloadTask task) {
                            super.started(task);
                            LogUtils.d(getTag(), "started>>" + task.getUrl());
                            if(songFileDownloadCallback != null) {
                                songFileDownloadCallback.onStart(task.getUrl());
                            }
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // The finished file is not MD5-checked here; that happens on the next
                            // getFromLocal lookup, which deletes it on a mismatch.
                            LogUtils.d(getTag(), "completed>>" + task.getTargetFilePath());
                            if(songFileDownloadCallback != null) {
                                songFileDownloadCallback.onComplete(task.getUrl(), task.getTargetFilePath());
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes,
                                              int totalBytes) {
                            LogUtils.d(getTag(), "paused>>" + task.getUrl() + ">>" + soFarBytes + "：" + totalBytes);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            LogUtils.d(getTag(), "error>>" + task.getUrl() + ">>" + e.getMessage());
                            // Clears the library's record and the target file, and reports
                            // onError, only when the task's auto-retry setting is at least
                            // RETRY_COUNT.
                            if(task.getAutoRetryTimes() >= RETRY_COUNT) {
                                FileDownloader.getImpl().clear(task.getId(), task.getTargetFilePath());
                                if(songFileDownloadCallback != null) {
                                    songFileDownloadCallback.onError(task.getUrl(), e.getMessage());
                                }
                            }
                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                            super.retry(task, ex, retryingTimes, soFarBytes);
                            LogUtils.d(getTag(), "retry>>" + task.getUrl() + ">>重试>>" + retryingTimes + ">>最大的重试次数：" + RETRY_COUNT);
                            // onError fires here only once the retry attempt number exceeds
                            // RETRY_COUNT.
                            if(retryingTimes > RETRY_COUNT) {
                                if(songFileDownloadCallback != null) {
                                    songFileDownloadCallback.onError(task.getUrl(), "超过重试次数：" + RETRY_COUNT);
                                }
                            }
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            LogUtils.d(getTag(), "progress>>" + task.getUrl() + ">>" + soFarBytes + "：" + totalBytes);
                            if(songFileDownloadCallback != null) {
                                songFileDownloadCallback.onProgress(task.getUrl(), soFarBytes, totalBytes);
                            }

                        }

                    });
        // A status of 0 means the library has no task for this URL and path, and the task starts.
        // A task already running for them takes this listener in place of the earlier caller's;
        // with none running (a record left paused when the app stopped mid-download) the task
        // starts and resumes it.
        if (FileDownloader.getImpl().getStatus(url, downloadFile.getAbsolutePath()) == 0
                || FileDownloader.getImpl().replaceListener(url, downloadFile.getAbsolutePath(), downloadTask.getListener()) == 0) {
            downloadTask.start();
            return 2;
        }
        return 2;
    }

    /**
     * Uses the same type switch as getFromLocal, so the name and the URL always come from the same
     * field of the song.
     */
    private static String getDownloadName(int type, Song song) {
        String name;
        switch(type) {
            case TYPE_SONG:
                name = getLocalNameByUrl(song.getSongUrl());
                break;
            case TYPE_MEL:
                name = getLocalNameByUrl(song.getMelUrl());
                break;
            case TYPE_LYR:
                name = getLocalNameByUrl(song.getLyrUrl());
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    private static String getDownloadUrl(int type, Song song) {
        String url;
        switch(type) {
            case TYPE_SONG:
                url = song.getSongUrl();
                break;
            case TYPE_MEL:
                url = song.getMelUrl();
                break;
            case TYPE_LYR:
                url = song.getLyrUrl();
                break;
            default:
                url = "";
                break;
        }
        return url;
    }
}
