/*
 * Two-button confirm dialog whose message, button labels and click listeners are set through
 * chainable setters. The setters only store values, and initData copies them into the views during
 * onCreate. setMessage also writes straight to the view if it already exists. Either button runs
 * its listener, if one was set, and then the dialog dismisses.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.StringUtils;

public class MAlertDialog extends BaseDialog implements View.OnClickListener {
    public MAlertDialog(Context context) {
        super(context);
    }

    public MAlertDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_commit_pre);
        initView();
        initData();
    }

    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private String mMessage;
    private String mPositiveText;
    private String mNegativeText;

    private void initData() {
        // Uses the stored message as is; the full-width conversion applies only when setMessage
        // runs after creation.
        mTvUnbindMessage.setText(mMessage);
        // An empty or null label keeps the layout's default text.
        if (StringUtils.isNotEmpty(mPositiveText))
            mTvUnbindOk.setText(mPositiveText);

        if (StringUtils.isNotEmpty(mNegativeText))
            mTvUnbindCancel.setText(mNegativeText);
        mTvUnbindOk.setOnClickListener(this);
        mTvUnbindCancel.setOnClickListener(this);

    }


    private TextView mTvUnbindMessage;
    private TextView mTvUnbindOk;
    private TextView mTvUnbindCancel;


    private void initView() {
        mTvUnbindMessage = (TextView) findViewById(R.id.tv_unbind_message);
        mTvUnbindOk = (TextView) findViewById(R.id.tv_unbind_ok);
        mTvUnbindCancel = (TextView) findViewById(R.id.tv_unbind_cancel);
    }

    public void setMessage(@StringRes int msgRes) {
        this.setMessage(mContext.getString(msgRes));
    }

    public MAlertDialog setMessage(String msg) {
        this.mMessage = msg;
        // A null msg throws inside toDBC once the view exists; the catch logs it and the shown
        // text stays unchanged.
        try {
            if (mTvUnbindMessage != null) {
                mTvUnbindMessage.setText(toDBC(msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    // 全角字符转半角
    private String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width U+FF01 to U+FF5E map to ASCII by subtracting 0xFEE0. For example,
            // full-width A is 65313, and 65313 minus 65248 gives 65, 'A'.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public MAlertDialog setPositiveButton(View.OnClickListener mPositiveListener) {
        // Uses the common OK string as the label.
        return setPositiveButton(lib.evvovo.common.R.string.brivarix_ok_text, mPositiveListener);
    }

    public MAlertDialog setNegativeButton(View.OnClickListener mNegativeListener) {
        return setNegativeButton(lib.evvovo.common.R.string.brivarix_cancel_text, mNegativeListener);
    }

    public MAlertDialog setPositiveButton(@StringRes int strId, View.OnClickListener mPositiveListener) {
        // Resolves the string resource and delegates to the String overload.
        return setPositiveButton(mContext.getResources().getString(strId), mPositiveListener);
    }

    public MAlertDialog setPositiveButton(String text, View.OnClickListener mPositiveListener) {
        this.mPositiveListener = mPositiveListener;
        this.mPositiveText = text;
        return this;
    }

    public MAlertDialog setNegativeButton(@StringRes int strId, View.OnClickListener mNegativeListener) {
        return setNegativeButton(mContext.getString(strId), mNegativeListener);
    }

    public MAlertDialog setNegativeButton(String text, View.OnClickListener mNegativeListener) {
        this.mNegativeListener = mNegativeListener;
        this.mNegativeText = text;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_unbind_ok) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            }
        } else if (id == R.id.tv_unbind_cancel) {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(v);
            }
        }
        // Dismiss follows every click on either button, even when no listener was set.
        dismiss();
    }
}
