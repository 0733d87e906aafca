/*
 * Shows one user name per list row. BaseQuickAdapter inflates the layout id given to the
 * constructor and calls convert for every bound row, including recycled ones, and convert copies
 * the bean's user name into that row's TextView.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.adapter;

import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.bean.CommodityPriceBuildUserNameBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommodityPriceBuildUserNameAdapter extends BaseQuickAdapter<CommodityPriceBuildUserNameBean, BaseViewHolder> {

    public CommodityPriceBuildUserNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityPriceBuildUserNameBean item) {

        TextView tvUserName  = helper.getView(R.id.tv_item_fragment_commodity_price_build_user_name);
        // Rows are reused, so the text must be set on every bind or a recycled row would keep an
        // earlier name.
        tvUserName.setText(item.getUserName());
    }
}
