package cn.brivarix.live.bean;

/**
 * 礼物分类，礼物的 tabid 与之相同即属于该分类
 */
public class GiftItemConfTab {
    public int tabid;
    public String tab_name;
}
