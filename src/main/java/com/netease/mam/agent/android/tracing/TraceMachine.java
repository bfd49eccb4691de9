package com.netease.mam.agent.android.tracing;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Monitoring hook that times traced methods: each enterMethod is closed by an exitMethod on the
 * same thread, and the time between them is logged.
 */
public class TraceMachine {

    private static final String TAG = "MAM_apm";

    private static final ThreadLocal<Deque<Object[]>> TRACES = new ThreadLocal<Deque<Object[]>>() {
        @Override
        protected Deque<Object[]> initialValue() {
            return new ArrayDeque<>();
        }
    };

    public static void enterMethod(String className, String method, Object args) {
        TRACES.get().push(new Object[]{className + "." + method, SystemClock.uptimeMillis()});
    }

    public static void exitMethod() {
        Object[] trace = TRACES.get().poll();
        if (trace != null) {
            Log.d(TAG, trace[0] + " took " + (SystemClock.uptimeMillis() - (Long) trace[1]) + " ms");
        }
    }
}
