/*
 * Extends the Lottie animation view so that each of the three constructors runs the matching
 * superclass constructor and then customInit, the one setup step shared by all of them.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class AiLottieAnimationView extends LottieAnimationView {
    public AiLottieAnimationView(Context context) {
        super(context);
        customInit();
    }

    public AiLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        customInit();
    }

    public AiLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        customInit();
    }

    private void customInit(){
    }

    private void disableHardware() {
    }
}
