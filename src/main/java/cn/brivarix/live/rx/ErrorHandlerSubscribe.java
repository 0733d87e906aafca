/*
 * A Reactive Streams subscriber that asks for one item on subscribe and asks for more only when
 * reqeust(n) is called; errors are printed and logged in debug mode only.
 */
package cn.brivarix.live.rx;

import cn.brivarix.live.util.LogUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ErrorHandlerSubscribe<T> implements Subscriber<T> {
    private static final String TAG = "Common/" + ErrorHandlerSubscribe.class.getSimpleName();
    /**
     * Set in onSubscribe and null before it, in which case reqeust does nothing.
     */
    protected Subscription mSubscription;

    @Override
    public void onSubscribe(Subscription s) {
        mSubscription = s;
        // Only one item is demanded here, so without a later reqeust call the publisher delivers
        // at most one onNext.
        mSubscription.request(1);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable throwable) {
        if (LogUtils.mIsDebug) {
            throwable.printStackTrace();
            LogUtils.i("rx-exception");
        }
    }

    @Override
    public void onComplete() {
    }

    public void reqeust(long n) {
        if (mSubscription != null) {
            mSubscription.request(n);
        }
    }

}
