/*
 * Loads the device's external video library off the main thread and hands the filtered list to one
 * registered callback on the main thread. loadAllVideos starts an AsyncTask that queries
 * MediaStore through getAllVideos, and onPostExecute passes the result to mMediaCallback.
 * onDestroy clears the callback, so a load that finishes afterwards is dropped; a callback must be
 * set before the result arrives to receive it.
 */
package cn.brivarix.live.module.shortvideo.module.film.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaManager implements IMediaManager, ILifeCycle {

    private static final String TAG = "VideoPublish/" + MediaManager.class.getSimpleName();

    /**
     * Single listener, replaced by each setMediaCallback call and read on the main thread when a
     * load finishes.
     */
    private IMediaCallback mMediaCallback;

    public MediaManager() {
    }

    @Override
    public void loadAllVideos() {

        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the load in parallel with other
        // AsyncTasks instead of queueing on the serial default, and each call starts an
        // independent query.
        new AsyncTask<Object, Object, List<MediaVideo>>() {
            @Override
            protected List<MediaVideo> doInBackground(Object... objects) {
                ContentResolver resolver = LiveCore.getContext().getContentResolver();
                List<MediaVideo> videos = getAllVideos(resolver);
                return videos;
            }

            @Override
            protected void onPostExecute(List<MediaVideo> videos) {
                if (mMediaCallback != null) {
                    mMediaCallback.onLoadVideos(videos);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy() {
        mMediaCallback = null;
    }

    @Override
    public void setMediaCallback(IMediaCallback mediaCallback) {
        this.mMediaCallback = mediaCallback;
    }

    private List<MediaVideo> getAllVideos(ContentResolver cr) {
        List<MediaVideo> list = new ArrayList<>();
        // 查询的列
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
        };
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
        if (cursor.moveToFirst()) {
            do {
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                // Keeps videos longer than 5.5 s and shorter than 30 minutes (1,800,000 ms): a
                // 5,500 ms clip is excluded and a 5,501 ms clip is kept.
                if (duration > 5500 && duration < (30 * 60 * 1000)) {
                    MediaVideo fileItem = new MediaVideo();
                    //路径
                    fileItem.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    // Rows whose path is null, unreadable or zero bytes long are skipped before
                    // any other column is read.
                    File file = fileItem.getFilePath() != null ? new File(fileItem.getFilePath()) : null;
                    boolean canRead = file != null && file.canRead();
                    long fileLen = file != null ? file.length() : 0;
                    if (canRead && fileLen != 0) {
                        //名称
                        fileItem.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                        //时长
                        fileItem.setDuration(duration);
                        fileItem.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                        fileItem.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                        // Only display names ending in lowercase .mp4 are returned, but readable
                        // non-mp4 files are still logged below.
                        if (fileItem.getFileName() != null && fileItem.getFileName().endsWith(".mp4")) {
                            list.add(fileItem);
                        }
                        LogUtils.d(TAG, "fileItem = " + fileItem.toString());
                    }
                }
            } while (cursor.moveToNext());
        }
        } finally {
            // The cursor is closed in finally, so an exception from getColumnIndexOrThrow doesn't
            // leave it open.
            cursor.close();
        }
        return list;
    }

}
