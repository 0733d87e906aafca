/*
 * Observer base that ignores completion; subclasses must handle each value.
 */
package cn.brivarix.live.module.base;

import io.reactivex.annotations.NonNull;

public abstract class CommonObserver<T> extends ErrorObserver<T> {

    @Override
    public void onComplete() {

    }

    @Override
    public abstract void onNext(@NonNull T value);
}
