/*
 * Receives WeChat pay results. The intent from each launch or new delivery goes to the WeChat API,
 * which calls onResp. Only responses to the pay command are passed on to LivePay, and every
 * response closes the screen.
 */
package cn.brivarix.live.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.constants.ExtraKeys;
import cn.brivarix.live.util.LogUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调: WeChat calls back &lt;package&gt;.wxapi.WXPayEntryActivity, which each flavour
 * extends from this class. The pay answer (errCode, and the extData the order was sent with) goes
 * to LivePay.wxPayResult; the screen always closes.
 */
public abstract class WxProxyPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "Pay/" + WxProxyPayEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ExtraKeys.WECHAT_APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the launch intent, so later getIntent calls return the one just delivered.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored and, unlike responses, don't close the screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses to other commands, and a null response, skip LivePay but still reach finish.
        if (baseResp != null && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.i(TAG, "pay result errCode=" + baseResp.errCode + " errStr=" + baseResp.errStr);
            // extData is read only from a PayResp; any other response passes null, and LivePay
            // gets the errCode alone.
            String extData = baseResp instanceof PayResp ? ((PayResp) baseResp).extData : null;
            LivePay.wxPayResult(this, baseResp.errCode, extData);
        }
        finish();
    }
}
