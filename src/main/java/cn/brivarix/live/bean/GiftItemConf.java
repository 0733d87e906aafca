/*
 * Holds the gift panel's tab setup in public fields, with no logic; tabs and redpack are
 * GiftItemConfTab entries.
 */
package cn.brivarix.live.bean;

import java.util.List;

/**
 * 礼物面板的分类配置
 */
public class GiftItemConf {
    /**
     * 0 不分类，其他值按 tabs 分类显示
     */
    public int style;
    public List<GiftItemConfTab> tabs;
    /**
     * 红包所在的分类
     */
    public GiftItemConfTab redpack;
    /**
     * 私信里送礼只显示这个分类的礼物
     */
    public int private_gift_tab;
}
