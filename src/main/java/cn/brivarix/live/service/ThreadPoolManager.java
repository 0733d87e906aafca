/*
 * Lazily created process-wide singleton wrapping a fixed pool of five threads. Runnables passed to
 * execute run on it, and release shuts the pool down.
 */
package cn.brivarix.live.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {


    private static ThreadPoolManager mInstance;
    private ExecutorService mService;

    private final int ThreadPollSize = 5;

    private ThreadPoolManager() {
        mService = Executors.newFixedThreadPool(ThreadPollSize);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadPoolManager();
        }
        return mInstance;
    }

    public void execute(Runnable r) {
        mService.execute(r);
    }

    /**
     * Queued tasks still run after shutdown. The cached instance keeps the shut pool, so later
     * execute calls are rejected.
     */
    public void release() {
        try {
            mService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
