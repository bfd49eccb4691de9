/*
 * Hands out ComponentScope objects tied to a lifecycle. Calls from a background thread, or with an
 * Application context, share one application-wide scope whose listeners are started at once.
 * Main-thread calls for an activity or fragment find or add a headless lifecycle fragment under a
 * fixed tag in the matching fragment manager, and reuse the scope stored on it. Because a
 * committed add is not findable by tag until it executes, new fragments wait in pending maps until
 * a main-thread message posted after the commit removes them.
 */
package com.netease.cm.core.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.cm.core.lifecycle.node.DefaultScopeNode;
import com.netease.cm.core.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class RequestManagerRetriever implements Handler.Callback {

    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    /**
     * Fragments committed but not yet findable by tag, keyed by fragment manager, so a second
     * lookup in that window reuses them instead of adding a duplicate.
     */
    final Map<FragmentManager, LifecycleFragment> pendingFragments = new HashMap<>();
    final Map<android.support.v4.app.FragmentManager, SupportLifecycleFragment> pendingSupportFragments = new HashMap<>();
    private final Handler handler;
    /**
     * Volatile so the double-checked creation in getApplicationManager publishes a fully built
     * scope to other threads.
     */
    private volatile ComponentScope applicationManager;

    RequestManagerRetriever() {
        handler =
                new Handler(Looper.getMainLooper(), this /* Callback */);
    }

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    /**
     * Routes by context type. The order matters because a FragmentActivity is also an Activity,
     * and wrappers are unwrapped by getBaseContext until a handled type turns up. Example: a
     * ContextWrapper around a FragmentActivity recurses once and lands in get(FragmentActivity).
     */
    public ComponentScope get(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if (isBackgroundThread() || context instanceof Application) {
            return getApplicationManager(context);
        } else if (context instanceof FragmentActivity) {
            return get((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return get((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return get(((ContextWrapper) context).getBaseContext());
        }

        // A context of none of the handled types gets the application scope.
        return getApplicationManager(context);
    }

    public ComponentScope get(FragmentActivity activity) {
        ComponentScope manager;
        if (isBackgroundThread()) {
            manager = get(activity.getApplicationContext());
        } else {
            // Throws for a destroyed activity on API 17 and later, before any fragment is added to
            // it.
            assertNotDestroyed(activity);
            android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
            manager = getRequestManager(activity, fm);
        }
        return manager;
    }

    public ComponentScope get(Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException(
                    "You cannot start a load on a fragment before it is attached");
        }
        ComponentScope manager;
        if (isBackgroundThread()) {
            manager = get(fragment.getActivity().getApplicationContext());
        } else {
            // The child fragment manager ties the scope to this fragment rather than to its
            // activity; the fragment must already be attached.
            android.support.v4.app.FragmentManager fm = fragment.getChildFragmentManager();
            manager = getRequestManager(fragment.getActivity(), fm);
        }
        return manager;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ComponentScope get(Activity activity) {
        // The platform fragment manager exists only from API 11, so older versions use the
        // application scope.
        if (isBackgroundThread() || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return get(activity.getApplicationContext());
        } else {
            assertNotDestroyed(activity);
            FragmentManager fm = activity.getFragmentManager();
            return getRequestManager(activity, fm);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ComponentScope get(android.app.Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException(
                    "You cannot start a load on a fragment before it is attached");
        }
        // Platform getChildFragmentManager needs API 17, so the application scope is used below
        // that.
        if (isBackgroundThread() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return get(fragment.getActivity().getApplicationContext());
        } else {
            FragmentManager fm = fragment.getChildFragmentManager();
            return getRequestManager(fragment.getActivity(), fm);
        }
    }

    // Drops the pending fragment once its add transaction has been posted
    @Override
    public boolean handleMessage(Message message) {
        // Codes 1 and 2 match the messages posted by the two getLifecycleFragment overloads; for
        // any other code, false is returned.
        boolean handled = true;
        Object removed = null;
        Object key = null;
        switch (message.what) {
            case 1:
                android.app.FragmentManager fm = (android.app.FragmentManager) message.obj;
                key = fm;
                removed = pendingFragments.remove(fm);
                break;
            case 2:
                android.support.v4.app.FragmentManager supportFm = (android.support.v4.app.FragmentManager) message.obj;
                key = supportFm;
                removed = pendingSupportFragments.remove(supportFm);
                break;
            default:
                handled = false;
                break;
        }
        // A handled message whose fragment manager has no pending entry is only logged.
        if (handled && removed == null) {
            Logger.warn("RMRetriever", "Failed to remove expected request manager fragment, manager: " + key);
        }
        return handled;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    ComponentScope getRequestManager(Context context, FragmentManager fm) {
        LifecycleFragment current = getLifecycleFragment(fm);
        ComponentScope requestManager = current.getRequestManager();
        // The scope is built once per lifecycle fragment from its registry and listener and then
        // stored on it, so later lookups through the same fragment manager return the same scope.
        if (requestManager == null) {
            requestManager = new ComponentScope(context, current.getLifecycle(), current.getListener());
            current.setRequestManager(requestManager);
        }
        return requestManager;
    }

    ComponentScope getRequestManager(Context context, android.support.v4.app.FragmentManager fm) {
        SupportLifecycleFragment current = getLifecycleFragment(fm);
        ComponentScope requestManager = current.getRequestManager();
        if (requestManager == null) {
            requestManager = new ComponentScope(context, current.getCoreLifecycle(), current.getListener());
            current.setRequestManager(requestManager);
        }
        return requestManager;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    LifecycleFragment getLifecycleFragment(android.app.FragmentManager fm) {
        // findFragmentByTag sees the fragment only after the add transaction has executed, so the
        // pending map is checked next.
        LifecycleFragment current = (LifecycleFragment) fm.findFragmentByTag("com.netease.cm.core.lifecycle");
        if (current == null) {
            current = pendingFragments.get(fm);
            if (current == null) {
                current = new LifecycleFragment();
                pendingFragments.put(fm, current);
                // commitAllowingStateLoss does not throw when called after the host has saved its
                // state.
                fm.beginTransaction().add(current, "com.netease.cm.core.lifecycle").commitAllowingStateLoss();
                // The message is queued on the main looper behind the commit's work, so when
                // handleMessage drops the pending entry, the fragment is already findable by tag.
                handler.obtainMessage(1, fm).sendToTarget();
            }
        }
        return current;
    }

    SupportLifecycleFragment getLifecycleFragment(android.support.v4.app.FragmentManager fm) {
        SupportLifecycleFragment current = (SupportLifecycleFragment) fm.findFragmentByTag("com.netease.cm.core.lifecycle");
        if (current == null) {
            current = pendingSupportFragments.get(fm);
            if (current == null) {
                current = new SupportLifecycleFragment();
                pendingSupportFragments.put(fm, current);
                fm.beginTransaction().add(current, "com.netease.cm.core.lifecycle").commitAllowingStateLoss();
                handler.obtainMessage(2, fm).sendToTarget();
            }
        }
        return current;
    }

    private ComponentScope getApplicationManager(Context context) {
        // Double-checked locking: the unlocked read skips the lock once the scope exists, and the
        // second read inside keeps two threads from both creating it.
        if (applicationManager == null) {
            synchronized (this) {
                if (applicationManager == null) {
                    // Built on the application context with LifecycleStartListener, so its
                    // listeners are started on registration and never stopped or destroyed by it.
                    applicationManager = new ComponentScope(context.getApplicationContext(),
                            new LifecycleStartListener(),
                            new DefaultScopeNode());
                }
            }
        }
        return applicationManager;
    }

    private boolean isBackgroundThread() {
        // True on any thread whose looper is not the main one, including a thread with no looper
        // at all.
        return Looper.myLooper() != Looper.getMainLooper();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity) {
        // isDestroyed exists only from API 17, so older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }
}
