/*
 * ImageView that rocks back and forth briefly at the end of each repeating cycle once shakeStart()
 * is called. The animation runs until shakeStop() is called or the view leaves its window.
 */
package cn.brivarix.live.ui.widget.liveroom;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class ShakeGiftImageView extends ImageView {
    /**
     * Non-null only while shaking, so it doubles as the started flag and repeat shakeStart() calls
     * do nothing.
     */
    private ObjectAnimator mShakeAnimator;
    public ShakeGiftImageView(Context context) {
        this(context, null);
    }

    public ShakeGiftImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeGiftImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the endless animator when the view goes off screen; a later shakeStart() builds
        // a new one.
        shakeStop();
    }

    public void shakeStart() {
        if (mShakeAnimator == null) {
            // Rotation stays at 0 for the first 92.5% of a cycle, then swings to -20, 0, +20 and
            // back to 0 degrees; with 5400 ms that is 4995 ms still and 405 ms of shaking.
            Keyframe keyframe0 = Keyframe.ofFloat(0f, 0);
            Keyframe keyframe1 = Keyframe.ofFloat(0.925f, 0);
            Keyframe keyframe2 = Keyframe.ofFloat(0.943f, -20);
            Keyframe keyframe3 = Keyframe.ofFloat(0.962f, 0);
            Keyframe keyframe4 = Keyframe.ofFloat(0.980f, 20);
            Keyframe keyframe5 = Keyframe.ofFloat(1f, 0);
            PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe("rotation", keyframe0, keyframe1, keyframe2, keyframe3, keyframe4, keyframe5);
            // 900 * 6 gives 5400 ms per cycle.
            mShakeAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhRotation).setDuration(900 * 6);
            // Restarting without end repeats the still-then-shake pattern until cancelled.
            mShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mShakeAnimator.setRepeatMode(ValueAnimator.RESTART);
            mShakeAnimator.start();
        }
    }

    public void shakeStop() {
        if (mShakeAnimator != null) {
            mShakeAnimator.cancel();
            // Clearing the field lets the next shakeStart() create and start a fresh animator.
            mShakeAnimator = null;
        }
    }
}
