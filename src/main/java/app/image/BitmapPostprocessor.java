/*
 * Contract for a bitmap post-processing step. It turns a bitmap into a new closeable reference,
 * using the given factory, and exposes a name and an optional cache key.
 */
package app.image;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.cache.common.CacheKey;

import com.facebook.common.references.CloseableReference;
import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface BitmapPostprocessor {
    CloseableReference<Bitmap> process(Bitmap bitmap, PlatformBitmapFactory processOptions);

    /**
     * Marked nullable, so an implementation may return no key at all.
     */
    @Nullable
    CacheKey getPostprocessorCacheKey();

    String getName();
}
