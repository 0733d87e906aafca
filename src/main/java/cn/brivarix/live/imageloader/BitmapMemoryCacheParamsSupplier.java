/*
 * Supplies Fresco bitmap memory-cache parameters whose total byte budget scales with the device's
 * per-app memory class from ActivityManager. Each get() call recomputes that budget by picking one
 * of four fixed tiers, then pairs it with fixed entry and eviction limits.
 */
package cn.brivarix.live.imageloader;

import android.app.ActivityManager;

import com.facebook.imagepipeline.cache.MemoryCacheParams;

import cn.brivarix.live.util.LogUtils;

import com.facebook.common.internal.Supplier;

public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager mActivityManager;

    private static final String TAG = "Common/" + BitmapMemoryCacheParamsSupplier.class.getSimpleName();

    private static final int MAX_CACHE_ENTRIES = 28;
    private static final int MAX_CACHE_EVICTION_ENTRIES = 5;
    private static final int MAX_CACHE_EVICTION_SIZE = 5;
    private static final int MAX_CACHE_ASHM_ENTRIES = 128;

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    private int getMaxCacheSize() {
        // getMemoryClass reports megabytes, so multiplying by 1048576 gives bytes; for example a
        // class of 48 yields 50331648.
        int maxMemory = Math.min(mActivityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        LogUtils.i(TAG, " ==> " +mActivityManager.getMemoryClass() * 1048576 + " maxMemory ==>" + maxMemory);

        // Tiers: up to 32 MiB gives 4 MiB, up to 64 gives 6, up to 128 gives 8, above that 12; a
        // 48 MiB class therefore returns 6 MiB.
        if (maxMemory <= 32 * 1048576) {
            return 4 * 1048576;
        } else if (maxMemory <= 64 * 1048576) {
            return 6 * 1048576;
        } else if (maxMemory <= 128 * 1048576) {
            return 8 * 1048576;
        } else {
            return 12 * 1048576;
        }
    }

    @Override
    public MemoryCacheParams get() {
        return new MemoryCacheParams(
                getMaxCacheSize(),
                MAX_CACHE_ENTRIES,
                MAX_CACHE_EVICTION_ENTRIES,
                MAX_CACHE_EVICTION_SIZE,
                1);
    }
}
