package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 直播间送礼记录的一条
 */
public class GiftHis implements IProguard {
    public String nickname;//送礼人
    public String gname;//礼物名
    public int cnt;//数量
    public String ctime;//送礼时间
    /**
     * 记录序号，翻页时作为下一页的起点
     */
    public long seq;
}
