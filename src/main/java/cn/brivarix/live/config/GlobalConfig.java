package cn.brivarix.live.config;

import cn.brivarix.live.bean.config.ConfigFromServer;

/**
 * App-wide switches. Green mode is the audit build state the server sets (androidAudit): live
 * streaming content is hidden and the home, search and dynamic pages show their plain variants.
 */
public class GlobalConfig {

    /**
     * Set when the logged-in user has just registered; the main screen clears it after its
     * first-run handling.
     */
    public static boolean isRegister = false;

    public static boolean isGreenMode() {
        return ConfigFromServer.get().androidAudit;
    }

    /**
     * Whether live rooms and starting a live show are offered.
     */
    public static boolean showLiveInfo() {
        return !isGreenMode();
    }

    /**
     * Whether the main screen has its live (home) tab.
     */
    public static boolean showLiveTab() {
        return !isGreenMode();
    }
}
