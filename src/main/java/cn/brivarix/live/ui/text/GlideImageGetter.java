package cn.brivarix.live.ui.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html image getter for one TextView: each &lt;img&gt; gets an empty placeholder at once, and Glide
 * fills it in. Loaded images are scaled to the given height with their aspect ratio kept; GIFs loop.
 * The text is set again after each load so the line is laid out with the image's size.
 */
public class GlideImageGetter implements Html.ImageGetter, Drawable.Callback {

    private final TextView mTextView;
    private final int mImageHeight;

    public GlideImageGetter(TextView textView, int imageHeight) {
        mTextView = textView;
        mImageHeight = imageHeight;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable placeholder = new UrlDrawable();
        if (source == null || source.isEmpty()) {
            return placeholder;
        }
        Glide.with(mTextView).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                // e.g. a 120x60 image at height 36 becomes 72x36
                int scaledWidth = height > 0 ? mImageHeight * width / height : mImageHeight;
                resource.setBounds(0, 0, scaledWidth, mImageHeight);
                placeholder.setBounds(0, 0, scaledWidth, mImageHeight);
                placeholder.setDrawable(resource);
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(GifDrawable.LOOP_FOREVER);
                }
                resource.setCallback(GlideImageGetter.this);
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
                mTextView.setText(mTextView.getText());
                mTextView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            }
        });
        return placeholder;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        mTextView.invalidate();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        mTextView.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        mTextView.removeCallbacks(what);
    }

    /** The placeholder handed to Html; it draws the loaded image once there is one. */
    private static final class UrlDrawable extends Drawable {
        private Drawable mDrawable;

        void setDrawable(Drawable drawable) {
            mDrawable = drawable;
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (mDrawable != null) {
                mDrawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (mDrawable != null) {
                mDrawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
