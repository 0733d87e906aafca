/*
 * Serializable record with one int code and two strings, and no logic.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 充值渠道：ptype 1 支付宝，2 微信，0 大额充值
 */
public class RechargeChannels implements Serializable {
    public int ptype;
    public String pname;
    public String desc;
}
