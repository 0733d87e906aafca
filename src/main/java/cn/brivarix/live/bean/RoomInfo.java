/*
 * Public-field reply: status as an int code and audience as User entries.
 */
package cn.brivarix.live.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

/**
 * get_room_info 返回的房间状态和观众
 */
public class RoomInfo implements IProguard {
    /**
     * 1 为直播中
     */
    public int status;
    public List<User> audience;
}
