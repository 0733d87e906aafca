/*
 * Configures the app-wide Glide instance. The memory cache and bitmap pool are sized by the
 * device-dependent MemorySizeCalculator, RGB_565 is the default decode format, logging is limited
 * to errors, the disk cache is 300 MiB in internal cache storage, and URL loads go through OkHttp.
 * Glide calls applyOptions while it builds its singleton and registerComponents once the singleton
 * exists, so these settings reach every request made through Glide.
 */
package cn.brivarix.live.manager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.brivarix.live.network.OkHttpClientFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

@GlideModule
public class CacheModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Default calculator settings are used, so the byte sizes read below depend on the device
        // rather than on fixed numbers here.
        MemorySizeCalculator calculator = new
                MemorySizeCalculator.Builder(context)
                .build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        // PREFER_RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. Glide still falls
        // back to ARGB_8888 for images that carry alpha.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));

        // Only error-level Glide logs are emitted. The disk cache set next is capped at 300 * 1024
        // * 1024 = 314,572,800 bytes, which still fits in an int.
        builder.setLogLevel(Log.ERROR);
        // 指定磁盘缓存大小
        builder.setDiskCache(
                new InternalCacheDiskCacheFactory(
                        context,
                        300 * 1024 * 1024
                )
        );
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false tells Glide not to scan AndroidManifest.xml for module entries, so
        // manifest-declared modules are ignored.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace, not append, drops Glide's default GlideUrl loader, so http(s) URL loads use
        // this OkHttp client. Each of the three arguments is 10L * 1000 = 10000, and
        // OkHttpClientFactory.newClient decides what they mean.
        registry.replace(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(
                                OkHttpClientFactory.newClient(10L * 1000, 10L * 1000, 10L * 1000
                                )
                        )
        );
    }
}
