/*
 * Contract for a task that takes a request and client, then delivers results to an HttpHandler or
 * an Observable.
 */
package cn.brivarix.live.util.network;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public interface INetTask {
    void setRequest(Request request, OkHttpClient client);

    void toCallback(HttpHandler callback);

    <T> Observable<T> toObservable(Class<T> clazz);
}
