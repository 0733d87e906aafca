/*
 * Centered confirmation dialog with cancel and confirm buttons, at the same fixed width in
 * portrait and landscape. Cancel closes it, and confirm hands control to a listener set through
 * setOnConfirmListener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;

public class LiveBeforeLocationCloseDialog extends BaseDialog {
    private OnConfirmListener onConfirmListener;

    public LiveBeforeLocationCloseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.brivarix_dialog_live_before_close_location);
        // Listeners are bound here because this is where the content view is set, so the buttons
        // cannot be found earlier.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only notifies the listener and does not dismiss, so the listener decides
                // whether the dialog closes. With no listener set, the tap does nothing.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected Object getLandscapeGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
