/*
 * Inherits hasmore from PageResp; records holds this page's IncomeHistoryItemResp entries.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

/**
 * 收益记录的一页
 */
public class IncomeHistroyResp extends PageResp {
    public List<IncomeHistoryItemResp> records;
}
