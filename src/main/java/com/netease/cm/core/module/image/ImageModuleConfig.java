package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.options.CacheOptions;
import com.netease.cm.core.module.image.internal.options.PoolOptions;

import okhttp3.OkHttpClient;

/**
 * Settings Glide is set up with (see GlideHttpModule): the client network images are fetched
 * through, and cache and thread pool sizes. Options left null (the builder sets none) keep
 * Glide's defaults.
 */
public class ImageModuleConfig {

    private OkHttpClient client;
    private CacheOptions cacheOptions;
    private PoolOptions poolOptions;

    private ImageModuleConfig(ImageOptionsBuilder builder) {
        client = builder.client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public CacheOptions getCacheOptions() {
        return cacheOptions;
    }

    public PoolOptions getPoolOptions() {
        return poolOptions;
    }

    public static class ImageOptionsBuilder {
        private OkHttpClient client;

        /**
         * Without a client set, a default OkHttpClient is used.
         */
        public ImageModuleConfig build() {
            if (client == null) {
                client = new OkHttpClient();
            }
            return new ImageModuleConfig(this);
        }
    }
}
