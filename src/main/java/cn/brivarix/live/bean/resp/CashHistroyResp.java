/*
 * Inherits hasmore from PageResp; records holds this page's entries.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

/**
 * 提现记录的一页
 */
public class CashHistroyResp extends PageResp {
    public List<CashHistoryItemResp> records;
}
