/*
 * Makes Glide fetch GlideUrl models over OkHttp. The factory holds the client given at
 * registration, and each loader it builds passes that client into a new OkHttpStreamFetcher for
 * every load.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 图片加载工具类。这里修改 Glide 加载网络图片的框架（替换成 okhttp3）。
 *
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Width and height are not used; the whole stream is fetched and sizing is left to Glide's
        // decoding.
        return new OkHttpStreamFetcher(client, model);
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private OkHttpClient client;

        public OkHttpUrlLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // Every loader built here shares the one client held by the factory.
            return new OkHttpUrlLoader(this.client);
        }

        @Override
        public void teardown() {

        }
    }

}
