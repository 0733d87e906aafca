/*
 * Shows the payment result layer on the pay screen. The first paySuccess or payFail inflates a
 * ViewStub from the activity root, and each call then sets the icon and text and records the
 * outcome. When the layer's confirm button is tapped, the recorded outcome goes to the
 * ICommodityPayResultHandle callback.
 */
package cn.brivarix.live.module.commerce.play.activity.pay;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.commerce.play.activity.pay.inter.ICommodityPayResultHandle;
import cn.brivarix.live.util.ResUtils;

class CommodityPayResultHandle implements View.OnClickListener {

    private final View mActRoot;
    /**
     * Cached after the first inflate, because ViewStub.inflate replaces the stub in the hierarchy
     * and the stub cannot be found again.
     */
    private View mRootLayerPayResult;
    private TextView mTvPayResult;
    /**
     * Written before the layer is shown, so onClick reports the latest result.
     */
    private boolean isSuccess;

    private ICommodityPayResultHandle mResultHandleCallback;

    private CommodityPayResultHandle(View actRoot) {
        mActRoot = actRoot;
    }

    public static CommodityPayResultHandle create(View actRoot) {
        return new CommodityPayResultHandle(actRoot);
    }

    private View loadAndInitPayResultView() {
        if (mRootLayerPayResult == null) {
            ViewStub vs = mActRoot.findViewById(R.id.vs_activity_commodity_pay_result);
            if (vs == null) {
                // When the stub is not found, the cached layer is returned, which is still null.
                return mRootLayerPayResult;
            }
            mRootLayerPayResult = vs.inflate();
            mTvPayResult = mRootLayerPayResult.findViewById(R.id.tv_layer_activity_commodity_pay_result);
            TextView tvDetermine = mRootLayerPayResult.findViewById(R.id.tv_layer_activity_commodity_pay_determine);
            // This handler is the click listener, so confirm taps arrive in its onClick.
            tvDetermine.setOnClickListener(this);
        }
        return mRootLayerPayResult;
    }

    public ICommodityPayResultHandle getResultHandleCallback() {
        return mResultHandleCallback;
    }

    @Override
    public void onClick(View v) {
            if (v.getId() == R.id.tv_layer_activity_commodity_pay_determine) {
                // Nothing happens if no callback was set.
                if (mResultHandleCallback != null) {
                    mResultHandleCallback.onConfirm(isSuccess);
                }
        }
    }

    public void payFail() {
        isSuccess = false;
        loadAndInitPayResultView();
        // The icon goes in the top compound drawable slot, above the text.
        mTvPayResult.setCompoundDrawables(null, ResUtils.getDrawableRes(R.drawable.layer_activity_commodity_pay_fail), null, null);
        mTvPayResult.setText("付款失败");
    }

    public void paySuccess() {
        isSuccess = true;
        loadAndInitPayResultView();
        mTvPayResult.setCompoundDrawables(null, ResUtils.getDrawableRes(R.drawable.layer_activity_commodity_pay_success), null, null);
        mTvPayResult.setText("付款成功");
    }

    public void setResultHandleCallback(ICommodityPayResultHandle resultHandleCallback) {
        this.mResultHandleCallback = resultHandleCallback;
    }

}
