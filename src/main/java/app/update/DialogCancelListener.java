/*
 * Handles cancellation of the update dialog. For a forced update (type 1), it also finishes the
 * host activity if that activity is a MainActivity. The dialog is dismissed in both branches.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import cn.brivarix.live.main.MainActivity;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final UpdateDialogTask outer;

    DialogCancelListener(UpdateDialogTask outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (outer.updateType == 1) {
            Activity activity = outer.activity;
            if (activity != null && activity instanceof MainActivity) {
                activity.finish();
            }
            dialog.dismiss();

        } else {
            dialog.dismiss();
        }
    }
}
