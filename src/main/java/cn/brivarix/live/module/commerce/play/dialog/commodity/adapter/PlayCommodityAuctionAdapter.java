/*
 * Binds one auction product to a list row: cover image, name, a price string built from the stored
 * amount, creation date and nickname. It then sets a stock label, a buy button and a payment-state
 * label from the product status. Clicks on the cover and the buy button are registered, so the
 * hosting list fragment's child-click listener receives them.
 */
package cn.brivarix.live.module.commerce.play.dialog.commodity.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list.BaseCommodityAuctionAdapter;
import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;
import cn.brivarix.live.util.DateUtils;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.Date;

public class PlayCommodityAuctionAdapter extends BaseCommodityAuctionAdapter<CommodityProductListResp.CommodityProductBean> {

    public PlayCommodityAuctionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityProductListResp.CommodityProductBean item) {
        //状态
        int status = item.getStatus();
        //商品封面
        ImageView commodityImg = helper.getView(R.id.item_dialog_fragment_commodity_auction_img);
        // The cover is loaded from the product's picture URL. The fragment opens that same URL in
        // the image pager when the cover is tapped.
        ImageLoader.get().loadImage(commodityImg, item.getPictureUrl());
        //名
        ((TextView) helper.getView(R.id.item_dialog_fragment_commodity_auction_name)).setText(item.getName());
        //价格
        TextView priceTv = helper.getView(R.id.item_dialog_fragment_commodity_auction_price);
        // The price is divided by 100 for display, keeping the cents: 9900 shows as "¥ 99".
        SpannableString spannableString = new SpannableString("¥ " + BigDecimal.valueOf(item.getPrice()).movePointLeft(2).stripTrailingZeros().toPlainString());
        // Characters 0 to 2 are the currency sign and the space, so only that prefix gets the
        // fixed pixel size. For a price of 9950 the text is "¥ 99.5", and the digits keep the
        // view's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_28_w750)), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceTv.setText(spannableString);

        TextView statusOnly = helper.getView(R.id.item_dialog_fragment_commodity_status_only);
        // Only status 0 shows the single-item label. Every other status hides it, which also
        // clears the label from a reused row.
        if(status == 0){
            statusOnly.setVisibility(View.VISIBLE);
            statusOnly.setText("仅剩一件");
        }else{
            //隐藏
            statusOnly.setVisibility(View.GONE);
        }
        //日期
        ((TextView) helper.getView(R.id.item_dialog_fragment_commodity_auction_date)).setText(DateUtils.toMM(new Date(item.getCtime())));

        //用户名
        ((TextView) helper.getView(R.id.item_dialog_fragment_commodity_auction_user_name)).setText(item.getNickNme());

        //购买
        TextView buyTv = helper.getView(R.id.item_dialog_fragment_commodity_auction_buy);
        //支付状态
        TextView payStateTv = helper.getView(R.id.item_dialog_fragment_commodity_auction_pay_state);
        // Each branch sets the visibility of both views because rows are reused. Status 0 shows
        // only the buy button, 2 and 3 show only the state text, and any other value, such as 1,
        // hides both.
        if(status == 0){
            //未售
            buyTv.setVisibility(View.VISIBLE);
            payStateTv.setVisibility(View.GONE);
        }else if(status == 2){
            //已预订
            payStateTv.setVisibility(View.VISIBLE);
            payStateTv.setText("已预定");
            buyTv.setVisibility(View.GONE);
        }else if(status == 3){
            //已售罄
            payStateTv.setVisibility(View.VISIBLE);
            payStateTv.setText("已售罄");
            buyTv.setVisibility(View.GONE);
        }else{
            buyTv.setVisibility(View.GONE);
            payStateTv.setVisibility(View.GONE);
        }

        // These ids must match the ones the auction list fragment compares in its child-click
        // listener. Otherwise taps on the cover and the buy button reach no branch there.
        helper.addOnClickListener(R.id.item_dialog_fragment_commodity_auction_img);
        helper.addOnClickListener(R.id.item_dialog_fragment_commodity_auction_buy);
    }
}
