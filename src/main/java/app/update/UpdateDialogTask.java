/*
 * Builds and shows the update dialog when run, and must run on the UI thread. The positive button
 * opens the action's URL through an ACTION_VIEW intent started from the stored activity.
 * Cancelling is handed to DialogCancelListener, which reads this task's activity and updateType
 * fields. A forced update cannot be dismissed by touching outside the dialog.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.brivarix.live.ui.dialog.UpdateDialog;

import app.model.UpdateAction;

class UpdateDialogTask implements Runnable {
    final Activity activity;
    final String message;
    final UpdateAction action;
    final int updateType;

    UpdateDialogTask(Activity activity, String message, UpdateAction action, int updateType) {
        this.activity = activity;
        this.message = message;
        this.action = action;
        this.updateType = updateType;
    }

    @Override
    public void run() {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setTitle("升级提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("马上更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The URL is parsed as-is; the system picks whichever app handles it, typically a
                // browser or store.
                intent.setData(Uri.parse(action.url));
                activity.startActivity(intent);
            }
        });

        dialog.setOnCancelListener(new DialogCancelListener(this));
        // 1 means a forced update
        if (updateType == 1) {
            dialog.setForceUpdate();
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }

        dialog.show();
    }

}
