/*
 * Supplies images for Html img tags: getDrawable returns an empty GlideUrlDrawable at once and
 * starts a Glide load that later hands it the decoded drawable through setDrawable. The
 * constructor stores the getter as a tag on the TextView, and load callbacks read it back through
 * get() to make it the drawable's callback, so invalidateDrawable redraws the view. URLs ending in
 * ".gif" load as animated GIFs through an anonymous target; all others go through
 * ImageGetterViewTarget. Both paths scale the image to one dimension-resource height, loop GIFs
 * endlessly, re-set the TextView's text to re-lay out its spans, then report the URL to
 * onLoadSuccessListener.
 */
package cn.brivarix.live.util.gifttextview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * <pre>
 * 通过Glide加载Html中图片的ImageGetter
 * </pre>
 */
public class GlideImageGetter implements Html.ImageGetter, Drawable.Callback {
    /**
     * View that is re-laid out and invalidated after every completed load.
     */
    private final TextView mTextView;

    /**
     * Every ImageGetterViewTarget built by this getter adds itself here in its constructor.
     */
    private final Set<ImageGetterViewTarget> mTargets;
    private final Context mContext;
    private static final String TAG = "GlideImageGetter";

    public GlideImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
        mTargets = new HashSet<>();
        // Tagging lets get(View) find this getter from any load callback; a later getter built on
        // the same view replaces this tag.
        textView.setTag(R.id.glide_img_getter, this);
    }

    /**
     * Returns null if no getter was tagged on the view.
     */
    public static GlideImageGetter get(View view) {
        return (GlideImageGetter) view.getTag(R.id.glide_img_getter);
    }

    @Override
    public Drawable getDrawable(String url) {
        final GlideUrlDrawable urlDrawable = new GlideUrlDrawable();
        System.out.println("Downloading from: " + url);
        // The check is case-sensitive and needs a bare suffix, so "a.GIF" or "a.gif?x=1" take the
        // other branch, which still starts animation if Glide decodes a GifDrawable.
        if (url.endsWith(".gif")) {
            LogUtils.e(TAG, url);
            GlideApp.with(mContext).asGif().format(DecodeFormat.PREFER_ARGB_8888).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(new CustomTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                @Override
                public void onResourceReady(@NonNull com.bumptech.glide.load.resource.gif.GifDrawable resource, @Nullable Transition<? super com.bumptech.glide.load.resource.gif.GifDrawable> transition) {
                    int dimenPixRes = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_44_w750);
                    // Height is fixed and width keeps the aspect ratio in integer math: a 44 px
                    // dimension and a 200x100 GIF give 44*200/100 = 88, so Rect(0,0,88,44).
                    Rect bounds = new Rect(0, 0, dimenPixRes * resource.getIntrinsicWidth() / resource.getIntrinsicHeight(), dimenPixRes);
                    resource.setBounds(bounds);
                    urlDrawable.setBounds(bounds);
                    urlDrawable.setDrawable(resource);
                    // Routes the wrapped drawable's frame invalidations to this getter's
                    // invalidateDrawable.
                    urlDrawable.setCallback(GlideImageGetter.get(mTextView));
                    // A loop count of -1 repeats the animation without end.
                    resource.setLoopCount(-1);
                    resource.start();
                    // Setting the same text again makes the TextView re-measure its image spans so
                    // the new bounds take effect.
                    mTextView.setText(mTextView.getText());
                    mTextView.invalidate();
                    if (onLoadSuccessListener != null) {
                        onLoadSuccessListener.onSuccess(url);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
            return urlDrawable;
        } else {
            // Non-GIF URLs cache both source data and transformed results on disk.
            GlideApp.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ImageGetterViewTarget(mTextView, urlDrawable, url));
        }
        return urlDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Each animation frame redraws the whole TextView.
        mTextView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }

    /**
     * Load target for the non-GIF path; it does the same sizing, callback and listener steps as
     * the GIF branch.
     */
    private class ImageGetterViewTarget extends CustomTarget<Drawable> {

        private final GlideUrlDrawable mDrawable;
        private TextView textview;
        private String url;

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }

        private ImageGetterViewTarget(TextView textview, GlideUrlDrawable mDrawable, String url) {
            this.textview = textview;
            mTargets.add(this);
            this.mDrawable = mDrawable;
            this.url = url;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            int dimenPixRes = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_44_w750);
            Rect bounds = new Rect(0, 0, dimenPixRes * resource.getIntrinsicWidth() / resource.getIntrinsicHeight(), dimenPixRes);

            resource.setBounds(bounds);
            mDrawable.setBounds(bounds);
            mDrawable.setDrawable(resource);
            mDrawable.setCallback(GlideImageGetter.get(textview));
            // The drawable is started here only when it is a com.bumptech.glide.load.resource.gif.GifDrawable.
            if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                com.bumptech.glide.load.resource.gif.GifDrawable gifImage = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                gifImage.setLoopCount(-1);
                gifImage.start();
            }
            textview.setText(textview.getText());
            textview.invalidate();
            if (onLoadSuccessListener != null) {
                onLoadSuccessListener.onSuccess(url);
            }
        }
    }

    /**
     * Receives the URL after each successful load on either path.
     */
    public interface OnLoadSuccessListener {
        void onSuccess(String url);
    }

    /**
     * Read when a load completes, so it must be set before getDrawable; null means no
     * notification.
     */
    public OnLoadSuccessListener onLoadSuccessListener;
}
