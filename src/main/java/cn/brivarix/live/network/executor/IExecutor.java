/*
 * Contract for running requests described by RequestParams: get, post and postString report back
 * through an HttpCallBack, while postSync and getSync return a NetWorkResponse directly; cancel
 * takes any object, cancelAll takes none.
 */
package cn.brivarix.live.network.executor;

import cn.brivarix.live.network.call.HttpCallBack;
import cn.brivarix.live.network.request.NetWorkResponse;
import cn.brivarix.live.network.request.RequestParams;

/**
 * 网络请求执行者
 */

public interface IExecutor {

    public <T> void get(RequestParams params, HttpCallBack<T> httpCallBack);

    public <T> void post(RequestParams params, HttpCallBack<T> httpCallBack);

    public void postString(RequestParams params,HttpCallBack httpCallBack);

    public NetWorkResponse postSync(RequestParams params);

    public NetWorkResponse getSync(RequestParams params);

    public void cancel(Object object);

    public void cancelAll();
}
