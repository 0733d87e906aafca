/*
 * Adds cnt and rid to the shared channel update id and time.
 */
package cn.brivarix.live.bean.nim;

/* 频道结束直播消息 */
public class OfficialLiveStopMessage extends OfficialChannelMessage {
    public int cnt;
    public long rid;
}
