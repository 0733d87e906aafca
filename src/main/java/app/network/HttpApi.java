/*
 * Builds RxJava Observables that each send one OkHttp request on the io scheduler. Each passes the
 * call to HttpDispatcher.doPost, which parses the response and emits the typed result or an error.
 * Relative URLs get the default API prefix from HttpConfig, and every URL then goes through
 * BackupDominManager.replaceUrl. All requests share one lazily created client. GET puts the params
 * in the query string, while the POST variants send a RequestParams2 as JSON, or a serialized
 * EazyRequest.
 */
package app.network;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.manager.BackupDominManager;
import cn.brivarix.live.network.OkHttpClientFactory;
import cn.brivarix.live.util.JsonUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Map;

import lib.evvovo.core.utils.network.EazyRequest;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpApi {

    /**
     * Volatile so that the double-checked lock in getClient gives other threads a fully built
     * client.
     */
    private static volatile OkHttpClient client;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    static String resolveUrl(String url) {
        return buildUrl(url);
    }

    private static String buildUrl(String urlPara) {
        String url = urlPara;
        if (!urlPara.startsWith("http")) {
            //  非http开头的均加上默认连接接口
            url = HttpConfig.getCompletedApiUrl(url);
        }
        return BackupDominManager.getInstance().replaceUrl(url);
    }


    /**
     * Nothing is sent until subscription, and every subscription sends its own request. The
     * parameters added to requestParams go in the query.
     */
    public static <T> Observable<T> doGet(final String url, final RequestParams2 requestParams, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                String urlPath = resolveUrl(url);
                // HttpUrl.parse returns null for an unparseable URL, so newBuilder throws here,
                // and Observable.create delivers that exception to the subscriber as an error.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(urlPath).newBuilder();
                for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
                    // Values are turned into text with String.valueOf, so enums stored by
                    // RequestParams2.add appear as numbers. Only the params map is read here,
                    // never an entity set with setEntity.
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                Request request = new Request.Builder().url(urlBuilder.build()).get().build();
                // The GET also goes through the dispatcher method named doPost, with APM failure
                // reporting enabled.
                HttpDispatcher.doPost(getClient().newCall(request), emitter, clazz, true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public static <T> Observable<T> doPost(final String url, final RequestParams2 requestParams, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                String urlPath = resolveUrl(url);
                RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestParams.toJson());
                Request request = new Request.Builder().url(urlPath).post(body).build();
                HttpDispatcher.doPost(getClient().newCall(request), emitter, clazz, true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public static <T> Observable<T> doPostEazy(final String url, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                String urlPath = resolveUrl(url);
                // The body is a new EazyRequest serialized to JSON, not caller-supplied
                // parameters.
                RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtils.toJSONString(new EazyRequest()));
                Request request = new Request.Builder().url(urlPath).post(body).build();
                HttpDispatcher.doPost(getClient().newCall(request), emitter, clazz, true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public static <T> Observable<T> doPostNoAPM(final String url, final RequestParams2 requestParams, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                String urlPath = resolveUrl(url);
                RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestParams.toJson());
                Request request = new Request.Builder().url(urlPath).post(body).build();
                // Same as doPost except that failures are not reported through ApmUtils.
                HttpDispatcher.doPost(getClient().newCall(request), emitter, clazz, false);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two clients.
            synchronized (HttpApi.class) {
                if (client == null) {
                    client = OkHttpClientFactory.newClient(10 * 1000, 10 * 1000, 10 * 1000);
                }
            }
        }
        return client;
    }

    public static <T> Observable<T> doPost(String url, Object data, Class<T> clazz) {
        RequestParams2 request = new RequestParams2();
        // The object becomes the BaseRequest's data field, so the JSON body is that object rather
        // than a params map.
        request.setEntity(data);
        return doPost(url, request, clazz);
    }

    public static <T> Observable<T> doPost(String url, Class<T> clazz) {
        // Sends the default BaseRequest with no data set.
        return doPost(url, new RequestParams2(), clazz);
    }

}
