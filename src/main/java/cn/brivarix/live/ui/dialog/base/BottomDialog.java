/*
 * Abstract BaseDialog that uses the bottom dialog style in both orientations and pins the window
 * to the bottom edge through the gravity hooks. Width and height stay at BaseDialog's defaults
 * unless a subclass overrides them.
 */
package cn.brivarix.live.ui.dialog.base;

import android.content.Context;
import android.view.Gravity;

import lib.evvovo.common.R;

public abstract class BottomDialog extends BaseDialog {
    public BottomDialog(Context context) {
        super(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    @Override
    protected Object getLandscapeGravity() {
        // Boxed to Integer, as adjustWindowSize requires when it casts the gravity.
        return Gravity.BOTTOM;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.BOTTOM;
    }
}
