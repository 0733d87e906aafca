/*
 * Does not extend PageResp, so it carries no hasmore flag.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

/**
 * 可提现收益：总收益、按月的记录和明细页地址
 */
public class CashIncomeHistoryResp {
    public int income;
    public String detailurl;
    public List<CashHistoryItem> records;
}
