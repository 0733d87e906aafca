/*
 * Holds a user's uid, username and a message, and implements IProguard.
 */
package cn.brivarix.live.bean.nim;

import lib.evvovo.core.plugin.IProguard;

public class PotentialUser implements IProguard {

    public String msg;
    public long uid;
    public String username;

}
