/*
 * Listener told when an activity resumes, pauses, or receives a touch event.
 */
package com.netease.mint.platform.auth;

import android.app.Activity;
import android.view.MotionEvent;

public interface ActivityLifecycleListener {
    void onActivityResume(Activity activity);

    void onTouchEvent(Activity activity, MotionEvent ev);

    void onActivityPause(Activity activity);
}
