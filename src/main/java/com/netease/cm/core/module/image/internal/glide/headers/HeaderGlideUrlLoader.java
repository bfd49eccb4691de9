package com.netease.cm.core.module.image.internal.glide.headers;

import android.content.Context;

import com.bumptech.glide.load.b.c;
import com.bumptech.glide.load.b.e;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.m;
import com.netease.cm.core.module.image.internal.ImageUrlProvider;
import com.netease.cm.core.utils.CommonUtils;

import java.io.InputStream;
import java.util.Map;

/**
 * http header构造起,用于构建http被请求的头
 */
public class HeaderGlideUrlLoader extends com.bumptech.glide.load.b.b.a_2 {
    /**
     * The model must be an ImageUrlProvider; any other type throws ClassCastException here.
     */
    @Override
    protected String b(Object model, int width, int height) {
        return buildUrl((ImageUrlProvider) model, width, height);
    }

    @Override
    protected e c(Object model, int width, int height) {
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
     * A null source or empty headers fall back to the result of super.c. Otherwise the provider's
     * map is returned as is, not copied.
     */
    protected e buildHeaders(final ImageUrlProvider src, int width, int height) {
        if (src == null) {
            return super.c(null, width, height);//未设置源...
        } else {
            final Map<String, String> customHeaders = src.getHeaders();
            if (CommonUtils.isMapEmpty(customHeaders)) return super.c(src, width, height);//custom headers nullable.
            return new e() {
                @Override
                public Map<String, String> a() {
                    return customHeaders;
                }
            };
        }
    }
    /**
     * The factory ignores the c argument, and each call to a(...) builds a new loader.
     */
    public static class HeaderLoaderFactory implements m<ImageUrlProvider, InputStream> {
        @Override
        public l<ImageUrlProvider, InputStream> a(Context context, c factory) {
            return new HeaderGlideUrlLoader(context);
        }

        @Override
        public void a() {
            // nop
        }
    }
}
