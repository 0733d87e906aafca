/*
 * Shows one auction time option per list row. BaseQuickAdapter inflates the layout id given to the
 * constructor for each row and calls convert whenever a row is bound, and convert writes the
 * bean's display string into the row's value TextView.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.adapter;

import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.bean.CommodityAuctionBuildTimeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommodityAuctionBuildTimeAdapter extends BaseQuickAdapter<CommodityAuctionBuildTimeBean, BaseViewHolder> {

    private static final String TAG = "CommodityAuctionBuildTimeAdapter";

    public CommodityAuctionBuildTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityAuctionBuildTimeBean item) {

        item.getShowTime();

        TextView tvValue  = helper.getView(R.id.tv_item_fragment_commodity_auction_build_time_value);
        // Only the display string reaches the row; the integer time is left on the bean.
        tvValue.setText(item.getShowTime());

    }
}
