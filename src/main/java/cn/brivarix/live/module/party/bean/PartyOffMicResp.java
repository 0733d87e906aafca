/*
 * Holds the off-mic result: follow, aidou and user counts as strings, and the number of seconds
 * spent on mic.
 */
package cn.brivarix.live.module.party.bean;

public class PartyOffMicResp {

    public PartyOffMicInfo info;
    public class PartyOffMicInfo{
        public String followCount;
        public String aidou;
        public String userCount;
        public int micSeconds;
    }

}
