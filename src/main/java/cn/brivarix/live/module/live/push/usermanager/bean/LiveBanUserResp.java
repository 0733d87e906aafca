/*
 * Response bean for one page of silenced users, shaped like the admin response, with silenceCount,
 * silenceLimit and a list of LiveBanUser entries.
 */
package cn.brivarix.live.module.live.push.usermanager.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class LiveBanUserResp implements IProguard {
    public int hasMore;
    public int silenceCount;
    public int silenceLimit;
    public List<LiveBanUser> list;
    public class LiveBanUser implements IProguard {
        public long uid;
        public String cnickName;
        public String head;
        public String ctime;
    }
}
