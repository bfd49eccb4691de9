/*
 * Support-library counterpart of LifecycleFragment. It forwards its start, stop and destroy
 * callbacks to a LifecycleListenerRegistry and carries the ComponentScope that
 * RequestManagerRetriever creates for its support fragment manager. On attach it registers as a
 * child of the fragment found for the activity's support fragment manager, unless that activity is
 * already finishing or destroyed.
 */
package com.netease.cm.core.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.netease.cm.core.lifecycle.node.ScopeNode;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;

import java.util.HashSet;

@Instrumented
public class SupportLifecycleFragment extends Fragment {

    private final ScopeNode lifecycleListener;
    private final HashSet<SupportLifecycleFragment> childFragments;
    private final LifecycleListenerRegistry lifecycle;
    private ComponentScope requestManager;
    private SupportLifecycleFragment parentFragment;

    @SuppressLint("ValidFragment")
    public SupportLifecycleFragment(LifecycleListenerRegistry lifecycle) {
        this.lifecycleListener = new NullListener();
        this.childFragments = new HashSet<>();
        this.lifecycle = lifecycle;
    }

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment;
     * it creates a fresh registry.
     */
    public SupportLifecycleFragment() {
        this(new LifecycleListenerRegistry());
    }

    LifecycleListenerRegistry getCoreLifecycle() {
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

    private void addChild(SupportLifecycleFragment child) {
        childFragments.add(child);
    }

    private void removeChild(SupportLifecycleFragment child) {
        childFragments.remove(child);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A finishing or destroyed activity gets no parent link, since the lookup could add a new
        // lifecycle fragment to it. The version check is needed because isDestroyed exists only
        // from API 17.
        if (activity != null && (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()))) {
            return;
        }
        try {
            // Any exception from the lookup is ignored, which leaves parentFragment null, so
            // onDetach has nothing to unlink.
            parentFragment =
                    RequestManagerRetriever.get()
                            .getLifecycleFragment(getActivity().getSupportFragmentManager());
            // The lookup returns this fragment itself when it is the activity's registered one; it
            // is never added as its own child.
            if (parentFragment != this) {
                parentFragment.addChild(this);
            }
        } catch (Exception ignore) {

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
        // Unlike LifecycleFragment, super.onDestroy runs here before listeners are told of
        // destruction.
        super.onDestroy();
        lifecycle.destroy();
    }


    /**
     * A listener with no members, handed to the ComponentScope as its node.
     */
    private class NullListener implements ScopeNode {
    }
}
