/*
 * One anchor entry shown in the invite and search lists. The could_line and hadInvited ints count
 * as true only when equal to 1, and the adapters use them to set the invite button.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import lib.evvovo.core.plugin.IProguard;

public class InviteListItemBean implements IProguard {
    public String nick;
    public String head;
    public int rid;
    public int auth;
    public int sex;
    public int level;
    public long pretty_uid;     //靓号
    public long uid;
    public int could_line;      //能否连麦邀请
    public int hadInvited;
    public int netroom;


    public boolean couldLine() {
        return could_line == 1;
    }

    public boolean hadInvited() {
        return hadInvited == 1;
    }
}
