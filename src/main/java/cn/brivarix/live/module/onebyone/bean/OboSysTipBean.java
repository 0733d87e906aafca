/*
 * Pairs a target user id with a tip message, both set by its constructor.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class OboSysTipBean implements IProguard {
    public int tuid;
    public String msg;

    public OboSysTipBean(int tuid, String msg) {
        this.tuid = tuid;
        this.msg = msg;
    }
}
