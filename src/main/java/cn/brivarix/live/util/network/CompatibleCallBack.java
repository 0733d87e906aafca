/*
 * Adapts an HttpHandler to the BaseCallBack pipeline, so code written against HttpHandler can run
 * on HttpCallBack requests. Each hook forwards to the handler and does nothing when the handler is
 * null.
 */
package cn.brivarix.live.util.network;

import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SchedulerUtils;

public class CompatibleCallBack<T> extends BaseCallBack<T> {

    private HttpHandler httpHandler;

    /**
     * Copies the handler's entityClass because this class's own type argument is a type variable,
     * which the reflective lookup in BaseCallBack resolves to Object.class.
     */
    public CompatibleCallBack(HttpHandler<T> httpHandler) {
        this.httpHandler = httpHandler;
        if (this.httpHandler != null) {
            setEntityClass(httpHandler.entityClass);
        }
    }

    @Override
    public void onBefore() {
        if (httpHandler == null) {
            return;
        }
        // onStart is posted to the UI thread, while onComplete and onFailure call the handler on
        // whatever thread invokes them.
        SchedulerUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (httpHandler != null) {
                    httpHandler.onStart();
                }
            }
        });
    }

    @Override
    public void onComplete() {
        if (httpHandler != null) {
            httpHandler.onFinish();
        }
    }

    @Override
    public void onFailure(Exception error, final int stateCode) {
        if (httpHandler == null) {
            return;
        }
        // The handler receives the state code as errno, with an empty description.
        httpHandler.onFailure(new ServerTip(stateCode, ""));
    }

    @Override
    public void onSuccess(final T entity, final String response) {
        if (httpHandler == null) {
            return;
        }

        // The body is parsed a second time to recover the ServerTip fields for the handler.
        final BaseResult result = JsonUtils.parseObject(response, BaseResult.class);
        // The handler gets the body's own errno and desc, as HttpHandler passes them.
        httpHandler.onSuccess(result, entity);
    }

}
