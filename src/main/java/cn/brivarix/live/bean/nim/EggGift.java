/*
 * A plain gift description with an image, name, id, count, priority and track type.
 */
package cn.brivarix.live.bean.nim;

import lib.evvovo.core.plugin.IProguard;

public class EggGift implements IProguard {
    public String img;
    public String gname;
    public int gid;
    public int num;
    public int priority;
    public int track_type;
}
