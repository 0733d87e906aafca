/*
 * Connects payment requests to a host-supplied OnPayListener and turns Alipay and WeChat Pay
 * results into RxBus events, analytics and PayResultListener callbacks. thirdPartyPay, wxPay and
 * aliPay hand off to the listener, or show a recharge-failure toast when none is set. aliPayResult
 * and wxPayResult take the outcome, post the raw status, and on success notify commodity or
 * balance subscribers and parse payData for the gift source. Both listeners are static fields, so
 * the last setter call wins.
 */
package cn.brivarix.live.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;

import com.google.gson.JsonParser;

import lib.evvovo.share.R;

public class LivePay {
    /**
     * Prefix that marks WeChat payData as a commodity purchase; wxPayResult strips it before
     * passing the rest on.
     */
    public static final String COMMODITY_PAY_DATA = "COMMODITY_PAY_DATA";

    private static OnPayListener onPayListener;
    private static PayResultListener mPayResultListener;

    public static void setOnPayListener(OnPayListener listener) {
        onPayListener = listener;
    }

    public static void setPayResultListener(PayResultListener listener) {
        mPayResultListener = listener;
    }

    public static void thirdPartyPay(Context context, int payType, int coin, String price, String payData) {
        if (onPayListener != null) {
            onPayListener.thirdPartyPay(context, payType, coin, price, payData);
        } else {
            ToastUtils.showShort(R.string.brivarix_recharge_fail);
        }
    }

    public static void wxPay(Context context, WxPayResp resp, int coin, String payData) {
        if (onPayListener != null) {
            onPayListener.wxPay(context, resp, coin, payData);
        } else {
            ToastUtils.showShort(R.string.brivarix_recharge_fail);
        }
    }

    /**
     * 支付宝支付
     *
     * @param context
     * @param signParam
     * @param refer     是否是礼物
     * @param payData
     */
    public static void aliPay(Activity context, String signParam, int refer, String payData) {
        // Passes a new AliPayExtra so that callers needing no extras get its default settings.
        LivePay.aliPay(context, signParam, refer, payData, new AliPayExtra());
    }

    /**
     * 支付宝支付
     *
     * @param context
     * @param signParam
     * @param refer     是否是礼物
     * @param payData
     * @param extra     支付宝需要额外信息用这个类
     */
    public static void aliPay(Activity context, String signParam, int refer, String payData, AliPayExtra extra) {
        if (onPayListener != null) {
            onPayListener.aliPay(context, signParam, refer, payData, extra);
        } else {
            ToastUtils.showShort(R.string.brivarix_recharge_fail);
        }
    }

    /**
     * 支付宝支付结果处理
     *
     * @param resultStatus
     * @param refer
     * @param payData
     */
    public static void aliPayResult(String resultStatus, int refer, String payData, AliPayExtra extra) {
        // The raw status is posted before any branching, so subscribers see every outcome,
        // including the pending one.
        RxBus.get().post("EVENT_ALIPAY_RESULT", resultStatus);
        switch (resultStatus) {
            // On success, refer 1 posts payData as a commodity purchase, refer 0 asks for a
            // balance refresh with -1, and any other refer value does neither.
            case "9000":
                // The success toast appears only when an extra is given and asks for it.
                if (extra != null && extra.isShowSuccessToast()) {
                    ToastUtils.showShort("支付成功");
                }
                EventReport.onEvent(LiveCore.getContext(), "act_rechange_pay_result", "ali_success ");
                EventReport.onEvent(LiveCore.getContext(), "pay_success_ali");
                if (refer == 1) {
                    RxBus.get().post("EVENT_BUY_COMMODITY_SUCCESS", payData);
                    EventReport.onEvent(LiveCore.getContext(), "effects_result", "success");
                } else if (refer == 0) {
                    RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
                }
                if (!TextUtils.isEmpty(payData)) {
                    eventFirstGift(payData);
                }

                if (mPayResultListener != null) {
                    mPayResultListener.onPaySuccess();
                }
                ApmUtils.reportRechargeThirdResult("支付宝", true, "");
                break;
            // The pending-confirmation branch shows a toast but calls neither PayResultListener
            // method nor the APM report, so the caller gets no final result here.
            case "8000":
                ToastUtils.showShort("支付结果确认中");
                EventReport.onEvent(LiveCore.getContext(), "act_rechange_pay_result", "ali_resultStatus" + resultStatus);
                if (refer == 1) {
                    EventReport.onEvent(LiveCore.getContext(), "effects_result", "failed");
                }
                break;
            // Every other status, null excepted, counts as failure and is reported with its code;
            // a status of 1234, for example, becomes errorCode=1234.
            default:
                ToastUtils.showShort("支付失败");
                EventReport.onEvent(LiveCore.getContext(), "act_rechange_pay_result", "ali_resultStatus" + resultStatus);
                if (refer == 1) {
                    EventReport.onEvent(LiveCore.getContext(), "effects_result", "failed");
                }
                if (mPayResultListener != null) {
                    mPayResultListener.onPayFailed();
                }
                ApmUtils.reportRechargeThirdResult("支付宝", false, "errorCode=" + resultStatus);
                break;
        }
    }

    public static void wxPayResult(Context context, int errCode, String payData) {
        RxBus.get().post("EVENT_WXPAY_RESULT", errCode);
        // payData such as COMMODITY_PAY_DATA{"srcType":1} is a commodity purchase; null or empty
        // payData never is.
        boolean isCommodityPayData = !StringUtils.isEmpty(payData) && payData.startsWith(LivePay.COMMODITY_PAY_DATA);
        // Only errCode 0 counts as success; any other value, including negatives, takes the
        // failure branch.
        if (errCode == 0) {
            if (isCommodityPayData) {
                // With the example above, subscribers receive {"srcType":1}, and eventFirstGift
                // later reads srcType 1.
                RxBus.get().post("EVENT_BUY_COMMODITY_SUCCESS", payData.substring(LivePay.COMMODITY_PAY_DATA.length()));
                EventReport.onEvent(context, "effects_result", "success");
            }
            // eventFirstGift gets payData without the commodity prefix.
            if (!TextUtils.isEmpty(payData)) {
                eventFirstGift(isCommodityPayData ? payData.substring(LivePay.COMMODITY_PAY_DATA.length()) : payData);
            }
            if (mPayResultListener != null) {
                mPayResultListener.onPaySuccess();
            }
            ApmUtils.reportRechargeThirdResult("微信", true, "");
        } else {
            if (isCommodityPayData) {
                EventReport.onEvent(context, "effects_result", "failed");
            }
            if (mPayResultListener != null) {
                mPayResultListener.onPayFailed();
            }
            ApmUtils.reportRechargeThirdResult("微信", false, "errorCode=" + errCode);

        }
    }

    /**
     * Reads the integer srcType from payData's JSON and reports one of four new-user gift events
     * for values 0 to 3; other values report nothing. Bad JSON, non-object JSON or a missing
     * srcType throw an exception that is caught and only logged.
     */
    private static void eventFirstGift(String payData) {
        int srcType;
        try {
            srcType = new JsonParser().parse(payData).getAsJsonObject().get("srcType").getAsInt();
            if (srcType == 0) {
                EventReport.onEvent(LiveCore.getContext(), "120s_newusergiftpopup_send_pay", "wxpay");
            } else if (srcType == 1) {
                EventReport.onEvent(LiveCore.getContext(), "follow_newusergiftpopup_send_pay", "wxpay");
            } else if (srcType == 2) {
                EventReport.onEvent(LiveCore.getContext(), "sendlovegift_newusergiftpopup_send_pay", "wxpay");
            } else if (srcType == 3) {
                EventReport.onEvent(LiveCore.getContext(), "open_newusergiftpopup_send_pay", "wxpay");

            }
        } catch (Exception e) {
            LogUtils.e("json 解析错误");
        }
    }
}
