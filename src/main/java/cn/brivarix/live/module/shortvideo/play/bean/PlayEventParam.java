package cn.brivarix.live.module.shortvideo.play.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * A play report of a short video: flag 1 when its first frame shows, 2 when it plays to the end.
 */
public class PlayEventParam implements IProguard {

    public int flag;
    public int pid;
    public String vid;
    public long uid;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
