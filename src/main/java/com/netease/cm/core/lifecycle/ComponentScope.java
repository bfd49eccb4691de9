package com.netease.cm.core.lifecycle;

import android.content.Context;

import com.netease.cm.core.lifecycle.node.ScopeNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle scope of one Activity or Fragment (or of the application). Listeners added here
 * are told of its start, stop and destroy, and are held by the scope for as long as it lives.
 */
public class ComponentScope {

    private final Context context;
    private final LifecycleManager lifecycle;
    private final ScopeNode node;
    private final List<LifecycleManager.LifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();

    public ComponentScope(Context context, LifecycleManager lifecycle, ScopeNode node) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.node = node;
    }

    /**
     * A listener equal to one already added is not added again.
     */
    public void addListener(LifecycleManager.LifecycleCallbacks listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            lifecycle.addListener(listener);
        }
    }
}
