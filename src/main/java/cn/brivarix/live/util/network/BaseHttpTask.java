/*
 * Wraps one OkHttp request as an INetTask that can run either with an HttpHandler callback or as
 * an RxJava Observable. setRequest must be called first: it stores a deferred task that builds the
 * Call, and both toCallback and toObservable show a debug toast and stop when that task is
 * missing. toCallback enqueues through Firebase performance monitoring. toObservable builds the
 * call on an IO thread and delivers results on the Android main thread.
 */
package cn.brivarix.live.util.network;

import android.accounts.NetworkErrorException;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import app.network.HttpDispatcher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class BaseHttpTask implements INetTask{

    /**
     * Created by setRequest; each run() makes a new Call, so every subscription to the Observable
     * issues its own request.
     */
    private ITask<Call> curTask;

    @Override
    public void setRequest(final okhttp3.Request request, final OkHttpClient client) {
        curTask = new ITask<Call>() {
            @Override
            public Call run() throws IOException {
                return client.newCall(request);
            }
        };
    }

    //支持自定义 httphandler
    @Override
    public void toCallback(HttpHandler handler) {
        if (curTask == null) {
            ToastUtils.showDebug("need setRequest() befor toCallback()");
            return;
        }
        try {

            // Exceptions from building or enqueuing are swallowed and printed only in dev mode,
            // and onStart is still posted afterwards.
            Call call = curTask.run();
            FirebasePerfOkHttpClient.enqueue(call,handler);
        } catch (Exception e) {
            if (HttpConfig.DEV_MODEL) {
                e.printStackTrace();
            }
        }
        notifyHandlerStart(handler);
    }

    /**
     * Posts onStart to the UI thread; a null handler is ignored.
     */
    static void notifyHandlerStart(final HttpHandler handler) {
        if (handler != null) {
            SchedulerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.onStart();
                }
            });
        }
    }

    @Override
    public <T> Observable<T> toObservable(final Class<T> clazz) {
        if (curTask == null) {
            ToastUtils.showDebug("need setRequest() befor toObservable()");
            return Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> observableEmitter) throws Exception {
                    // Without a request, subscribers get an immediate NetworkErrorException.
                    observableEmitter.onError(new NetworkErrorException("no net work"));
                }
            });
        } else {
            return Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> observableEmitter) throws Exception {
                    Call call = curTask.run();
                    if (call != null) {
                        // The call, the emitter and the target class go to HttpDispatcher.doPost;
                        // a null Call emits nothing.
                        HttpDispatcher.doPost(call, observableEmitter, clazz, true);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
