/*
 * Image-load callback that, once a bitmap arrives, shows it in an image view at full opacity and
 * restarts an animation on it. The view and the animation are held through weak references, so a
 * pending load does not keep either alive. On failure it stops any running animation on the view
 * and drops both references.
 */
package cn.brivarix.live.impl;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.brivarix.live.imageloader.ImageLoadCallback;

import java.lang.ref.WeakReference;

public class LiveGiftImageCallBack  implements ImageLoadCallback{

    private WeakReference<ImageView> mImageViewWeak;
    private WeakReference<Animation> mAnimationWeak;

    public LiveGiftImageCallBack(ImageView imageView, Animation animation) {
        mImageViewWeak = new WeakReference<>(imageView);
        mAnimationWeak = new WeakReference<>(animation);
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {

        final ImageView imageView = mImageViewWeak.get();
        final Animation anim = mAnimationWeak.get();
        // If either target has already been collected, the bitmap is ignored and nothing changes
        // on screen.
        if (imageView != null && anim != null) {
            imageView.clearAnimation();
            imageView.setImageBitmap(bitmap);
            imageView.setAlpha(1f);
            imageView.startAnimation(anim);
        }

    }

    @Override
    public void onFailure() {
        ImageView imageView = mImageViewWeak.get();
        if (imageView != null) {
            imageView.clearAnimation();
        }
        mImageViewWeak.clear();
        mAnimationWeak.clear();
    }
}
