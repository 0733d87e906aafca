package lib.evvovo.common.danmubase;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the danmaku lanes.
 */
public class AnimUtils {

    /**
     * Milliseconds an entry takes to move one dp, so every entry moves at the same speed on any
     * screen: a 360 dp wide screen plus a 200 dp entry take 5.6 s.
     */
    private static final float MS_PER_DP = 10f;

    /**
     * A horizontal slide from startX to endX (px) at constant speed; the view stays where it ends.
     */
    public static Animation createTranslateAnim(Context context, int startX, int endX) {
        Animation animation = new TranslateAnimation(startX, endX, 0, 0);
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) density = 1;
        animation.setDuration((long) (Math.abs(endX - startX) / density * MS_PER_DP));
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
