/*
 * Scrolls a ViewPager2 to a target page over a chosen duration by driving a fake drag from a
 * ValueAnimator. The animator runs through the total pixel distance, and each frame drags only by
 * the change since the previous frame. That change is tracked in previousValue, which both methods
 * share and reset. stopAnim cancels whichever animation was started last.
 */
package cn.brivarix.live.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPager2Helper {

    private ValueAnimator mAnimator;

    /**
     * Last animated value, so each update drags only by the new delta.
     */
    private int previousValue;

    public void setCurrentItemH(final ViewPager2 pager, final int item, long duration) {
        previousValue = 0;

        // Total distance is the number of pages to move times the page width. From page 0 to 2 at
        // width 1080, the value runs from 0 to 2160, and frames at 500 then 800 drag by -300.
        // Moving back gives a negative distance.
        mAnimator = ValueAnimator.ofInt(0, (item - pager.getCurrentItem()) * pager.getWidth());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                float currentPxOffset = (float) (currentValue - previousValue);
                // A positive fakeDragBy offset moves toward earlier pages, so the delta is negated
                // to move toward the target.
                pager.fakeDragBy(-currentPxOffset);
                previousValue = currentValue;
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                pager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pager.endFakeDrag();
                // After the drag ends the item is set directly, so the pager rests on the target
                // page.
                pager.setCurrentItem(item);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                pager.endFakeDrag();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    public void setCurrentItemV(final ViewPager2 pager, final int item, long duration) {
        previousValue = 0;

        // Same scheme as setCurrentItemH, scaled by the page height.
        mAnimator = ValueAnimator.ofInt(0, (item - pager.getCurrentItem()) * pager.getHeight());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                float currentPxOffset = (float) (currentValue - previousValue);
                pager.fakeDragBy(-currentPxOffset);
                previousValue = currentValue;
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                pager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pager.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                pager.endFakeDrag();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    /**
     * Cancelling runs onAnimationCancel, which ends the fake drag; does nothing if no animation
     * has been started.
     */
    public void stopAnim() {
        if (mAnimator == null) {
            return;
        }
        mAnimator.cancel();
    }
}
