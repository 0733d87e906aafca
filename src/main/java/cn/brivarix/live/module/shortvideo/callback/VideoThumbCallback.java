/*
 * Receives a thumbnail Bitmap taken from a video.
 */
package cn.brivarix.live.module.shortvideo.callback;

import android.graphics.Bitmap;

public interface VideoThumbCallback {

    void onThumbBitmap(Bitmap bitmap);
}
