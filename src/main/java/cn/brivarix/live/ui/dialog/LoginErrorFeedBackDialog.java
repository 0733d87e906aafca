/*
 * Dialog that collects a problem description and a contact, then sends them with
 * NetWorkWarpper.loginFeedback. One shared text watcher keeps the submit button enabled only while
 * both fields hold text, and feedback checks again before sending. On success it shows the
 * server's desc, or a development-only notice when desc is empty, and closes. On a failure with
 * errno 1009 it inflates a tip area from a ViewStub, filled from server config.
 */
package cn.brivarix.live.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

/**
 * 登录问题反馈弹窗
 */

public class LoginErrorFeedBackDialog extends BaseDialog {
    public LoginErrorFeedBackDialog(Context context) {
        super(context);
    }

    private EditText question;
    private EditText phone;
    private AppCompatImageView loginErrorClose;
    private AppCompatButton sure;
    private ViewStub viewStubCompat;
    private View view;
    /**
     * Shared by both fields; it reads both fields on each change rather than the changed text, so
     * an edit to either one re-evaluates the pair.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(question.getText().toString()) || TextUtils.isEmpty(phone.getText().toString())) {
                sure.setEnabled(false);
            } else {
                sure.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_login_error_feedback);

        initView();
        initListener();
    }

    private void initListener() {

        loginErrorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
        question.addTextChangedListener(mTextWatcher);
        phone.addTextChangedListener(mTextWatcher);
    }

    private void feedback() {
        String feedback = question.getText().toString();
        String contact = phone.getText().toString();
        // Repeats the watcher's check, showing a toast instead of sending when either field is
        // empty.
        if (TextUtils.isEmpty(feedback) || TextUtils.isEmpty(contact)) {
            ToastUtils.showShort(mContext.getString(R.string.brivarix_login_error_feedback_empty_msg));
            return;
        }
        NetWorkWarpper.loginFeedback(feedback, contact, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                // The dialog dismisses after the toast in both branches; with DEV_MODEL false and
                // an empty desc it closes without any message.
                if (!TextUtils.isEmpty(tip.desc)) {
                    ToastUtils.showShort(tip.desc);
                } else {
                    if (HttpConfig.DEV_MODEL)
                        ToastUtils.showShort(mContext.getString(R.string.brivarix_login_error_feedback_response_des_empty));
                }
                dismiss();
            }

            @Override
            public void onFailure(ServerTip tip) {
                // The base handler runs first. The tip is shown only when mContext, which must be
                // an Activity for the cast, is not finishing.
                super.onFailure(tip);
                if (tip.errno == 1009 && !((Activity) mContext).isFinishing()) {
                    showfeedbackRepateTips();
                }
            }
        });

    }

    private void showfeedbackRepateTips() {
        // Posted through SchedulerUtils to run on the UI thread, where the view is inflated.
        // ViewStub.inflate works only once, so view caches the result and later 1009 failures
        // leave the existing tip unchanged.
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    view = viewStubCompat.inflate();
                    ((AppCompatTextView) view.findViewById(R.id.tip_text)).setText(ConfigFromServer.get().loginfeedbacktips);
                }
            }
        });

    }


    private void initView() {
        question = (EditText) findViewById(R.id.login_error_feedback_msg);
        phone = (EditText) findViewById(R.id.login_error_feedback_contact);
        loginErrorClose = (AppCompatImageView) findViewById(R.id.login_error_close);
        sure = (AppCompatButton) findViewById(R.id.sure);
        // The stub holds the tip layout, which stays uninflated until showfeedbackRepateTips runs.
        viewStubCompat = (ViewStub) findViewById(R.id.tips);
    }
}
