/*
 * Card that shows one order: product image, name, price, a countdown and a button labelled for
 * bidding or paying, chosen by orderType (1 means auction). setCommerceOrder stores the order and
 * fills the views only once inflation has bound them. onFinishInflate binds the views, replays any
 * stored order and then attaches listeners. The pay button is shown only while the "offering
 * price" tip is hidden and hidePayBtn is false. An auction click swaps the button for the tip
 * until hideOfferingPriceTip runs.
 */
package cn.brivarix.live.ui.widget.commerce;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.iwgang.countdownview.CountdownView;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ViewUtils;

public class CommerceLivePayView extends CardView {
    private static final String TAG = CommerceLivePayView.class.getSimpleName();
    private ImageView mIvImg;
    private TextView mTvProductName;
    private TextView mTvPrice;
    private TextView mTvOfferingPrice;
    private CountdownView mCountDownView;
    // 购买或出价按钮
    private Button mBtnPay;

    /**
     * When true, keeps the pay button hidden regardless of the tip's state.
     */
    private boolean hidePayBtn;

    private CommerceOrderMsg mOrder;

    private CommercePayViewClickListener mPayViewClickListener;

    public interface CommercePayViewClickListener {
        void onBtnClick(int productId, boolean isAuction);
    }

    public CommerceLivePayView(Context context) {
        this(context, null);
    }

    public CommerceLivePayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommerceLivePayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public CommerceOrderMsg getOrder() {
        return mOrder;
    }

    public int getProductId() {
        // Returns 0 when no order has been set.
        return mOrder != null ? mOrder.productId : 0;
    }

    private void initView() {
        mIvImg = findViewById(R.id.iv_img);
        mTvProductName = findViewById(R.id.tv_product_name);
        mTvPrice = findViewById(R.id.tv_price);
        mCountDownView = findViewById(R.id.count_down_view);
        mBtnPay = findViewById(R.id.btn_pay);
        mTvOfferingPrice = findViewById(R.id.tv_offering_price);

        // Same visibility rule as hidePayBtn: show the button only if the tip is not visible and
        // hiding was not requested.
        ViewUtils.showOrGoneView(mBtnPay, mTvOfferingPrice.getVisibility() != VISIBLE && !hidePayBtn);

        if (mOrder != null) {
            setCommerceOrder(mOrder);
        }
    }

    private void initListener() {
        mIvImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image opens a viewer only when there is an order with a non-empty picture
                // URL.
                if (getOrder() == null || TextUtils.isEmpty(getOrder().pictureUrl)) return;
                ImageViewPagerActivity.intentStart(getContext(), getOrder().pictureUrl, true);
            }
        });

        mBtnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderType 1 selects auction mode, which picks the reported event name and the
                // flag passed to the listener.
                boolean isAuction = getOrder().orderType == 1;
                EventReport.onEvent(CommerceLivePayView.this.getContext(), isAuction ? "e-commerce 017" : "e-commerce 018");
                if (mPayViewClickListener != null) {
                    mPayViewClickListener.onBtnClick(getOrder().productId, isAuction);
                }
                // After a bid click the tip replaces the button; hideOfferingPriceTip brings the
                // button back.
                if (isAuction) {
                    ViewUtils.showOrGoneView(mTvOfferingPrice, true);
                    ViewUtils.showOrGoneView(mBtnPay, false);
                }
            }
        });
    }

    public void setCommerceOrder(CommerceOrderMsg order) {
        LogUtils.e(TAG, "order: " + order);
        this.mOrder = order;
        // Before inflation the order is only stored; initView applies it once the views exist.
        if (mIvImg == null || mTvProductName == null || mCountDownView == null
                || mTvPrice == null || mBtnPay == null) return;

        ImageLoader.get().loadImage(mIvImg, order.pictureUrl, R.dimen.brivarix_px_160_w750,
                R.dimen.brivarix_px_160_w750, R.drawable.brivarix_image_default);
        this.mTvProductName.setText(order.name);
        // Integer division by 100 drops the last two digits, e.g. 12399 shows as 123.
        mTvPrice.setText(String.valueOf(order.currentPrice / 100));

        boolean isAuction = order.orderType == 1;
        // Auctions count down to endAuctionTime, other orders to timeoutTime. For example, an end
        // of 100000 and a currentTime of 40000 start the countdown at 60000.
        long endTime = isAuction ? order.endAuctionTime : order.timeoutTime;
        mCountDownView.start(endTime - order.currentTime);

        mBtnPay.setText(isAuction ? "出价" : "去支付");
    }

    public void hideOfferingPriceTip() {
        ViewUtils.showOrGoneView(mTvOfferingPrice, false);
        // Restores the button unless hidePayBtn(true) was requested.
        ViewUtils.showOrGoneView(mBtnPay, !hidePayBtn);
    }

    public void stopCountDown(){
        mCountDownView.stop();
    }

    public void setPayViewClickListener(CommercePayViewClickListener listener) {
        this.mPayViewClickListener = listener;
    }

    public void hidePayBtn(boolean hidePayBtn) {
        this.hidePayBtn = hidePayBtn;
        // Reads mTvOfferingPrice, so this must run after inflation or it throws
        // NullPointerException.
        ViewUtils.showOrGoneView(mBtnPay, mTvOfferingPrice.getVisibility() != VISIBLE && !hidePayBtn);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before initListener attaches click listeners to them.
        initView();
        initListener();
    }
}
