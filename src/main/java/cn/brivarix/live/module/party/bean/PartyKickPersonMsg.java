/*
 * Holds a room id and the user ids it applies to, which may be several at once.
 */
package cn.brivarix.live.module.party.bean;

import java.util.List;

/**
 * 踢人
 */
public class PartyKickPersonMsg {
    public long rid;
    public List<Long> uids;
}
