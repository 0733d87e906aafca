/*
 * Callbacks a host implements so LiveLogin can open the login page in several modes, close it, and
 * bind a phone.
 */
package cn.brivarix.live.api;

import android.content.Context;

public interface OnLoginListener {
    boolean phoneBinding(Context context, String phone, String hashmd5);

    void loginPage(Context context);

    void loginPageClose(Context context);

    void loginPageNewTask(Context context);

    void loginPageNewTask(Context context, String fromPage);

    void closeLoginPage();

}
