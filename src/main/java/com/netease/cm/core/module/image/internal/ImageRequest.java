/*
 * Describes one image load as an immutable set of options built by RequestBuilder and run by an
 * ImageEngine. start() and createFileCall() hand the request itself to that engine, which reads
 * the options back through the getters. RequestBuilder collects the options through chained
 * setters, can merge another request's options into itself, and builds through into() or
 * createFileCall(). The request keeps the builder's listener list and size array as the same
 * objects, not copies.
 */
package com.netease.cm.core.module.image.internal;

import android.widget.ImageView;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片请求类
 *
 */

public class ImageRequest<Source> {

    /**
     * Receives this request in start() and createFileCall(), so it must be non-null before either
     * is called.
     */
    private ImageEngine engine;
    private RequestHost host;
    /**
     * The builder's own list, so listeners added to the builder after build() also show up in
     * requests already built from it.
     */
    private List<RequestListener<Source>> listeners;
    private ImageTarget target;
    private Source model;
    private int placeholder;
    private int error;
    private Priority priority;
    /**
     * Two entries when set through size(): width at index 0, height at index 1.
     */
    private int size[];
    private BitmapTransformation[] transformations;
    private DecodeFormat decodeFormat;
    private LoaderStrategy loaderStrategy;
    private DiskCacheStrategy diskCacheStrategy;
    /**
     * RequestBuilder has no setter for this, so it stays at the builder's value, false unless
     * changed there.
     */
    private boolean cacheEnabled;

    private ImageRequest(RequestBuilder<Source> builder) {
        this.engine = builder.engine;
        this.host = builder.host;
        this.listeners = builder.listeners;
        this.target = builder.target;
        this.model = builder.model;
        this.placeholder = builder.placeholder;
        this.error = builder.error;
        this.size = builder.size;
        this.transformations = builder.transformations;
        this.priority = builder.priority;
        this.decodeFormat = builder.decodeFormat;
        this.loaderStrategy = builder.loaderStrategy;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.cacheEnabled = builder.cacheEnabled;
    }

    public RequestHost getHost() {
        return host;
    }

    public List<RequestListener<Source>> getListeners() {
        return listeners;
    }

    public int[] getSize() {
        return size;
    }

    public BitmapTransformation[] getTransformations() {
        return transformations;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public ImageTarget getTarget() {
        return target;
    }

    public Source getModel() {
        return model;
    }

    public Priority getPriority() {
        return priority;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public LoaderStrategy getLoaderStrategy() {
        return loaderStrategy;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * The engine decides how the result is delivered, from the target and the other options.
     */
    public void start() { engine.load(this); }

    public Call2<File> createFileCall() {
        return engine.createFileCall(this);
    }

    public static class RequestBuilder<Source> {

        private ImageEngine engine;
        private RequestHost host;
        private List<RequestListener<Source>> listeners = new ArrayList<>();
        private ImageTarget target;
        private Source model;
        private int placeholder;
        private int error;
        private int size[];
        private BitmapTransformation[] transformations;
        private Priority priority;
        private DecodeFormat decodeFormat;
        private LoaderStrategy loaderStrategy;
        private DiskCacheStrategy diskCacheStrategy;
        private boolean cacheEnabled;

        /**
         * Leaves engine, host and model null, so start() or createFileCall() on a request built
         * from here fails until those are given some other way; applyRequest() does not supply
         * them.
         */
        public RequestBuilder() {

        }

        public RequestBuilder(ImageEngine engine, RequestHost host, Source model) {
            this.engine = engine;
            this.host = host;
            this.model = model;
        }

        /**
         * Merges another request into this builder. Listeners are appended. Each field below is
         * taken from the request only when it is set there (non-null, or a non-zero placeholder);
         * otherwise the builder keeps its own value. Model, host, engine, error and cacheEnabled
         * are not merged.
         */
        public RequestBuilder<Source> applyRequest(ImageRequest<Source> request) {
            if (CommonUtils.isListNotEmpty(request.getListeners())) {
                listeners.addAll(request.getListeners());
            }
            target = request.getTarget() == null ? target : request.getTarget();
            size = request.getSize() == null ? size : request.getSize();
            transformations = request.getTransformations() == null ? transformations : request.getTransformations();
            // Zero counts as unset, so a merged request cannot reset the placeholder to 0.
            placeholder = request.getPlaceholder() == 0 ? placeholder : request.getPlaceholder();
            priority = request.getPriority() == null ? priority : request.getPriority();
            decodeFormat = request.getDecodeFormat() == null ? decodeFormat : request.getDecodeFormat();
            loaderStrategy = request.getLoaderStrategy() == null ? loaderStrategy : request.getLoaderStrategy();
            diskCacheStrategy = request.getDiskCacheStrategy() == null ? diskCacheStrategy : request.getDiskCacheStrategy();
            return this;
         }

        public RequestBuilder<Source> size(int width, int height) {
            // A new array on each call, so a later size() call does not change an array an earlier
            // request already holds.
            this.size = new int[] { width, height };
            return this;
        }

        public RequestBuilder<Source> transformations(BitmapTransformation... transformations) {
            // Stores the varargs array as passed; calling it with no arguments stores an empty
            // array, not null.
            this.transformations = transformations;
            return this;
        }

        public RequestBuilder<Source> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public RequestBuilder<Source> listener(RequestListener<Source> listener) {
            // Duplicates are kept, so adding the same listener twice registers it twice.
            this.listeners.add(listener);
            return this;
        }

        public RequestBuilder<Source> placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public RequestBuilder<Source> error(int error) {
            this.error = error;
            return this;
        }

        public ImageRequest<Source> build() {
            return new ImageRequest<>(this);
        }

        public void into(ImageView view) {
            // Replaces any target set earlier or merged in through applyRequest(), then builds and
            // starts the request right away.
            this.target = new ImageViewTarget(view);
            build().start();
        }

        public Call2<File> createFileCall() {
            return build().createFileCall();
        }
    }
}
