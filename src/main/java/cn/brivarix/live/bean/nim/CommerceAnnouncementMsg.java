/*
 * Plain fields for a commerce announcement: a nickname, a message, a display time in seconds and a
 * price.
 */
package cn.brivarix.live.bean.nim;

/**
 * @Description 闲置商品直播间信息
 */


public class CommerceAnnouncementMsg {
    public String nickname;
    public String msg;
    public int showSeconds;
    public int price;
    /**
     * 0==号自带消息体样式，1==门槛提示样式
     * 作废，view只保留(0==号自带消息体样式)样式
     */
    public int noticeType;
}
