/*
 * Repeats the subclass's invokeRetry on a fixed delay until it is stopped. retryStart lazily
 * creates an Android Handler on the calling thread's looper and queues one delayed message. Each
 * delivery queues a copy of itself again before calling invokeRetry, so retries repeat every
 * delayMillis until retryStop clears the queue; onDestroy also calls retryStop.
 */
package cn.brivarix.live.message.core;

import android.os.Handler;
import android.os.Message;

import cn.brivarix.live.module.base.ILifeCycle;

public abstract class AbsRetryHandler implements ILifeCycle {

    private static final int RETRY_MSG = 100;

    private Handler mRetryHandler;
    private long delayMillis = 10 * 1000L;

    @Override
    public void onDestroy() {
        retryStop();
    }

    protected void retryStart(boolean retry) {
        if (mRetryHandler == null) {
            mRetryHandler = new RetryHandler();
        }
        // Clearing first keeps only one retry pending when retryStart is called again.
        mRetryHandler.removeMessages(RETRY_MSG);
        Message message = Message.obtain();
        message.what = RETRY_MSG;
        message.obj = retry;

        mRetryHandler.sendMessageDelayed(message, delayMillis);
    }

    protected void retryStop() {
        if (mRetryHandler != null) {
            mRetryHandler.removeCallbacksAndMessages(null);
            mRetryHandler = null;
        }
    }

    protected abstract void invokeRetry();

    protected void setRetryDelayed(long delayedMillis) {
        // Sets a floor of ten seconds on the delay: 3000 becomes 10000.
        this.delayMillis = Math.max(delayedMillis, 10 * 1000L);
    }

    private class RetryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Message duplicate = Message.obtain(msg);
            if (mRetryHandler != null) {
                mRetryHandler.removeMessages(RETRY_MSG);
                mRetryHandler.sendMessageDelayed(duplicate, delayMillis);
            }
            invokeRetry();
        }
    }
}
