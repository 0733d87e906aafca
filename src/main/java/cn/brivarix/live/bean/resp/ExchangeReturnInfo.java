/*
 * A single public int field, avaexp, the same name ExchangeInfoResp uses.
 */
package cn.brivarix.live.bean.resp;

/**
 * 兑换后剩余的爱豆
 */
public class ExchangeReturnInfo {
    public int avaexp;
}
