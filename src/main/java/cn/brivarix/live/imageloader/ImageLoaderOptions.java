package cn.brivarix.live.imageloader;

import android.widget.ImageView;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * What to load (a URL or a drawable resource), where (an ImageView, or a Glide target that takes
 * the bitmap instead) and how. Built with Builder; options left unset keep the loader's defaults.
 */
public class ImageLoaderOptions {

    /**
     * Which data the disk cache keeps: All, the original data and the decoded result; DATA, the
     * original data only.
     */
    public enum DiskCacheStrategy {
        All, DATA
    }

    private final ImageView viewContainer;
    private final String url;
    private final int resource;
    private final int placeholder;
    private final int overrideWidth;
    private final int overrideHeight;
    private final boolean asGif;
    private final boolean blurImage;
    private final DiskCacheStrategy diskCacheStrategy;
    private final CustomTarget<Bitmap> target;

    private ImageLoaderOptions(Builder builder) {
        viewContainer = builder.viewContainer;
        url = builder.url;
        resource = builder.resource;
        placeholder = builder.placeholder;
        overrideWidth = builder.overrideWidth;
        overrideHeight = builder.overrideHeight;
        asGif = builder.asGif;
        blurImage = builder.blurImage;
        diskCacheStrategy = builder.diskCacheStrategy;
        target = builder.target;
    }

    public ImageView getViewContainer() {
        return viewContainer;
    }

    /**
     * The URL to load, or null when a resource is loaded.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The drawable resource to load; 0 when a URL is loaded.
     */
    public int getResource() {
        return resource;
    }

    /**
     * Drawable shown while loading; 0 for none.
     */
    public int getPlaceholder() {
        return placeholder;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isBlurImage() {
        return blurImage;
    }

    /**
     * Null for the loader's default.
     */
    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    /**
     * Null when the image goes into the view.
     */
    public CustomTarget<Bitmap> getTarget() {
        return target;
    }

    public static class Builder {
        private final ImageView viewContainer;
        private String url;
        private int resource;
        private int placeholder;
        private int overrideWidth;
        private int overrideHeight;
        private boolean asGif;
        private boolean blurImage;
        private DiskCacheStrategy diskCacheStrategy;
        private CustomTarget<Bitmap> target;

        public Builder(ImageView viewContainer, String url) {
            this.viewContainer = viewContainer;
            this.url = url;
        }

        public Builder(ImageView viewContainer, int resource) {
            this.viewContainer = viewContainer;
            this.resource = resource;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /**
         * Decodes at width x height pixels; sizes of 0 or less keep the target's own size.
         */
        public Builder override(int width, int height) {
            this.overrideWidth = width;
            this.overrideHeight = height;
            return this;
        }

        public Builder asGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        public Builder blurImage(boolean blurImage) {
            this.blurImage = blurImage;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        /**
         * Sends the bitmap to target instead of the view.
         */
        public Builder target(CustomTarget<Bitmap> target) {
            this.target = target;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
