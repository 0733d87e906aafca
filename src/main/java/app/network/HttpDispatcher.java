/*
 * Runs a prepared OkHttp call on the current thread, logs the request and response, and turns the
 * outcome into emitter events: either a parsed object followed by completion, or one error. The
 * errno in the JSON envelope picks the path. 0 parses the payload, 101 and 114 clear the local
 * session and open the login page before the error, and any other code becomes a BizException.
 * Every emit helper checks isDisposed first, so a cancelled subscriber receives nothing. When
 * monitoring is enabled, the finally block reports to ApmUtils any attempt whose result code is
 * not 0.
 */
package app.network;

import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.BackupDominManager;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LiveLoginCore;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;

import io.reactivex.ObservableEmitter;

import lib.evvovo.common.R;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HttpDispatcher {
    /**
     * Copies the body into an okio Buffer to read it as UTF-8 text for logging. A null body gives
     * "" and a write failure gives a fixed placeholder string.
     */
    private static String readBody(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (IOException e) {
            return "did not work";
        }
    }

    private static <T> void parseAndEmit(ObservableEmitter<T> emitter, BaseResult baseResult, String jsonResult, Class<T> clazz) {
        final Object returnObj;
        if (baseResult.data == null) {
            // With no data field, the whole response text is parsed into clazz.
            returnObj = JsonUtils.parseObject(jsonResult, clazz);
        } else {
            // 兼容data是jsonArray或者对象或数组
            returnObj = JsonUtils.parseObject(baseResult.data.startsWith("[") ? jsonResult : baseResult.data, clazz);
            if (returnObj == null) {
                emitError(emitter, new NullPointerException("prase data is null !!"));
                return;
            }
        }
        // The class must match exactly, so an instance of a subclass of clazz ends in
        // ClassCastException.
        if (returnObj.getClass().equals(clazz)) {
            emitNext(emitter, (T) returnObj);
            emitComplete(emitter);
        } else {
            emitError(emitter, new ClassCastException());
        }
    }

    private static <T> void emitResult(ObservableEmitter<T> emitter, BaseResult baseResult, String jsonResult, Class<T> clazz) {
        switch (baseResult.errno) {
            case 0:
                parseAndEmit(emitter, baseResult, jsonResult, clazz);
                break;
            case 101:
                // The session is cleared and the login page opened before the error goes out, so
                // subscribers see the logout already done.
                logoutAndRedirect();
                emitError(emitter, new AccountKickedException(baseResult.errno(), baseResult.desc()));
                break;
            case 114:
                logoutAndRedirect();
                emitError(emitter, new SessionExpiredException(baseResult.errno(), baseResult.desc()));
                break;
            default:
                emitError(emitter, new BizException(baseResult.errno(), baseResult.desc()));
                break;
        }
    }

    private static void logoutAndRedirect() {
        // Clears the stored open id and the local user, logs out of NIM only when it reports
        // LOGINED, then opens the login page in a new task.
        LocalUser.saveOpenId("");
        LocalUser.clear();
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NIMClient.getService(AuthService.class).logout();
        }
        LiveLoginCore.startLoginPageNewTask(LiveCore.getContext());
    }

    public static <T> void doPost(Call call, ObservableEmitter<T> emitter, Class<T> clazz, boolean isEnableApmMonitor) {
        String url = "";
        String params = "";
        String errorMsg = "";
        int httpCode = -1;
        int resultCode = -1;
        try {
            // A disposed subscriber means no network call is made.
            if (!emitter.isDisposed()) {
                if (call != null) {
                    // Runs synchronously through the Firebase performance wrapper, blocking the io
                    // thread until the response arrives.
                    Response response = FirebasePerfOkHttpClient.execute(call);
                    ResponseBody body = response.body();
                    Request request = call.request();
                    url = request.url().toString();
                    // body.string() can be read only once, so the text is kept for both logging
                    // and parsing.
                    String result = body != null ? body.string() : "";
                    RequestBody requestBody = request.body();
                    if (requestBody != null) {
                        try {
                            // Multipart bodies are logged as empty. Other bodies are URL-decoded,
                            // and a decoding error only prints a stack trace and leaves params
                            // empty.
                            params = requestBody instanceof MultipartBody ? "" : URLDecoder.decode(readBody(requestBody));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final String requestUrl = request.url().toString();
                    final String probeUrl = BackupDominManager.getInstance().replaceUrl(HttpConfig.getProbeDomainUrl());
                    boolean isMonitor = requestUrl.endsWith("monitor");
                    boolean isHeart = requestUrl.endsWith("report_start");
                    boolean isReport =  requestUrl.endsWith("download/check");
                    // Logging is skipped only for probe-domain URLs ending in monitor,
                    // report_start or download/check. All other requests go to logcat and XLog.
                    boolean filterLog = (isMonitor || isHeart || isReport) && requestUrl.startsWith(probeUrl);
                    if (!filterLog) {
                        cn.brivarix.live.util.LogUtils.e("HttpObservables", String.format("| Request: method：[%s] url：[%s] params：[%s]", request.method(), request.url(), params));
                        cn.brivarix.live.util.LogUtils.e("HttpObservables", "| Response: url: " + request.url() + " body:" + result);
                        XLogUtils.i("HttpObservables", String.format("| Request: method：[%s] url：[%s] params：[%s]", request.method(), request.url(), params) + "\n| Response:" + result);
                    }

                    httpCode = response.code();
                    // Only HTTP 200 is parsed. Any other status, such as 500, becomes BizException
                    // code -2 with the status in the message, and resultCode stays -1.
                    if (httpCode == HttpURLConnection.HTTP_OK) {
                        BaseResult baseResult = JsonUtils.parseObject(result, BaseResult.class);
                        if (baseResult == null) {
                            // -3 marks an envelope that could not be parsed, and the raw text goes
                            // into the message.
                            resultCode = -3;
                            emitError(emitter, new BizException(-3, ResUtils.getStringRes(R.string.error_json_parse, result)));
                        } else {
                            // resultCode and errorMsg record the envelope values for the APM
                            // report. errno 0 skips the report even if payload parsing fails
                            // later.
                            resultCode = baseResult.errno;
                            errorMsg = baseResult.desc;
                            emitResult(emitter, baseResult, result, clazz);
                        }
                    } else {
                        emitError(emitter, new BizException(-2, ResUtils.getStringRes(R.string.error_network, response.code())));
                    }
                } else {
                    emitError(emitter, new IllegalArgumentException("request call is null"));
                }
            }
        } catch (Throwable throwable) {
            errorMsg = throwable.getMessage();
            String exceptionName = throwable.toString();
            // Any throwable, including an IOException from execute, becomes a BizException. In dev
            // mode it gets code -999 and the real message, otherwise code -2 and a fixed message.
            if (HttpConfig.DEV_MODEL) {
                emitError(emitter, new BizException(-999, "" + throwable.getMessage()));
            } else {
                emitError(emitter, new BizException(-2, "网络请求异常!"));
            }
        } finally {
            // httpCode -1 in a report means no HTTP response was received.
            if (isEnableApmMonitor && resultCode != 0) {
                ApmUtils.reportHttpRequestFail(url, httpCode, resultCode, errorMsg);
            }
        }
    }

    /**
     * Each of the three emit helpers skips the call once the emitter is disposed, so results
     * arriving after cancellation are dropped.
     */
    private static void emitComplete(ObservableEmitter emitter) {
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private static void emitError(ObservableEmitter emitter, Throwable throwable) {
        if (!emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }

    private static <T> void emitNext(ObservableEmitter<T> emitter, T t) {
        if (!emitter.isDisposed()) {
            emitter.onNext(t);
        }
    }

}
