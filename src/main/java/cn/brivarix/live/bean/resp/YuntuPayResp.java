/*
 * A single public String field, order_no, with no logic.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * 云图支付下单返回的订单号
 */
public class YuntuPayResp implements IProguard {
    public String order_no;
}
