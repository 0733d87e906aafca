/*
 * Animation listener that hides an image view by setting its alpha to 0 when the animation ends;
 * start and repeat events do nothing.
 */
package cn.brivarix.live.impl;

import android.view.animation.Animation;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class MoveAnimListener implements Animation.AnimationListener {

    private WeakReference<ImageView> SpeakView;

    public MoveAnimListener(ImageView speakView) {
        SpeakView = new WeakReference<>(speakView);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is held weakly and may already be gone, in which case the end event is ignored.
        ImageView imageView = SpeakView.get();
        if (imageView != null) {
            imageView.setAlpha(0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
