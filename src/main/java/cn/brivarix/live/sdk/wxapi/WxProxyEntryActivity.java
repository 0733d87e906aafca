/*
 * The screen WeChat opens to return a result. onCreate and onNewIntent hand the intent to the
 * WeChat API, which calls back onReq or onResp on this handler. Responses are sorted by type into
 * sign-in and share results, and an intent the API can't handle closes the screen at once. The
 * pause and resume calls are reported to EventReport for page statistics.
 */
package cn.brivarix.live.sdk.wxapi;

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

/**
 * 微信登录、分享回调: WeChat calls back &lt;package&gt;.wxapi.WXEntryActivity, which each flavour
 * extends from this class. A sign-in answer is posted as "EVENT_WXAUTH_RESULT"; a share answer
 * goes to ShareUtils and "EVENT_MSG_WX_RESULT". The screen always closes.
 */
public abstract class WxProxyEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "Share/" + WxProxyEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate with the app id; onNewIntent relies on it, since Android delivers a new
     * intent only to an instance that was already created.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ExtraKeys.WECHAT_APP_ID, false);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the launch intent, so later getIntent calls return the one just delivered.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response skips the dispatch but still reaches finish below.
        if (baseResp != null) {
            LogUtils.i(TAG, "onResp type=" + baseResp.getType() + " errCode=" + baseResp.errCode
                    + " errStr=" + baseResp.errStr + " transaction=" + baseResp.transaction);
            if (baseResp instanceof SendAuth.Resp) {
                // Subscribers receive the whole SendAuth.Resp, errCode included, whatever the
                // outcome.
                RxBus.get().post("EVENT_WXAUTH_RESULT", baseResp);
            } else if (baseResp instanceof SendMessageToWX.Resp) {
                // A share answer with an empty transaction is dropped without telling ShareUtils
                // or the subscribers. The posted true doesn't depend on errCode; the outcome goes
                // through ShareUtils.
                if (!TextUtils.isEmpty(baseResp.transaction)) {
                    handleShareResult(baseResp);
                    RxBus.get().post("EVENT_MSG_WX_RESULT", true);
                }
            }
        }
        finish();
    }

    /**
     * transaction "CONTANT_SHARE:1…" is a chat share (platform 1), any other a moments share (4).
     */
    protected void handleShareResult(BaseResp resp) {
        // This is a prefix match, so "CONTANT_SHARE:12" also counts as a chat share (1), while
        // "CONTANT_SHARE:2" gives 4.
        int platform = resp.transaction.startsWith("CONTANT_SHARE:1") ? 1 : 4;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareUtils.onShareComplete(platform, null);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareUtils.onShareCancel(platform);
                break;
            // Every other code, such as a failed send or denied authorization, is reported as an
            // error with the same fixed message.
            default:
                ShareUtils.onShareError(platform, "分享失败");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the EventReport call in onResume, so the page's visible time is reported.
        EventReport.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReport.onResume(this);
    }
}
