/*
 * Reports the current admin users together with their count and the allowed limit.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.User;

import java.util.List;

public class AdminResp {

    public int adminCount;
    public int adminLimit;
    public List<User> admins;

}
