/*
 * Pairs a room id with a message text; the constructor sets both public fields.
 */
package cn.brivarix.live.bean.event;

/**
 * @Description 直播间发送弹幕事件
 */


public class LiveRoomSendMsgEvent {
    public long rid;
    public String msg;

    public LiveRoomSendMsgEvent(long rid, String msg) {
        this.rid = rid;
        this.msg = msg;
    }

}
