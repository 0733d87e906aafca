/*
 * Runs work on the main thread through one shared Handler bound to the main looper. Plain
 * runnables are posted as callbacks, while runnables sent with a what code travel in Message.obj
 * and run inside handleMessage. Only the two W_CONFIG codes are executed that way; any other code
 * is received and dropped. Callers cancel pending work either by runnable or by code.
 */
package cn.brivarix.live.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UiHandler {

    private static final String TAG = UiHandler.class.getName();

    public static final int W_CONFIG_ANIMATION_PLAY_UTILS = 10;
    public static final int W_CONFIG_LIVE_HEADER_LAYER = 11;

    private static Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object object = msg.obj;
            int what = msg.what;
            // Messages with any other what, or with no Runnable in obj (such as those from
            // sendEmptyDelayed), are consumed without effect.
            if ((what == W_CONFIG_ANIMATION_PLAY_UTILS || what == W_CONFIG_LIVE_HEADER_LAYER) && object instanceof Runnable) {
                ((Runnable) object).run();
            }
        }
    };

    /**
     * Cancels only runnables posted through the callback-style runOnUiThread overloads; runnables
     * sent with a what code sit in obj and are cancelled by code instead.
     */
    public static void removeMessages(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }

    public static void removeMessages(int what) {
        sHandler.removeMessages(what);
    }

    public static void runOnUiThread(Runnable runnable) {
        sHandler.post(runnable);
    }
    public static void runOnUiThread(Runnable runnable, long delayMills) {
        sHandler.postDelayed(runnable, delayMills);
    }

    public static void runOnUiThread(int what, Runnable runnable) {
        runOnUiThread(what, runnable, 0);
    }

    public static void runOnUiThread(int what, Runnable runnable, long delayMillis) {
        Message msg = sHandler.obtainMessage();
        msg.what = what;
        msg.obj = runnable;
        sHandler.sendMessageDelayed(msg, delayMillis);
    }

    public static void sendEmptyDelayed(int what, long delayMills) {
        sHandler.sendEmptyMessageDelayed(what, delayMills);

    }
}
