/*
 * Bottom dialog with delete and cancel actions: delete calls the callback and then dismisses, and
 * cancel only dismisses. It spans the full screen width, and its height comes from setWindowHeight
 * or the base default.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;

public class PicDeleteDialog extends BottomDialog {
    private IDialogDeleteCallback mCallback;
    private int mHeight;

    public PicDeleteDialog(Context context, IDialogDeleteCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_bottom_pic_delete);

        initListener();
    }

    private void initListener() {
        // Both ids are handed to the base click setup; onClick below tells them apart by view id.
        setClickListener(new int[]{R.id.tv_dialog_pic_delelte, R.id.tv_dialog_pic_cancel});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_dialog_pic_delelte) {
            // The callback passed to the constructor is called without a null check, before the
            // dialog is dismissed.
            mCallback.deleteCall();
            dismiss();
        } else if (id == R.id.tv_dialog_pic_cancel) {
            dismiss();
        }
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    public void setWindowHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public int windowHeight() {
        // Zero means no height was set, so the base height is used; after setWindowHeight(600) the
        // window is 600 high.
        return mHeight != 0 ? mHeight : super.windowHeight();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface IDialogDeleteCallback {
        void deleteCall();
    }
}
