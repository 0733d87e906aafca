/*
 * Integer codes for a channel's state: normal, host away, or host in the room.
 */
package cn.brivarix.live.module.live.widgets;

public interface LiveChannel {
    int CHANNLE_NORMAL = 0;//正常情况
    int CHANNEL_WITHOUT_HOST = 1;//主播不在直播间
    int CHANNEL_WITH_HOST = 2;//主播在直播间
}
