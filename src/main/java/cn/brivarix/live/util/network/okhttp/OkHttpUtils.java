package cn.brivarix.live.util.network.okhttp;

import android.text.TextUtils;

import cn.brivarix.live.network.request.RequestParams;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Turns a RequestParams into the parts OkHttp needs.
 */
public class OkHttpUtils {

    private OkHttpUtils() {
    }

    /**
     * The request's headers; entries with a null name or value are left out.
     */
    public static Headers getHeaders(RequestParams requestParams) {
        Headers.Builder builder = new Headers.Builder();
        Map<String, String> headers = requestParams.getRequestHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * The URL with the request's params appended as an encoded query (kept after any query the URL
     * already has).
     */
    public static String getUrlWithParams(RequestParams requestParams) {
        String url = requestParams.getUrl();
        Map<String, String> params = requestParams.getRequestParams();
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
