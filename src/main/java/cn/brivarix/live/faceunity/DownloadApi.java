/*
 * Wraps a DownloadProgressListener in a DownloadProgressInterceptor and hands out OkHttp clients
 * that carry that interceptor, so downloads made with them report progress. removeListener asks
 * the interceptor to drop the listener.
 */
package cn.brivarix.live.faceunity;

import okhttp3.OkHttpClient;

import app.network.HttpApi;

public class DownloadApi {
    private DownloadProgressListener listener;
    private DownloadProgressInterceptor interceptor;

    public DownloadApi(DownloadProgressListener listener) {
        this.listener = listener;
        interceptor = new DownloadProgressInterceptor();
        interceptor.setListener(listener);
    }

    public DownloadProgressInterceptor getInterceptor() {
        return interceptor;
    }

    public OkHttpClient getokHttpClient() {
        // newBuilder starts from the shared HttpApi client's settings, but the interceptor is
        // added only to the client built and returned here.
        return HttpApi.getClient().newBuilder().addInterceptor(interceptor).build();
    }

    public boolean removeInterceptor(){
        if (interceptor!=null){
            HttpApi.getClient().newBuilder().interceptors().remove(interceptor);
        }
        return true;
    }

    public void removeListener(){
        if (interceptor!=null){
            interceptor.removeListener();
        }
    }
}
