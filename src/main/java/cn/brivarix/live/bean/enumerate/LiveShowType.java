package cn.brivarix.live.bean.enumerate;

/**
 * 直播列表类型，ordinal 即 get_live_rooms 的 type 参数
 */
public enum LiveShowType {
    follow,
    hot,
    lasted
}
