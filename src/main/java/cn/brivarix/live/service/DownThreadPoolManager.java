/*
 * Lazily creates one shared instance wrapping a fixed pool of five threads. Runnables passed to
 * addDownLoadThread run at most five at a time, and the rest wait in the pool's queue. After
 * release, queued tasks still finish, new submissions are rejected, and getInstance keeps
 * returning the same instance.
 */
package cn.brivarix.live.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownThreadPoolManager {
     private static DownThreadPoolManager mInstance;
     private final int ThreadPollSize = 5;
     private ExecutorService mService;

    public static DownThreadPoolManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownThreadPoolManager();
        }
        return mInstance;
    }

    private DownThreadPoolManager() {
        mService = Executors.newFixedThreadPool(ThreadPollSize);
    }

    public void addDownLoadThread(Runnable run) {
        mService.execute(run);
    }

    public void release() {
        try {
            mService.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
