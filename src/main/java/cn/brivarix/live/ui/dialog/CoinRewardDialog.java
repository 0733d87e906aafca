/*
 * Shows a centered, untitled reward popup that displays the new-user gold amount from the server
 * config as "x" followed by the number. Both the grab button and the close icon dismiss it, and
 * only the close icon first runs the Runnable set through setCloseListener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;

public class CoinRewardDialog extends BaseDialog {
    public CoinRewardDialog(Context ctx) {
        super(ctx);
    }

    public CoinRewardDialog(Context ctx, int themeResId) {
        super(ctx, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brivarix_dialog_coin_reward);
        initView();
    }

    private void initView() {
        ((View) findViewById(R.id.dialog_root).getParent()).setPadding(0, 0, 0, DensityUtil.getStatusBarHeight()); // ensure in center of screen

        ((TextView) findViewById(R.id.tv_gold)).setText("x" + ConfigFromServer.get().newUserReceiveGold);
        // Grab only dismisses; the close listener is not run here.
        findViewById(R.id.btn_grab).setOnClickListener((v) -> {
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener((v) -> {
            if (closeListener != null) {
                closeListener.run();
            }
            dismiss();
        });
    }

    @Override
    public int windowWidth() {
        return mContext.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_512_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.transparent_Dialog;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    /**
     * Stays null unless setCloseListener is called, and the close icon then simply dismisses.
     */
    private Runnable closeListener;

    public void setCloseListener(Runnable listener) {
        this.closeListener = listener;
    }
}
