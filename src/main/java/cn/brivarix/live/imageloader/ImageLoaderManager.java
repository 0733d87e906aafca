package cn.brivarix.live.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * The app's image loading front: hands every request to one IImageLoaderstrategy (Glide).
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private final IImageLoaderstrategy mStrategy = new GlideImageLoaderStrategy();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mStrategy.init(context);
    }

    public void showImage(@NonNull ImageLoaderOptions options) {
        mStrategy.showImage(options);
    }

    public void showImage(@NonNull ImageLoaderOptions options, @NonNull ImageLoadCallback callback) {
        mStrategy.showImage(options, callback);
    }

    public void hideImage(@NonNull View view, int visibility) {
        mStrategy.hideImage(view, visibility);
    }

    public void cleanMemory(Context context) {
        mStrategy.cleanMemory(context);
    }

    /**
     * Options that load url into view with the loader's defaults.
     */
    public ImageLoaderOptions getDefaultOptions(@NonNull ImageView view, String url) {
        return new ImageLoaderOptions.Builder(view, url).build();
    }

    /**
     * Options that load the drawable resource into view with the loader's defaults.
     */
    public ImageLoaderOptions getDefaultOptions(@NonNull ImageView view, int resource) {
        return new ImageLoaderOptions.Builder(view, resource).build();
    }
}
