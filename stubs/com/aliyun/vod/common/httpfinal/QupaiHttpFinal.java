// Stand-in for Aliyun short-video SDK's HTTP helper (com.aliyun.vod.common.httpfinal, not
// served): holds the OkHttp client the VOD upload stand-in sends with.
package com.aliyun.vod.common.httpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class QupaiHttpFinal {

    private static volatile QupaiHttpFinal sInstance;

    private volatile OkHttpClient client;

    private QupaiHttpFinal() {
    }

    public static QupaiHttpFinal getInstance() {
        if (sInstance == null) {
            synchronized (QupaiHttpFinal.class) {
                if (sInstance == null) {
                    sInstance = new QupaiHttpFinal();
                }
            }
        }
        return sInstance;
    }

    /** Builds the client (if not built yet). */
    public synchronized void initOkHttpFinal() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            initOkHttpFinal();
        }
        return client;
    }
}
