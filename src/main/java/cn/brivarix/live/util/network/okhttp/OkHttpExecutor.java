/*
 * IExecutor backed by OkHttp. The constructor builds one client from an OkHttpConfig. get, post
 * and postString enqueue calls through Firebase Performance's wrapper with an OkHttpCallBack,
 * while getSync and postSync block on execute. Each enqueued call is filed under its RequestParams
 * tag in a static map, so cancel(tag) and cancelAll can stop it later. The client and the map are
 * static, so every instance shares them and the most recently constructed executor's client serves
 * all requests.
 */
package cn.brivarix.live.util.network.okhttp;

import android.net.Uri;

import cn.brivarix.live.network.call.HttpCallBack;
import cn.brivarix.live.network.executor.IExecutor;
import cn.brivarix.live.network.request.NetWorkResponse;
import cn.brivarix.live.network.request.RequestParams;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpExecutor implements IExecutor {
    //用于检查升级的参数格式
    final static MediaType CHECKUPDATE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Maps each tag to the calls sent with it; HashMap allows a null key, so all untagged requests
     * share one list.
     */
    private static final Map<Object, ArrayList<Call>> calls = new HashMap<>();
    /**
     * Reassigned by each constructor; getClient returns whichever client was built last, or null
     * if none has been built.
     */
    private static OkHttpClient mClient;

    public OkHttpExecutor(OkHttpConfig okHttpConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(okHttpConfig.retryOnConnectionFailure).connectTimeout(okHttpConfig.connectTimeout, TimeUnit.MILLISECONDS).
                readTimeout(okHttpConfig.readTimeout, TimeUnit.MILLISECONDS).
                writeTimeout(okHttpConfig.writeTimeout, TimeUnit.MILLISECONDS);

        // Application interceptors run in list order, once per call, before retries and redirects.
        if (okHttpConfig.interceptors != null && okHttpConfig.interceptors.size() > 0) {
            for (int i = 0; i < okHttpConfig.interceptors.size(); i++) {
                builder.addInterceptor(okHttpConfig.interceptors.get(i));
            }
        }

        if (okHttpConfig.networkInterceptors != null && okHttpConfig.networkInterceptors.size() > 0) {
            for (int i = 0; i < okHttpConfig.networkInterceptors.size(); i++) {
                builder.addNetworkInterceptor(okHttpConfig.networkInterceptors.get(i));
            }
        }

        mClient = builder.build();
    }

    /**
     * Appends the call to its tag's list. The first call for a tag creates the list. Later calls
     * first drop entries the dispatcher neither queues nor runs, so a long-lived tag holds only
     * live calls plus the new one.
     */
    private void cacheCall(RequestParams requestParams, Call call) {
        Object tag = requestParams.tag;
        ArrayList<Call> callArrayList = calls.get(tag);
        if (callArrayList == null) {
            callArrayList = new ArrayList<>();
            callArrayList.add(call);
            calls.put(tag, callArrayList);
        } else {
            // Calls the client no longer queues or runs have finished and are let go.
            ArrayList<Call> unfinished = new ArrayList<>(mClient.dispatcher().queuedCalls());
            unfinished.addAll(mClient.dispatcher().runningCalls());
            // For example, if [c1, c2] is stored and only c2 is still running, the list becomes
            // [c2] before the new call is added.
            callArrayList.retainAll(unfinished);
            callArrayList.add(call);
        }
    }

    public static OkHttpClient getClient() {
        return mClient;
    }

    @Override
    public void cancel(Object tag) {
        ArrayList<Call> callArr = calls.get(tag);
        if (callArr != null && callArr.size() > 0) {
            for (int i = 0; i < callArr.size(); i++) {
                Call call = callArr.get(i);
                // Calls that are already cancelled are skipped. The list is then emptied, but the
                // tag's map entry stays.
                if (call.isCanceled() == false) {
                    call.cancel();
                }
            }
            callArr.clear();
        }
    }

    @Override
    public void cancelAll() {
        // cancel only clears lists and never removes map entries, so calling it while iterating
        // entrySet does not change the map's structure.
        for (Map.Entry<Object, ArrayList<Call>> objectEntry : calls.entrySet()) {
            this.cancel(objectEntry.getKey());
        }
    }

    @Override
    public <T> void get(RequestParams requestParams, HttpCallBack<T> callBack) {
        // onBefore runs on the calling thread, before the request is built or enqueued.
        callBack.onBefore();

        Call call = mClient.newCall(new Request.Builder().get().tag(requestParams.tag).url(OkHttpUtils.getUrlWithParams(requestParams)).headers(OkHttpUtils.getHeaders(requestParams)).build());
        FirebasePerfOkHttpClient.enqueue(call, new OkHttpCallBack<>(callBack));
        this.cacheCall(requestParams, call);
    }

    @Override
    public NetWorkResponse getSync(RequestParams requestParams) {
        Request request = new Request.Builder().get().tag(requestParams.tag).url(OkHttpUtils.getUrlWithParams(requestParams)).
                headers(OkHttpUtils.getHeaders(requestParams)).build();

        try {
            Call call = mClient.newCall(request);
            // Blocks the calling thread. The stream is returned open for the caller to read, and
            // an IOException makes the method return null.
            Response response = FirebasePerfOkHttpClient.execute(call);
            ResponseBody body = response.body();
            // contentLength is -1 when the server gives no length.
            return new NetWorkResponse(body.byteStream(), body.contentLength());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public <T> void post(RequestParams requestParams, HttpCallBack<T> callBack) {
        // Like get, this signals onBefore first, then builds, enqueues and files the call.
        callBack.onBefore();

        Uri.parse(requestParams.url).getHost();

        // requestParams.requestBody is sent as the JSON body.
        RequestBody requestBody = RequestBody.create(JSON, requestParams.requestBody);
        Request request = new Request.Builder().url(requestParams.url).post(requestBody).headers(OkHttpUtils.getHeaders(requestParams)).tag(requestParams.tag).build();

        Call call = mClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new OkHttpCallBack<T>(callBack));
        this.cacheCall(requestParams, call);
    }

    @Override
    public void postString(RequestParams requestParams, HttpCallBack callBack) {
        //用于检查升级的参数格式
        RequestBody requestBody = RequestBody.create(CHECKUPDATE, requestParams.requestBody);
        // Unlike get and post, this does not call onBefore, and the body is sent form-urlencoded
        // rather than as JSON.
        Request request = new Request.Builder().url(requestParams.url).post(requestBody).headers(OkHttpUtils.getHeaders(requestParams)).tag(requestParams.tag).build();
        Call call = mClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new OkHttpCallBack(callBack));
        this.cacheCall(requestParams, call);
    }

    @Override
    public NetWorkResponse postSync(RequestParams requestParams) {
        RequestBody requestBody = RequestBody.create(JSON, requestParams.requestBody);
        Request request = new Request.Builder().url(requestParams.url).post(requestBody).headers(OkHttpUtils.getHeaders(requestParams)).tag(requestParams.tag).build();
        try {
            Call call = mClient.newCall(request);
            Response response = FirebasePerfOkHttpClient.execute(call);
            // Reads the whole body as text without checking the status, so a non-200 reply still
            // returns its body; an IOException yields null.
            String string = response.body().string();
            return new NetWorkResponse(string);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
