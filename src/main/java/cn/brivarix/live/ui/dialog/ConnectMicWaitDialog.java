/*
 * Waiting dialog for a pending connect-mic request. Tapping cancel turns the dialog into a
 * cancelled-state screen in place: a new icon, a hidden cancel button and the text 取消成功. It then
 * notifies the listener but does not dismiss. anchorCance is what closes it, and only if it is
 * currently showing.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.DensityUtil;

public class ConnectMicWaitDialog extends BottomWithLandScreenDialog {
    private ConnetMicCancelListenenr listenenr;

    public ConnectMicWaitDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.brivarix_dialog_connect_mic_wait);

        findViewById(R.id.tv_cancel_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.pic_call_cancel_succeed);
                // Hiding the cancel button keeps it from being tapped again, so one dialog
                // notifies the listener at most once.
                findViewById(R.id.tv_cancel_mic).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_wait)).setText("取消成功");
                if (listenenr != null) {
                    listenenr.onCancel();
                }
            }
        });
    }


    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_560_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    /**
     * Guarded by isShowing, so a call on a hidden or already dismissed dialog does nothing.
     */
    public void anchorCance() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface ConnetMicCancelListenenr {
        void onCancel();
    }

    public void setListenenr(ConnetMicCancelListenenr listenenr) {
        this.listenenr = listenenr;
    }
}
