/*
 * Sets system UI visibility flags on an activity's decor view.
 */
package com.netease.pineapple.common.util;

import android.app.Activity;
import android.view.View;

/**
 * Utils of the system ui
 */
public class SystemUiUtils {

    /**
     * Lets content lay out behind the system bars with stable insets without hiding them, and
     * replaces any flags set before.
     */
    public static void hideSystemUi(Activity activity){
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setSystemUiFlags(Activity activity, int flags){
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(flags);
    }
}
