/*
 * Keeps one RecycleCache per host tag in a map, creating it on the first registration for that tag
 * and handing storage and release to it. Register and unregister methods are synchronized on the
 * manager. unRegisterLifeCycle tears down both kinds of resource and drops the entry, while
 * unRegisterSub releases only the subscriptions and keeps the entry.
 */
package cn.brivarix.live.manager.recycle;

import androidx.collection.ArrayMap;

import cn.brivarix.live.manager.recycle.bean.RecycleCache;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.util.LogUtils;

import io.reactivex.disposables.Disposable;

public class RecycleManager extends IRecycleManager {

    private static final String TAG = "Common/" + RecycleManager.class.getSimpleName();

    /**
     * Keyed by the host tag through its equals and hashCode, so two equal tags share one cache.
     */
    private ArrayMap<Object, RecycleCache> mRecycleCaches;

    public RecycleManager() {
        this.mRecycleCaches = new ArrayMap<>();
    }

    @Override
    public void debugRecycle() {
        // Logs each cache's toString, then the number of tags currently held.
        int size = mRecycleCaches.size();
        for (int index = 0; index < size; index++) {
            RecycleCache valueAt = mRecycleCaches.valueAt(index);
            LogUtils.d(TAG, valueAt.toString());
        }
        LogUtils.d(TAG, "RecycleCache Size=" + size);
    }

    @Override
    public synchronized void registerLifeCycle(Object hostTag, ILifeCycle... lifeCycles) {
        // Looks up or lazily creates the cache, so repeated calls for one tag append to the same
        // list.
        RecycleCache recycleCache = mRecycleCaches.get(hostTag);
        if (recycleCache == null) {
            recycleCache = new RecycleCache();
            mRecycleCaches.put(hostTag, recycleCache);
        }
        recycleCache.registerLifeCycle(lifeCycles);
    }

    @Override
    public synchronized void registerSub(Object hostTag, Disposable... subs) {
        RecycleCache recycleCache = mRecycleCaches.get(hostTag);
        if (recycleCache == null) {
            recycleCache = new RecycleCache();
            mRecycleCaches.put(hostTag, recycleCache);
        }
        recycleCache.registerSub(subs);
    }

    @Override
    public synchronized void unRegisterLifeCycle(Object hostTag) {
        // Drops the whole entry after destroying lifecycles and releasing subscriptions, so a later
        // registration for this tag starts with a fresh cache.
        final RecycleCache remove = mRecycleCaches.get(hostTag);
        if (remove != null) {
            remove.unRegisterLifeCycle();
            remove.unRegisterSub();
            mRecycleCaches.remove(hostTag);
        }
    }

    @Override
    public synchronized void unRegisterSub(Object hostTag) {
        // The entry stays in the map; a later registerSub for this tag makes the cache build a new
        // CompositeDisposable.
        final RecycleCache recycleCache = mRecycleCaches.get(hostTag);
        if (recycleCache != null) {
            recycleCache.unRegisterSub();
        }
    }
}
