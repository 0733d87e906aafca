/*
 * Extends FreeGiftResp and so is Serializable too; the two tier lists are read by the same index
 * and must stay the same length.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.bean.resp.FreeGiftResp;

import java.util.List;

/**
 * 任务列表里的领豆子状态：在 FreeGiftResp 之外带上任务标题、说明，以及每一档的观看时长和奖励
 */
public class FreeGiftRespItem extends FreeGiftResp {
    public String title;
    public String desc;
    /**
     * 每一档需要观看的时长，秒
     */
    public List<Long> durations;
    /**
     * 每一档的奖励数，与 durations 一一对应
     */
    public List<Integer> rewards;
}
