package cn.brivarix.live.manager;

import cn.brivarix.live.util.SPConfigUtil;

/**
 * Flags for the live helper's messages, kept in the app's settings so they survive a restart;
 * e.g. "Welcome:<uid>" is set once the user has completed the profile.
 */
public class LiveHelperManger {

    private LiveHelperManger() {
    }

    public static void setMessageTag(boolean enable, String tag) {
        SPConfigUtil.save(tag, enable);
    }
}
