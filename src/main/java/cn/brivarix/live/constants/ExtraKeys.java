package cn.brivarix.live.constants;

/**
 * App ids this build is registered under with WeChat and QQ. They belong to the app's own
 * accounts on those platforms and none is given with the sources, so both are empty here; a build
 * for release fills them in.
 */
public class ExtraKeys {
    public static final String WECHAT_APP_ID = "";
    public static final String QQ_APP_ID = "";
}
