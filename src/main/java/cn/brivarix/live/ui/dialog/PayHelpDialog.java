/*
 * Small help dialog with a message, a close icon that dismisses it, and an open-help action that
 * dismisses it and then forwards the click.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;

public class PayHelpDialog extends BaseDialog {
    View.OnClickListener openHelpListener;
    TextView tvMsg;



    public PayHelpDialog(Context context) {
        super(context);
        // The layout and views are set in the constructor, so tvMsg already exists when the
        // three-argument constructor sets its text.
        setContentView(R.layout.brivarix_dialog_pay_help);
        initView();
    }

    public PayHelpDialog(Context mContext, View.OnClickListener openHelpListener, String msg) {
        this(mContext);
        setOpenHelpListener(openHelpListener);
        tvMsg.setText(msg);
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMsg =  findViewById(R.id.tv_msg);
        findViewById(R.id.tv_open_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the caller's listener receives the same
                // clicked view.
                dismiss();
                if(openHelpListener != null){
                    openHelpListener.onClick(v);
                }
            }
        });
    }

    public void setOpenHelpListener(View.OnClickListener openHelpListener) {
        this.openHelpListener = openHelpListener;
    }

    @Override
    public int windowWidth() {
        // Fixed width taken from a dimension resource.
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }
}
