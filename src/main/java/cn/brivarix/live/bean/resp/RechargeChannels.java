package cn.brivarix.live.bean.resp;

/**
 * 充值渠道：ptype 1 支付宝，2 微信，0 大额充值
 */
public class RechargeChannels {
    public int ptype;
    public String pname;
    public String desc;
}
