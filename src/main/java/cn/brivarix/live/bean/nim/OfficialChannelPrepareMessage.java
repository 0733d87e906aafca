/*
 * Adds only a head field to the shared channel update id and time.
 */
package cn.brivarix.live.bean.nim;

/* 频道进入准备状态消息 */
public class OfficialChannelPrepareMessage extends OfficialChannelMessage {
    public String head;
}
