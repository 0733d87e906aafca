/*
 * Subclass of the shared commodity product bean that adds no fields or behavior.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.bean;

import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;

public class PushCommodityAuctionBean extends CommodityProductListResp.CommodityProductBean {

}
