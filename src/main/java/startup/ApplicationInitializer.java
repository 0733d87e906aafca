package startup;

import android.app.Application;

import cn.brivarix.live.util.LogUtils;

import java.io.IOException;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Process-wide set-up that LiveCore runs once in the main process, before the image loader and
 * the router: RxJava's global error handler.
 * <p>
 * Requests and timers are disposed of when their page closes, so a late network or interrupt
 * error has no subscriber left; such errors are only logged. Anything else (a bug) still goes to
 * the thread's uncaught-exception handler.
 */
public class ApplicationInitializer {

    private static final String TAG = "App/" + ApplicationInitializer.class.getSimpleName();

    private ApplicationInitializer() {
    }

    public static void init(Application application) {
        RxJavaPlugins.setErrorHandler(e -> {
            Throwable error = e instanceof UndeliverableException && e.getCause() != null ? e.getCause() : e;
            if (error instanceof IOException || error instanceof InterruptedException) {
                LogUtils.w(TAG, "undeliverable: " + error);
                return;
            }
            Thread thread = Thread.currentThread();
            Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(thread, error);
            }
        });
    }
}
