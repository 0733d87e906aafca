/*
 * One cash history row with cashable and exp amounts, a rate, a month and a sequence number.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

public class CashHistoryItem extends BaseType {

    public long uid;
    public String ctime;
    public int month;
    public int cashable_amout; // 可提现数量
    public int exp_amount;
    public int rate;
    public int seq;


    /**
     * Fixes the show type at 1 for every instance, overriding the base type's value.
     */
    @Override
    public int getShowType() {
        return 1;
    }
}
