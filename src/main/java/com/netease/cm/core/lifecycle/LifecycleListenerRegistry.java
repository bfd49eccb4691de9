/*
 * Holds lifecycle listeners and fans out start, stop and destroy to them, remembering the last
 * state so late listeners catch up.
 */
package com.netease.cm.core.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

class LifecycleListenerRegistry implements LifecycleManager {
    /**
     * Backed by a WeakHashMap, so a listener stays only while something else references it and
     * drops out of the set once collected.
     */
    private final Set<LifecycleCallbacks> listeners = Collections
            .newSetFromMap(new WeakHashMap<LifecycleCallbacks, Boolean>());
    private boolean isStarted;
    private boolean isDestroyed;


    @Override
    public void addListener(LifecycleCallbacks listener) {
        // The new listener gets the current state at once: destroyed wins over started, and a
        // registry not started yet reports onStop.
        listeners.add(listener);
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    void start() {
        isStarted = true;
        // Iterating a copy lets a callback add or remove listeners without a
        // ConcurrentModificationException on the live set.
        for (LifecycleCallbacks listener : snapshot(listeners)) {
            listener.onStart();
        }
    }

    void stop() {
        isStarted = false;
        for (LifecycleCallbacks listener : snapshot(listeners)) {
            listener.onStop();
        }
    }

    void destroy() {
        isDestroyed = true;
        for (LifecycleCallbacks listener : snapshot(listeners)) {
            listener.onDestroy();
        }
    }

    // Returns a copy of the given collection
    public <T> List<T> snapshot(Collection<T> collection) {
        List<T> list = new ArrayList<>(collection.size());
        for (T item : collection) {
            list.add(item);
        }
        return list;
    }

}
