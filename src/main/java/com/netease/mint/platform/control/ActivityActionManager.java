/*
 * Single shared relay that passes activity action start and end notices, each tagged with an
 * action type string, to at most one ActivityActionListener.
 */
package com.netease.mint.platform.control;

import android.app.Activity;

/**
 * 触发行为集中管理
 */
public class ActivityActionManager {

    private ActivityActionManager() {
    }

    public static final ActivityActionManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Package-private, with no setter in this class; while it is null, both dispatch methods do
     * nothing.
     */
    ActivityActionListener listener;

    /**
     * dispatchAction
     */
    public void dispatchAction(Activity act, String actType) {
        if (listener != null) {
            listener.onActionStart(act, actType);
        }
    }

    /**
     * dispatchCancel
     */
    public void dispatchCancel(Activity act, String actType) {
        if (listener != null) {
            listener.onActionEnd(act, actType);
        }
    }

    public interface ActivityActionListener {

        void onActionStart(Activity activity, String actType);

        void onActionEnd(Activity activity, String actType);

    }

    /**
     * The holder class delays creating the instance until getInstance first touches it, and JVM
     * class initialization runs that creation once.
     */
    private static class SingletonHolder {
        private static final ActivityActionManager INSTANCE = new ActivityActionManager();
    }
}
