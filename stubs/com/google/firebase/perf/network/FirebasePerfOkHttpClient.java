// Stand-in for Firebase Performance Monitoring's OkHttp instrumentation (firebase-perf, not
// served): no traces are collected; each call is handed straight on to OkHttp.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    /** Runs the call synchronously, as Call.execute() does. */
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    /** Queues the call, as Call.enqueue(Callback) does; the callback gets OkHttp's result. */
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
