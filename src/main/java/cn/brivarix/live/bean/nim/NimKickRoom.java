package cn.brivarix.live.bean.nim;

/**
 * type picks the kind of room and subtype picks the restriction; the two are independent codes.
 */
public class NimKickRoom {
    public int type;//0-直播间，1-语音房,2-房间为来电,3-来电为房间
    /**
     * 踢出房间的用户id
     */
    public long kuid;
    /**
     * 执行踢出动作的用户id
     */
    public long uid;
    /**
     * 1-封禁房间登陆，2-封禁连麦 3-禁言 5-仅主播可发言 6-可发言
     */
    public int subtype;
}
