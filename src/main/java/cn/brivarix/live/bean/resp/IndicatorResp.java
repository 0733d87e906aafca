/*
 * Holds the cards in cue_card_list, each an IndicatorItem.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.IndicatorItem;

import java.util.List;

/**
 * 主播可用的提示牌
 */
public class IndicatorResp {
    public List<IndicatorItem> cue_card_list;
}
