/*
 * Holds the audience update: the ordered audience users and the online count.
 */
package cn.brivarix.live.module.party.bean;

import cn.brivarix.live.bean.User;

import java.util.LinkedList;

public class PartyAudienceUpdateMsg {
    public LinkedList<User> audienceList;
    public int online;
}
