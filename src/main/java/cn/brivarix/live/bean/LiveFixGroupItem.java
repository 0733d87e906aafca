package cn.brivarix.live.bean;

import java.util.List;

/**
 * 一组魔法表情文字(文字特效)
 */
public class LiveFixGroupItem {
    public int gid;//商品ID
    public String png;//分组图标
    /**
     * 1 已购买，0 未购买
     */
    public int purchased;
    public List<LiveGifTextItem> items;
}
