/*
 * Holds the lifecycle objects and subscriptions of one host so they can be released in one step.
 * Each unregister method destroys its contents and sets its container to null, and the matching
 * register method rebuilds the container when it finds null, so a cache can be reused after
 * release.
 */
package cn.brivarix.live.manager.recycle.bean;

import cn.brivarix.live.module.base.ILifeCycle;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * description: 一个类中可能需要用多路订阅来管理各自的生命周期
 */

public class RecycleCache {

    /**
     * 采用容器存放，统一取消订阅
     */
    public CompositeDisposable mRecycleDisposable;

    public ArrayList<ILifeCycle> mLifeCycle;

    public RecycleCache() {
        mRecycleDisposable = new CompositeDisposable();
        mLifeCycle = new ArrayList<>();
    }

    public boolean isDisposable() {
        // Also true after unRegisterSub, which sets the container to null.
        return mRecycleDisposable == null || mRecycleDisposable.isDisposed();
    }

    public void registerLifeCycle(ILifeCycle... lifeCycle) {
        if (this.mLifeCycle == null) {
            this.mLifeCycle = new ArrayList<>();
        }
        for (ILifeCycle ilc : lifeCycle) {
            mLifeCycle.add(ilc);
        }
    }

    public void registerSub(Disposable... disposables) {
        if (this.mRecycleDisposable == null) {
            this.mRecycleDisposable = new CompositeDisposable();
        }
        this.mRecycleDisposable.addAll(disposables);
    }

    public void unRegisterLifeCycle() {
        // An empty list is left in place; only a non-empty list is destroyed and set to null.
        if (this.mLifeCycle != null && !this.mLifeCycle.isEmpty()) {
            final Iterator<ILifeCycle> cycleIterator = this.mLifeCycle.iterator();
            while (cycleIterator.hasNext()) {
                final ILifeCycle lifeCycle = cycleIterator.next();
                // Lifecycles are destroyed in registration order and removed one at a time as the
                // loop goes.
                lifeCycle.onDestroy();
                cycleIterator.remove();
            }
            this.mLifeCycle.clear();
            this.mLifeCycle = null;
        }
    }

    public void unRegisterSub() {
        if (this.mRecycleDisposable != null && !this.mRecycleDisposable.isDisposed()) {
            // clear disposes every held subscription; dispose then marks the container itself as
            // done.
            this.mRecycleDisposable.clear();
            this.mRecycleDisposable.dispose();
            this.mRecycleDisposable = null;
        }
    }
}
