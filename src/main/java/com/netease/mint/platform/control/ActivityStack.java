/*
 * Keeps a process-wide registry of activities held by weak reference, keyed by the part of each
 * activity's toString() before the '@', which for the default Object.toString() is the class name.
 * Callers add an activity when it appears and remove it when it goes, and getAnyActivity returns
 * whichever still-reachable one the map yields first.
 */
package com.netease.mint.platform.control;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityStack {
    Map<String,WeakReference<Activity>> activities = new ConcurrentHashMap<>();
    private static ActivityStack instance;
    private ActivityStack(){}

    public static ActivityStack getInstance() {
        if(instance == null){
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        String s = activity.toString();
        // Two instances of the same class share one key, so adding a second replaces the first; a
        // toString() with no '@' makes indexOf return -1 and substring throw.
        String key = s.substring(0, s.indexOf("@"));
        activities.put(key,activityWeakReference);
    }

    public void removeActivity(Activity activity) {
        String s = activity.toString();
        String replaceKey = s.substring(0, s.indexOf("@"));
        activities.remove(replaceKey);
    }

    public Activity getAnyActivity() {
        if (activities != null && activities.size() != 0) {
            // ConcurrentHashMap iteration order is unspecified, so which live activity comes back
            // is not chosen; entries whose activity was collected are skipped but stay in the map.
            for (Map.Entry<String, WeakReference<Activity>> entry : activities.entrySet()) {
                WeakReference<Activity> activityWeakReference = entry.getValue();
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    return activityWeakReference.get();
                }
            }
        }
        return null;
    }

}
