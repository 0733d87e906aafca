package cn.brivarix.live.ui.widget;

import android.animation.Animator;

/**
 * Animator listener whose callbacks all do nothing, so a caller overrides only the ones it needs.
 */
public abstract class SimpleAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
