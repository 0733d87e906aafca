/*
 * Turns any stream error into one onBizError call: a BizException supplies its own code and
 * message, and any other throwable gets code -1. Subclasses override onBizError, and onNext and
 * onComplete do nothing unless overridden.
 */
package app.network;

public class BizErrorObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BizException) {
            BizException be = (BizException) e;
            onBizError(be.getCode(), be.getMessage());
        } else {
            onBizError(-1, e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }

    public void onBizError(int errorCode, String errorMsg) {

    }
}
