package cn.brivarix.live.module.upload;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cover pictures of local videos: the first frame of a video file, saved as a JPEG for upload.
 */
public class LocalVideoRetriever {
    private static final String TAG = "LocalVideoRetriever";

    /** The first frame of the video at videoPath, or null when it can't be read. */
    public static Bitmap getLocalVideoThumbnail(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "no frame: " + videoPath);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing held
            }
        }
    }

    /** Saves the picture as a JPEG in the app's cache; its path, or null for no picture or a failed write. */
    public static String obtainLocalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(LiveCore.getContext().getCacheDir(), "video_cover");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, "cover not written: " + e.getMessage());
            return null;
        }
    }
}
