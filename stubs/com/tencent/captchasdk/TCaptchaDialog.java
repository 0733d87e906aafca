// Stand-in for Tencent captcha SDK (com.tencent.captchasdk, not served). The real dialog loads
// Tencent's captcha page, which can't be had here: when shown, the dialog answers the listener
// with a load error ({"ret":-1001,…}) and closes, so the caller's failure path runs. No captcha is
// ever passed.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {

    /** ret of a captcha page that could not be loaded. */
    public static final int RET_LOAD_ERROR = -1001;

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
        TextView text = new TextView(getContext());
        text.setText("captcha not available");
        setContentView(text);
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", RET_LOAD_ERROR);
                    result.put("appid", appId);
                    result.put("info", "captcha service not available");
                } catch (JSONException ignored) {
                }
                dismiss();
                if (listener != null) {
                    listener.onVerifyCallback(result);
                }
            }
        });
    }
}
