/*
 * Stand-in for the Getui push SDK's GTServiceManager (com.igexin.sdk), which isn't served: the
 * SDK's 1x1 keep-alive activity reports here, and the stand-in, having no service to revive,
 * closes it.
 */
package com.igexin.sdk;

import android.app.Activity;

public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
        activity.finish();
    }
}
