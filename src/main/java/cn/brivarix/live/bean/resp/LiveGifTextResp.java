/*
 * effects holds LiveFixGroupItem groups, each with its own purchased flag and text items.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.LiveFixGroupItem;

import java.util.List;

/**
 * 文字特效：分组列表，以及购买时跳转的商品分类 type 和名称
 */
public class LiveGifTextResp {
    public int type;
    public String name;
    public List<LiveFixGroupItem> effects;
}
