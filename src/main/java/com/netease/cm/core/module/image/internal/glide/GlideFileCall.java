/*
 * Downloads a request's image to a file through Glide, as a one-shot Call2. execute() blocks the
 * calling thread on Glide's download future; enqueue() runs execute() on the task module and
 * reports to the callback. cancel() may come from another thread at any time: a volatile flag plus
 * a lock on this object make sure either execute() or cancel() cancels the future. Successes and
 * failures are posted to the shared GlideOptionsApplier.
 */
package com.netease.cm.core.module.image.internal.glide;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Callback2;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.Failures;
import com.netease.cm.core.module.image.internal.ImageRequest;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 文件获取工具类
 *
 */

public class GlideFileCall<Source> implements Call2<File> {

    private ImageRequest<Source> request;
    private GlideOptionsApplier tracker;
    private FutureTarget<File> future;
    private volatile boolean started;
    private volatile boolean cancelled;

    public GlideFileCall(ImageRequest<Source> request, GlideOptionsApplier tracker) {
        this.request = request;
        this.tracker = tracker;
    }

    public File execute() throws Failure {
        // A call runs once; a second execute(), including through enqueue(), throws
        // IllegalStateException.
        if (started) {
            throw new IllegalStateException("Already executed.");
        } else {
            started = true;
        }

        if (cancelled) {
            throw Failures.cancelled();
        }

        RequestManager requestManager = GlideRequestManagers.requestManagerOf(request.getHost());
        if (requestManager == null) {
            // A host that is no longer usable is reported as a cancellation, not as a separate
            // failure.
            throw Failures.cancelled();
        }

        File result = null;
        DrawableTypeRequest fileRequest = requestManager.load(request.getModel());
        if (fileRequest != null) {
            tracker.applyAll(fileRequest, request);
            tracker.postStart(request);
            int[] size = request.getSize();
            if (size == null) {
                // Integer.MIN_VALUE asks Glide for the original size, with no resizing.
                future = fileRequest.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            } else {
                future = fileRequest.downloadOnly(size[0], size[1]);
            }
            // cancel() sets the flag before it reads the future under this same lock, so if it ran
            // before the future was stored, this check sees the flag and cancels the future
            // itself.
            synchronized (this) {
                if (cancelled) {
                    future.cancel(true);
                }
            }
            try {
                // Blocks until Glide finishes; a cancelled future makes get() throw, and that ends
                // up as a failure in the catch block below.
                result = future.get();
                // Posted only on success, with false as the second argument.
                tracker.postProgress(request, false);
            } catch (Exception e) {
                Failure failure = Failures.fromThrowable(e);
                tracker.postFailure(request, failure);
                e.printStackTrace();
                // The failure is posted to the applier before it is rethrown to the caller or to
                // the enqueue callback.
                throw failure;
            }
        }
        // Null only when Glide's load() returned no request; in that case no event is posted.
        return result;
    }

    //将任务加入异步线程。
    @Override
    public void enqueue(Callback2<File> callback) {
        // The callback gets whatever execute() returns or throws, including the already-executed
        // and cancelled failures.
        CoreFacade.getTaskModule().newCall(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return execute();
            }
        }).enqueue(callback);
    }

    //取消文件请求任务。
    @Override
    public void cancel() {
        // Setting the flag first lets an execute() that has not stored its future yet still see
        // the cancellation.
        cancelled = true;
        FutureTarget<File> current;
        synchronized (this) {
            current = future;
        }
        if (current != null) {
            current.cancel(true);
        }
    }

    //检测是否已取消文件请求任务。
    @Override
    public boolean isCancelled() {
        // True if cancel() was called or Glide reports the future itself as cancelled.
        boolean cancel = cancelled;
        if (!cancel) {
            synchronized (this) {
                cancel = future != null && future.isCancelled();
            }
        }
        return cancel;
    }
}
