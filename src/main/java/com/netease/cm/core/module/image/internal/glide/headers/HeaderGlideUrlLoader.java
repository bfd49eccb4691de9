package com.netease.cm.core.module.image.internal.glide.headers;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.netease.cm.core.module.image.internal.ImageUrlProvider;
import com.netease.cm.core.utils.CommonUtils;

import java.io.InputStream;
import java.util.Map;

/**
 * http header构造起,用于构建http被请求的头
 */
public class HeaderGlideUrlLoader extends BaseGlideUrlLoader {
    /**
     * The model must be an ImageUrlProvider; any other type throws ClassCastException here.
     */
    @Override
    protected String getUrl(Object model, int width, int height) {
        return buildUrl((ImageUrlProvider) model, width, height);
    }

    @Override
    protected Headers getHeaders(Object model, int width, int height) {
        return buildHeaders((ImageUrlProvider) model, width, height);
    }

    public HeaderGlideUrlLoader(Context context) {
        super(context);
    }

    // 根据src中的内容构建url
    protected String buildUrl(ImageUrlProvider src, int width, int height) {
        return src.getUrl(width, height);
    }

    /**
     * A null source or empty headers fall back to the result of super.getHeaders. Otherwise the provider's
     * map is returned as is, not copied.
     */
    protected Headers buildHeaders(final ImageUrlProvider src, int width, int height) {
        if (src == null) {
            return super.getHeaders(null, width, height);//未设置源...
        } else {
            final Map<String, String> customHeaders = src.getHeaders();
            if (CommonUtils.isMapEmpty(customHeaders)) return super.getHeaders(src, width, height);//custom headers nullable.
            return new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    return customHeaders;
                }
            };
        }
    }
    /**
     * The factory ignores the GenericLoaderFactory argument, and each call to build(...) builds a
     * new loader.
     */
    public static class HeaderLoaderFactory implements ModelLoaderFactory<ImageUrlProvider, InputStream> {
        @Override
        public ModelLoader<ImageUrlProvider, InputStream> build(Context context, GenericLoaderFactory factory) {
            return new HeaderGlideUrlLoader(context);
        }

        @Override
        public void teardown() {
            // nop
        }
    }
}
