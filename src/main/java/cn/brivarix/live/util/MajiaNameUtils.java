package cn.brivarix.live.util;

import android.text.TextUtils;

import cn.brivarix.live.sdk.core.LiveCore;

/**
 * Names and keys that differ between the main app and its alternate-brand ("majia") builds.
 */
public class MajiaNameUtils {

    /**
     * The Umeng push secret from the manifest's meta-data UMENG_MESSAGE_SECRET, "" when absent.
     */
    public static String getUmengPushSecret() {
        return AppUtils.getMetaData("UMENG_MESSAGE_SECRET");
    }

    /**
     * The parameter that tells an H5 page which build opened it: nothing for the main app, the
     * package name for an alternate-brand build, joined to the url with "?" or "&".
     */
    public static String getH5Name(String url) {
        if (!LiveCore.isMaJia()) {
            return "";
        }
        String separator = !TextUtils.isEmpty(url) && url.contains("?") ? "&" : "?";
        return separator + "app=" + AppUtils.getPackageName();
    }

    /**
     * The agreement page shipped in the assets, next to service_policy.html.
     */
    public static String getPrivacyAgreementLocalUrl() {
        return "file:///android_asset/html/privacy_agreement.html";
    }
}
