/*
 * Operations an image-loading backend exposes: setup, showing images described by
 * ImageLoaderOptions, hiding, pausing, resuming and freeing memory.
 */
package cn.brivarix.live.imageloader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public interface IImageLoaderstrategy {
    void init(Context context);

    void showImage(@NonNull ImageLoaderOptions options);

    void showImage(@NonNull ImageLoaderOptions options, @NonNull ImageLoadCallback callback);

    void hideImage(@NonNull View view, int did);

    void pause(Context context);

    void resume(Context context);

    void cleanMemory(Context context);
}
