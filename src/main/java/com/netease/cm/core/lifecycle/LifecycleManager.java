/*
 * Contract for registering callbacks that receive the start, stop and destroy events of some
 * lifecycle.
 */
package com.netease.cm.core.lifecycle;

public interface LifecycleManager {

    void addListener(LifecycleCallbacks listener);

    interface LifecycleCallbacks {
        void onStart();

        void onStop();

        void onDestroy();
    }
}
