/*
 * Gives one shared entry point for loading pictures into views, into callbacks and into custom
 * targets. Each load method first checks its view and URL, often turns dimension resource ids into
 * pixel sizes, and rewrites the URL through BackupDominManager, sometimes also adding size
 * parameters. The static ISTEST flag picks the route. While it is true, most calls build an
 * ImageLoaderOptions and hand it to ImageLoaderManager. Otherwise, or in the few methods that
 * ignore the flag, a Glide bitmap request is built here. init must run once before any load, or
 * get() runs it lazily with the LiveCore context.
 */
package cn.brivarix.live.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.imageloader.ImageLoaderManager;
import cn.brivarix.live.imageloader.ImageLoaderOptions;
import cn.brivarix.live.manager.transformation.GlideRoundTransform;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.img.BitmapUtil;
import cn.brivarix.live.util.img.BitmapUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import lib.evvovo.common.R;

import cn.brivarix.live.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import target.BitmapTarget;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {
    private static final String TAG = "Common/" + ImageLoader.class.getSimpleName();
    private VideoDecoder mDecoder;
    /**
     * Context stored by the first init call and used for every Glide request and dimension lookup
     * here, except clear, which uses the view's own context.
     */
    private Context mContext;
    /**
     * Single shared instance; it is created only once, so a context passed to a later init call is
     * ignored.
     */
    private static ImageLoader mImageLoader;
    private static final String IMAGE_FORMAT = "%s@%dw_%dh.png";
    private static final String IMAGE_WIDTH_FORMAT = "%s@%dw.png";
    private static final String IMAGE_HEIGHT_FORMAT = "%s@%dh.png";

    /**
     * Routing switch read by most load methods: true sends requests through ImageLoaderManager,
     * false uses the direct Glide builders in the else branches.
     */
    private static boolean ISTEST = true;

    private ImageLoader(Context context) {
        mContext = context;
    }


    /**
     * Lazily initialises with LiveCore's context, so callers that skipped init still get a usable
     * instance.
     */
    public static ImageLoader get() {
        if (mImageLoader == null) {
            ImageLoader.init(LiveCore.getContext());
        }
        return mImageLoader;
    }

    /**
     * Creates the instance and initialises ImageLoaderManager together, only on the first call, so
     * the two always share the first context given.
     */
    public static void init(Context context) {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(context);
            ImageLoaderManager.getInstance().init(context);
        }
    }


    /**
     * Fetches the URL into Glide's disk cache with no target, so a later load of the same URL can
     * skip the network; the URL is used as given, without BackupDominManager rewriting.
     */
    public void cacheTodisk(String url) {
        GlideApp.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }


    /**
     * Shows a drawable resource through the manager's default options; nothing happens for a null
     * view.
     */
    public void loadImage(ImageView imageView, @DrawableRes int resId) {
        if (imageView == null) {
            return;
        }
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = ImageLoaderManager.getInstance().getDefaultOptions(imageView, resId);
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }
    }

    /**
     * 加载gif 默认资源
     */
    public void loadGifImage(ImageView imageView, int resId) {
        // Loads an animated drawable resource; the request is flagged asGif so the manager keeps
        // the animation instead of decoding a single frame.
        if (imageView == null) {

            return;
        }
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, resId).asGif(true).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.DATA).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }
    }

    /**
     * 加载图片
     */
    public void loadImage(ImageView imageView, String url) {
        // An empty URL leaves the view untouched, with no placeholder set.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (ISTEST) {
            // Unlike most other URL loaders here, this path passes the URL unchanged to the
            // manager, without BackupDominManager rewriting.
            final ImageLoaderOptions imageLoaderOptions = ImageLoaderManager.getInstance().getDefaultOptions(imageView, url);
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        } else {
            getBuilder(url).into(imageView);
        }
    }

    /**
     * Same as the plain URL load, but the URL is rewritten first and the result is also reported
     * to the callback by the manager.
     */
    public void loadImage(ImageView imageView, String url, ImageLoadCallback imageLoadCallback) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        url = BackupDominManager.getInstance().replaceUrl(url);
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions, imageLoadCallback);
        }
    }

    /**
     * Loads an animated image from a URL after rewriting the host; a null view or an empty URL
     * returns with no change to the view.
     */
    public void loadGifImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = BackupDominManager.getInstance().replaceUrl(url);
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).asGif(true).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.DATA).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);

        }
    }


    /**
     * Picks a loader by URL. An empty URL shows defaultResId at once. A URL ending in ".gif"
     * (case-sensitive) goes to the GIF loader, which ignores defaultResId. A resource id of 0 goes
     * to the plain loader. Anything else goes to the placeholder variant.
     */
    public void loadMayBeGifImage(ImageView imageView, String url, @DrawableRes int defaultResId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        if (url.endsWith(".gif")) {
            loadGifImage(imageView, url);
        } else if (defaultResId == 0) {
            loadImage(imageView, url);
        } else {
            loadImage(imageView, url, defaultResId);

        }

    }

    /**
     * GIF load scaled to the given dimension resources; a resource id of 0 becomes
     * Integer.MIN_VALUE, which Glide's override reads as the original size.
     */
    public void loadGifImage(ImageView imageView, String url, @DimenRes int widthDimenRes, @DimenRes int heightDimenRes) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = BackupDominManager.getInstance().replaceUrl(url);
        if (ISTEST) {
            int width = getSize(widthDimenRes);
            int height = getSize(heightDimenRes);
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).override(width, height).asGif(true).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.DATA).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);

        }
    }


    /**
     * 加载图片
     */
    public void loadImage(ImageView imageView, String url, int defaultPlaceholder) {
        // An empty URL shows the placeholder directly instead of starting a request.
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultPlaceholder);
            return;
        }
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).placeholder(defaultPlaceholder).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }
    }

    /**
     * Sized URL load: the pixel sizes drive both the URL suffix and Glide's override, so the
     * server-side size and the decoded size match.
     */
    public void loadImage(ImageView imageView, String url, @DimenRes int widthRes, @DimenRes int heightRes) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int width = getSize(widthRes);
        int height = getSize(heightRes);
        // Adds the size suffix when BackupDominManager allows it, then rewrites the host; a
        // missing size (MIN_VALUE) is left out of the suffix.
        url = getImageFormat(url, width, height);
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).override(width, height).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }
    }

    /**
     * Same as the sized placeholder load below, but it always uses the direct Glide builder,
     * whatever ISTEST is set to.
     */
    public void loadIMImage(ImageView imageView, String url, @DimenRes int widthRes, @DimenRes int heightRes, int defaultPlaceholder) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultPlaceholder);
            return;
        }
        int width = getSize(widthRes);
        int height = getSize(heightRes);
        url = getImageFormat(url, width, height);
        getBuilder(url).override(width, height)
                .placeholder(defaultPlaceholder)
                .into(imageView);
    }

    /**
     * Sized load with a placeholder; the placeholder is set directly when the URL is empty,
     * otherwise it is shown while the request runs.
     */
    public void loadImage(ImageView imageView, String url, @DimenRes int widthRes, @DimenRes int heightRes, int defaultPlaceholder) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultPlaceholder);
            return;
        }
        int width = getSize(widthRes);
        int height = getSize(heightRes);
        url = getImageFormat(url, width, height);
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).override(width, height).placeholder(defaultPlaceholder).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }
    }


    /**
     * Avatar load with a caller-chosen placeholder; a null view skips everything after the URL
     * check.
     */
    public void loadAvatar(ImageView imageView, String url, @DimenRes int widthRes, @DimenRes int heightRes, @DrawableRes int defaultRes) {
        // A null URL or one ending in either of these two file names is treated as having no
        // avatar: an empty URL is passed on, so the placeholder is what appears.
        if (url == null || url.endsWith("0c41341a-4f1e-45da-974f-e854807cf566.jpg") || url.endsWith("bfa09769-9f6d-41c7-9fad-4b0eb1b8994b.png")) {
            url = "";
        }
        if (imageView != null) {
            int width = getSize(widthRes);
            int height = getSize(heightRes);
            url = getImageFormat(url, width, height);
            LogUtils.i(TAG, "loadAvatar use special placeholder------->  " + url + "  w " + width + " h " + height);
            // Scale type is set before the load so the placeholder and the final picture are both
            // cropped to fill the view.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (ISTEST) {
                final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).override(width, height).placeholder(defaultRes).build();
                ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
            } else {
                loadImage(imageView, url, widthRes, heightRes, defaultRes);
            }
        }
    }

    /**
     * Same as the avatar load above, with the library's default avatar drawable as the fixed
     * placeholder.
     */
    public void loadAvatar(ImageView imageView, String url, @DimenRes int widthRes, @DimenRes int heightRes) {
        if (url == null || url.endsWith("0c41341a-4f1e-45da-974f-e854807cf566.jpg") || url.endsWith("bfa09769-9f6d-41c7-9fad-4b0eb1b8994b.png")) {
            url = "";
        }
        if (imageView != null) {
            int width = getSize(widthRes);
            int height = getSize(heightRes);
            url = getImageFormat(url, width, height);
            LogUtils.i(TAG, "loadAvatar use default placeholder------->  " + url + "  w " + width + " h " + height);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (ISTEST) {
                final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).override(width, height).placeholder(R.drawable.brivarix_icon_default_avatar).build();
                ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
            } else {
                loadImage(imageView, url, widthRes, heightRes, R.drawable.brivarix_icon_default_avatar);
            }
        }
    }

    /**
     * Avatar variant that skips getImageFormat, so the URL gets neither size parameters nor host
     * rewriting on the manager path.
     */
    public void loadServiceAvatar(ImageView imageView, String url, @DimenRes int widthRes, @DimenRes int heightRes, int defaultRes) {
        if (url == null || url.endsWith("0c41341a-4f1e-45da-974f-e854807cf566.jpg") || url.endsWith("bfa09769-9f6d-41c7-9fad-4b0eb1b8994b.png")) {
            url = "";
        }
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Logs the raw dimension resource ids, not the pixel sizes.
            LogUtils.i(TAG, "loadAvatar url------->  " + url + "  w " + widthRes + " h " + heightRes);

            if (ISTEST) {
                final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).override(getSize(widthRes), getSize(heightRes))
                        .placeholder(defaultRes).build();
                ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
            } else {
                loadImage(imageView, url, widthRes, heightRes, defaultRes);
            }
        }
    }

    /**
     * Blurred load; on the manager path the blur is asked for with a flag, while the Glide path
     * below decodes the bitmap and blurs it here.
     */
    public void loadBlurImage(ImageView ivShow, String url, @DimenRes int widthRes, @DimenRes int heightRes) {
        if (ivShow == null || TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.i(TAG, "loadBlurImage -----> " + widthRes + " : " + heightRes);
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(ivShow, url).override(getSize(widthRes), getSize(heightRes))
                    .blurImage(true).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.All).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        } else {
            // Decodes a plain bitmap at the requested size; the custom target must apply the
            // result by hand because the blur happens after decoding.
            getBuilder(url).override(getSize(widthRes), getSize(heightRes)).into(new BitmapTarget() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        LogUtils.i(TAG, "resource not null");
                        // Moves the blur off the main thread: just emits on the calling thread,
                        // the first observeOn runs the map on the computation pool, and the second
                        // brings the blurred bitmap back to the main thread before it touches the
                        // view.
                        Observable
                                .just(resource)
                                .observeOn(Schedulers.computation())
                                .map(new Function<Bitmap, Bitmap>() {
                                    @Override
                                    public Bitmap apply(Bitmap bitmap) throws Exception {
                                        // Radius 15 is passed to fastBlur; a larger value gives a
                                        // softer picture at more cost.
                                        return BitmapUtils.fastBlur(mContext, bitmap, 15);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Bitmap>() {
                                    @Override
                                    public void accept(Bitmap bitmap) throws Exception {
                                        if (bitmap != null) {
                                            ivShow.setImageBitmap(bitmap);
                                        }
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (HttpConfig.DEV_MODEL) {
                                            throwable.printStackTrace();
                                        }
                                    }
                                })
                                .subscribe(new ErrorHandlerObserver());
                    } else {
                        LogUtils.e(TAG, "resource null");
                    }
                }
            });
        }

    }


    /**
     * Always uses the Glide path, whatever ISTEST is set to, and shows placeholderRes while the
     * bitmap loads before it is blurred.
     */
    public void loadBlurImage(final ImageView ivShow, String url, @DimenRes int widthRes, @DimenRes int heightRes, int placeholderRes) {
        if (ivShow == null || TextUtils.isEmpty(url)) {
            return;
        }
        getBuilder(url).override(getSize(widthRes), getSize(heightRes)).placeholder(placeholderRes).into(new BitmapTarget() {

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    Observable
                            .just(resource)
                            .observeOn(Schedulers.computation())
                            .map(new Function<Bitmap, Bitmap>() {
                                @Override
                                public Bitmap apply(Bitmap bitmap) throws Exception {
                                    return BitmapUtils.fastBlur(mContext, bitmap, 15);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    if (bitmap != null) {
                                        ivShow.setImageBitmap(bitmap);
                                    }
                                }
                            })
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (HttpConfig.DEV_MODEL) {
                                        throwable.printStackTrace();
                                    }
                                }
                            })
                            .subscribe(new ErrorHandlerObserver());
                } else {
                    LogUtils.e(TAG, "resource null");
                }
            }
        });
    }

    /**
     * 加载背景
     */
    public void loadImageBackground(final ImageView ivShow, String url, @DrawableRes final int defaultDrawable) {
        // A null view returns at once; an empty URL shows the default drawable as the image
        // source.
        if (ivShow == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ivShow.setImageResource(defaultDrawable);
            return;
        }
        // Loads a bitmap and sets it as the view's background rather than its image; if the
        // resource is null, the default drawable becomes the background.
        GlideApp.with(mContext).asBitmap().load(url).placeholder(defaultDrawable).into(new BitmapTarget() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    // Wrapping with the app's Resources gives the drawable the screen density, so
                    // it is not scaled as if it were a medium-density image.
                    ivShow.setBackground(new BitmapDrawable(ResUtils.getResources(), resource));
                } else {
                    ivShow.setBackgroundResource(defaultDrawable);
                }
            }
        });
    }

    /**
     * Here widthRes and heightsRes are raw pixel sizes, not resource ids. The view is resized so
     * that its longer side fits a fixed limit, with the aspect ratio kept, before loading.
     */
    public void loadFansGroupChatImage(ImageView imageView, String url, int widthRes, int heightsRes, int placeholder) {
        // Limit length for the longer side, read from a dimension resource.
        int outSidSize = DensityUtil.getSize(R.dimen.brivarix_px_272_w750);

        int imageWidth = widthRes;
        int imageHeight = heightsRes;
        int barsize = outSidSize;
        // Width-to-height ratio used to scale the shorter side.
        double rate = imageWidth / (double) imageHeight;
        LogUtils.i(TAG, "rate: " + rate);
        // If the limit were 272 px, a 400 by 800 image (rate 0.5) would become 136 by 272, and an
        // 800 by 400 one would become 272 by 136. Square images, or images whose longer side is
        // within the limit, keep their size.
        if (imageHeight > imageWidth && imageHeight > barsize) {
            // 图片的高大于宽，并且高大于限制长度，则图片高变为限制长度，宽按比例缩放
            imageHeight = barsize;
            imageWidth = (int) (imageHeight * rate);
        } else if (imageWidth > imageHeight && imageWidth > barsize) {
            // 图片宽大于高，并且宽大于于限制长度，则图片的宽变为限制长度，高按比例缩放
            imageWidth = barsize;
            imageHeight = (int) (imageWidth / rate);
        }

        LogUtils.i(TAG, String.format("width: %d height: %d", imageWidth, imageHeight));
        // The view's layout params are changed in place and set back, so the view is laid out at
        // the fitted size before the picture arrives.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        imageView.setLayoutParams(layoutParams);
        // The URL asks for the fitted size, so the server can send a picture already scaled to the
        // view.
        url = getImageFormat(url, imageWidth, imageHeight);
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(imageView, url).override(imageWidth, imageHeight)
                    .placeholder(placeholder).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }
    }

    /**
     * Chat image: shows a loading drawable, then loads the bitmap through the callback loader and
     * fits the view to it.
     */
    public void loadP2PImage(final ImageView imageView, String url) {
        imageView.setImageResource(R.drawable.brivarix_chat_loading_default);
        loadImage(url, new ImageLoadCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                try {
                    int bitmapWidth = bitmap.getWidth();
                    int targetHeight = DensityUtil.getSize(R.dimen.brivarix_px_300_w750);
                    // Fixed display height with the width kept in proportion, for example a 600 by
                    // 400 bitmap with a 300 px height gives 600 * 300 / 400 = 450 px width.
                    int targetWidth = bitmapWidth * targetHeight / bitmap.getHeight();
                    // 宽度不超过屏幕宽减去留白
                    if (targetWidth > DensityUtil.width() - DensityUtil.getSize(R.dimen.brivarix_px_200_w750)) {
                        // Caps the width at the screen width minus a margin; the height stays
                        // fixed, so a very wide picture is squeezed.
                        targetWidth = DensityUtil.width() - DensityUtil.getSize(R.dimen.brivarix_px_200_w750);
                    }
                    Bitmap zoomedBitmap = BitmapUtil.zoomImage(bitmap, targetWidth, targetHeight);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = targetHeight;
                    layoutParams.width = targetWidth;
                    imageView.setImageBitmap(zoomedBitmap);
                } catch (Exception e) {
                    // If scaling throws, for example on a zero-height bitmap, a fixed-size box is
                    // used and the bitmap is shown unscaled.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = DensityUtil.getSize(R.dimen.brivarix_px_200_w750);
                    layoutParams.height = DensityUtil.getSize(R.dimen.brivarix_px_300_w750);
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Builds the final URL. The size suffix is added only when BackupDominManager says so, and
     * only for positive sizes: width and height give IMAGE_FORMAT, width alone IMAGE_WIDTH_FORMAT,
     * height alone IMAGE_HEIGHT_FORMAT.
     */
    private String getImageFormat(String url, int width, int height) {
        if (BackupDominManager.getInstance().needAppendParams(url)) {
            if (width > 0) {
                if (height > 0) {
                    url = String.format(IMAGE_FORMAT, url, width, height);
                } else {
                    url = String.format(IMAGE_WIDTH_FORMAT, url, width);
                }
            } else if (height > 0) {
                url = String.format(IMAGE_HEIGHT_FORMAT, url, height);
            }
        }
        // Host rewriting runs whether or not a suffix was added.
        return BackupDominManager.getInstance().replaceUrl(url);
    }

    /**
     * Loads a URL as a bitmap for a callback, with no view of its own; the size is used only when
     * both resource ids are nonzero.
     */
    public void loadImage(final String url, int widthRes, int heightRes, ImageLoadCallback imageLoadCallback) {
        // Integer.MIN_VALUE is Glide's marker for the original size, so a load without given sizes
        // decodes the full picture.
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        if (widthRes != 0 && heightRes != 0) {
            // getDimensionPixelOffset truncates, while getSize elsewhere uses
            // getDimensionPixelSize, which rounds; the same resource can differ by one pixel
            // between the two paths.
            width = mContext.getResources().getDimensionPixelOffset(widthRes);
            height = mContext.getResources().getDimensionPixelOffset(heightRes);
        }
        final String realUrl = BackupDominManager.getInstance().replaceUrl(url);
        LogUtils.i(TAG, "loadImage------> " + realUrl);
        if (ISTEST) {
            // A new throwaway ImageView only satisfies the options builder; the result reaches the
            // caller through the callback, not through that view.
            final ImageLoaderOptions imageLoaderOptions = widthRes != 0 && heightRes != 0
                    ? new ImageLoaderOptions.Builder(new ImageView(mContext), realUrl).override(width, height).build()
                    : ImageLoaderManager.getInstance().getDefaultOptions(new ImageView(mContext), realUrl);
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions, imageLoadCallback);
        } else {
            final int finalWidth = width;
            final int finalHeight = height;
            // The target carries the size itself, since there is no view to measure.
            GlideApp.with(mContext).asBitmap().load(realUrl).into(new BitmapTarget(finalWidth, finalHeight) {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (imageLoadCallback != null) {
                        imageLoadCallback.onFailure();
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (imageLoadCallback != null) {
                        if (resource != null) {
                            imageLoadCallback.onSuccess(resource);
                        } else {
                            imageLoadCallback.onFailure();
                        }
                    }

                }
            });
        }
    }

    /**
     * Full-size bitmap load for a callback; the ids of 0 select the original size.
     */
    public void loadImage(String url, ImageLoadCallback imageLoadCallback) {
        loadImage(url, 0, 0, imageLoadCallback);
    }

    /**
     * Applies a caller-supplied Glide transformation to a sized bitmap and reports it to the
     * callback; an empty URL returns without calling the callback.
     */
    public void loadImage(String url, @DimenRes int widthRes, @DimenRes int heightRes, BitmapTransformation transForm, final ImageLoadCallback imageLoadCallback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int width = getSize(widthRes);
        int height = getSize(heightRes);
        url = getImageFormat(url, width, height);
        // Always uses the direct Glide builder, whatever ISTEST is set to; failure reaches the
        // callback through onLoadFailed.
        getBuilder(url).override(width, height).transform(transForm).into(new BitmapTarget() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (imageLoadCallback != null) {
                    imageLoadCallback.onFailure();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onSuccess(resource);
                }
            }
        });
    }


    /**
     * Rewrites the host before building, so every direct Glide path here loads from the rewritten
     * domain.
     */
    private RequestBuilder<Bitmap> getBuilder(String url) {
        url = BackupDominManager.getInstance().replaceUrl(url);
        return getCommonBuilder(url);
    }

    /**
     * Bitmap request with animation turned off, so results appear at once with no cross-fade.
     */
    public RequestBuilder<Bitmap> getCommonBuilder(String url) {
        return GlideApp.with(mContext).
                asBitmap().load(url)
                .dontAnimate();
    }

    /**
     * Turns a dimension resource into pixels; 0 means no size and maps to Integer.MIN_VALUE, which
     * getImageFormat skips and Glide's override treats as the original size.
     */
    private int getSize(@DimenRes int dimenResId) {
        if (dimenResId == 0) {
            return Integer.MIN_VALUE;
        }
        return mContext.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * Like the sized placeholder load, but width and height are already pixels, so no resource
     * lookup is done.
     */
    public void loadImageWithNoDrawable(ImageView iv, String url, int width, int height, @DrawableRes int placeholderRes) {
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(placeholderRes);
            return;
        }
        url = getImageFormat(url, width, height);
        if (ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(iv, url).override(width, height).placeholder(placeholderRes).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }
    }

    /**
     * Cancels any pending Glide load for the view and frees its resources; the view's own context
     * picks the request manager.
     */
    public void clear(View view) {
        if (view == null) {
            return;
        }
        GlideApp.with(view.getContext()).clear(view);
    }

    /**
     * 使用圆角glide变换工具类加载圆角图片
     */
    public void loadImageWithGlideRoundTransform(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            // The URL is used as given, without host rewriting, and the round-corner transform is
            // built from the stored context.
            GlideApp.with(mContext).load(url).transform(new GlideRoundTransform(mContext)).into(imageView);
        }
    }

    /**
     * Sends the bitmap to a caller's CustomTarget through the manager; a throwaway ImageView only
     * satisfies the builder, and an empty URL does nothing.
     */
    public void loadImage(String url, final CustomTarget<Bitmap> target) {
        if (!TextUtils.isEmpty(url) && ISTEST) {
            final ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder(new ImageView(mContext), url).target(target).build();
            ImageLoaderManager.getInstance().showImage(imageLoaderOptions);
        }

    }
}
