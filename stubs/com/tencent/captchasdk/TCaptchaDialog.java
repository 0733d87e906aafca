// Stand-in for Tencent captcha SDK (com.tencent.captchasdk, not served). The real dialog shows
// Tencent's captcha page; this one shows a line of text and a "验证" button. Pressing the button
// solves the captcha with the captcha service stand-in (standin.CaptchaCloud), answers the listener
// {"ret":0,"ticket":…,"randstr":…,"appid":…} and closes; going back cancels (the cancel listener).
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.captchasdk.standin.CaptchaCloud;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {

    private final String appId;
    private final TCaptchaVerifyListener listener;
    private final String params;

    public TCaptchaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                          String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        this.appId = appId;
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText("安全验证");
        Button verify = new Button(getContext());
        verify.setText("验证");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solved();
            }
        });
        layout.addView(text);
        layout.addView(verify);
        setContentView(layout);
    }

    private void solved() {
        String[] pass = CaptchaCloud.solve(appId);
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("ticket", pass[0]);
            result.put("randstr", pass[1]);
            result.put("appid", appId);
        } catch (JSONException ignored) {
        }
        dismiss();
        if (listener != null) {
            listener.onVerifyCallback(result);
        }
    }
}
