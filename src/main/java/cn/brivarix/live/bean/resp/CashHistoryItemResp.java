/*
 * Public-field record; amount is in fen, so 1234 shows as 12.34.
 */
package cn.brivarix.live.bean.resp;

/**
 * 一条提现记录
 */
public class CashHistoryItemResp {
    public int amount;//金额，分
    public String date;
    /**
     * 提现状态，按下标取状态文字
     */
    public int status;
    public long seq;//翻页序号
}
