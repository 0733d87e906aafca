/*
 * Reports a load's outcome: the bitmap on success, or a bare failure.
 */
package cn.brivarix.live.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onFailure();

    void onSuccess(Bitmap bitmap);
}
