/*
 * Response bean for one page of room administrators, with the current admin count, the allowed
 * limit and hasMore as an integer flag for further pages.
 */
package cn.brivarix.live.module.live.push.usermanager.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class LiveAdminUserResp implements IProguard {

    public int hasMore;
    public int adminCount;
    public int adminLimit;
    public List<LiveAdminUser> admins;

    public class LiveAdminUser implements IProguard {
        public long uid;
        public String nickname;
        public String head;
        public String ctime;
    }

}
