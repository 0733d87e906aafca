// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see NimCloud.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/** Result of a call; the callback is called on the main thread once both result and callback are there. */
class FutureImpl<T> implements InvocationFuture<T> {
    private boolean done;
    private int code;
    private T result;
    private Throwable exception;
    private RequestCallback<T> callback;

    /**
     * These factories complete the future before returning, so no request is ever in flight; in
     * the SDK the future completes only when the server answers.
     */
    static <T> FutureImpl<T> success(T result) {
        FutureImpl<T> future = new FutureImpl<>();
        future.complete(200, result, null);
        return future;
    }

    static <T> FutureImpl<T> failed(int code) {
        FutureImpl<T> future = new FutureImpl<>();
        future.complete(code, null, null);
        return future;
    }

    synchronized void complete(int code, T result, Throwable exception) {
        if (done) {
            return;
        }
        this.done = true;
        this.code = code;
        this.result = result;
        this.exception = exception;
        deliverIfReady();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliverIfReady();
    }

    private void deliverIfReady() {
        if (!done || callback == null) {
            return;
        }
        final RequestCallback<T> cb = callback;
        callback = null;
        final int c = code;
        final T r = result;
        final Throwable e = exception;
        NimClientCore.post(() -> {
            if (e != null) {
                cb.onException(e);
            } else if (c == 200) {
                cb.onSuccess(r);
            } else {
                cb.onFailed(c);
            }
        });
    }
}
