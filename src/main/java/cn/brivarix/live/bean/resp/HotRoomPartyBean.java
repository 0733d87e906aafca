/*
 * Groups live rooms with a hot-page banner. Each new instance sets the inherited holderType to 3,
 * and hasRooms needs a non-null, non-empty list.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.LiveRoom;

import java.util.List;

public class HotRoomPartyBean extends BaseType {

    public List<LiveRoom> rooms;
    public HotRoomPartyHotPageBean hot_page;

    public HotRoomPartyBean() {
        holderType = 3;
    }

    public boolean hasRooms() {
        return rooms != null && rooms.size() > 0;
    }
}
