/*
 * Plain data holder for one member entry, with identity, avatar, level, intimacy values, companion
 * days and display texts.
 */
package cn.brivarix.live.module.fans.entity;

/**
 * 粉丝团成员数据
 */

public class FansDetail {
    //表示是否认证
    public int auth;
    public String headurl;
    public String nick;
    public int level;
    public String sex;
    public int nid;
    public long uid;
    public int realLoveValue;
    public float maxIntimacy;
    public float currentIntimacy;
    public int accompanyDays;
    public String nobleUrl;
    public String nobility;
    public String text; //  "加入粉丝团一共x天",
    public String expireText; //  到期日期
    public String tagUrl;

    /**
     * Only nick, headurl, level, nobility, sex, text, uid and nobleUrl are printed. The intimacy
     * values, love value, days, expiry and tag fields are left out, and level and uid are quoted
     * even though they are numbers.
     */
    @Override
    public String toString() {
        return "FansDetail{" +
                "nick='" + nick + '\'' +
                ", headurl='" + headurl + '\'' +
                ", level='" + level + '\'' +
                ", nobility='" + nobility + '\'' +
                ", sex='" + sex + '\'' +
                ", text='" + text + '\'' +
                ", uid='" + uid + '\'' +
                ", nobleUrl='" + nobleUrl + '\'' +
                '}';
    }
}
