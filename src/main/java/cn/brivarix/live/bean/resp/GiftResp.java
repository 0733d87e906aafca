/*
 * Result of sending a gift, holding counts, balance, gift and level data, guard group info,
 * recipient users and a passthrough string.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.module.party.activity.config.bean.PartyUser;

import java.util.List;

/**
 * 送礼相关信息
 */
public class GiftResp {

    public int reward_diamonds;

    public int cnt; // count
    public long prettyUid;
    public long gid;
    public int nid;
    public String img; // 礼物链接
    public int level;
    public int nameplate;
    public String medal_icon;
    public int mystery_gift;
    public int total;
    public int balance; // 余额
    public int limit;
    public String goodsText;
    public List<PartyUser> tuidInfos;
    /**
     * 守护等级
     */
    public String group_name;
    public String group_level;

    /**
     * Typed as Object, so this class leaves its shape undecided.
     */
    public Object effect_gift_info;
    public Gift sendGift;
    public String passthrough;

    public int monster_state;
    public String monster_url;

    /**
     * Returns true only when cnt equals total. For example, cnt 10 with total 10 returns true,
     * while cnt 3 with total 10 returns false.
     */
    public boolean isAllSend() {
        if (cnt == total) {
            return true;
        }
        return false;
    }
}
