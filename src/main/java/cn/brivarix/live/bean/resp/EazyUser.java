/*
 * A minimal user record of ID, nickname, head image and net ID. All four are set in the only
 * constructor, and the class implements IProguard.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * 简单用户类
 */
public class EazyUser implements IProguard {

    public long uid;
    public String nickname;
    public String head;
    public String netid;

    public EazyUser(long uid, String nickname, String head, String netid) {
        this.uid = uid;
        this.nickname = nickname;
        this.head = head;
        this.netid = netid;
    }
}
