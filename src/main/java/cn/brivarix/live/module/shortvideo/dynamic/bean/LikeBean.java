/*
 * Holds three ids, puid and uid as longs and pid as an int, as a mutable bean whose getters and
 * setters only read or assign the public fields.
 */
package cn.brivarix.live.module.shortvideo.dynamic.bean;

import lib.evvovo.core.plugin.IProguard;

public class LikeBean implements IProguard {
    public long puid;
    public long uid;
    public int pid;

    public int getPid() {
        return pid;
    }

    public long getPuid() {
        return puid;
    }

    public long getUid() {
        return uid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPuid(long puid) {
        this.puid = puid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
