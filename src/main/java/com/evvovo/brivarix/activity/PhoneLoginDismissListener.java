/*
 * Listens for the phone-login progress dialog to close and cancels the pending login request when
 * it does.
 */
package com.evvovo.brivarix.activity;

import android.content.DialogInterface;

import cn.brivarix.live.util.network.HttpUtils;

class PhoneLoginDismissListener implements DialogInterface.OnDismissListener {
    final PhoneLoginHandler phoneLoginHandler;

    PhoneLoginDismissListener(PhoneLoginHandler phoneLoginHandler) {
        this.phoneLoginHandler = phoneLoginHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Uses the same LOGIN string that loginWithPhone passes to NetWorkWarpper.loginPhone.
        HttpUtils.cancelRequest("LOGIN");
    }
}
