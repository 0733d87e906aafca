/*
 * Lets one Dialog carry several show listeners, though a Dialog holds only one. The first
 * addOnShowListener call installs a single dispatching listener on the dialog, which calls the
 * collected listeners in the order they were added; later calls only append to that list.
 */
package cn.brivarix.live.ui.dialog.extend;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ExtendDialogHelp {

    private static final String TAG = ExtendDialogHelp.class.getSimpleName();

    //=====================================================
    // Dialog 对象
    //=====================================================
    private final Dialog mDialog;

    //=====================================================
    // 功能接口
    //=====================================================
    private DialogInterface.OnShowListener mOnShowListener;

    //=====================================================
    // 成变量
    //=====================================================
    private ArrayList<DialogInterface.OnShowListener> listShow = new ArrayList<>();


    /**
     * Private so instances come only from createInstance; each helper is bound to one dialog for
     * its whole life.
     */
    private ExtendDialogHelp(Dialog dialog) {
        this.mDialog = dialog;
    }


    public static ExtendDialogHelp createInstance(Dialog dialog) {
        return new ExtendDialogHelp(dialog);
    }

    /**
     * A null argument still installs the dispatcher but adds nothing; adding the same listener
     * twice makes it fire twice per show.
     */
    public void addOnShowListener(@Nullable DialogInterface.OnShowListener l) {
        if (mOnShowListener == null) {
            mOnShowListener = new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    for (DialogInterface.OnShowListener listener : listShow) {
                        listener.onShow(dialog);
                    }
                }
            };
            // Installing the dispatcher replaces any show listener set on the dialog directly
            // before this call.
            mDialog.setOnShowListener(mOnShowListener);
        }

        if (l != null) {
            listShow.add(l);
        }

    }

}
