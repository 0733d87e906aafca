package cn.brivarix.live.constants;

import cn.brivarix.live.util.MajiaNameUtils;

/**
 * web  constant var
 */
public interface WebConstant {

    //服务政策
    String APP_SERVICE_POLICY = "file:///android_asset/html/service_policy.html";

    //用户协议
    String APP_PROTOCOL = MajiaNameUtils.getPrivacyAgreementLocalUrl();

}
