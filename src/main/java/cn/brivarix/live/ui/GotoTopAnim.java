/*
 * Moves the whole view upward by the size of the brivarix_px_200_w750 dimension, animating
 * translationY over 4000 ms with an overshoot easing. Only startGotoTop has any effect;
 * startTopTag and onFinishInflate add no behavior beyond the superclass.
 */
package cn.brivarix.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.util.DensityUtil;

import lib.evvovo.common.R;

public class GotoTopAnim extends FrameLayout {
    private View mBgView;
    private View mTopTagView;

    public GotoTopAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public void startGotoTop() {
        // translationY goes from 0 to the negative size, so the view moves up and, because of the
        // OvershootInterpolator, briefly passes that point before settling. Nothing resets it
        // afterward.
        ObjectAnimator transY = ObjectAnimator.ofFloat(this, "translationY", 0, -DensityUtil.getSize(R.dimen.brivarix_px_200_w750));
        transY.setInterpolator(new OvershootInterpolator());
        transY.setDuration(4000);
        transY.start();
    }

    public void startTopTag() {
    }


}
