/*
 * Supplies the update_id and update_time fields shared by the prepare, live-stop and switch
 * channel messages below.
 */
package cn.brivarix.live.bean.nim;

/**
 * 官频服务器高级消息
 */
public class OfficialChannelMessage extends NimMsg {
    public String update_id;
    public long update_time;
}
