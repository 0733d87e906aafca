/*
 * A single public String field, toast, with no logic.
 */
package cn.brivarix.live.bean.resp;

/**
 * 提交提现后的提示语
 */
public class CashPreResp {
    public String toast;
}
