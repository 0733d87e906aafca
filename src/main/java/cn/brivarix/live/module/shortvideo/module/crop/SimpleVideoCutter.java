/*
 * Cuts a time range out of a local video by copying compressed samples from a MediaExtractor into
 * a MediaMuxer, without re-encoding, and writes the result to one fixed file in a video_cuts
 * folder under the app cache. cutVideo does this work on a new thread and posts progress, success
 * or error to the listener through the main looper. cutVideoAndCleanOld first deletes cached files
 * older than a number of days and then calls cutVideo. getOutputFile and getFileExtension choose
 * the output name and container from the source extension. clearAllCache and getCacheSize work on
 * the same video_cuts folder.
 */
package cn.brivarix.live.module.shortvideo.module.crop;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 简单的视频裁剪工具类
 * 带缓存清理功能
 */
public class SimpleVideoCutter {

    /**
     * Callbacks from cutVideo, each posted to the main thread: onProgress once per video sample
     * written, then one of onSuccess or onError.
     */
    public interface OnCutCompleteListener {
        void onError(Exception exception);

        void onProgress(float progress);

        void onSuccess(File outputFile);
    }

    /**
     * 裁剪视频并清理旧缓存（自定义清理时间）
     *
     * @param context         应用上下文
     * @param sourcePath      源视频路径
     * @param startMs         裁剪起始时间（毫秒）
     * @param endMs           裁剪结束时间（毫秒）
     * @param listener        完成回调
     * @param maxCacheDays    缓存保留天数
     */
    public static void cutVideoAndCleanOld(final Context context, final String sourcePath,
                                         final long startMs, final long endMs,
                                         final OnCutCompleteListener listener,
                                         final int maxCacheDays) {
        // This thread only runs the cleanup and then calls cutVideo, which returns at once after
        // starting a second thread for the cut itself.
        new Thread(() -> {
            // 先清理旧缓存
            cleanOldCacheFiles(context, maxCacheDays);
            // 执行裁剪
            cutVideo(context, sourcePath, startMs, endMs, listener);
        }).start();
    }

    /**
     * 裁剪视频
     *
     * @param context    应用上下文
     * @param sourcePath 源视频路径
     * @param startMs    裁剪起始时间（毫秒）
     * @param endMs      裁剪结束时间（毫秒）
     * @param listener   完成回调
     */
    public static void cutVideo(final Context context, final String sourcePath,
                               final long startMs, final long endMs,
                               final OnCutCompleteListener listener) {

        // cutVideo returns at once; extraction and muxing run on this new thread, and callbacks go
        // through a main-looper Handler so listener code may touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extractor is released in finally whatever happens. The muxer stays null until
                // it is created and is set back to null once closed, so finally only stops one still open.
                MediaExtractor mediaExtractor = new MediaExtractor();
                MediaMuxer mediaMuxer = null;
                File outputFile = null;

                try {
                    // 1. 准备输出文件
                    outputFile = getOutputFile(context, sourcePath);
                    String outputPath = outputFile.getAbsolutePath();

                    // 2. 设置输入
                    mediaExtractor.setDataSource(sourcePath);

                    // 3. 查找音视频轨道
                    int videoTrackIndex = -1;
                    int audioTrackIndex = -1;
                    MediaFormat videoFormat = null;
                    MediaFormat audioFormat = null;

                    // Every track is scanned, so when a file holds several video or audio tracks
                    // the last of each kind wins, because later matches overwrite the index and
                    // format.
                    for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                        MediaFormat format = mediaExtractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);

                        if (mime == null) continue;

                        if (mime.startsWith("video/")) {
                            videoTrackIndex = i;
                            videoFormat = format;
                        } else if (mime.startsWith("audio/")) {
                            audioTrackIndex = i;
                            audioFormat = format;
                        }
                    }

                    // Audio is optional, but a source with no video fails here and goes to the
                    // catch block, which deletes any file already at the fixed output path,
                    // including an earlier cut's result.
                    if (videoTrackIndex == -1) {
                        throw new IOException("未找到视频轨道");
                    }

                    // 4. 创建混合器
                    String fileExtension = getFileExtension(sourcePath);
                    // Only webm and mkv sources get the WebM container, and every other extension,
                    // even an empty one, is written as MP4; e.g. "clip.MKV" is lowercased to "mkv"
                    // and gets WebM.
                    boolean isWebmOrMkv = fileExtension.equals("webm") || fileExtension.equals("mkv");

                    int outputFormat = isWebmOrMkv ?
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM :
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4;

                    mediaMuxer = new MediaMuxer(outputPath, outputFormat);

                    // 5. 添加轨道到混合器
                    int outputVideoTrack = mediaMuxer.addTrack(videoFormat);

                    // 设置视频旋转
                    try {
                        // The orientation hint is set before start(); if reading it fails, the
                        // error is only logged and the cut goes on without rotation.
                        if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                            int rotation = videoFormat.getInteger(MediaFormat.KEY_ROTATION);
                            mediaMuxer.setOrientationHint(rotation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Stays -1 when the source has no audio, and the audio pass below is then
                    // skipped.
                    int outputAudioTrack = -1;
                    if (audioFormat != null) {
                        outputAudioTrack = mediaMuxer.addTrack(audioFormat);
                    }

                    // 6. 开始混合
                    mediaMuxer.start();

                    // 7. 执行裁剪（时间单位：微秒）
                    long durationUs = (endMs - startMs) * 1000L;
                    // Milliseconds become microseconds, the unit of extractor timestamps; e.g. a
                    // 2500 to 8000 ms range gives 2,500,000 to 8,000,000 us and a durationUs of
                    // 5,500,000.
                    final long startTimeUs = startMs * 1000L;
                    final long endTimeUs = endMs * 1000L;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // Starts at the requested start and may be lowered to the keyframe the seek
                    // lands on; the audio pass reuses this base so both tracks share one time
                    // origin.
                    long baseTimeUs = startTimeUs;

                    // 处理视频
                    if (videoTrackIndex != -1) {
                        mediaExtractor.selectTrack(videoTrackIndex);
                        // SEEK_TO_CLOSEST_SYNC lands on a keyframe, so the first video sample
                        // written can be decoded without any frames before it.
                        mediaExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        long firstSampleUs = mediaExtractor.getSampleTime();
                        // Example: start 2,500,000 us with the keyframe at 2,000,000 us gives a
                        // base of 2,000,000, so that keyframe is written at time 0 and the output
                        // runs about half a second longer than asked. A keyframe after the start
                        // leaves the base unchanged.
                        if (firstSampleUs >= 0 && firstSampleUs < baseTimeUs) baseTimeUs = firstSampleUs;

                        // The buffer is reused for each sample and must be large enough to hold
                        // the largest sample read.
                        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                        while (true) {
                            buffer.clear();
                            int sampleSize = mediaExtractor.readSampleData(buffer, 0);

                            // A negative size means the selected track has no more samples.
                            if (sampleSize < 0) break;

                            long sampleTime = mediaExtractor.getSampleTime();
                            // The end is exclusive: a sample stamped exactly at endTimeUs is not
                            // written.
                            if (sampleTime >= endTimeUs) break;

                            // Timestamps are shifted back by the first video sample time (at most
                            // the start time) so the output begins at zero.
                            bufferInfo.set(
                                0,
                                sampleSize,
                                sampleTime - baseTimeUs,
                                mediaExtractor.getSampleFlags()
                            );

                            // 写入混合器
                            byte[] buf = new byte[sampleSize];
                            // The sample is copied into an array of exactly sampleSize bytes, so
                            // the wrapped buffer handed to the muxer frames only this sample.
                            buffer.position(0);
                            buffer.get(buf, 0, sampleSize);
                            mediaMuxer.writeSampleData(outputVideoTrack, ByteBuffer.wrap(buf), bufferInfo);

                            // 更新进度
                            if (durationUs > 0) {
                                // Progress is measured from the requested start; e.g. a sample at
                                // 5,250,000 us with a start of 2,500,000 and a duration of
                                // 5,500,000 gives 0.5.
                                float progress = (float) (sampleTime - startTimeUs) / (float) durationUs;
                                if (progress > 1.0f) progress = 1.0f;

                                final float reportedProgress = progress;
                                // One post per sample; the lambda captures the final copy and
                                // checks the listener on the main thread.
                                handler.post(() -> {
                                    if (listener != null) {
                                        listener.onProgress(reportedProgress);
                                    }
                                });
                            }

                            // advance() returning false marks the end of the track, which also
                            // ends the loop.
                            if (!mediaExtractor.advance()) break;
                        }

                        // After the video track is unselected, the extractor yields only audio
                        // samples in the next pass.
                        mediaExtractor.unselectTrack(videoTrackIndex);
                    }

                    // 处理音频
                    if (audioTrackIndex != -1 && outputAudioTrack != -1) {
                        mediaExtractor.selectTrack(audioTrackIndex);
                        // Audio seeks to the requested start rather than to the video keyframe,
                        // but it is still stamped against the same baseTimeUs.
                        mediaExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

                        ByteBuffer buffer = ByteBuffer.allocate(512 * 1024);
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                        while (true) {
                            buffer.clear();
                            int sampleSize = mediaExtractor.readSampleData(buffer, 0);

                            if (sampleSize < 0) break;

                            long sampleTime = mediaExtractor.getSampleTime();
                            if (sampleTime >= endTimeUs) break;

                            // Audio samples earlier than the base would get negative times, so
                            // they are clamped to 0; e.g. base 2,000,000 and a sample at 1,990,000
                            // us is written at 0.
                            bufferInfo.set(
                                0,
                                sampleSize,
                                Math.max(0L, sampleTime - baseTimeUs),
                                mediaExtractor.getSampleFlags()
                            );

                            byte[] buf = new byte[sampleSize];
                            buffer.position(0);
                            buffer.get(buf, 0, sampleSize);
                            mediaMuxer.writeSampleData(outputAudioTrack, ByteBuffer.wrap(buf), bufferInfo);

                            if (!mediaExtractor.advance()) break;
                        }
                    }

                    // 8. 完成
                    mediaMuxer.stop();
                    mediaMuxer.release();
                    mediaMuxer = null;
                    String outputFilePath = outputFile.getAbsolutePath();
                    long outputFileSize = outputFile.length();

                    final File finalOutputFile = outputFile;
                    // Success is posted only after stop() has finished the file, so the listener
                    // receives a complete container.
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(finalOutputFile);
                        }
                    });

                } catch (Exception e) {
                    Log.e("VideoCutter", "视频裁剪失败", e);

                    // Removes the partial output; because the name is fixed, this also removes an
                    // earlier cut's result.
                    if (outputFile != null && outputFile.exists()) {
                        outputFile.delete();
                    }

                    final Exception finalException = e;
                    // A new main-looper Handler is made here because the one in the try block does
                    // not exist if the failure came before it was created.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onError(finalException);
                        }
                    });

                } finally {
                    // 清理资源
                    try {
                        mediaExtractor.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mediaMuxer != null) {
                        try {
                            // Only reached when the cut did not finish; stop and release are tried
                            // separately so a failed stop still releases. Any exception is logged.
                            mediaMuxer.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            mediaMuxer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 清理旧的缓存文件（超过指定天数）
     */
    private static void cleanOldCacheFiles(final Context context, final int keepDays) {
        // Runs on the caller's thread; cutVideoAndCleanOld calls it on a background thread and
        // starts the cut only after this cleanup.
        try {
                File cacheDir = new File(context.getCacheDir(), "video_cuts");
                if (!cacheDir.exists()) return;

                // Multiplying by 24L makes the product a long; e.g. 3 days puts the cutoff
                // 259,200,000 ms before now, and 0 days removes files modified before this moment.
                long cutoffTime = System.currentTimeMillis() - (keepDays * 24L * 60L * 60L * 1000L);
                File[] files = cacheDir.listFiles();

                // listFiles gives null on an I/O error, and that case is treated as nothing to
                // clean.
                if (files == null) return;

                for (File file : files) {
                    if (file.lastModified() < cutoffTime) {
                        // Only direct entries are checked, and delete results are ignored, so a
                        // file that cannot be removed simply stays.
                        file.delete();
                    }
                }

        } catch (Exception e) {
            Log.e("VideoCutter", "清理缓存文件失败", e);
        }
    }

    /**
     * 清理所有缓存文件
     */
    public static void clearAllCache(final Context context) {
        // Runs on its own thread and gives no completion signal, so the caller cannot tell when
        // the folder has been emptied.
        new Thread(() -> {
            File cacheDir = new File(context.getCacheDir(), "video_cuts");
            if (cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * 获取缓存目录大小（字节）
     */
    public static long getCacheSize(Context context) {
        File cacheDir = new File(context.getCacheDir(), "video_cuts");
        // Returns 0 when the folder is missing; otherwise it sums the lengths of direct entries on
        // the calling thread.
        if (!cacheDir.exists()) return 0;

        long totalSize = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                totalSize += file.length();
            }
        }
        return totalSize;
    }

    /**
     * 获取输出文件（使用应用缓存目录）
     */
    private static File getOutputFile(Context context, String sourcePath) {
        // The extension is kept so the file name matches the container cutVideo picks; e.g.
        // /a/b/clip.webm becomes video_cutter.webm, and a source with no extension gets .mp4.
        String originalExtension = getFileExtension(sourcePath);

        // 使用固定文件名，每次裁剪会覆盖之前的
        String fileName = "video_cutter." +
            (originalExtension.isEmpty() ? "mp4" : originalExtension);

        // 创建缓存目录
        File cacheDir = new File(context.getCacheDir(), "video_cuts");
        if (!cacheDir.exists()) {
            // The result is not checked; the folder only has to exist before the muxer opens a
            // file inside it.
            cacheDir.mkdirs();
        }

        return new File(cacheDir, fileName);
    }

    /**
     * 获取文件扩展名
     */
    private static String getFileExtension(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }

        int dotIndex = filePath.lastIndexOf('.');
        // A dot counts only if it is not the first character, comes after the last slash and is
        // not the last character: "clip.MP4" gives "mp4", while "/dir.v2/clip", "clip." and
        // ".hidden" give "".
        if (dotIndex > 0 && dotIndex > filePath.lastIndexOf('/') && dotIndex < filePath.length() - 1) {
            return filePath.substring(dotIndex + 1).toLowerCase();
        }

        return "";
    }
}
