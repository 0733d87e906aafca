/*
 * Carries a tip message with the sender's nikename, netid and uid, and formats it as one short
 * line.
 */
package cn.brivarix.live.module.chat.bean;

import lib.evvovo.core.plugin.IProguard;

public class MiniTipMsg implements IProguard {
    public String msg;
    public String nikename;
    public String netid;
    public long uid;

    public MiniTipMsg(String msg, String nikename, String netid, long uid) {
        this.msg = msg;
        this.nikename = nikename;
        this.netid = netid;
        this.uid = uid;
    }

    /**
     * Joins with a full-width colon: nikename x and msg hi give "x：hi"; a null field prints as
     * "null".
     */
    public String toMiniString(){
        return nikename + "："  + msg;
    }


}
