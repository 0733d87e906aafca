/*
 * Bottom list dialog whose row tap calls the listener first and then closes the dialog.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import cn.brivarix.live.adapter.BottomListAdapter;

public class BottomListTwoDialog extends BottomListDialog {


    public BottomListTwoDialog(Context context) {
        super(context);
    }

    public BottomListTwoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The listener runs while the dialog is still showing; with a null listener, a tap neither
     * reports nor closes.
     */
    @Override
    protected void setListener(BottomListAdapter adapter, final DialogInterface.OnClickListener listener) {
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(BottomListTwoDialog.this, position);
                    dismiss();
                }
            }
        });
    }
}
