/*
 * Extends User with public fields for a party room member: nickname, avatar, chat policy, room and
 * mic state, experience, online flag, total aidou from gifts and barrage entries.
 */
package cn.brivarix.live.module.party.activity.config.bean;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.nim.DanmakuEntity;

import java.util.List;

public class PartyUser extends User{
    public String nick;
    public String headIcon;
    public int chatPolicy;
    public int inRoom;
    public long partyMicId;
    public int exp;
    public int online;//是否在线
    public long aidou;//送礼总爱豆
    public int netRoom;
    public List<DanmakuEntity> barrages;
}
