/*
 * Public-field record of one entry in RedPacketInfo.details.
 */
package cn.brivarix.live.bean;

/**
 * 领到红包的一位用户
 */
public class RedpacketUserItem {
    public long uid;
    public String nickname;
    public String head;
    public int level;
    public int grab;//领到的爱钻数
}
