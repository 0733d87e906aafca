/*
 * Styles HeartDialog's progress layout with a dark rounded background, a white heart image and
 * spinner, and a fixed loading tip. The factory returns it as the load dialog.
 */
package cn.brivarix.live.manager.dialog;

import android.content.Context;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.dialog.type.LoadDialog;


/**
 *
 * 白色字体 style
 */
public class HeartWhiteDialog extends HeartDialog implements LoadDialog {

    public HeartWhiteDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        setBackgroundResource(R.drawable.brivarix_bg_dialog_black80_cor16);
        setImageResource(R.drawable.loading_heart_white);
        setIndeterminateDrawable(R.drawable.brivarix_rotate_dialog_white_heart_load);
        setTipText("努力加载中");
    }
}
