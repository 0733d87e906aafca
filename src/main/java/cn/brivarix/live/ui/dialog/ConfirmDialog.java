/*
 * Shows a two-button confirmation with the message and the negative and positive labels given to
 * the constructor. setPostButtonType is read only when onCreate builds the views, so it must be
 * called before the dialog is first shown. The listener, by contrast, is read at click time.
 * Button clicks only forward to the DialogOperateListener and never dismiss the dialog themselves.
 * showDialog shows the dialog and returns it.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;

import lib.evvovo.common.R;

public class ConfirmDialog extends BaseDialog {

    private TextView mTvContent;
    private TextView mTvNegative;
    private TextView mTvPositive;

    private DialogOperateListener mDialogOperateListener;
    private String mNegativeText;
    private String mPositiveText;
    private String mContent;
    /**
     * 0 keeps the layout's default positive style. 1 switches it to the cancel-button background
     * with color_FF3366 text, and any other value behaves like 0.
     */
    private int postButtonType = 0;
    /**
     * Mirrors the value last passed to setCancelable so that onCreate can apply it again.
     */
    private boolean cancelable;

    public ConfirmDialog(Context context, String content, String mNegativeText, String mPositiveText) {
        super(context);
        this.mContent = content;
        this.mNegativeText = mNegativeText;
        this.mPositiveText = mPositiveText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Applies the stored flag again. With no earlier setCancelable call this makes the dialog
        // non-cancelable, since the field defaults to false.
        setCancelable(cancelable);
        initView();
        initListener();
    }


    private void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvNegative = (TextView) findViewById(R.id.tv_negative);
        mTvPositive = (TextView) findViewById(R.id.tv_positive);

        mTvContent.setText(TextUtils.isEmpty(mContent) ? "" : mContent);
        // An empty negative label hides that button, leaving only the positive one. Null and ""
        // are both treated as empty and set as blank text.
        if (TextUtils.isEmpty(mNegativeText)) {
            mTvNegative.setVisibility(View.GONE);
        }
        mTvNegative.setText(TextUtils.isEmpty(mNegativeText) ? "" : mNegativeText);
        mTvPositive.setText(TextUtils.isEmpty(mPositiveText) ? "" : mPositiveText);

        // type 1: positive button takes the cancel-style background
        if (postButtonType == 1) {
            mTvPositive.setBackgroundResource(R.drawable.brivarix_selector_dialog_cancel_btn_bg);
            mTvPositive.setTextColor(ContextCompat.getColor(getContext(),R.color.color_FF3366));
        }
    }


    private void initListener() {
        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing when no listener is set, and neither button dismisses the
                // dialog, so the listener has to do that.
                if (mDialogOperateListener != null) {
                    mDialogOperateListener.onNegativeClick();
                }
            }
        });

        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialogOperateListener != null) {
                    mDialogOperateListener.onPositiveClick();
                }
            }
        });

    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(R.dimen.brivarix_px_600_w750);
    }

    @Override
    public int windowHeight() {
        // The height wraps the content, while the width is fixed by the dimension resource above.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public ConfirmDialog setDialogOperateListener(DialogOperateListener dialogOperateListener) {
        mDialogOperateListener = dialogOperateListener;
        return this;
    }

    /**
     * Shows the dialog and returns it typed as BaseDialog, so calls chained after it can no longer
     * use the ConfirmDialog setters.
     */
    public BaseDialog showDialog() {
        super.show();
        return this;
    }

    public ConfirmDialog setPostButtonType(int postButtonType) {
        this.postButtonType = postButtonType;
        return this;
    }


    public interface DialogOperateListener {
        void onNegativeClick();

        void onPositiveClick();
    }

}
