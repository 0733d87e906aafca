/*
 * A list dialog restyled to appear centred, with its own theme and a fixed width, and with the
 * negative button and background changed on every show.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import cn.brivarix.live.R;
import cn.brivarix.live.util.DensityUtil;

public class OptionDialog extends BottomListDialog {
    public OptionDialog(Context context) {
        super(context);
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_option;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_580_w750);
    }

    @Override
    public void show() {
        // The two adjustments run after super.show() each time the dialog is shown.
        super.show();
        hideNegativeButton();
        setTranslateBg();
    }
}
