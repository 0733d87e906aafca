/*
 * A plain holder with public fields and no logic; status stays false until something sets it.
 */
package cn.brivarix.live.bean.resp.base;

import lib.evvovo.core.plugin.IProguard;

/**
 * 是否已关注某用户，附带其昵称和头像
 */
public class FollowStatusResp implements IProguard {
    public boolean status;
    public String nick;
    public String head;
}
