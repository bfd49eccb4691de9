/*
 * Wraps one OkHttp call. enqueue creates the raw call once under the object lock, and cancel reads
 * that call under the same lock. Results are reported on OkHttp's callback thread, or on the
 * caller's thread when the call cannot be created. A call that fails because it was cancelled is
 * reported as Failures.cancelled().
 */
package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.Failures;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Runs one OkHttp call. A response outside 2xx fails with an HttpFailure; any other response is
 * turned into T by createCallResult. A cancelled call fails with Failures.cancelled().
 */
public abstract class AbstractCall<T> implements Call2<T> {

    private Call rawCall;
    /**
     * Volatile so that a cancel made before the raw call exists is seen by enqueue without a lock.
     */
    private volatile boolean cancelled;

    protected abstract Call createOkHttpCall() throws IOException;

    protected abstract T createCallResult(Response response) throws IOException;

    @Override
    public void enqueue(final Callback2<T> callback) {
        Call call;
        synchronized (this) {
            // A second enqueue throws once a raw call exists.
            if (rawCall != null) {
                throw new IllegalStateException("Already executed.");
            }
            try {
                call = rawCall = createOkHttpCall();
            } catch (IOException e) {
                // The failure is reported on the caller's thread. rawCall stays null because the
                // assignment never happened.
                callback.onFailure(Failures.fromThrowable(e));
                return;
            }
        }
        // Covers a cancel that came before the raw call existed: the call is cancelled at once,
        // and OkHttp then reports it through onFailure.
        if (cancelled) {
            call.cancel();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call.isCanceled() ? Failures.cancelled() : Failures.fromThrowable(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    if (!response.isSuccessful()) {
                        throw Failures.fromHttp(response.code(), response.body());
                    }
                    result = createCallResult(response);
                } catch (Exception e) {
                    // Anything else that createCallResult throws, such as an IOException while
                    // reading, is wrapped by Failures.fromThrowable.
                    callback.onFailure(e instanceof Failure ? (Failure) e : Failures.fromThrowable(e));
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
        Call call;
        synchronized (this) {
            call = rawCall;
        }
        // Before enqueue there is no raw call, so only the flag records the cancel.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        if (cancelled) {
            return true;
        }
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }
}
