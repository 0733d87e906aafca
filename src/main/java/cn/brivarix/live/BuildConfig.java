package cn.brivarix.live;

public final class BuildConfig {
    public static final boolean BUGLY = false;
    public static final boolean BUILD_GIFT_TEST = false;
    public static final boolean BUILD_MAJIA = false;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DEV_VERSION_NAME = "";
    public static final boolean FLOATVIEWDEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "cn.brivarix.live";
    public static final boolean WECHATSHARE = true;

    public BuildConfig() {
    }
}
