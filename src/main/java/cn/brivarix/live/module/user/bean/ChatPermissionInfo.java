/*
 * Plain data holder for one chat mode's permission state, price text, tips and user id.
 */
package cn.brivarix.live.module.user.bean;

import lib.evvovo.core.plugin.IProguard;

public class ChatPermissionInfo implements IProguard {
    public boolean hasPermissions;
    public int pid;
    public String showPrice;
    public boolean switched;
    public String tips;
    public boolean type;
    public long uid;
}
