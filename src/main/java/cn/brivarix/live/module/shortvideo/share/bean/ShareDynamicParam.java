/*
 * Request body for the share-info call, holding a post id and a user id. They are public fields
 * with matching getters and setters, and both stay 0 until set.
 */
package cn.brivarix.live.module.shortvideo.share.bean;

import lib.evvovo.core.plugin.IProguard;

public class ShareDynamicParam implements IProguard {

    public int pid;
    public long puid;

    public ShareDynamicParam() {
    }

    public int getPid() {
        return pid;
    }

    public long getPuid() {
        return puid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPuid(long puid) {
        this.puid = puid;
    }
}
