package cn.brivarix.live.bean.resp;

/**
 * 首页二楼-热门频道横幅配置
 */
public class HotRoomPartyHotPageBean {

    /**
     * Fields the response omits keep Java defaults: null for strings, 0 for ints.
     */
    public String tid; // 频道id
    public String tname; // 频道名称
    public int ttype; // 频道分类
    public String title; // 标题
    public String logo; // 图标地址
    public String content; // 备注
    public String intro; // 当前在播主播信息
    public int row; // 行
    public int ktv_room; // 是否是ktv房间，为1时，首页id需要下发
}
