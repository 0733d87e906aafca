/*
 * Builds a linear horizontal slide whose time grows with the distance covered: 4.6 ms per pixel,
 * or a random rate from 1 up to under 2 ms per pixel when isRandom is set.
 */
package cn.brivarix.live.DanmuBase;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class AnimationHelper {
    public static Animation createTranslateAnim(boolean isRandom, int start, int end){
        Animation animation = new TranslateAnimation(start,end,0,0);
        float duration = 4.6f;
        if(isRandom){
            Random random = new Random();
            duration = 1 + random.nextFloat();
        }
        // Example: from 1080 to -200 is 1280 pixels, which gives 5888 ms at the fixed rate.
        animation.setDuration((long) (Math.abs(end-start) * duration));
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
