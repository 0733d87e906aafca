/*
 * Codes for where a payment starts: recharge screen or market.
 */
package cn.brivarix.live.itype;

public interface IPaySence {
    /**
     * 充值界面
     */
    int RECHARGE = 0;
    /**
     * 集市
     */
    int MARKET = 1;

}
