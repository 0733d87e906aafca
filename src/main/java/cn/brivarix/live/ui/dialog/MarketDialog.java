/*
 * Shows a bottom sheet where the user picks one price option of a commodity and a payment method,
 * then hands the choice to a pay listener supplied by the caller. The caller must call setData
 * before show, because show loads the commodity's price list into the horizontal adapter. Choosing
 * an item through the adapter callback updates the total, the struck-through original price and
 * the validity end date. The payment radios keep one shared mPayType, which is WeChat when the
 * dialog is created. Pressing buy first checks the scene real-auth status and calls onPay only
 * from that check's success callback.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.ShopSelectAdapter;
import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.bean.resp.PriceEntity;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PriceUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 商城页面
 */

public class MarketDialog extends BottomDialog implements View.OnClickListener, ShopSelectAdapter.OnItemSelectListener {

    private static final String TAG = "App/" + MarketDialog.class.getSimpleName();

    private RecyclerView mRecycleMonth;
    private TextView mTotalPrice;
    private TextView mOldPrice;
    private Button mBtnBuyNow;
    private View mViewWechat;
    private View mViewAli;
    private ImageView mRadioWechat;
    private ImageView mImageViewWechat;
    private ImageView mRadioAli;
    private ImageView mImageViewAli;
    private TextView mPeriodOfValidity;

    private ShopSelectAdapter mShopSelectAdapter;

    private Commodity mCommodity;

    // 0 微信  1 阿里
    private int mPayType;
    /**
     * Index into the commodity's price list of the chosen option. It stays 0 until the adapter
     * reports a selection, so buying without tapping uses the first entry.
     */
    private int mSeleteIndex;
    /**
     * Receives the final pay request; when it is null, the buy button only dismisses the dialog.
     */
    private OnPayClickListener mOnPayClickListener = null;

    public MarketDialog(Context context, OnPayClickListener onPayClickListener) {
        super(context);
        this.mOnPayClickListener = onPayClickListener;
    }

    /**
     * Spans the full width reported by DensityUtil.
     */
    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    /**
     * The order matters: views must be found before the adapter is attached and listeners are set.
     * checkWechatPay needs the radio views and makes WeChat the initial payment type.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brivarix_dialog_market);
        initView();
        initData();
        initListener();

        checkWechatPay();
    }

    void initView() {
        mRecycleMonth = findViewById(R.id.brivarix_month_seleted);
        mTotalPrice = findViewById(R.id.tv_total_price);
        mOldPrice = findViewById(R.id.tv_old_price);
        mPeriodOfValidity = findViewById(R.id.tv_period_of_validity);
        mBtnBuyNow = findViewById(R.id.btn_buy_now);
        mViewWechat = findViewById(R.id.ll_wechat);
        mViewWechat.setOnClickListener(this);
        mRadioWechat = findViewById(R.id.iv_radio_wechat);
        mImageViewWechat = findViewById(R.id.iv_wechat);
        mViewAli = findViewById(R.id.ll_ali);
        mViewAli.setOnClickListener(this);
        mRadioAli = findViewById(R.id.iv_radio_ali);
        mImageViewAli = findViewById(R.id.iv_ali);
    }

    /**
     * Builds the price-option adapter and shows it as a horizontal row, with a divider decoration
     * sized from dimension resources.
     */
    private void initData() {
        mShopSelectAdapter = new ShopSelectAdapter(mContext);

        NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecycleMonth.setLayoutManager(linearLayoutManager);
        mRecycleMonth.setAdapter(mShopSelectAdapter);
        mRecycleMonth.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen.brivarix_px_10_w750, lib.evvovo.common.R.dimen.brivarix_px_0_w750)));
    }

    void initListener() {
        mBtnBuyNow.setOnClickListener(this);
        mShopSelectAdapter.setOnItemSelectListener(this);
    }

    /**
     * Refills the adapter from the commodity given to setData each time the dialog is shown. A
     * null or empty price list shows a toast and leaves the list as it was.
     */
    @Override
    public void show() {
        super.show();
        if ((mCommodity.getPrice() != null) && (mCommodity.getPrice().size() > 0)) {
            mShopSelectAdapter.setDataList(mCommodity.getPrice());
            mShopSelectAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort(R.string.brivarix_common_null_data);
        }
    }

    public void setData(Commodity commoditys) {
        this.mCommodity = commoditys;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buy_now:
                if (mOnPayClickListener != null) {
                    // The size check guards the stored index against a price list shorter than it;
                    // on failure a toast is shown instead.
                    if (mCommodity.getPrice() != null && mCommodity.getPrice().size() > mSeleteIndex) {
                        // onPay runs only when the real-auth check succeeds. The pay type,
                        // commodity and index are read from the fields when the callback fires,
                        // not when the button was pressed.
                        UserAndSettingStatusUtils.getSceneRealauthStatus(getContext(), "shoppingMall", new HttpHandler<Object>() {
                            @Override
                            public void onSuccess(ServerTip serverTip, Object realauthResp) {
                                mOnPayClickListener.onPay(mPayType, mCommodity, mSeleteIndex);
                            }
                        });
                    } else {
                        ToastUtils.showShort("价格信息错误");
                    }
                }
                // The dialog closes on every buy press, whether or not the price check passed or a
                // listener is set.
                dismiss();
                break;
            case R.id.ll_wechat:
                checkWechatPay();
                break;
            case R.id.ll_ali:
                checkAliPay();
                break;

        }
    }

    /**
     * Called by the adapter when an option is chosen. The index is recorded even when it is out of
     * range, and onClick checks it again before paying.
     */
    @Override
    public void onItemSelect(int position) {
        mSeleteIndex = position;

        if (mCommodity.getPrice() != null && mCommodity.getPrice().size() > position) {
            PriceEntity priceEntity = mCommodity.getPrice().get(position);
            mTotalPrice.setText(getTotalPrice(priceEntity.getPrice()));

            // The original price is shown, struck through, only when it differs from the current
            // price.
            if (priceEntity.getPrice() != priceEntity.getOprice()) {
                mOldPrice.setVisibility(View.VISIBLE);
                String price = PriceUtils.getPriceStrShort(priceEntity.getOprice());
                mOldPrice.setText(String.format(mContext.getString(R.string.brivarix_old_price), price));
                // setFlags replaces all paint flags, so anti-aliasing is set again together with
                // the strike-through.
                mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                mOldPrice.setVisibility(View.GONE);
            }
            mPeriodOfValidity.setText(getPeriodOfValidity(priceEntity.getMonth()));

        } else {
            LogUtils.e(TAG, "商品价格信息有误");
        }
    }

    /**
     * Marks WeChat as selected in both the radio and the logo icons and resets the Alipay ones.
     * checkAliPay does the reverse, so exactly one method looks selected.
     */
    private void checkWechatPay() {
        mRadioWechat.setImageResource(R.drawable.brivarix_icon_radio_checked);
        mImageViewWechat.setImageResource(R.drawable.brivarix_icon_wechat_checked);
        mRadioAli.setImageResource(R.drawable.brivarix_icon_radio_normal);
        mImageViewAli.setImageResource(R.drawable.brivarix_icon_alipay_normal);
        mPayType = 0;
    }

    private void checkAliPay() {
        mRadioWechat.setImageResource(R.drawable.brivarix_icon_radio_normal);
        mImageViewWechat.setImageResource(R.drawable.brivarix_icon_wechat_normal2);
        mRadioAli.setImageResource(R.drawable.brivarix_icon_radio_checked);
        mImageViewAli.setImageResource(R.drawable.brivarix_icon_alipay_checked);
        mPayType = 1;
    }

    /**
     * Computes the validity end by adding the option's months to a base time. The base is the
     * commodity's end time when that is non-empty and the status is not 2, otherwise now. If
     * parsing fails, the stack trace is printed and the base stays at now. With month 3, a January
     * base gives an April result; Calendar moves the day to the last day of the target month if
     * that month is shorter.
     */
    private String getPeriodOfValidity(int month) {
        Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(mCommodity.getEtime()) && mCommodity.getStatus() != 2) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(mCommodity.getEtime());
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        calendar.add(Calendar.MONTH, month);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mContext.getString(R.string.brivarix_validity_format));
        return simpleDateFormat.format(calendar.getTime());

    }

    /**
     * Puts the formatted price into the total-price string and colors it from index 3 up to, but
     * not including, the last character. The first three characters and the last one keep the
     * default color.
     */
    private SpannableString getTotalPrice(int totalprice) {
        String price = PriceUtils.getPriceStrShort(totalprice);

        String string = String.format(mContext.getString(R.string.brivarix_total_price), price);
        SpannableString priceString = new SpannableString(string);

        priceString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.brivarix_text_selected_color)), 3, string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return priceString;
    }

    /**
     * Implemented by the caller. payMode is 0 for WeChat or 1 for Alipay, as set by the radio
     * handlers, and index points into the commodity's price list.
     */
    public interface OnPayClickListener {
        void onPay(int payMode, Commodity commodity, int index);
    }
}
