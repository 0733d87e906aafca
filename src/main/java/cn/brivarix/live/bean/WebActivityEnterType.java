/*
 * Int codes naming where a web activity page was entered from.
 */
package cn.brivarix.live.bean;

public class WebActivityEnterType {
    // 直播间活动入口
    public static final int TYPE_LIVE_SHOW = 0;

    // 用户活动入口
    public static final int TYPE_PRIVATE_MSG = 1;

    // 首页轮播图
    public static final int TYPE_BANNER = 2;
}
