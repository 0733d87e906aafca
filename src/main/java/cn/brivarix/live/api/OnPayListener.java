/*
 * Payment entry points a host implements; LivePay forwards each starter to the matching method
 * here, or shows a failure toast when no listener is set.
 */
package cn.brivarix.live.api;

import android.app.Activity;
import android.content.Context;

import cn.brivarix.live.bean.resp.WxPayResp;

public interface OnPayListener {

    void thirdPartyPay(Context context, int playType, int coins, String price, String payData);

    void wxPay(Context context, WxPayResp wxPayResp, int refer, String payData);

    void aliPay(Activity context, String signParam, int refer, String payData, AliPayExtra extra);
}
