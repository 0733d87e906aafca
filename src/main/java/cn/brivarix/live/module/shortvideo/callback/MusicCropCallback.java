/*
 * Receives progress, completion and failure notices from a music cropping operation.
 */
package cn.brivarix.live.module.shortvideo.callback;

/**
 * 音乐裁剪回调
 */
public interface MusicCropCallback {

    void onMusicCropProgress(int progress);

    void onMusicCropComplete();

    void onMusicCropFailed();
}
