/*
 * Fills one price-list row the same way as the auction row, but with the price-list view ids. It
 * shows the picture, name, formatted price, date, nickname and payment label, and makes the
 * picture clickable through the adapter's child-click mechanism.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list.BaseCommodityPriceAdapter;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;
import cn.brivarix.live.util.DateUtils;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.Date;

public class PushCommodityPriceAdapter extends BaseCommodityPriceAdapter<CommodityProductListResp.CommodityProductBean> {
    public PushCommodityPriceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityProductListResp.CommodityProductBean item) {
        int status = item.getStatus();
        ImageView itemImg = helper.getView(R.id.item_dialog_fragment_commodity_price_img);
        // Picture loading is handed to the shared ImageLoader; the URL is passed through
        // unchanged.
        ImageLoader.get().loadImage(itemImg, item.getPictureUrl());
        TextView itemName = helper.getView(R.id.item_dialog_fragment_commodity_price_name);
        itemName.setText(item.getName());
        TextView itemPrice = helper.getView(R.id.item_dialog_fragment_commodity_price_value);
        // The raw price is divided by 100 through movePointLeft(2), then trailing zeros are
        // stripped. For example, 990 becomes "9.9" and 100 becomes "1", giving "¥ 9.9" and "¥ 1".
        SpannableString spannableString = new SpannableString("¥ " + BigDecimal.valueOf(item.getPrice()).movePointLeft(2).stripTrailingZeros().toPlainString());
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_28_w750));
        // The span covers only the two-character "¥ " prefix and gives it the 28-unit dimen size.
        spannableString.setSpan(absoluteSizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        itemPrice.setText(spannableString);
        TextView itemDate = helper.getView(R.id.item_dialog_fragment_commodity_price_date);
        itemDate.setText(DateUtils.toMM(new Date(item.getCtime())));
        TextView itemUsername = helper.getView(R.id.item_dialog_fragment_commodity_price_user_name);
        itemUsername.setText(item.getNickNme());
        TextView payState = helper.getView(R.id.item_dialog_fragment_commodity_price_pay_state);
        // Visibility is reset on every bind so a recycled row never keeps an earlier state.
        payState.setVisibility(View.VISIBLE);
        // Only statuses 0 and 3 get a label (unpaid and paid). Any other value sets empty text.
        if (status == 0) {
            payState.setText("未支付");
        } else if (status == 3) {
            payState.setText("已支付");
        } else {
            payState.setText("");
        }
        helper.addOnClickListener(R.id.item_dialog_fragment_commodity_price_img);
    }
}
