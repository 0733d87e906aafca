/*
 * Explains which permissions are needed and sends the user to this app's system settings page.
 * create stores the tip and the permission list in the arguments. onStart reads the permission
 * list, and onResume, which follows it, rechecks it. Returning from settings resumes the dialog;
 * if every permission is granted by then, it calls OnEnable and dismisses itself.
 */
package cn.brivarix.live.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

public class PermissionSetDialog extends DialogFragment {

    public static PermissionSetDialog create(String tip, String[] permissions) {
        PermissionSetDialog dialog = new PermissionSetDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        bundle.putStringArray("permissions", permissions);
        dialog.setArguments(bundle);
        return dialog;
    }

    private String[] permissions;

    @Override
    public void onStart() {
        super.onStart();
        if (getArguments() == null) {
            return;
        }
        // Read here so the list is ready for onResume.
        permissions = getArguments().getStringArray("permissions");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list never triggers the callback or the auto-dismiss.
        if (permissions == null || permissions.length == 0) return;
        boolean hasSetted = true;
        // A single denied permission keeps hasSetted false. For example, with one permission
        // granted and one denied, the dialog stays open.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), perm) == PackageManager.PERMISSION_DENIED) {
                hasSetted = false;
            }
        }
        if (hasSetted) {
            if (mOnEnable != null) mOnEnable.enable();
        }
        if (hasSetted) dismiss();
    }

    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        return intent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String tip = getArguments().getString("tip");

        // The dialog cannot be cancelled by back or an outside tap. The buttons get null listeners
        // here and their real handlers in the show listener, so AlertDialog's dismiss-on-click is
        // bypassed.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("权限申请").setCancelable(false).setMessage(tip + "\n请在应用信息-权限中开启相关权限")
                .setNegativeButton("取消", null).setPositiveButton("去设置", null).create();
        // The buttons exist only once the dialog is shown. The positive button opens settings
        // without dismissing, so the check in onResume can close the dialog later.
        alertDialog.setOnShowListener(di -> {
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            negativeButton.setTextColor(0xff999999);
            negativeButton.setOnClickListener(v -> dismiss());

            positiveButton.setTextColor(0xff333333);
            positiveButton.setOnClickListener(v -> {
                getActivity().startActivity(getAppDetailSettingIntent());
            });
        });
        return alertDialog;
    }

    public static final int CLICK_CANCEL = 0;
    public static final int CLICK_SETTING = 1;
    public static final int CLICK_SETTED = 2;

    private OnEnable mOnEnable;

    public interface OnEnable {
        void enable();
    }

    /**
     * Returns this so the setter can be chained after create.
     */
    public PermissionSetDialog setOnEnable(OnEnable onEnable) {
        this.mOnEnable = onEnable;
        return this;
    }
}
