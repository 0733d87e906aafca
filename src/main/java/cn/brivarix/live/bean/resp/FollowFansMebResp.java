/*
 * One entry in a follow or fan list with user display data. The nid field starts at -1 and stays
 * -1 when the response omits it.
 */
package cn.brivarix.live.bean.resp;

public class FollowFansMebResp {
    public int nid = -1;
    public long uid;
    public String nickname;
    public String head;
    public short auth;
    public String tagurl;
    public String tag;
    public String netid;
    public int seq;
    public int level;
    public int sex;
    public String onlineText;
    public int followEachOther;
}
