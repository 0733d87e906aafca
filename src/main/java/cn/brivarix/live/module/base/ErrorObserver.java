package cn.brivarix.live.module.base;

import cn.brivarix.live.util.LogUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer that handles errors itself, so subclasses only deal with items and completion. An
 * error is printed in debug mode and otherwise dropped; override onError to react to it.
 */
public abstract class ErrorObserver<T> extends DisposableObserver<T> {
    private static final String TAG = "Common/" + ErrorObserver.class.getSimpleName();

    @Override
    public void onError(Throwable throwable) {
        if (LogUtils.mIsDebug) {
            throwable.printStackTrace();
            LogUtils.i(TAG, "rx-exception");
        }
    }
}
