/*
 * Runs ImageRequests on Glide. load() resolves a Glide RequestManager from the request's host,
 * builds a Glide request from the model, applies placeholder, error and the rest of the options,
 * and then picks a Glide target based on the ImageTarget and the cache flag. createFileCall()
 * instead returns a GlideFileCall that downloads to a file. Both paths share one
 * GlideOptionsApplier, which applies options and posts the start event.
 */
package com.netease.cm.core.module.image.internal.glide;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.module.image.internal.ImageEngine;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.ImageTarget;
import com.netease.cm.core.module.image.internal.ImageViewTarget;

import java.io.File;

/**
 * Glide 图片加载引擎
 * 接收请求，启动图片加载
 *
 */
public class GlideEngine implements ImageEngine {

    /**
     * One applier is shared by every load and every file call this engine creates.
     */
    private GlideOptionsApplier tracker = new GlideOptionsApplier();

    @Override
    public <Source> void load(ImageRequest<Source> request) {
        RequestManager requestManager = GlideRequestManagers.requestManagerOf(request.getHost());
        // A null manager means the host is no longer usable. The load is abandoned with only a
        // warning, before the applier posts anything.
        if (requestManager == null) {
            Logger.warn("GlideEngine", "requestManager == null");
            return;
        }
        DrawableTypeRequest imageRequest = requestManager.load(request.getModel());
        if (imageRequest == null) {
            Logger.warn("GlideEngine", "request == null");
            return;
        }
        imageRequest.placeholder(request.getPlaceholder());
        imageRequest.error(request.getError());
        imageRequest.dontAnimate();
        // Runs after placeholder, error and dontAnimate are set, so if the applier sets any of the
        // same options, its value is the one that stays.
        tracker.applyAll(imageRequest, request);
        // Posted before into(), which is the call that hands the request to Glide.
        tracker.postStart(request);
        ImageTarget target = request.getTarget();
        if (target instanceof ImageViewTarget) {
            // With the cache flag set, Glide drives the ImageView directly and the
            // ImageViewTarget's setDrawable is never called; otherwise GlideViewTarget updates the
            // view and forwards the drawable too.
            if (request.isCacheEnabled()) {
                imageRequest.into(((ImageViewTarget) target).getView());
            } else {
                imageRequest.into(new GlideViewTarget((ImageViewTarget) target));
            }
        } else {
            // Any target that is not view-backed gets the drawable only through setDrawable; no
            // view is touched.
            imageRequest.into(new GlideResourceTarget(target));
        }
    }

    //将任务交予文件获取类。
    @Override
    public <Source> Call2<File> createFileCall(ImageRequest<Source> request) {
        return new GlideFileCall<>(request, tracker);
    }

    //接收 Glide 的回调通知，将资源渲染到 ImageTarget 中，并在 onDestroy() 中解除引用。
    private static class GlideViewTarget extends GlideDrawableImageViewTarget {

        /**
         * Set to null in onDestroy(). After that, super still updates the view, but the drawable is no
         * longer forwarded to the ImageViewTarget.
         */
        private ImageViewTarget viewTarget;

        public GlideViewTarget(ImageViewTarget viewTarget) {
            // The parent class binds to and updates the wrapped ImageView itself.
            super(viewTarget.getView());
            this.viewTarget = viewTarget;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
            // The view is updated first, then the same drawable is passed to the ImageViewTarget.
            super.onResourceReady(resource, transition);
            if (this.viewTarget != null) {
                this.viewTarget.setDrawable(resource);
            }
        }

        @Override
        public void onDestroy() {
            this.viewTarget = null;
            super.onDestroy();
        }
    }

    private static class GlideResourceTarget extends SimpleTarget<GlideDrawable> {

        /**
         * Set to null in onDestroy(); a resource delivered after that is dropped.
         */
        private ImageTarget target;

        public GlideResourceTarget(ImageTarget target) {
            this.target = target;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
            if (this.target != null) {
                this.target.setDrawable(resource);
            }
        }

        @Override
        public void onDestroy() {
            this.target = null;
            super.onDestroy();
        }
    }

}
