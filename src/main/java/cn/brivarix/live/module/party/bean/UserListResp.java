/*
 * Holds the PartyUser entries under the field list.
 */
package cn.brivarix.live.module.party.bean;

import cn.brivarix.live.module.party.activity.config.bean.PartyUser;

import java.util.List;

/**
 * 用户列表
 */
public class UserListResp {

    public List<PartyUser> list;

}
