/*
 * Dialog showing a block of fan privilege text with a close button. Text can be given before or
 * after the dialog is created. If given before, it is kept in mContent and applied when onCreate
 * builds the views. If given after, it is written to the view straight away.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;

/**
 * 粉丝权限
 */
public class FansInfoPrivilegeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Pending text, applied when the views are built.
     */
    private String mContent = null;

    private TextView mTvPrivilegeView = null;

    private ImageView mIvClose = null;

    public FansInfoPrivilegeDialog(Context context) {
        super(context);
    }

    /**
     * init all views
     */
    private void initView() {
        mTvPrivilegeView = (TextView) findViewById(R.id.tv_privilege_content);
        mIvClose = (ImageView) findViewById(R.id.iv_fans_close);
        // Applies text that was supplied before the dialog was created.
        if (!TextUtils.isEmpty(mContent)) {
            mTvPrivilegeView.setText(mContent);
        }
    }

    /**
     * listeners
     */
    private void initListener() {
        mIvClose.setOnClickListener(this);
    }

    @Override
    public int windowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public int windowHeight() {
        // The dialog height follows the length of the privilege text.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_fans_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_fans_privilege_dialog);
        initView();
        initListener();
    }

    /**
     * Works before or after creation. Empty content is ignored and keeps any text already shown.
     */
    public void updatePrivilegeContent(String content) {
        mContent = content;
        if (mTvPrivilegeView != null && !TextUtils.isEmpty(mContent)) {
            mTvPrivilegeView.setText(content);
        }
    }
}
