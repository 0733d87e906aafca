/*
 * Adapts OkHttp's asynchronous Callback to HttpCallBack. The body is read on OkHttp's thread, and
 * each result is passed to NetGo.runUIThread. A 200 response is converted by onConvertSuccess and
 * delivered with the raw text. Other status codes and exceptions become onFailure, and onComplete
 * is handed over after either one.
 */
package cn.brivarix.live.util.network.okhttp;

import cn.brivarix.live.network.NetGo;
import cn.brivarix.live.network.call.HttpCallBack;

import java.io.IOException;
import java.net.ConnectException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkHttpCallBack<T> implements Callback {
    private HttpCallBack<T> mCallBack;

    public OkHttpCallBack(HttpCallBack<T> callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        if (e != null) {
            e.printStackTrace();
        }
        NetGo.runUIThread(new Runnable() {
            @Override
            public void run() {
                // Transport failures report the fixed code -2, because there is no HTTP status to
                // pass.
                mCallBack.onFailure(e, -2);
                mCallBack.onComplete();
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {

        if (response != null) {
            try {
                // The body is read here, off the UI thread, so only the resulting string crosses
                // threads.
                final String result = response.body().string();

                if (response.code() == 200) {
                    final T t = mCallBack.onConvertSuccess(result);

                    // If conversion returns null, neither onSuccess nor onFailure is delivered;
                    // the caller only gets onComplete.
                    if (t != null) {
                        NetGo.runUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onSuccess(t, result);
                            }
                        });
                    }
                } else if (response.code() != 200) {
                    NetGo.runUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFailure(new ConnectException(), response.code());
                        }
                    });
                }
            } catch (final Exception e) {
                // Covers errors while reading the body and anything thrown by onConvertSuccess;
                // the HTTP code is passed along with the exception.
                e.printStackTrace();
                NetGo.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onFailure(e, response.code());
                    }
                });
            }
            // Queued for every non-null response, after the success or failure runnable has been
            // handed to runUIThread.
            NetGo.runUIThread(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onComplete();
                }
            });
            response.close();
        } else {
            NetGo.runUIThread(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onFailure(new NullPointerException(), response.code());
                }
            });
        }
    }
}
