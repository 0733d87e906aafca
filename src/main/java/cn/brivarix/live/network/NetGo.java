/*
 * Acts as the process-wide front for one IExecutor, built once from the factory passed to init;
 * getInstance throws until init has run. Asynchronous calls go to post, postString or get
 * according to the request's method and deliver through the callback. Synchronous calls return the
 * executor's NetWorkResponse directly, and runUIThread posts work to the main looper. The executor
 * is held in a static field, so cancelling by tag or cancelling everything affects every caller.
 */
package cn.brivarix.live.network;

import android.os.Handler;
import android.os.Looper;

import cn.brivarix.live.network.call.HttpCallBack;
import cn.brivarix.live.network.executor.ExecutorFactory;
import cn.brivarix.live.network.executor.IExecutor;
import cn.brivarix.live.network.request.NetWorkResponse;
import cn.brivarix.live.network.request.RequestParams;

public class NetGo {
    private static NetGo mInstance;
    private static IExecutor executor;
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    private NetGo(ExecutorFactory executorFactory) {
        NetGo.executor = executorFactory.create();
    }

    public static NetGo getInstance() {
        if (mInstance == null || executor == null) {
            throw new RuntimeException("on load application not NetGo.init()");
        }
        return mInstance;
    }

    /**
     * Double-checked creation: a later init call keeps the first executor and ignores the factory
     * it is given.
     */
    public static void init(ExecutorFactory executorFactory) {
        if (mInstance == null) {
            synchronized (NetGo.class) {
                if (mInstance == null) {
                    mInstance = new NetGo(executorFactory);
                }
            }
        }
    }

    public static void runUIThread(Runnable r) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(r);
    }

    public void cancleAllRequest() {
        executor.cancelAll();
    }

    public void cancleRequest(Object tag) {
        executor.cancel(tag);
    }

    /**
     * Null params or a null callback return silently. Any method other than POST, POST_STRING or
     * GET, including the sync kinds, is ignored and the callback is never called.
     */
    public <T> void execute(RequestParams requestParams, HttpCallBack<T> requestCallBack) {
        if (requestParams == null || requestCallBack == null) {
            return;
        }
        switch (requestParams.method) {
            case POST:
                executor.post(requestParams, requestCallBack);
                break;
            case POST_STRING:
                executor.postString(requestParams, requestCallBack);
                break;
            case GET:
                executor.get(requestParams, requestCallBack);
                break;
        }
    }

    /**
     * Returns null for null params, and for any method other than POST_SYNC or GET_SYNC.
     */
    public NetWorkResponse executeSync(RequestParams requestParams) {
        if (requestParams == null) return null;
        switch (requestParams.method) {
            case POST_SYNC:
                return executor.postSync(requestParams);
            case GET_SYNC:
                return executor.getSync(requestParams);
        }
        return null;
    }
}
