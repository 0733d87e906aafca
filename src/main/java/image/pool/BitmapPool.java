package image.pool;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * An interface for a pool that allows users to reuse {@link Bitmap Bitmaps}.
 */
public interface BitmapPool extends key.KeyProvider {
    /**
     * Returns the size of the given bitmap.
     *
     * @param bitmap The bitmap to get the size of.
     */
    int getSize(Bitmap bitmap);

    /**
     * Both overloads describe a bitmap, either from the instance or from its width, height and
     * config.
     */
    String logBitmap(Bitmap bitmap);

    String logBitmap(int width, int height, Bitmap.Config config);


    /**
     * Looks up a bitmap for the given width, height and config.
     */
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Offer bitmap to be pooled.
     *
     * @param bitmap The bitmap to add.
     */
    void put(Bitmap bitmap);

    Bitmap removeLast();


    /**
     * Overridden only to mark the key as possibly null.
     */
    @Override
    @Nullable
    String getKey();
}
