/*
 * Handles WeChat SDK callbacks directly rather than through a proxy base class. An IWXAPI built
 * with the app id parses the launching intent in onCreate and any later intent in onNewIntent, and
 * dispatches them to onReq or onResp. Auth responses are posted on RxBus as "EVENT_WXAUTH_RESULT".
 * Share responses that carry a transaction go to ShareUtils and then post "EVENT_MSG_WX_RESULT".
 * The activity finishes after every response, and onPause and onResume report to EventReport.
 */
package com.evvovo.brivarix.momo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.ExtraKeys;
import cn.brivarix.live.sdk.share.ShareUtils;
import cn.brivarix.live.util.LogUtils;

import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//**************"*/微信客户端回调*/*****************
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent depends on it already being set.
     */
    private IWXAPI wxApi;


    /**
     * 微信登录需要回调到包名.wxapi.WXEntryActivity的类
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ExtraKeys.WECHAT_APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so that it returns the newest intent and not the launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // A null response skips every branch and only reaches finish.
        if (null != baseResp) {
            LogUtils.i(baseResp.errCode);
            LogUtils.i(baseResp.errStr);
            LogUtils.i(baseResp.transaction);
            LogUtils.i(baseResp.openId);
            if (baseResp instanceof SendAuth.Resp) {
                RxBus.get().post("EVENT_WXAUTH_RESULT", baseResp);
            } else if (baseResp instanceof SendMessageToWX.Resp) {
                // Share responses with an empty transaction are neither reported to ShareUtils nor
                // posted.
                if (!TextUtils.isEmpty(baseResp.transaction)) {
                    handleShareResult(baseResp);
                    RxBus.get().post("EVENT_MSG_WX_RESULT", true);
                }
            }

        }
        // Runs for every response, including null or unmatched types, so the activity closes at
        // once.
        finish();
    }

    /**
     * The platform comes from the transaction prefix: "CONTANT_SHARE:1abc" gives 1, and any other
     * prefix gives 4. ERR_OK then maps to complete, ERR_USER_CANCEL to cancel, and any other code
     * to an error.
     */
    protected void handleShareResult(BaseResp resp) {
        // 1: chat share, 4: moments share
        int platform = resp.transaction.startsWith("CONTANT_SHARE:1") ? 1 : 4;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareUtils.onShareComplete(platform, null);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareUtils.onShareCancel(platform);
                break;
            default:
                ShareUtils.onShareError(platform, "分享失败");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventReport.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReport.onResume(this);
    }


}
