package com.netease.cm.core.module.http.weaver;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The Android platform: callbacks are delivered on the main thread.
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public Executor defaultCallbackExecutor() {
        // The handler is bound to the main looper, so each posted command runs on the main thread
        // in the order it was posted.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
}
