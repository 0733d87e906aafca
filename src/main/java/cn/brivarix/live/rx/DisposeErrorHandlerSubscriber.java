/*
 * A disposable RxJava 2 observer that ignores items and completion and only reports errors,
 * printing the stack trace and logging a tag line when LogUtils debug mode is on.
 */
package cn.brivarix.live.rx;

import cn.brivarix.live.util.LogUtils;

import io.reactivex.observers.DisposableObserver;

public class DisposeErrorHandlerSubscriber<T> extends DisposableObserver<T> {
    private static final String TAG = "Common/" + DisposeErrorHandlerSubscriber.class.getSimpleName();

    @Override
    protected void onStart() {
    }

    @Override
    public void onNext(T t) {}

    /**
     * Handling onError here keeps the error from going to RxJava's global handler, and outside
     * debug mode it is silently dropped.
     */
    @Override
    public void onError(Throwable throwable) {
        if (LogUtils.mIsDebug) {
            throwable.printStackTrace();
            LogUtils.i(TAG, "rx-exception");
        }
    }

    @Override
    public void onComplete() {}
}
