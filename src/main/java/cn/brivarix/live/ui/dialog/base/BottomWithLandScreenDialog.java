/*
 * Dialog that spans the full screen width at the bottom in portrait, and in landscape becomes a
 * fixed-width, full-height panel against the END edge. It keeps the bottom style for landscape but
 * uses a transparent variant in portrait.
 */
package cn.brivarix.live.ui.dialog.base;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import cn.brivarix.live.util.DensityUtil;

import lib.evvovo.common.R;

public class BottomWithLandScreenDialog extends BottomDialog {
    public BottomWithLandScreenDialog(Context context) {
        super(context);
    }

    @Override
    protected Object getLandscapeGravity() {
        // Overrides only the landscape gravity; portrait keeps BOTTOM from BottomDialog.
        return Gravity.END;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(R.dimen.brivarix_px_600_w750);
    }

    @Override
    public int landWindowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPortraitTheme() {
        // Applied by the BaseDialog constructor, before this class's constructor body runs.
        return R.style.brivarix_DialogStyleBottom_transparent;
    }
}
