/*
 * Builds an OkHttpClient with the three timeouts in milliseconds, HttpDns when the server config
 * asks for it, and the two application interceptors.
 */
package cn.brivarix.live.network;

import cn.brivarix.live.bean.config.ConfigFromServer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {


    public static OkHttpClient newClient(long connTimeout, long readTimeout, long writeTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (ConfigFromServer.get().isNeedDnsParse) {
            builder.dns(new HttpDns());
        }
        builder.connectTimeout(connTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        // Interceptors run in the order added. The Chinese conversion therefore sees the request
        // first and gets the response after the reporting interceptor has read its body.
        builder.addInterceptor(new Simple2TraditionChineseInterceptor());
        builder.addInterceptor(new NewReportInterceptor());
        return builder.build();
    }


}
