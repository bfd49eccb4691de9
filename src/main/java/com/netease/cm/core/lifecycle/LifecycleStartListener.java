/*
 * Lifecycle with no end: each added listener simply gets onStart at once.
 */
package com.netease.cm.core.lifecycle;

class LifecycleStartListener implements LifecycleManager {

    @Override
    public void addListener(LifecycleCallbacks listener) {
        listener.onStart();
    }

}
