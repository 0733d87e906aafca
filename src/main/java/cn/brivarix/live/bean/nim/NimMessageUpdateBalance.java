/*
 * A balance-change message built on NimMsg. The diamond field is a boxed Integer, so it can be
 * null when the value is absent.
 */
package cn.brivarix.live.bean.nim;

public class NimMessageUpdateBalance extends NimMsg {
    public long timestamp;
    /**
     * 1增加 0减少
     */
    public int negativeFlag;
    /**
     * 兑换CONVERT
     * 礼物GIFT
     * 充值CHARGE
     */
    public String reason;
    public int change;
    public Integer diamond;

    public long tuid;
}
