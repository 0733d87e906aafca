/*
 * Holds the body parsed from both VIP queries: the level configs, the current user's VIP state and
 * a rules image string.
 */
package cn.brivarix.live.module.settings.vip.bean;

import java.util.List;

public class VipLevelResp {
    private List<VipLevelConfig> list;
    /**
     * A public field with no accessor, unlike list and user, so callers read it directly.
     */
    public String rulesPhoto;

    private VipUserBean user;

    public List<VipLevelConfig> getList() {
        return list;
    }


    public VipUserBean getUser() {
        return user;
    }

    public void setList(List<VipLevelConfig> list) {
        this.list = list;
    }

    public void setUser(VipUserBean user) {
        this.user = user;
    }
}
