/*
 * Checkout screen for one commodity order: it reads the order bean from the launch intent, shows
 * its image, name and price, and lists the payment methods fetched from the server. Confirming
 * runs a real-name status check, then requests WeChat or Alipay payment parameters and hands them
 * to LivePay. LivePay reports the outcome through onPaySuccess or onPayFailed, which show a result
 * layer via CommodityPayResultHandle. The layer's confirm button calls onConfirm, which either
 * opens the order's return page or just closes. The listener registered with LivePay is cleared in
 * onDestroy.
 */
package cn.brivarix.live.module.commerce.play.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.api.PayResultListener;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.commerce.play.activity.pay.adapter.CommodityPayAdapter;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.CommodityPayBean;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.request.CommodityPayReq;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.request.CommodityPayReturnUrlReq;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayItemsResp;
import cn.brivarix.live.module.commerce.play.activity.pay.bean.response.CommodityPayReturnUrlResp;
import cn.brivarix.live.module.commerce.play.activity.pay.inter.ICommodityPayResultHandle;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.math.BigDecimal;
import java.util.List;

public class CommodityPayActivity extends BaseTitleActivity implements PayResultListener, ICommodityPayResultHandle {

    private static final String EXTRA_BUNDLE_DATA = "EXTRA_BUNDLE_DATA";
    private static final String EXTRA_PAY_BEAN = "EXTRA_PAY_BEAN";

    /**
     * Set once by initExtra; onCreate finishes the activity when it is null, so later code reads
     * it without checks.
     */
    private CommodityPayBean mPayBean;

    private CommodityPayAdapter mAdapter;

    private ImageView mIvCommodityImg;
    private TextView mTvCommodityName;
    private TextView mTvCommodityPrice;
    private RecyclerView mRv;
    private TextView mTvCommodityTotalPrice;
    private CommodityPayResultHandle mPayResultHandle;

    /**
     * The bean is nested in a Bundle under EXTRA_BUNDLE_DATA; initExtra reads it back through the
     * same two keys.
     */
    public static Intent getStartIntent(Context context, CommodityPayBean bean) {
        Intent intent = new Intent(context, CommodityPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PAY_BEAN, bean);
        intent.putExtra(EXTRA_BUNDLE_DATA, bundle);
        return intent;
    }

    //region 初始化
    private boolean initExtra() {
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE_DATA);
        if (bundle != null) {
            mPayBean = bundle.getParcelable(EXTRA_PAY_BEAN);
        }
        return mPayBean != null;
    }

    private void initView() {
        mIvCommodityImg = findViewById(R.id.iv_activity_commodity_pay_img);
        mTvCommodityName = findViewById(R.id.tv_activity_commodity_pay_name);
        mTvCommodityPrice = findViewById(R.id.tv_activity_commodity_pay_price);
        mRv = findViewById(R.id.rv_activity_commodity_pay);
        mTvCommodityTotalPrice = findViewById(R.id.tv_activity_commodity_pay_total_price);
    }

    private void initParam() {
        // getActRoot supplies the view that holds the result ViewStub, and this activity receives
        // the confirm callback.
        mPayResultHandle = CommodityPayResultHandle.create(getActRoot());
        mPayResultHandle.setResultHandleCallback(this);
        mAdapter = new CommodityPayAdapter(R.layout.item_activity_commodity_pay);

        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds a vertical divider between payment rows, built from colour and dimension resources.
        mRv.addItemDecoration(new DividerLinearDecoration(DividerItemDecoration.VERTICAL, ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5), ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750), -1, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_96_w750)));
        mRv.setAdapter(mAdapter);
    }

    private void initListener() {
        // The commit button's click arrives in onClick, which checks for this id.
        setViewClickListener(R.id.tv_activity_commodity_pay_commit);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes a true payload for the tapped row; the adapter tracks the selection,
                // which onClick reads back through getSelectedPosition.
                mAdapter.notifyItemChanged(position, true);
            }
        });
    }

    private void loadData() {
        ImageLoader.get().loadImage(mIvCommodityImg, mPayBean.getImg());
        mTvCommodityName.setText(mPayBean.getName());
        {
            // The price is divided by 100: movePointLeft(2) then stripTrailingZeros turns 1990
            // into ¥ 19.9 and 2000 into ¥ 20, with toPlainString avoiding the 2E+1 form.
            SpannableString ss = new SpannableString("¥ " + BigDecimal.valueOf(mPayBean.getPrice()).movePointLeft(2).stripTrailingZeros().toPlainString());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_24_w750));
            // Characters 0 to 2 are the currency sign and the space, which get a separate absolute
            // size from the amount.
            ss.setSpan(ass, 0, 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvCommodityPrice.setText(ss);
        }
        {
            // The total shows the same amount as the unit price, with a different span size.
            SpannableString ss = new SpannableString("¥ " + BigDecimal.valueOf(mPayBean.getPrice()).movePointLeft(2).stripTrailingZeros().toPlainString());
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
            ss.setSpan(ass, 0, 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvCommodityTotalPrice.setText(ss);
        }
        NetWorkWarpper.getPaymentItems(new HttpHandler<CommodityPayItemsResp>() {

            @Override
            public void onSuccess(ServerTip tip, CommodityPayItemsResp resp) {
                List<CommodityPayItemsResp.CommodityPayItemBean> list = resp.getItem();
                // An empty list leaves the adapter empty, so the commit button then does nothing;
                // otherwise the first method is preselected before display.
                if(!ListUtils.isEmpty(list)) {
                    list.get(0).setSelected(true);
                    mAdapter.setNewData(list);
                }
            }
        });
    }
    //endregion

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_activity_commodity_pay_commit) {
            EventReport.onEvent(mContext, "e-commerce 019");
            final List<CommodityPayItemsResp.CommodityPayItemBean> data = mAdapter.getData();
            if (!ListUtils.isEmpty(data)) {
                final int selectedPosition = mAdapter.getSelectedPosition();
                // The bounds check keeps the selection inside the current data before it is
                // captured for the callback.
                if (selectedPosition >= 0 && selectedPosition < data.size()) {
                    // Payment proceeds only when the real-name status check calls onSuccess; the
                    // scene key is commodityPay.
                    UserAndSettingStatusUtils.getSceneRealauthStatus(this, "commodityPay", new HttpHandler<Object>() {
                        @Override
                        public void onSuccess(ServerTip tip, Object object) {
                            CommodityPayItemsResp.CommodityPayItemBean bean = data.get(selectedPosition);
                            CommodityPayReq req = CommodityPayReq.create(mPayBean.getOrderId(), 1, 1);
                            // Type 0 goes to WeChat and 1 to Alipay; any other type does nothing.
                            switch (bean.getType()) {
                                case 0:
                                    goWeChatPay(req);
                                    break;
                                case 1:
                                    goAliPay(req);
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    private void goWeChatPay(CommodityPayReq req) {
        // The progress dialog is dismissed on both outcomes; on success the server parameters go
        // to LivePay, and this activity becomes its result listener.
        showProgressDialog();
        NetWorkWarpper.paymentWxPay(req, new HttpHandler<WxPayResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, WxPayResp resp) {
                dismissProgressDialog();
                LivePay.wxPay(mContext, resp, 0, null);
                LivePay.setPayResultListener(CommodityPayActivity.this);
            }
        });
    }

    private void goAliPay(CommodityPayReq req) {
        showProgressDialog();
        NetWorkWarpper.paymentAliPay(req, new HttpHandler<AliPayResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, AliPayResp resp) {
                dismissProgressDialog();
                // aliPay takes an Activity, so mContext is cast, and only the param field of the
                // response is passed.
                LivePay.aliPay((Activity) mContext, resp.param, 0, null);
                LivePay.setPayResultListener(CommodityPayActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.activity_commodity_pay);
        setMainTitle("订单支付");
        // Without a pay bean nothing is set up and the screen closes at once.
        if (!initExtra()) {
            finish();
            return;
        }
        // Order matters: initParam uses mRv found here, initListener uses the adapter created in
        // initParam, and loadData fills views found earlier.
        initView();
        initParam();
        initListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener set after a pay request, so LivePay no longer calls into this
        // activity.
        LivePay.setPayResultListener(null);
    }


    @Override
    public void onPaySuccess() {
        // Both pay callbacks only show the result layer; the screen stays open until the user
        // confirms.
        mPayResultHandle.paySuccess();
    }

    @Override
    public void onPayFailed() {
        mPayResultHandle.payFail();
    }

    @Override
    public void onConfirm(boolean isPaySuccess) {
        if (isPaySuccess) {
            EventReport.onEvent(mContext, "e-commerce 021");
            // On success the order's return URL is fetched and opened in WebActivity, and the
            // activity finishes only after that request succeeds.
            NetWorkWarpper.paymentReturnUrl(CommodityPayReturnUrlReq.create(mPayBean.getOrderId()), new HttpHandler<CommodityPayReturnUrlResp>() {
                @Override
                public void onSuccess(ServerTip tip, CommodityPayReturnUrlResp resp) {
                    String url = resp.getReturnRrl();
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, url));
                    finish();
                }
            });
        } else {
            // A failed payment just closes the screen.
            EventReport.onEvent(mContext, "e-commerce 020");
            finish();
        }
    }
}
