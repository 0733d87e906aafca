/*
 * Pairs a gift message with the uids it applies to; the constructor stores both references as
 * given.
 */
package cn.brivarix.live.module.party.bean;

import cn.brivarix.live.bean.nim.NimMsgGift;

import java.util.List;

public class PartySmallGift {
    public NimMsgGift gift;
    public List<Long> uids;

    public PartySmallGift(NimMsgGift gift, List<Long> uids) {
        this.gift = gift;
        this.uids = uids;
    }
}
