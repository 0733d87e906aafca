/*
 * Anchor income data: amounts, links, identity fields and switches, with one helper for the
 * account-binding flag.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 我的收益
 */
public class MyIncomeResp implements Serializable {

    public int hasaccount;
    public int income;//主播收益
    public int today;
    public String incomeurl;
    public int avaexp;
    public String calcurl;
    public String total;
    public String msg;
    public String tip;
    public String account;//主播id
    public String name;//主播名字
    public String id;//身份证号
    public int bindwx;
    public int withdraw;// 可提现金额
    public int showSwitch;// 是否显示

    /**
     * True only when hasaccount is exactly 1; 0 or any other value reads as unbound.
     */
    public boolean hasBind() {
        return hasaccount == 1;
    }
}
