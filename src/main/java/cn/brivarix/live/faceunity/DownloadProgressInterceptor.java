package cn.brivarix.live.faceunity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Wraps each response body so that reading it reports progress to the listener. Without a
 * listener the response passes unchanged.
 */
public class DownloadProgressInterceptor implements Interceptor {
    private volatile DownloadProgressListener listener;

    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        DownloadProgressListener current = listener;
        ResponseBody body = response.body();
        if (current == null || body == null) {
            return response;
        }
        return response.newBuilder().body(new DownloadProgressResponseBody(body, current)).build();
    }
}
