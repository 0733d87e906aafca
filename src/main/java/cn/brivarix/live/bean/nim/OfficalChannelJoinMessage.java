/*
 * Holds an official-channel join notice naming the user and the channel, with a status tip.
 */
package cn.brivarix.live.bean.nim;

public class OfficalChannelJoinMessage extends NimMsg {
    public String head;
    public String nickname;
    public String status_tips;
    public String channel_head;
    public String channel_name;
}
