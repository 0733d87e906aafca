/*
 * Bottom dialog for choosing a bid. setOrder derives the product id, step and starting price from
 * an order, and the minus and plus buttons move the price by one step. The offer button multiplies
 * the price by 100 and sends it through NetWorkWarpper.offerPrice, showing a toast on success.
 * setOrder may run before onCreate: the values wait in fields and initView applies them, otherwise
 * the setters update the views directly.
 */
package cn.brivarix.live.ui.widget.commerce;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.commerce.resp.OfferPriceResp;
import cn.brivarix.live.bean.nim.CommerceOrderMsg;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.math.BigDecimal;

/**
 * 出价弹窗
 */
public class CommerceOfferPriceDialog extends BottomDialog {
    private TextView mTvReduce;
    private TextView mTvAdd;
    private TextView mTvPrice;

    // 当前价格
    private int mCurrentPrice;
    // 出价步长
    private int mScope;
    // 拍品ID
    private int mProductId;
    // 起始价
    private int mStartPrice;

    public CommerceOfferPriceDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commerce_live_offer_price);

        initView();
        initListener();
    }

    private void initListener() {
        mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button is disabled again only when the price lands exactly on the
                // start price. For example, 70 minus a step of 10 gives 60, the start price, which
                // disables it.
                mCurrentPrice = mCurrentPrice - mScope;
                if (mCurrentPrice == mStartPrice) {
                    mTvReduce.setEnabled(false);
                }
                setCurrentPrice(mCurrentPrice);
            }
        });

        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any increase moves the price above the start price, so stepping down becomes
                // possible again.
                mTvReduce.setEnabled(true);
                mCurrentPrice = mCurrentPrice + mScope;
                setCurrentPrice(mCurrentPrice);
            }
        });

        findViewById(R.id.btn_offer_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 出价
                int cent = new BigDecimal(mCurrentPrice)
                        .multiply(new BigDecimal("100"))
                        .intValue();

                // The price is scaled back up by 100, e.g. 70 becomes 7000, matching the /100
                // applied in setOrder. Only the success case is handled here.
                NetWorkWarpper.offerPrice(mProductId, cent, new HttpHandler<OfferPriceResp>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, OfferPriceResp resp) {
                        ToastUtils.showShort("出价成功");
                    }
                });
            }
        });
    }

    private void initView() {
        mTvReduce = findViewById(R.id.tv_reduce);
        mTvAdd = findViewById(R.id.tv_add);
        mTvPrice = findViewById(R.id.tv_price);

        // A zero step means setOrder has not supplied values yet, so the default labels are left
        // as they are.
        if (mScope != 0) {
            // The dialog opens at the start price, the lowest bid offered, so the minus button
            // starts disabled.
            mTvReduce.setEnabled(false);
            mTvReduce.setText("-" + mScope);
            mTvAdd.setText("+" + mScope);
        }
        if (mStartPrice != 0) {
            setCurrentPrice(mStartPrice);
        }
    }

    private void setCurrentPrice(int price) {
        this.mCurrentPrice = price;
        // setOrder can run before onCreate, when mTvPrice is still null; initView shows the price
        // later.
        if (mTvPrice != null) {
            mTvPrice.setText("¥ " + this.mCurrentPrice);
        }
    }

    private void setScope(int scope) {
        this.mScope = scope;

        if (mTvReduce != null && mTvAdd != null) {
            mTvReduce.setEnabled(false);
            mTvReduce.setText("-" + this.mScope);
            mTvAdd.setText("+" + this.mScope);
        }
    }

    private void setStartPrice(int price) {
        this.mStartPrice = price;
        setCurrentPrice(price);
    }

    @Override
    public int getPortraitTheme() {
        return R.style.DialogTransparent;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.DialogTransparent;
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int windowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setOrder(CommerceOrderMsg order) {
        if (order == null) return;
        this.mProductId = order.productId;
        // The step must be set before the start price, which is computed from mScope. For example,
        // currentPrice 5000 and maxRaise 1000 give a step of 10 and a start price of 50 + 10 = 60.
        setScope(order.maxRaise / 100);
        setStartPrice(order.currentPrice / 100 + mScope);
    }
}
