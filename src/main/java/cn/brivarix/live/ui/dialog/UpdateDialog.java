/*
 * Shows an update prompt with a title, a message and two buttons, where the caller sets the text,
 * listeners and force flag before the dialog is created. onCreate inflates the layout and finds
 * the views, then initData copies the stored strings and flags onto them in a single pass. A click
 * on either button runs that button's listener if one is set and then always dismisses. In force
 * mode the cancel button and its separator are hidden, so only the confirm button remains.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.StringUtils;


/**
 * 版本更新的弹框
 *
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    View mLineSep;
    private TextView mTvTitle;
    private TextView mTvUnbindMessage;
    private TextView mTvUnbindOk;
    private TextView mTvUnbindCancel;

    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;

    private String title = "升级提醒";  // 标题
    private String message = "";  // 描述内容
    private String posBtnString = "确定升级";  // 升级按钮描述
    private String negBtnString = "下次再说";  // 取消按钮描述
    /**
     * This flag is read only once, in initData, so calling setForceUpdate has no effect on a
     * dialog that has already been created.
     */
    private boolean fourceUpdate = false;

    public UpdateDialog(Context context) {
        super(context);
    }

    private void initData() {
        mTvTitle.setText(title);
        mTvUnbindMessage.setText(message);
        // A null or empty button label leaves the label the layout defines, whereas the title and
        // message are set even when empty.
        if (StringUtils.isNotEmpty(posBtnString)) {
            mTvUnbindOk.setText(posBtnString);
        }
        if (StringUtils.isNotEmpty(negBtnString)) {
            mTvUnbindCancel.setText(negBtnString);
        }
        mTvUnbindOk.setOnClickListener(this);
        mTvUnbindCancel.setOnClickListener(this);
        if (fourceUpdate) {
            mTvUnbindCancel.setVisibility(View.GONE);
            mLineSep.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvUnbindMessage = (TextView) findViewById(R.id.tv_content);
        mTvUnbindOk = (TextView) findViewById(R.id.tv_unbind_ok);
        mTvUnbindCancel = (TextView) findViewById(R.id.tv_unbind_cancel);
        mLineSep = findViewById(R.id.line_sep);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_unbind_ok) {
            if (mPositiveListener != null) mPositiveListener.onClick(v);
        } else if (id == R.id.tv_unbind_cancel) {
            if (mNegativeListener != null) mNegativeListener.onClick(v);
        }
        // Dismiss runs after either button, with or without a listener, so a listener cannot keep
        // the dialog open.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_update);

        initView();
        initData();
    }


    public void setForceUpdate() {
        fourceUpdate = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(int messageId) {
        // The resource-id overloads resolve the string at call time through mContext and then
        // delegate to the String versions, which only store values for initData to read.
        setMessage(mContext.getString(messageId));
    }

    public void setNegativeButton(int btnDescId, View.OnClickListener negativeListener) {
        setNegativeButton(mContext.getString(btnDescId), negativeListener);
    }

    public void setNegativeButton(View.OnClickListener mNegativeListener) {
        // Uses the shared cancel string as the label; for example, setNegativeButton(listener)
        // ends up in setNegativeButton(String, listener).
        setNegativeButton(R.string.brivarix_cancel_text, mNegativeListener);
    }

    public void setPositiveButton(int btnDescId, View.OnClickListener mPositiveListener) {
        setPositiveButton(mContext.getResources().getString(btnDescId), mPositiveListener);
    }

    public void setPositiveButton(View.OnClickListener mPositiveListener) {
        setPositiveButton(R.string.brivarix_ok_text, mPositiveListener);
    }

    public void setNegativeButton(String btnDesc, View.OnClickListener negativeListener) {
        this.mNegativeListener = negativeListener;
        this.negBtnString = btnDesc;
    }

    public void setPositiveButton(String btnDesc, View.OnClickListener positiveListener) {
        this.mPositiveListener = positiveListener;
        this.posBtnString = btnDesc;
    }

}
