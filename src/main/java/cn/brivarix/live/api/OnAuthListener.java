package cn.brivarix.live.api;

import android.app.Activity;

/**
 * Third-party authorisation supplied by the host app; info is the signed auth string and the
 * result goes back through LiveAuth.onAuthResult.
 */
public interface OnAuthListener {
    void onAuth(Activity activity, String info);
}
