/*
 * Wraps a user's base info. getInfo and setInfo access the public baseInfo field under a different
 * name.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.UserBaseInfo;

/**
 * 获取用户基本信息的结构类
 */
public class UserBaseInfoResp {

    public UserBaseInfo baseInfo;

    public UserBaseInfo getInfo() {
        return baseInfo;
    }

    public void setInfo(UserBaseInfo info) {
        this.baseInfo = info;
    }

}
