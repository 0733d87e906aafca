package cn.brivarix.live.api;

import android.content.Context;

/**
 * WeChat account binding supplied by the host app; the code it gets goes back through
 * LiveBindWXAccount.onBindWXAccountResult.
 */
public interface OnBindWXAccountListener {
    void bindWXAccount(Context context);
}
