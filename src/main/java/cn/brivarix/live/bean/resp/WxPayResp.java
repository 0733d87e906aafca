/*
 * Public-field reply with no logic; timestamp is its only numeric field, a long.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * 微信预下单返回，字段对应微信支付请求 PayReq
 */
public class WxPayResp implements IProguard {
    public String appid;
    public String mid;//商户号 partnerId
    public String prepayid;
    public String nonce;
    public long timestamp;
    public String sign;
}
