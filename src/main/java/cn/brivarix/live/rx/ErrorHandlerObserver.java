/*
 * A plain RxJava 2 Observer that ignores items, completion and the Disposable it receives, and
 * only logs errors in debug mode.
 */
package cn.brivarix.live.rx;

import cn.brivarix.live.util.LogUtils;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public class ErrorHandlerObserver<T> implements Observer<T> {
    private static final String TAG = "App/" + ErrorHandlerObserver.class.getSimpleName();

    @Override
    public void onNext(T t) {}

    @Override
    public void onError(Throwable throwable) {
        if (LogUtils.mIsDebug) {
            throwable.printStackTrace();
            LogUtils.i(TAG, "rx-exception");
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * The Disposable is not stored, so this class itself offers no way to cancel the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }
}
