/*
 * Wraps one UserBaseInfo value in an info field with a plain getter and setter.
 */
package cn.brivarix.live.activity.usercenter.bean;

import cn.brivarix.live.bean.UserBaseInfo;

public class ModUserBaseInfoResp {

    UserBaseInfo info;

    public UserBaseInfo getInfo() {
        return info;
    }

    public void setInfo(UserBaseInfo info) {
        this.info = info;
    }
}
