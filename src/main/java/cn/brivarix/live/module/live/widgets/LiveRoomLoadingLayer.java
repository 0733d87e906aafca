/*
 * Shows a blurred cover picture for a live room, with a Lottie loading animation on top of it.
 * Both child views are bound in onFinishInflate, so every other method expects the layer to come
 * from a layout that holds iv_blur and lav_loading.
 */
package cn.brivarix.live.module.live.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.img.BitmapUtils;

import com.airbnb.lottie.LottieAnimationView;


/**
 * Room 封面
 */
public class LiveRoomLoadingLayer extends FrameLayout {

    private ImageView mGaussCover;
    private LottieAnimationView mLoading;

    /**
     * Last url passed to loadPauseCover; a repeated call with the same String object skips
     * reloading.
     */
    private String headImageUrl = null;

    public LiveRoomLoadingLayer(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public LiveRoomLoadingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public LiveRoomLoadingLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fades the loading view from fully transparent to opaque over 250 ms, started together with
     * playback in startLoadingAnim.
     */
    private void startAlphaAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLoading, "alpha", 0, 1);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * An empty or null url leaves the current cover untouched; otherwise the image is fetched and
     * blurred, with the px_110 dimension used for both width and height.
     */
    public void loadCover(String url) {
        if (!TextUtils.isEmpty(url)) {
            //高斯模糊封面
            ImageLoader.get().loadBlurImage(mGaussCover, url, R.dimen.brivarix_px_110_w750, R.dimen.brivarix_px_110_w750);
        }
    }

    /**
     * Shows the drawable right away; the url is not loaded here.
     */
    public void loadCover(@DrawableRes int resId, String url) {
        mGaussCover.setImageResource(resId);
        if (!TextUtils.isEmpty(url)) {
        }
    }

    /**
     * Same as loadCover(String), but also hands resId to the blurred load; an empty url leaves the
     * view as it is.
     */
    public void loadCover(String url, String html, int resId) {
        if (!TextUtils.isEmpty(url)) {
            //高斯模糊封面
            ImageLoader.get().loadBlurImage(mGaussCover, url, R.dimen.brivarix_px_110_w750, R.dimen.brivarix_px_110_w750, resId);
        }
        if (!TextUtils.isEmpty(html)) {
        }
    }

    public void loadPauseCover(String url) {
        if (url != headImageUrl) {
            headImageUrl = url;
            // With no url, the default avatar is decoded and blurred locally, using the px_16
            // dimension in pixels as the blur amount, so the pause cover shows something even
            // without a url.
            if (TextUtils.isEmpty(url)) {
                Bitmap blurred = BitmapFactory.decodeResource(this.getResources(), R.drawable.brivarix_bg_default_avatar);
                Bitmap bitmap = BitmapUtils.fastBlur(this.getContext(),
                        blurred, ResUtils.getDimenPixRes(R.dimen.brivarix_px_16_w750));
                mGaussCover.setImageBitmap(bitmap);
            } else {
                // Remote covers go through the same blur loader, with the default avatar drawable
                // passed as the last argument.
                ImageLoader.get().loadBlurImage(mGaussCover, url, R.dimen.brivarix_px_110_w750, R.dimen.brivarix_px_110_w750,
                        R.drawable.brivarix_bg_default_avatar);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGaussCover = (ImageView) findViewById(R.id.iv_blur);
        mLoading = (LottieAnimationView) findViewById(R.id.lav_loading);
    }

    /**
     * Makes the animation visible before fading it in and playing it; stopLoadingAnim undoes this
     * by hiding and pausing it.
     */
    public void startLoadingAnim() {
        mLoading.setVisibility(View.VISIBLE);
        startAlphaAnim();
        mLoading.playAnimation();
    }

    public void stopLoadingAnim() {
        mLoading.setVisibility(View.GONE);
        mLoading.pauseAnimation();
    }
}
