/*
 * Binds commodity product beans through BaseQuickAdapter using the single layout id given here for
 * every row; subclasses supply the per-row binding.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list;

import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseCommodityListAdapter<T extends CommodityProductListResp.CommodityProductBean> extends BaseQuickAdapter<T, BaseViewHolder> {
    public BaseCommodityListAdapter(int layoutResId) {
        super(layoutResId);
    }
}
