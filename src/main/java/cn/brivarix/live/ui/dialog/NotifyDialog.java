/*
 * Shows one message and one OK button, and forwards the OK click to a caller-supplied listener.
 * The message is copied into the view once, in onCreate, so it has to be set before the dialog is
 * first shown.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;

public class NotifyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read only by initData. Changing it after onCreate does not update the text view.
     */
    private String mMessage;
    private TextView mTvUnbindMessage;
    private TextView mTvUnbindOk;
    private View.OnClickListener mOnOkClickListener;

    public NotifyDialog(Context context) {
        super(context);
    }

    public NotifyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_notify);
        initView();
        initData();
    }

    private void initData() {
        // A null message leaves the text view empty.
        mTvUnbindMessage.setText(mMessage);
        mTvUnbindOk.setOnClickListener(this);
    }

    private void initView() {
        mTvUnbindMessage = findViewById(R.id.tv_unbind_message);
        mTvUnbindOk = findViewById(R.id.tv_notify_ok);
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself on OK; the supplied listener has to do that. With no
        // listener set, the button does nothing.
        if (mOnOkClickListener != null) {
            mOnOkClickListener.onClick(v);
        }
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setMessage(int message) {
        // Resolves the string resource through mContext, then stores it like a plain message.
        setMessage(mContext.getString(message));
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.mOnOkClickListener = onOkClickListener;
    }
}
