/*
 * Bottom-sheet fragment base that holds at most one loading dialog at a time.
 */
package cn.brivarix.live.ui.dialog;

import lib.evvovo.common.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;


public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private LoadingDialog mProgressDialog;

    /**
     * Does nothing when no dialog is held; otherwise it dismisses the dialog if it is showing and
     * always drops the reference.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    public void showProgressDialog(String s, boolean cancelable) {
        // Each call dismisses the current dialog, then builds a fresh one and keeps it.
        dismissProgressDialog();
        // Uses the fragment's current context, so the call only makes sense while the fragment is
        // attached.
        mProgressDialog = new LoadingDialog.Builder(getContext(), R.style.brivarix_loading_pb_big)
                .setMessage(s).setCancelable(cancelable).build();
        if(!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

}
