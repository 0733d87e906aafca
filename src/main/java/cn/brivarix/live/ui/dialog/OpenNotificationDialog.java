/*
 * A fixed-width prompt that either closes itself from the back icon or opens the system
 * notification settings and then closes.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.NotificationSetUtil;
import cn.brivarix.live.util.ResUtils;

public class OpenNotificationDialog extends BaseDialog {

    public OpenNotificationDialog(Context context) {
        super(context);
        // The view is inflated and wired in the constructor rather than in onCreate. With a null
        // root, the layout params on the layout's top element are not applied.
        View view = View.inflate(mContext, R.layout.dialog_open_notification, null);
        view.findViewById(R.id.iv_dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are opened first, then the dialog is dismissed.
                NotificationSetUtil.OpenNotificationSetting(mContext);
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }
}
