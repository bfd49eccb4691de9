/*
 * Translates an ImageRequest into settings on a Glide DrawableTypeRequest and relays request
 * events to the request's RequestListener list. applyAll is the entry point for configuration: it
 * copies listeners, target size, transformations, priority, decode format, memory-cache use and
 * disk-cache strategy. Each step reads one request property and leaves the builder alone when that
 * property is absent, except the disk cache step, which falls back to SOURCE. The post methods go
 * through one shared main-thread Handler, so listeners are notified on the main thread, after the
 * post call has returned. ListenerDispatcher bridges Glide's own listener interface to the
 * module's listeners while a load is running.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperStreamResourceDecoder;
import com.bumptech.glide.request.target.Target;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.Failures;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.ImageTarget;
import com.netease.cm.core.module.image.internal.RequestListener;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CommonUtils;

import java.util.List;

/**
 * Applies the image request to the glide request builder
 * 将ImageModulue中的request应用到glide的request builder中去.
 */
class GlideOptionsApplier {
    /**
     * Bound to the main Looper, so every Runnable posted here runs on the UI thread, in posting
     * order.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void postStart(final ImageRequest<T> request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener list is fetched only when this Runnable runs on the main thread,
                // not at post time.
                dispatchStart(request);
            }
        });
    }

    // 将请求被取消的状态,回调给用户
    private <T> void dispatchStart(ImageRequest<T> request) {
        List<RequestListener<T>> listeners = request.getListeners();
        // Each listener gets onCleared; when isListNotEmpty reports no listeners, nothing is
        // called.
        if (CommonUtils.isListNotEmpty(listeners)) {
            for (RequestListener<T> listener : listeners) {
                listener.onCleared();
            }
        }
    }

    public <T> void postProgress(final ImageRequest<T> request, final boolean reset) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchProgress(request, reset);
            }
        });
    }

    private <T> void dispatchProgress(ImageRequest<T> request, boolean reset) {
        List<RequestListener<T>> listeners = request.getListeners();
        if (CommonUtils.isListNotEmpty(listeners)) {
            for (RequestListener<T> listener : listeners) {
                // reset goes in the third argument, the slot that ListenerDispatcher fills with
                // Glide's isFromMemoryCache flag; return values are ignored, so every listener is
                // called.
                listener.onResourceReady(request.getModel(), request.getTarget(), reset);
            }
        }
    }

    // 请求失败的时候调用
    public <T> void postFailure(final ImageRequest<T> request, final Failure failure) {
        mainHandler.post(new Runnable() {
            @Override   // 转发请求失败的错误信息
            public void run() {
                dispatchFailure(request, failure);
            }
        });
    }

    private <T> void dispatchFailure(ImageRequest<T> request, Failure failure) {
        List<RequestListener<T>> listeners = request.getListeners();
        if (CommonUtils.isListNotEmpty(listeners)) {
            for (RequestListener<T> listener : listeners) {
                // Unlike ListenerDispatcher.onException, this loop ignores each listener's return
                // value and notifies all of them.
                listener.onLoadFailed(request.getModel(), request.getTarget(), failure);
            }
        }
    }

    // 将request的内容设置给glide
    public <T> void applyAll(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        // Each step sets a different builder option and returns early on a missing value, so one
        // absent request setting never stops the later steps from running.
        applyListeners(builder, request);
        applyTargetSize(builder, request);
        applyTransformations(builder, request);
        applyPriority(builder, request);
        applyDecodeFormat(builder, request);
        applyLoaderStrategy(builder, request);
        applyDiskCacheStrategy(builder, request);
    }

    // 设置request的监听器
    private <T> void applyListeners(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        List<RequestListener<T>> listeners = request.getListeners();
        if (CommonUtils.isListNotEmpty(listeners)) {
            // Installed only when listeners exist; the dispatcher keeps the request's own
            // ImageTarget so listeners receive it instead of Glide's Target.
            builder.listener(new ListenerDispatcher<T>(listeners, request.getTarget()));
        }
    }

    // 设置request中target的size
    private <T> void applyTargetSize(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        int[] size = request.getSize();
        // A -1 in either slot skips override entirely and leaves Glide to size from its target;
        // for example {200, -1} applies nothing, while {200, 100} calls override(200, 100).
        // Integer.MIN_VALUE is passed to override as is.
        if (size != null && size[0] != -1 && size[1] != -1) {
            size[0] = size[0] == Integer.MIN_VALUE ? Integer.MIN_VALUE : size[0];
            size[1] = size[1] == Integer.MIN_VALUE ? Integer.MIN_VALUE : size[1];
            builder.override(size[0], size[1]);
        }
    }

    // 设置request中设置的transformations
    private <T> void applyTransformations(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        BitmapTransformation[] transformations = request.getTransformations();
        // A null or empty array adds no transformation to the builder.
        if (transformations == null || transformations.length == 0) {
            return;
        }
        // There is one wrapper per transformation, in the same order as the request array, and all
        // of them share the host's getContext() value.
        Transformation[] others = new Transformation[transformations.length];
        for (int index = 0; index < transformations.length; index++) {
            others[index] = new BitmapResizeTransformation(request.getHost().getContext(), transformations[index]);
        }
        builder.bitmapTransform(others);
    }

    // 设置请求的优先级
    private <T> void applyPriority(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        Priority priority = request.getPriority();
        // Each module Priority maps to the Glide constant of the same name; null returns here, and
        // any other value leaves the builder's priority as it was.
        if (priority == null) {
            return;
        }
        if (priority == Priority.IMMEDIATE) {
            builder.priority(com.bumptech.glide.Priority.IMMEDIATE);
        } else if (priority == Priority.HIGH) {
            builder.priority(com.bumptech.glide.Priority.HIGH);
        } else if (priority == Priority.NORMAL) {
            builder.priority(com.bumptech.glide.Priority.NORMAL);
        } else if (priority == Priority.LOW) {
            builder.priority(com.bumptech.glide.Priority.LOW);
        }
    }

    private <T> void applyLoaderStrategy(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        LoaderStrategy loaderStrategy = request.getLoaderStrategy();
        if (loaderStrategy == null) {
            return;
        }
        // MEMORY_DISK lets Glide read its memory cache; DISK_NET bypasses it, so the load starts
        // at disk or network. Null or any other value keeps the builder's setting.
        if (loaderStrategy == LoaderStrategy.MEMORY_DISK) {
            builder.skipMemoryCache(false);
        } else if (loaderStrategy == LoaderStrategy.DISK_NET) {
            builder.skipMemoryCache(true);
        }
    }

    // 设置解码的时候默认格式
    private <T> void applyDecodeFormat(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        DecodeFormat decodeFormat = request.getDecodeFormat();
        if (decodeFormat == null) {
            return;
        }

        // Only these two formats rebuild the decoders; any other value keeps Glide's default
        // decoding.
        if (decodeFormat == DecodeFormat.PREFER_ARGB_8888) {
            applyFormat(builder, request, com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        } else if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
            applyFormat(builder, request, com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        }
    }

    private <T> void applyFormat(DrawableTypeRequest<T> builder, ImageRequest<T> request,
                                 com.bumptech.glide.load.DecodeFormat format) {
        // The host context is used by every decoder below and to look up Glide's shared bitmap
        // pool.
        Context context = request.getHost().getContext();
        // The bitmap branch tries stream and file-descriptor decoding, both with the requested
        // format, inside ImageVideoBitmapDecoder; GifBitmapWrapperResourceDecoder pairs that with
        // GIF decoding and the bitmap pool.
        ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> decoder = new GifBitmapWrapperResourceDecoder(
                new ImageVideoBitmapDecoder(new StreamBitmapDecoder(context, format),
                        new FileDescriptorBitmapDecoder(context, format)),
                new GifResourceDecoder(context), Glide.get(context).getBitmapPool());
        builder.decoder(decoder);
        // The same decoder is reused for cached data: FileToStreamDecoder opens the cache file as
        // a stream and the stream adapter feeds it to that decoder, so disk-cache hits decode with
        // the same format as fresh loads.
        builder.cacheDecoder(new FileToStreamDecoder<GifBitmapWrapper>(
                new GifBitmapWrapperStreamResourceDecoder(decoder)));
    }

    // 请求的缓存策略
    private <T> void applyDiskCacheStrategy(DrawableTypeRequest<T> builder, ImageRequest<T> request) {
        DiskCacheStrategy diskCacheStrategy = request.getDiskCacheStrategy();
        if (diskCacheStrategy == null) {
            // Null falls back to SOURCE, so requests that set nothing still cache the source data;
            // no other apply step has a default, and values not matched below leave the builder
            // unchanged.
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            return;
        }
        if (diskCacheStrategy == DiskCacheStrategy.ALL) {
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        } else if (diskCacheStrategy == DiskCacheStrategy.SOURCE) {
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        } else if (diskCacheStrategy == DiskCacheStrategy.RESULT) {
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
        } else if (diskCacheStrategy == DiskCacheStrategy.NONE) {
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
    }

    /**
     * Adapts Glide's listener callbacks to the module's listeners and offers each event to them in
     * list order until one claims it by returning true.
     */
    private static class ListenerDispatcher<Source> implements com.bumptech.glide.request.RequestListener<Source, GlideDrawable> {
        private List<RequestListener<Source>> listeners;
        /**
         * The module target handed to listeners; the Glide Target argument of each callback is
         * ignored.
         */
        private ImageTarget target;

        public ListenerDispatcher(List<RequestListener<Source>> listeners, ImageTarget target) {
            this.listeners = listeners;
            this.target = target;
        }

        @Override
        public boolean onException(Exception e, Source model, Target<GlideDrawable> target, boolean isFirstResource) {
            boolean processed = false;
            for (RequestListener<Source> listener : listeners) {
                // The assignment records each listener's answer, and the first true stops the loop
                // and goes back to Glide as handled. For example, with answers false, true, false,
                // the third listener is never called and true is returned.
                if (processed = listener.onLoadFailed(model, this.target, Failures.fromThrowable(e))) {
                    break;
                }
            }
            return processed;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Source model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            boolean processed = false;
            for (RequestListener<Source> listener : listeners) {
                // Same first-true rule; Glide's isFromMemoryCache flag is passed on as the third
                // argument, and isFirstResource is dropped.
                if (processed = listener.onResourceReady(model, this.target, isFromMemoryCache)) {
                    break;
                }
            }
            return processed;
        }
    }
}
