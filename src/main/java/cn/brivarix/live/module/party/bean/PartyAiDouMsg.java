/*
 * Holds the gift target uid and the experience value received.
 */
package cn.brivarix.live.module.party.bean;

public class PartyAiDouMsg {

    public long tuid;// 要送艾豆的uid
    public int recvExp;
}
