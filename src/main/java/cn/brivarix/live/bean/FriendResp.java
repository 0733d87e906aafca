/*
 * Friend entry with profile, intimacy, tag and nobility data for one user.
 */
package cn.brivarix.live.bean;

public class FriendResp {
    public int seq;
    public String head;
    public int sex;
    public float currentIntimacy;
    public float maxIntimacy;
    public String netid;
    /*账号级标签图片*/
    public String tag;
    public String tagurl;
    public long uid;
    public String nickname;
    public int level;

    public short auth; //认证字段 0 未认证； 1 可刷礼物；

    /**
     * 贵族id
     */
    public int nid = -1;

    /**
     * Starts as an empty string rather than null, just as nid starts at -1 rather than 0.
     */
    public String nobilityName = "";

    public String onlineText;




}
