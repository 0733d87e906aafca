/*
 * Paged live-room list response with banners, rooms, floating-window and party lists. It also
 * keeps a static list of play extras built from rooms, shared by all instances.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取直播间列表
 */
public class LiveRoomsResp extends PageResp {

    public int recommend;// 直播间推荐位
    public int pushtype;// 推流类型，0:普通推流，1:旁路推流
    public int pulltype; // 拉流类型，0:后台配置，1:p2p，2:cdn
    public String tip;// 移动端使用:格式为#+文字, #开头为链接，文字为一楼提示语文案，无此为隐藏
    public NotificationBean notification;// 是否显示强提示弹窗
    public List<Banner> banners;// 轮播图
    public List<LiveRoom> rooms;// 直播间列表
    public List<QuerySuspensionWindowConfBean> hpwc; // 首页悬浮信息
    public List<HotRoomPartyBean> partyLists; // 热门pk直播间列表
    public int filter_count; // 门清主播数量
    public String extra_info; // 有意义的字段，内容跟上传入的extra_hint相同

    /**
     * Static and mutable: there is one list for the whole process, and setTempLiveRoom replaces
     * its contents in place.
     */
    public static List<LivePlayExtras> tempRooms = new ArrayList<>();// 开始创建的房间列表
    public boolean hasRooms() {
        return rooms != null && rooms.size() > 0;
    }
    public static class NotificationBean {
        public int restSeconds; //  是否显示强提示，0隐藏 !=0 显示 并且数值为显示秒数
        public String h5Url; //   强提示跳转地址，可为空
    }

    public boolean hasWindow() {
        return hpwc != null && hpwc.size() > 0;
    }

    /**
     * Returns the shared list itself, so a later setTempLiveRoom call changes what earlier callers
     * hold.
     */
    public static List<LivePlayExtras> getTempLiveRoom() {
        return tempRooms;
    }
    /**
     * Clears the list first, so the result mirrors only the given rooms, then wraps each room in
     * order. A null list throws when the loop starts.
     */
    public static void setTempLiveRoom(List<LiveRoom> list) {
        tempRooms.clear();
        for (LiveRoom liveRoom : list) {
            tempRooms.add(new LivePlayExtras(liveRoom));
        }
    }
}
