package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * 支付宝预下单返回，param 为交给支付宝 SDK 的订单串
 */
public class AliPayResp implements IProguard {
    public String param;
}
