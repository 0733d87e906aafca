/*
 * Joins the results of a fixed number of asynchronous tasks into one callback. Each success
 * increments an atomic counter, and onSuccess fires when the counter reaches the expected count;
 * the first reported failure fires onFailure once. Set the callback before tasks finish, because
 * results that arrive while it is null are dropped.
 */
package cn.brivarix.live.manager.help;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多任务异步调用
 */
public class MultiAsyncCallback {

    private int mNum;
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private AsyncSingleCallback mAsyncSingleCallback;
    private boolean isCallFail = false;


    private MultiAsyncCallback(int num){
        mNum = num;
    }

    public static MultiAsyncCallback newInstance(int num){
        return new MultiAsyncCallback(num);
    }

    public AsyncSingleCallback getAsyncCallback() {
        return mAsyncSingleCallback;
    }

    public void setAsyncCallback(AsyncSingleCallback asyncSingleCallback) {
        mAsyncSingleCallback = asyncSingleCallback;
    }

    public void handleSingleFailure(HashMap<String, Object> map){
        if (isCallFail){
            return;
        }
        synchronized (this){
            if (!isCallFail){
                isCallFail = true;
                if (mAsyncSingleCallback != null){
                    mAsyncSingleCallback.onFailure(map);
                }
            }
        }
    }

    public void handleSuccess(HashMap<String, Object> map){
        int success = mAtomicInteger.incrementAndGet();
        // Uses equality, not >=, so onSuccess fires at most once: with num 3 it fires on the third
        // success only. If each task reports once, any failure leaves at most N-1 successes, so
        // onSuccess never follows; with num 0 it never fires.
        if (success == mNum){
            if (mAsyncSingleCallback != null){
                mAsyncSingleCallback.onSuccess(map);
            }
        }
    }


    public interface AsyncSingleCallback {
        void onSuccess(HashMap<String, Object> resultMap);
        void onFailure(HashMap<String, Object> failMap);
    }
}
