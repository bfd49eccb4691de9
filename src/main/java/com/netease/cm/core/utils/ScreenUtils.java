/*
 * Reads the current resources configuration to tell orientation and screen size class.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen utils.
 */
public class ScreenUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A tablet: the screen layout is large or bigger.
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, whose values rise from small to xlarge, so large and
        // xlarge both count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
