/*
 * A non-cancelable, full-width, centered progress dialog built on BaseDialog, which inflates the
 * shared progress layout and offers protected setters for its background, image, spinner drawable
 * and tip text. onCreate sets the layout, makes the dialog non-cancelable, binds the four views
 * and then calls the empty init hook. Because the views are bound first, subclasses such as
 * HeartWhiteDialog can call the setters from init and have them applied. Used directly, it shows
 * the layout exactly as declared.
 */
package cn.brivarix.live.manager.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.dialog.type.UploadDialog;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ResUtils;


/**
 *
 * 黑色的加载对话框 style
 */
public class HeartDialog extends BaseDialog implements UploadDialog {

    private FrameLayout mFlRootLay;//根布局
    private ProgressBar mProgressBar;//progress view
    private ImageView mIvContent;//content image view
    private TextView mTvTip;//tip text view

    public HeartDialog(Context context) {
        super(context);
    }

    /**
     * Hook for subclasses; it runs last in onCreate, after the views are bound.
     */
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_base_progress);
        initSetting();
        initView();
        init();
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

    /**
     * Portrait and landscape return the same style and centered gravity, so rotation does not
     * change the look.
     */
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
        setCancelable(false);
    }

    private void initView() {
        mFlRootLay = findViewById(R.id.fl_dialog_root_lay);
        mProgressBar = findViewById(R.id.pb_dialog_refreshing);
        mIvContent = findViewById(R.id.iv_dialog_content);
        mTvTip = findViewById(R.id.tv_dialog_tip);
    }

    /**
     * Each setter checks its view because the views are only found in onCreate. A call made before
     * the dialog is created does nothing and is not replayed later.
     */
    protected void setBackgroundResource(@DrawableRes int resId) {
        if (mFlRootLay != null) {
            mFlRootLay.setBackgroundResource(resId);
        }
    }

    protected void setImageResource(@DrawableRes int resId) {
        if (mIvContent != null) {
            mIvContent.setImageResource(resId);
        }
    }

    protected void setIndeterminateDrawable(@DrawableRes int resId) {
        if (mProgressBar != null) {
            mProgressBar.setIndeterminateDrawable(ResUtils.getDrawableRes(resId));
        }
    }

    protected void setTipText(String tip) {
        if (mTvTip != null) {
            mTvTip.setText(tip);
        }
    }
}
