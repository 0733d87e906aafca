// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.NimClientCore;

/** Entry point of the SDK: init, services and the online status. */
public class NIMClient {

    /** Keeps the context and options; a non-null loginInfo logs in at once. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimClientCore.get().init(context, loginInfo, options);
    }

    public static <T> T getService(Class<T> clazz) {
        return NimClientCore.get().getService(clazz);
    }

    public static StatusCode getStatus() {
        return NimClientCore.get().getStatus();
    }
}
