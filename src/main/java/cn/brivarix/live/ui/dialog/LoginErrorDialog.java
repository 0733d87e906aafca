/*
 * Dialog that shows a login error message with a close icon and a button that copies an account ID
 * to the clipboard. The message can come from the constructor or later from setErrorMsg. Text is
 * written to the view only once the view exists, and initView picks up whatever was stored before
 * creation. The button pulls the ID out of the message with a regex and falls back to a fixed
 * default.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录遇到问题时展示的弹窗
 */

public class LoginErrorDialog extends BaseDialog {
    public LoginErrorDialog(Context context, String errorMsg) {
        super(context);
        this.errorMsg = errorMsg;
    }

    public void setFeefbackListener(FeefbackListener feefbackListener) {
        this.feefbackListener = feefbackListener;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        // Before onCreate the view is null, so only the field is kept. An empty message updates
        // the field but leaves the shown text as it was.
        if (loginErrorMessage != null && !TextUtils.isEmpty(errorMsg)) {
            loginErrorMessage.setText(errorMsg);
        }
    }

    private String errorMsg;
    private AppCompatTextView loginErrorMessage;
    private AppCompatImageView loginErrorClose;
    private AppCompatButton loginErrorButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_login_error);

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
        loginErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no message the click does nothing, not even the default copy or the toast.
                if (TextUtils.isEmpty(errorMsg)) {
                    return;
                }
                // 从错误信息中取出微信号，取不到时复制默认账号
                String regex = "(?<=((微信号|微信)(:|：)))[a-z|_|0-9]+";
                // The lookbehind needs one of the two labels followed by an ASCII or full-width
                // colon. For "微信：abc_12 ok", find() returns "abc_12" without the label. The
                // pattern is compiled again on each click.
                Pattern pattern = Pattern.compile(regex);
                Matcher wxMatcher = pattern.matcher(errorMsg);
                if (wxMatcher.find()) {
                    Utils.copyToClipBoard(wxMatcher.group());
                } else {
                    Utils.copyToClipBoard("example_support");
                }
                ToastUtils.showShort("复制成功");
            }
        });
    }

    private FeefbackListener feefbackListener;

    public interface FeefbackListener {
        void faceback();
    }

    private void initView() {
        loginErrorMessage = (AppCompatTextView) findViewById(R.id.loogin_eror_messge);
        loginErrorClose = (AppCompatImageView) findViewById(R.id.login_error_close);
        loginErrorButton = (AppCompatButton) findViewById(R.id.login_error_feedback);

        if (!TextUtils.isEmpty(errorMsg)) {
            loginErrorMessage.setText(errorMsg);
        }
    }
}
