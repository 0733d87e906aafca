/*
 * Contract for tying lifecycle objects and RxJava subscriptions to a host tag so they can be
 * released together; getInstance hands out one shared RecycleManager.
 */
package cn.brivarix.live.manager.recycle;

import cn.brivarix.live.module.base.ILifeCycle;

import io.reactivex.disposables.Disposable;

/**
 * description: 一个类中可能需要用多路订阅来管理各自的生命周期
 */

public abstract class IRecycleManager {

    private static IRecycleManager sRecycleManager;

    /**
     * Creates the RecycleManager on the first call that finds none and returns that same instance
     * afterwards.
     */
    public static IRecycleManager getInstance() {
        if (sRecycleManager == null) {
            sRecycleManager = new RecycleManager();
        }
        return sRecycleManager;
    }

    public abstract void debugRecycle();

    public abstract void registerLifeCycle(Object hostTag, ILifeCycle... lifeCycles);

    public abstract void registerSub(Object hostTag, Disposable... subs);

    public abstract void unRegisterLifeCycle(Object hostTag);

    public abstract void unRegisterSub(Object hostTag);
}
