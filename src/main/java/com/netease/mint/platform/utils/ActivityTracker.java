package com.netease.mint.platform.utils;

import android.app.Activity;
import android.view.MotionEvent;

import com.netease.mint.platform.auth.ActivityLifecycleListener;

/**
 * Forwards lifecycle and touch events to one static listener, which the host hands in through
 * setListener. Every call is a no-op while none is set.
 */
public class ActivityTracker {
    private static ActivityLifecycleListener listener;

    public static void setListener(ActivityLifecycleListener listener) {
        ActivityTracker.listener = listener;
    }

    public static void onActivityResume(Activity activity) {
        if (listener != null) {
            listener.onActivityResume(activity);
        }
    }

    public static void onActivityPause(Activity activity) {
        if (listener != null) {
            listener.onActivityPause(activity);
        }
    }

    public static void onActivityTouch(Activity activity, MotionEvent motionEvent) {
        if (listener != null) {
            listener.onTouchEvent(activity,motionEvent);
        }
    }

}
