/*
 * Like CashHistoryItemResp, but without a status field.
 */
package cn.brivarix.live.bean.resp;

/**
 * 一条收益(爱豆)记录
 */
public class IncomeHistoryItemResp {
    public int amount;
    public String date;
    public long seq;//翻页序号
}
