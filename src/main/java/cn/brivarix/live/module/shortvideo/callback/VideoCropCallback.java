/*
 * Receives cropping progress, then either the cropped video path with a thumbnail string, or
 * failure.
 */
package cn.brivarix.live.module.shortvideo.callback;

/**
 * 视频裁剪回调
 */
public interface VideoCropCallback {

    void onVideoCropProgress(int progress);

    void onVideoCropSuccess(String videoFilePath, String thumbBitmap);

    void onVideoCropFailed();
}
