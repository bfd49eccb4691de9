package com.netease.cm.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context utils.
 */
public class ContextUtils {

    /**
     * Whether the context can still be used for UI: not null, and its activity, if it has one, is
     * neither finishing nor destroyed.
     */
    public static boolean check(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
