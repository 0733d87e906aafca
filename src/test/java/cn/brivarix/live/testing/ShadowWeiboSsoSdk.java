package cn.brivarix.live.testing;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;
import com.weibo.ssosdk.WeiboSsoSdkConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Weibo SDK's device-login part (WeiboSsoSdk) on the JVM host: it needs a native library
 * built for Android and Weibo's servers, neither of which is here. Under Robolectric it answers
 * as the SDK does on a device without network: no library is loaded, no thread or request is
 * started, and a visitor login hands its listener an empty login (no aid), which is what the SDK
 * gives when its request fails; the served SDK's registerApp then counts as done. Registered for
 * every test in robolectric.properties.
 */
@Implements(value = WeiboSsoSdk.class, isInAndroidSdk = false)
public class ShadowWeiboSsoSdk {

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("sharewind") would fail: the library exists only for Android
    }

    @Implementation
    protected void __constructor__() {
        // the SDK starts its upload threads here; none on the host
    }

    @Implementation
    protected static boolean initConfig(WeiboSsoSdkConfig config) {
        return config != null;
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
        if (listener != null) {
            listener.handler(new WeiboSsoSdk.VisitorLoginInfo());
        }
    }

    @Implementation
    protected String getAid() {
        return null;
    }
}
