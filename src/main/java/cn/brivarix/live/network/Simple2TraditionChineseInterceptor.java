/*
 * Rewrites text-like response bodies from simplified to traditional Chinese when LiveCore reports
 * traditional display. Two cases keep the original response: a path ending in an entry of the
 * shared filter list, which the constructor seeds with ali_pay, and a body that is not text-like.
 * Otherwise the converted string becomes a new body with the same media type, or the original text
 * does if conversion fails or gives empty text.
 */
package cn.brivarix.live.network;

import android.text.TextUtils;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import chinese.ChineseConverter;

/**
 * Desc  将简体的中文转化成繁体的中文
 */
public class Simple2TraditionChineseInterceptor implements Interceptor {
    private static final String TAG = "Simple2TraditionChineseInterceptor";
    /**
     * Shared by every instance. Each constructor appends to it if the entry is absent; a rare
     * repeat only costs extra checks.
     */
    private static List<String> filterLists = new CopyOnWriteArrayList<>();

    public Simple2TraditionChineseInterceptor() {
        if (!filterLists.contains("ali_pay")) {
            filterLists.add("ali_pay");
        }
    }

    private static boolean isTextType(MediaType type) {
        String subtype = type.subtype() == null ? "" : type.subtype().toLowerCase();
        return "text".equalsIgnoreCase(type.type()) || subtype.contains("json")
                || subtype.contains("xml") || subtype.contains("javascript");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 不需要的话，就直接走正常的流程
        if (!LiveCore.isShowTraditionalChinese()) {
            LogUtils.e(TAG, "不需要转换成繁体");
            return chain.proceed(request);
        }

        // The filter check is a suffix match on the URL path. For example, /pay/ali_pay matches,
        // while /ali_pay/notify does not.
        boolean isFilter = false;
        String path = request.url().url().getPath();
        if (!TextUtils.isEmpty(path)) {
            for (String filter : filterLists) {
                // 找到匹配的了
                if (path.endsWith(filter)) {
                    isFilter = true;
                    break;
                }
            }
        }

        Response originalResponse = chain.proceed(request);
        MediaType contentType;
        String content;
        ResponseBody newBody;
        // Bodies with no or a non-text Content-Type are passed through untouched, as are filtered paths.
        if (originalResponse.body() != null && originalResponse.body().contentType() != null && !isFilter
                && isTextType(originalResponse.body().contentType())) {
            contentType = originalResponse.body().contentType();
            // string() consumes and closes the original body, which is why a fresh body is built
            // even when conversion fails.
            content = originalResponse.body().string();

            ChineseConverter instance = ChineseConverter.getInstance();
            try {
                String contentTrans = instance.s2t(content);
                if (!TextUtils.isEmpty(contentTrans)) {
                    content = contentTrans;
                    LogUtils.e(TAG, "转换成繁体的内容：" + content);
                }
            } catch (Exception e) {
                LogUtils.e("接口返回数据转化失败");
                e.printStackTrace();
            }
            newBody = ResponseBody.create(contentType, content);
            return originalResponse.newBuilder().body(newBody).build();
        } else {
            return originalResponse;
        }
    }
}
