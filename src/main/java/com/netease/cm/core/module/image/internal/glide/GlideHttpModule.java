/*
 * Glide module that puts the image module's configuration into Glide at startup. applyOptions sets
 * the view tag id and the ARGB_8888 decode format, then memory cache, bitmap pool, resize threads
 * and disk cache from the config. Each of these is skipped when the config or its options object
 * is null or the value is not positive, and then Glide's defaults stay. registerComponents routes
 * URL loads through OkHttp and registers a loader for ImageUrlProvider models.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.R;
import com.netease.cm.core.module.image.ImageModuleConfig;
import com.netease.cm.core.module.image.internal.ImageUrlProvider;
import com.netease.cm.core.module.image.internal.options.CacheOptions;
import com.netease.cm.core.module.image.internal.options.PoolOptions;
import com.netease.cm.core.module.image.internal.glide.headers.HeaderGlideUrlLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 适配器，将各项配置项传递给 Glide 引擎
 *
 */

public class GlideHttpModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ViewTarget.setTagId(R.id.glide_view_target_tag); //Set a tag for ViewTarget
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888); //Set the default decode format
        applyMemoryOptions(context, builder); //Set cache options
        applyPoolOptions(builder); //Set cache pool options
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // Null when no config is present; the factory is then given a null client.
        OkHttpClient client = CoreFacade.getImageModule().config() == null
                ? null : ((ImageModuleConfig) CoreFacade.getImageModule().config()).getClient();
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory(client));
        // Lets an ImageUrlProvider be used as a model directly, with its headers handled by
        // HeaderGlideUrlLoader.
        registry.register(ImageUrlProvider.class, InputStream.class, new HeaderGlideUrlLoader.HeaderLoaderFactory());
    }

    //Set cache options
    private void applyMemoryOptions(Context context, GlideBuilder builder) {
        ImageModuleConfig config = (ImageModuleConfig) CoreFacade.getImageModule().config();
        if (config == null) {
            return;
        }
        CacheOptions options = config.getCacheOptions();
        if (options == null) {
            return;
        }
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        if (options.getMemoryCacheSize() > 0) {
            // The configured size can only lower Glide's computed size: with a computed 32 MB and
            // a configured 64 MB, the cache gets 32 MB.
            builder.setMemoryCache(new LruResourceCache(Math.min(calculator.getMemoryCacheSize(), options.getMemoryCacheSize())));
        }

        if (options.getBitmapPoolSize() > 0) {
            // Same capping as the memory cache, against the pool size that MemorySizeCalculator
            // computes.
            builder.setBitmapPool(new LruBitmapPool(Math.min(calculator.getBitmapPoolSize(), options.getBitmapPoolSize())));
        }
    }

    //Set cache pool options
    private void applyPoolOptions(GlideBuilder builder) {
        ImageModuleConfig config = (ImageModuleConfig) CoreFacade.getImageModule().config();
        if (config == null) {
            return;
        }
        PoolOptions options = config.getPoolOptions();
        if (options == null) {
            return;
        }

        //使用 FifoPriorityThreadPoolExecutor 覆盖 Glide 中的线程池，线程数不少于 CPU 核数。
        if (options.getThreadCount() > 0) {
            // For example, a configured 2 threads on an 8-core device gives 8, and 12 threads on
            // the same device stays 12.
            int threadCount = Math.max(options.getThreadCount(), Runtime.getRuntime().availableProcessors());
            builder.setResizeService(new FifoPriorityThreadPoolExecutor(threadCount));
        }

        // Both a directory and a positive size are required; otherwise Glide keeps its default
        // disk cache.
        if (options.getDiskCacheDirectory() != null && options.getDiskCacheSize() > 0) {
            builder.setDiskCache(new DiskLruCacheFactory(options.getDiskCacheDirectory(), options.getDiskCacheSize()));
        }
    }
}
