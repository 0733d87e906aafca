/*
 * Holds hot-room page config lists: party rooms, second-level tags, floating windows and
 * claw-machine cards. Each has* method is true only when its list is non-null and holds at least
 * one element.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

import java.util.List;

public class HotRoomListConfigBean extends BaseType {

    public List<HotRoomPartyBean> list; // 热门PK直播间
    public List<HotTagConfigBean> yuntu_second_tags; // 二楼bar二级标签
    public List<HotRoomWindowBean> hpwc; // 悬浮窗信息
    public List<WaWaJiHotConfigBean> doll_room; // 娃娃机引导卡片

    public boolean hasPartyList() {
        return list != null && list.size() > 0;
    }

    public boolean hasTagConfig() {
        return yuntu_second_tags != null && yuntu_second_tags.size() > 0;
    }

    public boolean hasWaWaConfig() {
        return doll_room != null && doll_room.size() > 0;
    }

    public boolean hasWindowList() {
        return hpwc != null && hpwc.size() > 0;
    }
}
