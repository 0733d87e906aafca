/*
 * Serves payment requests from the live module for WeChat Pay and Alipay, and the constructor
 * registers the instance with LivePay. wxPay fills a PayReq from the server's response and sends
 * it through the WeChat SDK. aliPay runs the blocking Alipay call on a new thread and packs the
 * result map together with the caller's scene, extra data and AliPayExtra into a Message. The
 * handler then unpacks that message and reports the parsed status to LivePay on the handler's
 * thread.
 */
package app.live.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.brivarix.live.api.AliPayExtra;
import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.api.OnPayListener;
import cn.brivarix.live.auth.AuthManager;
import cn.brivarix.live.bean.PayResult;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.constants.ExtraKeys;
import cn.brivarix.live.util.LogUtils;

import com.alipay.sdk.app.PayTask;
import com.evvovo.brivarix.BrivarixApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayListener implements OnPayListener{

    private static final String logTag = "BrivaRix/" + PayListener.class.getSimpleName();

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The code 1 and the Bundle keys read here must match the ones aliPay writes.
                case 1: {
                    int paySence = msg.getData().getInt("MSG_PAY_SENCE");
                    String extData = msg.getData().getString("MSG_PAY_EXTDATA");
                    AliPayExtra extra = msg.getData().getParcelable("MSG_ALI_PAY_EXTRA");
                    LogUtils.i(logTag, "Ali pay result:" + msg.obj);
                    // msg.obj holds the map returned by payV2, and PayResult pulls out the status
                    // forwarded below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LivePay.aliPayResult(payResult.getResultStatus(), paySence, extData, extra);
                    break;
                }
                default:
                    break;
            }
        }
    };


    public PayListener(){
        LivePay.setOnPayListener(this);
    }

    @Override
    public void wxPay(final Context context, final WxPayResp resp, int paySence, String extData) {
        // When the response has no app id, the configured WeChat id is used and also written back
        // into resp.
        if (TextUtils.isEmpty(resp.appid)) {
            resp.appid = ExtraKeys.WECHAT_APP_ID;
        }
        String appId = resp.appid;

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(BrivarixApplication.get(), appId, false);


        boolean isRegisterSucc = msgApi.registerApp(appId);
        LogUtils.i(logTag, "registerApp is ok? " + isRegisterSucc);
        // If the check fails, the method returns before any request is built or sent.
        if (!AuthManager.isWXAppInstalledAndSupported(context, msgApi)){
            return;
        }
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = resp.mid;
        request.prepayId = resp.prepayid;
        request.nonceStr = resp.nonce;
        // PayReq takes the timestamp as a string, so the numeric value is converted here.
        request.timeStamp = String.valueOf(resp.timestamp);
        // This is the fixed package value that WeChat Pay expects for app payments.
        request.packageValue = "Sign=WXPay";
        request.sign = resp.sign;
        request.extData = extData;
        msgApi.sendReq(request);
    }

    @Override
    public void aliPay(final Activity activity, final String info, final int paySence,final String extData,final AliPayExtra extra) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                java.util.Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;

                Bundle b = new Bundle();
                b.putInt("MSG_PAY_SENCE", paySence);
                b.putString("MSG_PAY_EXTDATA", extData);
                b.putParcelable("MSG_ALI_PAY_EXTRA", extra);

                msg.setData(b);
                handler.sendMessage(msg);
            }
        };
        // A fresh thread is started on each call because payV2 blocks until the payment flow ends.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void thirdPartyPay(Context context, int channelId, int productType, String orderId, String orderName) {

    }
}
