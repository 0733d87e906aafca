/*
 * Adds a child to a container and moves it along a path from createPath, with one ValueAnimator
 * per child. The path's first two contours are measured up front. Each frame maps the animated
 * fraction to a distance over their combined length, places the child there, and scales, tilts and
 * fades it at fixed fractions. mCounter counts children in flight and is passed to createPath.
 * mRunning holds live animators so onDestroy can cancel them, and each animation's end removes the
 * child and lowers the count.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Floats a heart up its container along the base class's random path: it grows in over the first
 * tenth, tilts by a random angle, fades out over the last half and leaves the container at the end.
 * More hearts in flight give longer paths.
 */
public class PathAnimator extends AbstractPathAnimator {

    private final AtomicInteger mCounter = new AtomicInteger(0);
    private final Set<ValueAnimator> mRunning = new HashSet<>();

    public PathAnimator(AbstractPathAnimator.Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        mConfig.random();
        parent.addView(child, new ViewGroup.LayoutParams(mConfig.heartWidth, mConfig.heartHeight));
        mConfig.restore();
        // The count is read before this child is added to it, and it drops again in
        // onAnimationEnd.
        Path path = createPath(mCounter, parent, 1);
        mCounter.incrementAndGet();
        final PathMeasure measure = new PathMeasure(path, false);
        // the path is two contours: add up their lengths
        final float[] lengths = new float[2];
        lengths[0] = measure.getLength();
        measure.nextContour();
        lengths[1] = measure.getLength();
        // Only two contours are measured. With a single contour, nextContour returns false and the
        // second length is 0.
        final float total = lengths[0] + lengths[1];
        final Path first = new Path(path);
        final float rotation = randomRotation();
        final float[] pos = new float[2];
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mConfig.animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private PathMeasure current = new PathMeasure(first, false);
            private boolean onSecond;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float distance = total * fraction;
                if (!onSecond && distance > lengths[0]) {
                    onSecond = current.nextContour();
                }
                float along = onSecond ? distance - lengths[0] : distance;
                // With contours 300 and 200 long, fraction 0.8 gives distance 400, so the second
                // contour is used at 100. The min keeps rounding from going past a contour's end.
                current.getPosTan(Math.min(along, current.getLength()), pos, null);
                child.setX(pos[0] - child.getWidth() / 2f);
                // Puts the child's bottom center on the path point.
                child.setY(pos[1] - child.getHeight());
                child.setRotation(rotation * fraction);
                // Scale grows from 0.4 to 1.0 over the first tenth, since 0.4 + 6 x 0.1 = 1.0.
                float scale = fraction < 0.1f ? 0.4f + 6f * fraction : 1f;
                child.setScaleX(scale);
                child.setScaleY(scale);
                // Alpha stays 1 for the first half, then falls linearly; fraction 0.75 gives 0.5.
                child.setAlpha(fraction < 0.5f ? 1f : 1f - (fraction - 0.5f) * 2f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRunning.remove(animator);
                mCounter.decrementAndGet();
                parent.removeView(child);
            }
        });
        mRunning.add(animator);
        animator.start();
    }

    @Override
    public void onDestroy() {
        // Loops over a copy because cancel ends each animation. onAnimationEnd then removes it
        // from mRunning, removes the child and lowers the counter.
        for (ValueAnimator animator : new HashSet<>(mRunning)) {
            animator.cancel();
        }
        mRunning.clear();
    }
}
