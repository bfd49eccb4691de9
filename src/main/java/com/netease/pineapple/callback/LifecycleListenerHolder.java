/*
 * Lets an object accept an ActivityLifecycleListener that will receive its lifecycle callbacks.
 */
package com.netease.pineapple.callback;

public interface LifecycleListenerHolder {

    void setLifecycleListener(ActivityLifecycleListener lifecycleListener);
}
