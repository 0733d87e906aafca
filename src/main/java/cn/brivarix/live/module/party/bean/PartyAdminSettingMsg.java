/*
 * Carries a user's uid, their manager flag and the related Message.
 */
package cn.brivarix.live.module.party.bean;

import cn.brivarix.live.bean.Message;

public class PartyAdminSettingMsg {
    public long uid;
    public boolean isManager;
    public Message msg;
}
