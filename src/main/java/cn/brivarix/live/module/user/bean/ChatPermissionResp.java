/*
 * Wraps the video and voice ChatPermissionInfo objects under a single chatPermission field.
 */
package cn.brivarix.live.module.user.bean;

import lib.evvovo.core.plugin.IProguard;

public class ChatPermissionResp implements IProguard {
    public ChatPermission chatPermission;

    public static class ChatPermission implements IProguard {
        public ChatPermissionInfo video;
        public ChatPermissionInfo voice;
    }
}
