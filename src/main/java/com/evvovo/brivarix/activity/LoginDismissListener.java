/*
 * Closes out a phone-login attempt when its progress dialog is dismissed: it cancels the request
 * tagged "LOGIN" and makes the login button tappable again.
 */
package com.evvovo.brivarix.activity;

import android.content.DialogInterface;

import cn.brivarix.live.util.network.HttpUtils;

class LoginDismissListener implements DialogInterface.OnDismissListener {
    final LoginHandler loginHandler;

    LoginDismissListener(LoginHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HttpUtils.cancelRequest("LOGIN");
        PhoneLoginActivity.getLoginButton(loginHandler.activity).setEnabled(true);
    }
}
