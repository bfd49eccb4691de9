/*
 * Hands out the worker for an Android component. Each with overload resolves the ComponentScope
 * for a Context, a platform Fragment or a support Fragment through RequestManagerRetriever. It
 * then lets the subclass's returnWorker choose what to return for that scope.
 */
package com.netease.cm.core.module;

import android.app.Fragment;
import android.content.Context;

import com.netease.cm.core.lifecycle.ComponentScope;
import com.netease.cm.core.lifecycle.RequestManagerRetriever;

public abstract class WorkerModule<Worker, Config> extends BaseModule<Worker, Config> {

    public WorkerModule(String name, Config config) {
        super(name, config);
    }

    public Worker with(Context context) {
        ComponentScope componentScope = RequestManagerRetriever.get().get(context);
        return returnWorker(componentScope);
    }

    public Worker with(Fragment fragment) {
        ComponentScope componentScope = RequestManagerRetriever.get().get(fragment);
        return returnWorker(componentScope);
    }

    public Worker with(android.support.v4.app.Fragment fragment) {
        ComponentScope componentScope = RequestManagerRetriever.get().get(fragment);
        return returnWorker(componentScope);
    }

    /**
     * Receives the resolved scope and returns the worker to use within it.
     */
    protected abstract Worker returnWorker(ComponentScope scope);
}
