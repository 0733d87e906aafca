/*
 * A fan-group join dialog that shows a web page, rounds the web view's top edge when it is
 * created, and reacts to payment results. On success or failure it first logs a payment event,
 * then updates the page. A success also shows a toast. If the base class holds a pay-dialog event,
 * the page's JavaScript callback named by that event is called with a JSON bean whose status is 1
 * for success or 0 for failure. Both orientations use the same transparent style.
 */
package cn.brivarix.live.module.live.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

import lib.evvovo.common.R;

public class FansGroupWebDialog extends WebThemeDialog {

    private static final String TAG = "FansGroupWebDialog";

    public FansGroupWebDialog(@NonNull Context context, LiveWebParams params) {
        super(context, params);
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource name is built from topRadius in 750-wide design px, e.g. topRadius 30 looks
        // up "brivarix_px_30_w750". Any non-positive result falls back to the 25 px dimension.
        float radius = ResUtils.getDimenFloatPixRes("brivarix_px_" + mLiveWebParams.topRadius + "_w750");
        if (radius <= 0) {
            radius = ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_25_w750);
        }
        // The first two corner arguments get the resolved radius and the last two get the
        // zero-size dimension, so only one edge is rounded.
        mWebView.getWebView().setRadius(radius,
                radius,
                ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_0_w750),
                ResUtils.getDimenFloatPixRes(R.dimen.brivarix_px_0_w750));
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_transparent;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog_transparent;
    }

    @Override
    public void onPaySuccess() {
        // The analytics event is sent before the toast and page callback, so it is still recorded
        // if the page update fails.
        handleEventPayReport(true);
        handlePaySuccess();
    }

    @Override
    public void onPayFailed() {
        handleEventPayReport(false);
        handlePayFailed();
    }

    /**
     * Both outcomes use the same event id, "payment_click", and differ only in the label text.
     */
    private void handleEventPayReport(boolean isSuccess) {
        if (isSuccess) {
            EventReport.onEvent(mContext, "payment_click", "支付成功");
        } else {
            EventReport.onEvent(mContext, "payment_click", "支付失败");
        }
    }

    private void handlePaySuccess() {
        ToastUtils.showShort("加入粉丝团成功");
        // With no pay-dialog event, success shows the toast and nothing more, and the page is
        // never told.
        if (getDoPayDialogEvent() != null) {
            FansGroupH5CallbackBean callbackBean = new FansGroupH5CallbackBean(1);
            String jsonStr = JsonUtils.toJSONString(callbackBean);

            // The JSON is wrapped in single quotes as one string argument. For example, a callback
            // named payDone produces javascript:payDone('<json>').
            String webUrl = "javascript:" + getDoPayDialogEvent().callback + "('" + jsonStr + "')";

            mWebView.getWebView().loadUrl(webUrl);
        }
    }

    private void handlePayFailed() {
        // On failure there is no toast; only the page callback runs, with status 0.
        if (getDoPayDialogEvent() != null) {
            FansGroupH5CallbackBean callbackBean = new FansGroupH5CallbackBean(0);
            String jsonStr = JsonUtils.toJSONString(callbackBean);

            String webUrl = "javascript:" + getDoPayDialogEvent().callback + "('" + jsonStr + "')";

            mWebView.getWebView().loadUrl(webUrl);
        }
    }
}
