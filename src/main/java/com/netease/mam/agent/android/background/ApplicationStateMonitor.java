package com.netease.mam.agent.android.background;

import android.app.Activity;

/**
 * Monitoring hook the activities call from onStart and onStop: counts the started activities,
 * so the app is in the foreground while at least one of them is started.
 */
public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int startedCount;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted(String className, String method, Object args, Object activity) {
        startedCount++;
    }

    public synchronized void activityStopped(String className, String method, Object args, Object activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }
}
