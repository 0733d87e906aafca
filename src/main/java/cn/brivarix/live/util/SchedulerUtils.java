/*
 * Thin wrappers over RxJava schedulers: the main thread through AndroidSchedulers, background work
 * on the io pool or on a new thread. runInMain and runInMainDelay forward to runOnUiThread, and
 * the returned Disposable can be passed to dispose to cancel a run that has not started.
 */
package cn.brivarix.live.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a Runnable on the main thread or a background thread through RxJava's schedulers. Every
 * method returns the Disposable of the scheduled run, so a delayed run can be cancelled with
 * dispose.
 */
public class SchedulerUtils {

    public static Disposable runOnUiThread(Runnable runnable) {
        // The runnable is posted even when the caller is already on the main thread, so it runs
        // later and never inline.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static Disposable runOnUiThread(Runnable runnable, long delayMillis) {
        return runOnUiThreadDelayed(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static Disposable runOnUiThreadDelayed(Runnable runnable, long delay, TimeUnit unit) {
        return AndroidSchedulers.mainThread().scheduleDirect(runnable, delay, unit);
    }

    public static Disposable runInMain(Runnable runnable) {
        return runOnUiThread(runnable);
    }

    public static Disposable runInMainDelay(Runnable runnable, long delayMillis) {
        return runOnUiThread(runnable, delayMillis);
    }

    public static Disposable runOnIoThread(Runnable runnable) {
        // The io pool adds threads as needed and reuses idle ones, which suits blocking work.
        return Schedulers.io().scheduleDirect(runnable);
    }

    public static Disposable runOnIoThreadDelayed(Runnable runnable, long delayMillis) {
        return Schedulers.io().scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static Disposable runOnNewThread(Runnable runnable) {
        // Each call starts a thread of its own.
        return Schedulers.newThread().scheduleDirect(runnable);
    }

    public static void dispose(Disposable disposable) {
        // Null is ignored, and a run already disposed is not disposed a second time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
