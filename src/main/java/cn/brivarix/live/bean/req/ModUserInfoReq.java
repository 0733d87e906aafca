package cn.brivarix.live.bean.req;

import lib.evvovo.core.plugin.IProguard;

/**
 * The user fields mod_user_info accepts. Callers read the public field names by reflection and
 * send each changed User field of the same name, so the names must match User's.
 */
public class ModUserInfoReq implements IProguard {

    public String head;

    public String nickname;

    public int sex;

    public String signature;

}
