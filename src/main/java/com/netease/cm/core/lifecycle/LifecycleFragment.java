/*
 * Headless platform fragment that relays its host's start, stop and destroy callbacks into a
 * LifecycleListenerRegistry, so listeners added through it follow the screen it is attached to.
 * RequestManagerRetriever adds it under a tag and stores on it the ComponentScope built from its
 * registry, so one scope is reused per fragment manager. On attach it also links itself as a child
 * of the fragment registered for the activity's fragment manager.
 */
package com.netease.cm.core.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;

import com.netease.cm.core.lifecycle.node.ScopeNode;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;

import java.util.HashSet;

@Instrumented
public class LifecycleFragment extends Fragment {

    private final ScopeNode lifecycleListener;
    private final HashSet<LifecycleFragment> childFragments;
    private final LifecycleListenerRegistry lifecycle;
    private ComponentScope requestManager;
    private LifecycleFragment parentFragment;

    @SuppressLint("ValidFragment")
    LifecycleFragment(LifecycleListenerRegistry lifecycle) {
        // A listener with no members, handed to the ComponentScope as its node.
        this.lifecycleListener = new NullListener();
        this.childFragments = new HashSet<>();
        this.lifecycle = lifecycle;
    }

    /**
     * Public no-argument constructor, which the platform needs in order to recreate the fragment;
     * it starts with a fresh registry.
     */
    public LifecycleFragment() {
        this(new LifecycleListenerRegistry());
    }

    LifecycleListenerRegistry getLifecycle() {
        return lifecycle;
    }

    public ComponentScope getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(ComponentScope requestManager) {
        this.requestManager = requestManager;
    }

    public ScopeNode getListener() {
        return lifecycleListener;
    }

    private void addChild(LifecycleFragment child) {
        childFragments.add(child);
    }

    private void removeChild(LifecycleFragment child) {
        childFragments.remove(child);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Looks up, or adds if absent, the lifecycle fragment of the activity's own fragment
        // manager.
        parentFragment =
                RequestManagerRetriever.get()
                        .getLifecycleFragment(getActivity().getFragmentManager());
        // The lookup returns this very fragment when it is the one registered for the activity,
        // and it must not become its own child.
        if (parentFragment != this) {
            parentFragment.addChild(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (parentFragment != null) {
            parentFragment.removeChild(this);
            parentFragment = null;
        }
    }

    @Override
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
        super.onStart();
        lifecycle.start();
    }

    @Override
    public void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
        super.onStop();
        lifecycle.stop();
    }

    @Override
    public void onDestroy() {
        // Listeners are told of destruction before the platform's own teardown runs.
        lifecycle.destroy();
        super.onDestroy();
    }

    private class NullListener implements ScopeNode {
    }
}
