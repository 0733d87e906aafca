/*
 * Copies the sender and packet fields also found in RedPacketInfo, plus the isNew flag.
 */
package cn.brivarix.live.bean;

/**
 * 等待弹出的红包。isNew 为刚收到的红包，直接用这里的信息显示，不必再向服务器查询
 */
public class RequestRedPacketItem {
    public String packid;
    public boolean isNew;
    public String nickname;
    public String head;
    public int level;
    public int type;
    public String message;
}
