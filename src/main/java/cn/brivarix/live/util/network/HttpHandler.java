/*
 * OkHttp Callback that turns a server reply into either onSuccess with a parsed entity or
 * onFailure with a ServerTip, posted to the UI thread and followed by onFinish. onResponse reads
 * and logs the body, maps HTTP problems to code -2, and hands a 200 body to parseResult, which
 * unwraps the BaseResult envelope and parses data into entityClass. Parse problems become -3 and
 * IO failures become -4. Before onFailure runs, onFailureOnUIThread intercepts special errno
 * values: it logs out on 101 or 114, starts verification on 1111 and resends the request on
 * success, and opens auth or upgrade screens for pay-limit codes.
 */
package cn.brivarix.live.util.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.resp.ErrorType;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.message.core.IMessageManager;
import cn.brivarix.live.module.auth.ConsumerUpDialog;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.verify.VerifyCallback;
import cn.brivarix.live.util.network.verify.VerifyUtils;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSONObject;
import com.hwangjr.rxbus.RxBus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import app.network.RequestParams2;


public abstract class HttpHandler<T> implements Callback {
    private static final String TAG = "App/" + HttpHandler.class.getSimpleName();

    /**
     * Application context used for string resources and event reports.
     */
    protected Context mAppContext = MainApplication.get();

    /**
     * URL and parameters of the request, used only to resend it after a successful verification;
     * when mCurrentUrl is empty, no resend happens.
     */
    public String mCurrentUrl;
    public RequestParams2 mCurrentParams;

    /**
     * Resolves T the same way BaseCallBack does: new HttpHandler<User>(){...} gives User.class,
     * while a subclass that declares its own type variable, or an argument like List<User>, gives
     * Object.class.
     */
    @SuppressWarnings("unchecked")
    public HttpHandler() {
        try {
            Type genType = getClass().getGenericSuperclass();
            if (!(genType instanceof ParameterizedType))
                entityClass = (Class<T>) Object.class;
            else {
                Type[] params = ((ParameterizedType) genType)
                        .getActualTypeArguments();
                if (params.length <= 0)
                    entityClass = (Class<T>) Object.class;
                else if (params[0] instanceof Class)
                    entityClass = (Class<T>) params[0];
                else
                    entityClass = (Class<T>) Object.class;
            }

        } catch (Exception e) {
            e.printStackTrace();
            entityClass = (Class<T>) Object.class;
        }

    }

    /**
     * Public so that adapters such as CompatibleCallBack can copy it; parseResult uses it as the
     * JSON target.
     */
    public Class<T> entityClass;

    public abstract void onSuccess(ServerTip serverTip, T entity);

    /**
     * Default failure handling logs errno and desc, and shows desc as a toast only for codes that
     * ErrorType marks as needing a user tip.
     */
    public void onFailure(ServerTip serverTip) {
        LogUtils.i(TAG, "Code:" + serverTip.errno() + "  Msg:" + serverTip.desc());
        if (ErrorType.isNeedTipToUser(serverTip.errno())) {
            ToastUtils.showShort("" + serverTip.desc());
        }
    }

    /**
     * Logs out of the message manager; it is called for errno 101 and 114.
     */
    private void clearLogin() {

        IMessageManager.getInstance().logout();
    }

    public void onStart() {

    }

    /**
     * Every transport failure, including an unknown host, becomes ServerTip -4 with an empty
     * description; the unknown-host case only adds a log line.
     */
    @Override
    public final void onFailure(Call call, final IOException e) {

        LogUtils.e(e);
        if (e instanceof UnknownHostException) //网络异常  子类 java.net.UnknownHostException
        {
            onFailureOnUIThread(new ServerTip(-4, ""));
            LogUtils.i(TAG, "请检查网络～");
        }
        else
        {
            onFailureOnUIThread(new ServerTip(-4, ""));
        }
        EventReport.onEvent(mAppContext, "action_report_request", "failure-net-exception");
    }

    public void onFinish() {

    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Runs on OkHttp's callback thread; every outcome reaches subclasses through the UI-thread
        // helpers.
        if (response != null) {
            ResponseBody body = response.body();
            Request request = call.request();
            // A missing body is reported as -2, with the HTTP code formatted into the network
            // error string.
            if (body == null) {
                String tip = mAppContext.getString(R.string.brivarix_tips_network_error, response.code());
                onFailureOnUIThread(new ServerTip(-2, tip));
                return;
            }
            String responseStr;
            try {
                // string() consumes the body once; a read error is routed through onFailure(Call,
                // IOException) and so becomes -4.
                responseStr = body.string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }

            String params = "";
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                try {
                    // Multipart bodies are left out of the log; other bodies are URL-decoded, and
                    // any error leaves params empty.
                    if (!(requestBody instanceof MultipartBody)) {
                        params = URLDecoder.decode(bodyToString(requestBody));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String logMessage = String.format("| Request: method：[%s] url：[%s] params：[%s]", request.method(), request.url(), params);
            logMessage += ("\n| Response:" + responseStr);
            LogUtils.e(TAG, logMessage);
            XLogUtils.i(TAG, logMessage);

            // Only status 200 with a non-empty body is parsed. An empty 200 body or any other
            // status, for example 404, becomes -2 with a failure-cgi-null or failure-net404 event.
            if (response.code() == 200) {
                if (!TextUtils.isEmpty(responseStr)) {
                    //正常交互
                    parseResult(responseStr);
                } else {
                    //网络错误
                    String tip = mAppContext.getString(R.string.brivarix_tips_network_error, response.code());
                    onFailureOnUIThread(new ServerTip(-2, tip));
                    EventReport.onEvent(mAppContext, "action_report_request", "failure-cgi-null");
                }
            } else {
                //非200的HTTP都作为网络异常
                //服务器异常
                String tip = mAppContext.getString(R.string.brivarix_tips_network_error, response.code());
                onFailureOnUIThread(new ServerTip(-2, tip));
                EventReport.onEvent(mAppContext, "action_report_request", "failure-net" + response.code());
            }
        }
    }

    /**
     * Serialises the request body into an okio Buffer and reads it as UTF-8. A null body yields an
     * empty string, and a write failure yields the fixed text did not work.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Shortcut with empty data, so the special errno branches get no extra payload.
     */
    private void onFailureOnUIThread(final ServerTip serverTipBean) {
        onFailureOnUIThread(serverTipBean, "");
    }

    /**
     * onFinish runs right after onSuccess, in the same UI-thread task.
     */
    private void onSuccessOnUIThread(final ServerTip serverTipBean, final T entity) {
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSuccess(serverTipBean, entity);
                onFinish();
            }
        });
    }


    private void onFailureOnUIThread(final ServerTip serverTipBean, final String data) {
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // errno 101 or 114 logs out of messaging first. With MainApplication.type 1 the
                // subclass's onFailure decides; otherwise a kick-out event is posted, the login
                // page opens and desc is toasted, without calling onFailure.
                if (serverTipBean.errno == 101 || serverTipBean.errno == 114) {
                    clearLogin();
                    if (MainApplication.type == 1)
                    {
                        HttpHandler.this.onFailure(serverTipBean);
                    }else {
                        RxBus.get().post("EVENT_KIT_OUT","");
                        LiveLogin.startLoginPageNewTask(MainApplication.get());//重新登陆
                        ToastUtils.showShort(mAppContext, "" + serverTipBean.desc());
                    }
                } else if (serverTipBean.errno == 1111) {
                    int sdk = 0;
                    String h5url = "";
                    String scene = "";
                    String appkey = "";
                    try {
                        JSONObject object = JsonUtils.parseObject(data);
                        sdk = object.getIntValue("sdk");
                        h5url = object.getString("h5url");
                        try {
                            appkey = object.getString("appkey");
                            scene = object.getString("scene");
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {

                    }
                    doVerify(sdk, h5url, appkey, scene);
                } else if (ErrorType.isPayLimitExcetion(serverTipBean.errno)) {
                    String tip = "";
                    // A msg field in data overrides desc as the pay-limit message; missing or
                    // unparsable data falls back to desc.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject object = JSONObject.parseObject(data);
                            if (object != null) {
                                tip = object.getString("msg");
                            }

                        } catch (Exception e) {

                        }
                    }
                    if (TextUtils.isEmpty(tip)) {
                        tip = serverTipBean.desc();
                    }
                    payLimit(serverTipBean.errno, tip);
                    HttpHandler.this.onFailure(serverTipBean);
                } else {
                    HttpHandler.this.onFailure(serverTipBean);
                }
                // Runs after every branch, so each failure is followed by exactly one onFinish,
                // including the 1111 path where onFailure is skipped.
                onFinish();
            }
        });
    }


    /**
     * errno 0 with null data parses the whole body. Data starting with [ also parses the whole
     * body; for example, data [1,2] makes the body itself the JSON target. Other data is parsed
     * alone. A null entity from data fails with -3, but a null entity from the null-data path
     * still goes to onSuccess.
     */
    private void parseResult(final String responseStr) {
        try {
            BaseResult result = JsonUtils.parseObject(responseStr, BaseResult.class);


            if (result != null) {
                if (result.errno() == 0) {
                    String jsonObject = result.data;
                    T entity=null;
                    if (jsonObject == null) {
                         entity = JsonUtils.parseObject(responseStr, entityClass);
                        Objects.toString(entity);
                        onSuccessOnUIThread(result, entity);
                    } else {
                        String sourceStr = result.data;
                        if (!jsonObject.startsWith("[")) {
                            sourceStr = result.data;
                        } else {
                            sourceStr = responseStr;
                        }

                         entity = JsonUtils.parseObject(sourceStr, entityClass);
                        if (entity != null) {
                            onSuccessOnUIThread(result, entity);
                        } else {
                            //解析JSON 为NULL
                            String tip = mAppContext.getString(R.string.brivarix_tips_json_parse_error, responseStr);
                            onFailureOnUIThread(new ServerTip(-3, tip));
                        }
                    }
                    EventReport.onEvent(mAppContext, "action_report_request", "success");
                } else {
                    //各协议自定义的errno处理
                    onFailureOnUIThread(result, result.data);
                    // For a non-zero errno, the envelope itself served as the ServerTip above,
                    // along with its data string for the special branches; the event name appends
                    // errno, for example failure-cgi1111.
                    EventReport.onEvent(mAppContext, "action_report_request", "failure-cgi" + result.errno);
                }
            } else {
                String tip = mAppContext.getString(R.string.brivarix_tips_json_parse_error, responseStr);
                onFailureOnUIThread(new ServerTip(-3, tip));
                EventReport.onEvent(mAppContext, "action_report_request", "failure-cgi-parse");
            }
        } catch (Exception e) {
            // Any exception during parsing or dispatch becomes -3, with the body formatted into
            // the parse error string.
            e.printStackTrace();
            String tip = mAppContext.getString(R.string.brivarix_tips_json_parse_error, responseStr);
            onFailureOnUIThread(new ServerTip(-3, tip));
            EventReport.onEvent(mAppContext, "action_report_request", "failure-cgi-parse");
        }
    }

    /**
     * Does nothing when there is no current activity. Either success callback appends its tokens
     * to mCurrentParams and posts mCurrentUrl again with this same handler, so the retried
     * response runs through these callbacks and onFinish once more; verifyErr only logs.
     */
    private void doVerify(final int sdk, final String h5url, final String appKey, final String scene) {
        if (BaseActivity.getCurrentActivity() != null) {
            LogUtils.e(TAG, "BaseActivity.mActivity == null " + (BaseActivity.getCurrentActivity() == null));
            VerifyUtils.startVerify(BaseActivity.getCurrentActivity(), sdk, h5url, appKey, scene, new VerifyCallback() {

                @Override
                public void AliVerifySuccess(String sessionId, String sig, String token) {
                    if (TextUtils.isEmpty(mCurrentUrl))return;
                    if (mCurrentParams != null) {
                        mCurrentParams.add("sessionId", sessionId);
                        mCurrentParams.add("sig", sig);
                        mCurrentParams.add("token", token);
                    }
                    HttpUtils.post(mCurrentUrl, mCurrentParams, HttpHandler.this);
                }

                @Override
                public void verifyErr() {
                    LogUtils.e(TAG, "verifyErr");
                }

                @Override
                public void verifySuccess(String ticket, String randstr) {
                    if (TextUtils.isEmpty(mCurrentUrl))return;
                    if (mCurrentParams != null) {
                        mCurrentParams.add("ticket", ticket);
                        mCurrentParams.add("rand", randstr);
                    }
                    HttpUtils.post(mCurrentUrl, mCurrentParams, HttpHandler.this);
                }
            });
        }
    }

    /**
     * The dialog this handler last showed, checked so the same handler does not show it twice.
     */
    private ConsumerUpDialog mConsumerUpDialog;

    /**
     * 300001 and 300002 open face verification, and 300003 opens phone auth with the message.
     * 300004 to 300006 show ConsumerUpDialog, unless the current activity is not a
     * FragmentActivity or a dialog with that tag, or this handler's own one, is already added.
     * Other codes do nothing.
     */
    private void payLimit(int errno, String message) {
        switch (errno) {
            case 300001:
                UserAndSettingStatusUtils.faceVerify(LiveCore.getContext());
                break;
            case 300002:
                UserAndSettingStatusUtils.faceVerify(LiveCore.getContext());
                break;
            case 300003:
                RouteUtils.toAuthPhone(LiveCore.getContext(),message);
                break;
            case 300004:
            case 300005:
            case 300006:
                Activity activity = BaseActivity.getCurrentActivity();
                if(!(activity instanceof FragmentActivity)) return;
                Fragment fragment = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag("ConsumerUpDialog");
                if(fragment!=null && fragment.isAdded()) return;

                if(mConsumerUpDialog!=null && mConsumerUpDialog.isAdded()) return;

                mConsumerUpDialog = new ConsumerUpDialog();
                mConsumerUpDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "ConsumerUpDialog");
                break;
        }

    }

}
