/*
 * Base for dialogs anchored to the bottom of the window with the DialogBottomAnimShow window
 * animation; content and size still come from the AbsBaseDialog hooks.
 */
package lib.evvovo.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import lib.evvovo.common.R;

public abstract class AbsBottomBaseDialog extends AbsBaseDialog {


    public AbsBottomBaseDialog(@NonNull Context context) {
        super(context);
    }

    public AbsBottomBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int obtainGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void handleLayoutParams(WindowManager.LayoutParams layoutParams) {
        // A subclass that overrides this without calling super loses the bottom animation.
        layoutParams.windowAnimations = R.style.DialogBottomAnimShow;
    }
}
