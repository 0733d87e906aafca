/*
 * Adds nothing to BaseCommodityListAdapter; it passes the item layout id through and gives
 * subclasses a separate common base type.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list;

import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;

public abstract class BaseCommodityAuctionAdapter<T extends CommodityProductListResp.CommodityProductBean> extends BaseCommodityListAdapter<T> {
    public BaseCommodityAuctionAdapter(int layoutResId) {
        super(layoutResId);
    }

}
