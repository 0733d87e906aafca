/*
 * Modal message box that shows the given text and closes only through its OK button, because
 * setCancelable(false) turns off back-key and outside-touch dismissal.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;

public class KtvMsgDialog extends BaseDialog {

    public KtvMsgDialog(Context context, String msg) {
        super(context);
        // The layout is inflated by hand so the message can be set on its text view before the
        // view becomes the content.
        View view = View.inflate(mContext, R.layout.dialog_ktv_msg, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(false);
        setContentView(view);
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }
}
