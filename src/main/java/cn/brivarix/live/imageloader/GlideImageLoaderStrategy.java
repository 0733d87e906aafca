/*
 * Turns ImageLoaderOptions into Glide requests and shows the result in an ImageView or a Glide
 * target. Both showImage overloads take their RequestManager from requests(), their model from
 * model() and their RequestOptions from requestOptions(). Before init, requests() takes its
 * context from the options' view. The callback overload also remembers its target per ImageView,
 * so the next callback load into the same view cancels the earlier one. pause, resume and
 * cleanMemory act on Glide for whatever context they are given.
 */
package cn.brivarix.live.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * IImageLoaderstrategy on Glide. Requests follow the application's lifecycle, so a load that
 * outlives its screen still completes; a new load into the same ImageView replaces the old one.
 */
public class GlideImageLoaderStrategy implements IImageLoaderstrategy {

    private Context mContext;

    /**
     * Keys are weak so a discarded ImageView drops its entry. The values are weak too because each
     * target captures its view; a strong value would reach its own key and keep the entry alive.
     * Only the callback overload of showImage reads or writes this map.
     */
    private final Map<ImageView, WeakReference<CustomTarget<Bitmap>>> mCallbackTargets = new WeakHashMap<>();

    @Override
    public void init(Context context) {
        // The application context keeps this long-lived object from holding an Activity, and
        // Glide.with on it gives the application-scoped RequestManager.
        mContext = context.getApplicationContext();
    }

    private RequestManager requests(ImageLoaderOptions options) {
        Context context = mContext;
        if (context == null) {
            // Here the options must carry a view, and its application context gives the same
            // application-scoped manager.
            context = options.getViewContainer().getContext().getApplicationContext();
        }
        return Glide.with(context);
    }

    private static Object model(ImageLoaderOptions options) {
        // A non-null URL takes precedence over the resource id.
        if (options.getUrl() != null) {
            return options.getUrl();
        }
        return options.getResource();
    }

    private static RequestOptions requestOptions(ImageLoaderOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // 0 means no placeholder, so Glide's own default stays.
        if (options.getPlaceholder() != 0) {
            requestOptions = requestOptions.placeholder(options.getPlaceholder());
        }
        // Both sides must be positive: override(300, 0) is ignored as a whole, and the view or
        // target size is used.
        if (options.getOverrideWidth() > 0 && options.getOverrideHeight() > 0) {
            requestOptions = requestOptions.override(options.getOverrideWidth(), options.getOverrideHeight());
        }
        // A null strategy leaves Glide's default disk caching in place.
        if (options.getDiskCacheStrategy() == ImageLoaderOptions.DiskCacheStrategy.All) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else if (options.getDiskCacheStrategy() == ImageLoaderOptions.DiskCacheStrategy.DATA) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        if (options.isBlurImage()) {
            requestOptions = requestOptions.transform(new BlurTransformation());
        }
        return requestOptions;
    }

    @Override
    public void showImage(@NonNull ImageLoaderOptions options) {
        RequestManager requests = requests(options);
        RequestOptions requestOptions = requestOptions(options);
        // A target given in the options takes precedence over asGif and the view, and it always
        // receives a bitmap.
        if (options.getTarget() != null) {
            requests.asBitmap().load(model(options)).apply(requestOptions).into(options.getTarget());
        } else if (options.isAsGif()) {
            requests.asGif().load(model(options)).apply(requestOptions).into(options.getViewContainer());
        } else {
            requests.load(model(options)).apply(requestOptions).into(options.getViewContainer());
        }
    }

    /**
     * Decodes a bitmap (the view need not be laid out), shows it in the view and reports it to
     * callback (which may be null, as ImageLoader passes its caller's); a failed load shows nothing
     * new and reports onFailure.
     */
    @Override
    public void showImage(@NonNull ImageLoaderOptions options, final ImageLoadCallback callback) {
        final ImageView view = options.getViewContainer();
        // A side of 0 or less becomes SIZE_ORIGINAL. For example, override(200, 0) decodes at 200
        // pixels wide and the image's own height.
        int width = options.getOverrideWidth() > 0 ? options.getOverrideWidth() : Target.SIZE_ORIGINAL;
        int height = options.getOverrideHeight() > 0 ? options.getOverrideHeight() : Target.SIZE_ORIGINAL;
        RequestManager requests = requests(options);
        // Clearing the earlier target stops its late result from overwriting this load in the
        // view. Glide then calls that target's onLoadCleared, which puts its placeholder in the
        // view.
        WeakReference<CustomTarget<Bitmap>> previous = view != null ? mCallbackTargets.get(view) : null;
        if (previous != null && previous.get() != null) {
            requests.clear(previous.get());
        }
        CustomTarget<Bitmap> target = requests.asBitmap().load(model(options)).apply(requestOptions(options))
                .into(new CustomTarget<Bitmap>(width, height) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        if (view != null && placeholder != null) {
                            view.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (view != null) {
                            view.setImageBitmap(resource);
                        }
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // The bitmap may be reused from now on, so the view must let go of it.
                        if (view != null) {
                            view.setImageDrawable(placeholder);
                        }
                    }
                });
        if (view != null) {
            // The target is stored after into() so that the next call for this view can find and
            // clear it.
            mCallbackTargets.put(view, new WeakReference<>(target));
        }
    }

    /**
     * Sets the view's visibility to did (View.VISIBLE, INVISIBLE or GONE).
     */
    @Override
    public void hideImage(@NonNull View view, int did) {
        view.setVisibility(did);
    }

    @Override
    public void pause(Context context) {
        // This pauses only the RequestManager for this context. Loads started after init belong to
        // the application's manager, so they are paused only when the application context is
        // passed.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Drops Glide's memory caches; call on the main thread.
     */
    @Override
    public void cleanMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Blurs by shrinking the bitmap to an eighth of its size with filtering and scaling it back.
     */
    private static final class BlurTransformation extends BitmapTransformation {
        private static final String ID = "cn.brivarix.live.imageloader.GlideImageLoaderStrategy.BlurTransformation";
        private static final int FACTOR = 8;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Math.max(1, …) keeps each side at least one pixel: a 5x20 bitmap shrinks to 1x2
            // instead of 0x2. Filtering in both scalings averages neighbouring pixels, which gives
            // the blur. The result keeps the input's size and ignores outWidth and outHeight.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, width / FACTOR),
                    Math.max(1, height / FACTOR), true);
            return Bitmap.createScaledBitmap(small, width, height, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The ID alone identifies this transformation in Glide's disk cache key, because the
            // blur has no parameters.
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            // Every instance is equal and hashes alike, so Glide treats them as one transformation
            // when it builds cache keys.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
