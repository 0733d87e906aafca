/*
 * Runs third-party OAuth logins for an Activity, selected by an int type (0 WeChat, 1 Weibo, 2
 * QQ), and reports each outcome to an AuthCallback tagged with that type. auth records the type in
 * mNowAuthType and starts the matching flow. The host Activity must forward onCreate, onDestory
 * and onActivityResult so RxBus can deliver the WeChat result and the QQ and Weibo SDKs get their
 * activity results. SDK handles are created lazily and cached per instance. QQ and Weibo results
 * return through static listeners holding weak references; WeChat results arrive through the RxBus
 * subscriber getWXAuthResult.
 */
package cn.brivarix.live.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.brivarix.live.bean.resp.AuthResp;
import cn.brivarix.live.constants.ExtraKeys;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 授权类型: 0 微信, 1 微博, 2 QQ
 **/
public class AuthManager{

    public static final String STATE_LOGIN = "xiaoai_login";
    public static final String QQ_LOGIN_SCOPE = "ALL";
    private static final String TAG = "Share/" + AuthManager.class.getSimpleName();
    private Activity mAct;
    /**
     * Type of the last started login; onActivityResult uses it to choose which SDK receives the
     * result, so it must be set before any activity result arrives.
     */
    private int mNowAuthType;
    private IWXAPI mIWXAPI;
    private Tencent mTencent;
    private IWBAPI mWBAPI;
    private IUiListener mQQUiListener;
    private WbAuthListener mWeiboAuthListner;
    /**
     * Callback for the WeChat flow, kept here because the result arrives later as an RxBus event
     * rather than through a listener.
     */
    private AuthCallback mWeChatCallback;

    public AuthManager(Activity act) {
        this.mAct = act;
    }

    /**
     * Created once with the application context from LiveCore and registered with the app id at
     * creation, so later calls reuse the registered instance.
     */
    private IWXAPI getIWXAPI() {
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(LiveCore.getContext(), ExtraKeys.WECHAT_APP_ID, true);
            mIWXAPI.registerApp(ExtraKeys.WECHAT_APP_ID);
        }
        return mIWXAPI;
    }

    /**
     * Built from the Activity passed to the constructor, not the application context used for the
     * WeChat and QQ handles.
     */
    private IWBAPI getSsoHandler() {
        if (mWBAPI == null) {
            mWBAPI = WBAPIFactory.createWBAPI(mAct);
        }
        return mWBAPI;
    }

    private Tencent getTencent() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ExtraKeys.QQ_APP_ID, LiveCore.getContext());
        }
        return mTencent;
    }

    /**
     * Returns the cached listener if one exists, so the callback argument is ignored on later
     * calls; loginQQ clears the cache first to bind the new callback.
     */
    private IUiListener getUiListener(AuthCallback callback) {
        if (mQQUiListener == null) {
            mQQUiListener = new IUiListenerImpl(this, callback);
        }
        return mQQUiListener;
    }

    /**
     * Lets the static IUiListenerImpl reach this instance's Tencent handle without holding a
     * strong reference to the manager.
     */
    static Tencent getTencentOf(AuthManager mgr){
        return mgr.mTencent;
    }

    /**
     * 判断是否安装微信了，和是否支持微信登陆
     * @param context
     * @param api
     * @return
     */
    public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        // Returns true exactly when isWXAppInstalled does; otherwise it shows a toast asking the
        // user to install WeChat and returns false.
        boolean isAppSupported = false;
        if (!api.isWXAppInstalled()) {
            // 未安装微信客户端
            ToastUtils.showShort(context, "请先安装微信客户端");
        } else {
            isAppSupported = true;
        }

        return isAppSupported;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers this object's @Subscribe methods, so getWXAuthResult receives events only
        // between onCreate and onDestory.
        RxBus.get().register(this);
    }

    public void onDestory(){
        RxBus.get().unregister(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // QQ results are forwarded only for REQUEST_LOGIN with RESULT_OK and non-null data. Weibo
        // gets every result once its handle exists, and WeChat needs nothing here.
        if (mNowAuthType == 2) {
            if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK){
                if (null != data){
                    Tencent.onActivityResultData(requestCode,resultCode,data,mQQUiListener);
                }
            }
        }else if (mNowAuthType == 1){
            if(null != mWBAPI){
                mWBAPI.authorizeCallback(mAct, requestCode, resultCode, data);
            }
        }
    }

    public void auth(int type, AuthCallback callback) {
        // Stored before dispatch, so it changes even for a type outside 0 to 2, which matches no
        // case and starts nothing.
        mNowAuthType = type;
        switch (type){
            case 2:
                loginQQ(callback);
                break;
            case 0:
                loginWeChat(callback);
                break;
            case 1:
                loginWeibo(callback);
                break;
        }
    }

    public void loginQQ(AuthCallback callback) {
        // Clearing the cached listener forces getUiListener to create one bound to this callback;
        // without it a repeat login would report to the previous callback.
        this.mQQUiListener = null;
        mTencent = getTencent();
        mTencent.login(mAct, QQ_LOGIN_SCOPE, getUiListener(callback));
    }

    public void loginWeChat(AuthCallback callback) {
        IWXAPI wxapi = getIWXAPI();
        this.mIWXAPI = wxapi;
        this.mWeChatCallback = callback;

        // If WeChat is not installed, the flow ends at once with onAuthCancel(0) instead of
        // sending the request.
        if (isWXAppInstalledAndSupported(mAct, mIWXAPI)) {
            // 微信登陆
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = STATE_LOGIN;
            mIWXAPI.sendReq(req);
        }else{
            if (this.mWeChatCallback != null) {
                this.mWeChatCallback.onAuthCancel(0);
            }
        }


    }

    public void loginWeibo(AuthCallback callback){
        getSsoHandler().authorize(mAct, getWeiboAuthListner(callback));
    }

    @Subscribe(tags = @Tag("EVENT_WXAUTH_RESULT"), thread = EventThread.MAIN_THREAD)
    public void getWXAuthResult(BaseResp baseResp) {
        // errCode picks the outcome: ERR_OK yields an AuthResp carrying only the authorization
        // code, ERR_USER_CANCEL maps to onAuthCancel(0), and any other code passes the whole
        // BaseResp to onAuthError(0). With no WeChat callback set, every branch returns without
        // calling anything.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {

                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    if(authResp == null || mWeChatCallback == null){
                        break;
                    }
                    cn.brivarix.live.bean.resp.AuthResp resp = new cn.brivarix.live.bean.resp.AuthResp();
                    resp.code = authResp.code;
                    mWeChatCallback.onAuthComplete(0, resp);
                }else{
                    if (mWeChatCallback != null) {
                        mWeChatCallback.onAuthError(0,"baseResp is not instanceof SendAuth.Resp");
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (mWeChatCallback != null) {
                    mWeChatCallback.onAuthCancel(0);
                }
                break;
            default:
                if (mWeChatCallback != null) {
                    mWeChatCallback.onAuthError(0,baseResp);
                }
                break;
        }
    }

    static final int REQUEST_LOGIN = 11101;

    public interface AuthCallback {
        void onAuthComplete(int type, AuthResp result);
        void onAuthWarning(int type, int warning);
        void onAuthError(int type, Object error);
        void onAuthCancel(int type);
    }

    /**
     * Weak references keep a pending QQ login from holding the manager or callback alive; if the
     * callback has been collected the result is dropped, and onComplete also needs the manager.
     */
    private static class IUiListenerImpl implements IUiListener{
        private WeakReference<AuthManager> weakMgr;
        private WeakReference<AuthCallback> weakCallback;

        public IUiListenerImpl(AuthManager mgr, AuthCallback callback) {
            this.weakMgr = new WeakReference<>(mgr);
            this.weakCallback = new WeakReference<>(callback);
        }

        @Override
        public void onCancel() {
            AuthCallback callback = weakCallback.get();
            if(callback == null){
                return;
            }
            callback.onAuthCancel(2);
        }

        @Override
        public void onComplete(Object o) {
            AuthManager mgr = weakMgr.get();
            AuthCallback callback = weakCallback.get();
            if(mgr == null || callback == null){
                return;
            }
            if(null == o){
                callback.onAuthError(2, "response is null");
                return;
            }
            // The QQ SDK result is cast to org.json JSONObject; an empty object is reported as an
            // error with the same message as null.
            JSONObject jsonResponse = (JSONObject) o;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                callback.onAuthError(2, "response is null");
                return;
            }
            // getString throws when a key is missing and Long.parseLong throws on a non-numeric
            // expiry; both land in the catch and become onAuthError(2). For example, an expires_in
            // of "3600" becomes expirein 3600.
            try {
                String token = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                String openId = jsonResponse.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    // The token and openid are stored on the manager's Tencent handle before the
                    // callback runs.
                    getTencentOf(mgr).setAccessToken(token, expires);
                    getTencentOf(mgr).setOpenId(openId);

                    AuthResp resp = new AuthResp();
                    resp.openid = openId;
                    resp.accesstoken = token;
                    resp.expirein = Long.parseLong(expires);
                    callback.onAuthComplete(2, resp);
                } else {
                    callback.onAuthError(2, "token, expires or openid is empty");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onAuthError(2, "" + e.toString());
            }
        }

        @Override
        public void onError(UiError uiError) {
            AuthCallback callback = weakCallback.get();
            if(callback == null){
                return;
            }
            callback.onAuthError(2, "" + uiError.errorDetail);
        }

        @Override
        public void onWarning(int warning) {
            AuthCallback callback = weakCallback.get();
            if(callback == null){
                return;
            }
            callback.onAuthWarning(2, warning);
        }
    }

    private static class WeiboAuthListenerImpl implements WbAuthListener{
        private WeakReference<AuthManager> weakMgr;
        private WeakReference<AuthCallback> weakCallback;

        public WeiboAuthListenerImpl(AuthManager mgr, AuthCallback callback) {
            this.weakMgr = new WeakReference<>(mgr);
            this.weakCallback = new WeakReference<>(callback);
        }

        @Override
        public void onCancel() {
            AuthCallback callback = weakCallback.get();
            if(callback == null){
                return;
            }
            callback.onAuthCancel(1);
        }

        @Override
        public void onComplete(Oauth2AccessToken params) {
            AuthCallback callback = weakCallback.get();
            if(callback == null){
                return;
            }
            // The token is persisted through AccessTokenHelper before the callback runs.
            AccessTokenHelper.writeAccessToken(LiveCore.getContext(), params);
            AuthResp resp = new AuthResp();
            resp.openid = params.getUid();
            resp.accesstoken = params.getAccessToken();
            // Expiry is turned from an absolute millisecond time into remaining seconds: an expiry
            // 7,200,000 ms after now gives gap 7,200,000 and expirein 7200. Integer division drops
            // any fraction of a second.
            long gap = params.getExpiresTime() - System.currentTimeMillis();
            resp.expirein = gap/1000;
            callback.onAuthComplete(1, resp);
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError params) {
            AuthCallback callback = weakCallback.get();
            if(callback == null){
                return;
            }
            callback.onAuthError(1, params.errorCode + params.errorMessage);
        }
    }

    /**
     * Builds a new listener on every call, so each Weibo login reports to its own callback; the
     * field keeps only the latest one.
     */
    private WbAuthListener getWeiboAuthListner(AuthCallback callback){
        mWeiboAuthListner = new WeiboAuthListenerImpl(this, callback);
        return mWeiboAuthListner;
    }
}
