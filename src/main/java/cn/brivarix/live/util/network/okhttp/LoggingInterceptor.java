/*
 * Application interceptor that logs each request URL before the request proceeds, and up to 1 MiB
 * of the response body after it returns.
 */
package cn.brivarix.live.util.network.okhttp;

import cn.brivarix.live.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "App/" + LoggingInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.i(TAG, "------- 请求路径 ------->  " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies at most 1024*1024 bytes without consuming the body, so the caller can
        // still read the full response.
        LogUtils.i(TAG, "------- 请求结果 ------->  " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
