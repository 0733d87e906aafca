/*
 * Holds the app id that VerifyUtils hands to the Tencent captcha dialog.
 */
package cn.brivarix.live.util.network.verify;

public interface VerifyInfo {

    //公用
    String APP_ID = "YOUR_CAPTCHA_APP_ID";

}
