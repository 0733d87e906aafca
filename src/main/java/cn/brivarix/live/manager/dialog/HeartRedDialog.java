/*
 * The same non-cancelable, full-width, centered dialog as HeartDialog on the same progress layout,
 * but with no view binding, setters or init hook, so the layout always appears as declared.
 * Portrait and landscape share one style and one gravity.
 */
package cn.brivarix.live.manager.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.dialog.type.UploadDialog;
import cn.brivarix.live.ui.dialog.base.BaseDialog;


/**
 *
 * 黑色的加载对话框 style
 */
public class HeartRedDialog extends BaseDialog implements UploadDialog {

    public HeartRedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_base_progress);
        initSetting();
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    @Override
    protected Object getLandscapeGravity() {
        return Gravity.CENTER;
    }


    private void initSetting() {
        // With cancelable off, the back key does not cancel it; code must dismiss it.
        setCancelable(false);
    }

    /**
     * Left empty: no views are looked up, so nothing in the layout changes at runtime.
     */
    private void initView() {

    }
}
