/*
 * Initiator side of a PK; its uid is compared with PKInfoBean.winner.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.message;

import lib.evvovo.core.plugin.IProguard;

public class PKInfoInitiator implements IProguard {

    public long rid;
    public long uid;
    public String nick;
    public String head;
    public int idexp;
}
