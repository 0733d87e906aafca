/*
 * Samples frames from a video file with MediaMetadataRetriever in three ways: a synchronous list
 * of sync-frame bitmaps spaced from the start, a synchronous list of frames scaled to 200px wide
 * and tagged with time and video size, and a background-thread variant that reports each scaled
 * frame and the end result to the main thread through OnThumbnailCallback. Each reads the duration
 * first, samples count times, skips frames that come back null and releases the retriever in
 * finally. resizeBitmap does the scaling for the last two, keeping the aspect ratio.
 */
package cn.brivarix.live.module.shortvideo.module.crop;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoThumbnailUtils {
    
    // 缩略图信息类
    public static class VideoThumbnail {
        public Bitmap bitmap;
        public long timestamp;  // 时间戳（毫秒）
        public int position;    // 位置索引
        public int width;       // 原始视频宽度
        public int height;      // 原始视频高度
        
        // 获取格式化的时间字符串
        public String getFormattedTime() {
            return formatTime(timestamp);
        }
        
        /**
         * Minutes are not wrapped into hours: 125000 ms gives 125 s, then "02:05", and 3700000 ms
         * gives "61:40".
         */
        private String formatTime(long milliseconds) {
            long seconds = milliseconds / 1000;
            long minutes = seconds / 60;
            seconds = seconds % 60;
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
    
    /**
     * 关键帧提取
     * 提取指定数量的关键帧缩略图
     */
    public static List<Bitmap> getKeyFrameThumbnails(String videoPath, int count) {
        List<Bitmap> thumbnails = new ArrayList<>();
        MediaMetadataRetriever retriever = null;
        
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or non-numeric duration throws here; the catch below logs it and an empty
            // list is returned.
            long duration = Long.parseLong(durationStr);
            
            // Samples start at 0 and step by duration/count; 10000 ms with count 5 gives 0, 2, 4,
            // 6 and 8 s, so the final moment is never taken.
            for (int i = 0; i < count; i++) {
                // 按 i*duration*1000/count 微秒 提取帧数据
                long frameTime = i * duration * 1000 / count; // 微秒
                
                // 只获取关键帧
                Bitmap frame = retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Null frames are dropped, so the list can hold fewer than count bitmaps.
                if (frame != null) {
                    thumbnails.add(frame);
                }
            }
        } catch (Exception e) {
            // Any failure ends sampling early; the frames gathered so far are still returned.
            Log.e("Thumbnail", "获取关键帧缩略图失败", e);
        } finally {
            if (retriever != null) {
                try {
                    // release is called in a try block because it can declare IOException; a
                    // failure there is ignored.
                    retriever.release();
                } catch (IOException e) {
                    // 忽略释放异常
                }
            }
        }
        
        return thumbnails;
    }
    
    /**
     * 带时间戳的缩略图
     * 提取带时间信息的缩略图集合
     */
    public static List<VideoThumbnail> getVideoThumbnailsWithTime(String videoPath, int count) {
        List<VideoThumbnail> thumbnails = new ArrayList<>();
        MediaMetadataRetriever retriever = null;
        
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = Long.parseLong(durationStr);
            
            // 获取视频基本信息
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Width or height metadata that does not parse aborts the whole extraction like a bad
            // duration does.
            int width = Integer.parseInt(widthStr);
            int height = Integer.parseInt(heightStr);
            
            // 计算时间间隔
            long interval = duration / (count + 1);
            
            // Dividing by count + 1 keeps samples off both ends: 10000 ms with count 4 gives an
            // interval of 2000 and frames at 2, 4, 6 and 8 s.
            for (int i = 1; i <= count; i++) {
                long time = i * interval;
                Bitmap bitmap = retriever.getFrameAtTime(
                    time * 1000, 
                    MediaMetadataRetriever.OPTION_CLOSEST
                );
                
                if (bitmap != null) {
                    // 压缩bitmap以节省内存
                    Bitmap compressed = resizeBitmap(bitmap, 200);
                    // The full-size frame is recycled once the 200px copy exists, so only the copy
                    // is kept.
                    bitmap.recycle();
                    
                    VideoThumbnail thumbnail = new VideoThumbnail();
                    thumbnail.bitmap = compressed;
                    // timestamp is in milliseconds while the retriever was asked in microseconds;
                    // position is the 1-based sample index.
                    thumbnail.timestamp = time;
                    thumbnail.position = i;
                    thumbnail.width = width;
                    thumbnail.height = height;
                    
                    thumbnails.add(thumbnail);
                }
            }
        } catch (Exception e) {
            Log.e("Thumbnail", "获取带时间戳的缩略图失败", e);
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    // 忽略释放异常
                }
            }
        }
        
        return thumbnails;
    }
    
    /**
     * bitmap压缩
     * 快速调整Bitmap大小
     */
    private static Bitmap resizeBitmap(Bitmap originalBitmap, int targetWidth) {
        // A null bitmap gives null back rather than throwing.
        if (originalBitmap == null) return null;

        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        
        float aspectRatio = (float) originalWidth / originalHeight;
        // Height follows the source ratio: 800x600 scaled to 200 wide gives a ratio of about 1.333
        // and a height of 150.
        int targetHeight = Math.round(targetWidth / aspectRatio);
        
        return Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);
    }

    
    /**
     * 缩略图提取回调
     */
    public interface OnThumbnailCallback {
        /**
         * Runs on the main thread for each frame that is not null; index is 1-based and total is
         * the requested count, even when some frames were skipped.
         */
        void onThumbnailLoaded(Bitmap thumbnail, int index, int total);
        /**
         * Runs once after every frame has been sampled, with the same list whose bitmaps were
         * passed to onThumbnailLoaded.
         */
        void onAllThumbnailsCompleted(List<Bitmap> thumbnails);
        /**
         * Receives any failure, including a bad duration; progress calls already posted still run,
         * but no completion call follows.
         */
        void onError(Exception e);
    }
    
    /**
     * 异步提取缩略图
     * 在后台线程提取缩略图，避免阻塞UI线程
     * @param videoPath 视频路径
     * @param count 缩略图数量
     * @param maxWidth 目标宽度（用于压缩）
     * @param callback 回调接口
     */
    public static void getVideoThumbnailsAsync(String videoPath, int count, int maxWidth, OnThumbnailCallback callback) {
        // Posting through the main looper makes every callback run on the UI thread; callback is
        // checked for null inside each posted task.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        
        // Each call starts its own thread, and nothing stops it once it has started.
        new Thread(() -> {
            List<Bitmap> thumbnails = new ArrayList<>();
            MediaMetadataRetriever retriever = null;
            
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = Long.parseLong(durationStr);
                
                // A duration of zero or less goes to onError instead of sampling at time 0 over
                // and over.
                if (duration <= 0) {
                    throw new Exception("视频时长无效");
                }
                
                long interval = duration / (count + 1);
                
                for (int i = 1; i <= count; i++) {
                    // Converts milliseconds to the microseconds that getFrameAtTime expects; 10000
                    // ms with count 4 asks for 2,000,000 µs first.
                    long time = i * interval * 1000;
                    // Uses the nearest sync frame, so nearby samples may return the same picture.
                    Bitmap bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    
                    if (bitmap != null) {
                        Bitmap compressed = resizeBitmap(bitmap, maxWidth);
                        thumbnails.add(compressed);
                        bitmap.recycle();
                        
                        // 回调进度
                        final int index = i;
                        final Bitmap thumb = compressed;
                        mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onThumbnailLoaded(thumb, index, count);
                            }
                        });
                    }
                }
                
                // 全部完成
                mainHandler.post(() -> {
                    // Posted from the same thread after every progress task, so it runs after all
                    // of them in the main looper's queue.
                    if (callback != null) {
                        callback.onAllThumbnailsCompleted(thumbnails);
                    }
                });
                
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onError(e);
                    }
                });
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        // 忽略
                    }
                }
            }
        }).start();
    }
}
