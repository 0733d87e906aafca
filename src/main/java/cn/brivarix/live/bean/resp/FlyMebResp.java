/*
 * One member entry. Roomid and rid start at -1, so a value the data omits stays -1, which differs
 * from room 0.
 */
package cn.brivarix.live.bean.resp;

public class FlyMebResp {
    public long uid;
    public String nickname;
    public String head;
    public String netid;
    public short auth;
    public String tagurl;
    public String tag;
    public int roomid = -1;
    public int seq;
    public int rid = -1;
}
