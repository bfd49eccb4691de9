package com.netease.pineapple.constant;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size limits kept as mutable statics. The defaults apply until adjustForDensity lowers them.
 */
public class ScreenSizeConfig {
    public static int maxTextWidth = 150;
    public static int maxTextHeight = 90;


    public static int screenLongSide = 1080;
    public static int screenShortSide = 480;

    public static int landscapeWidth = 1080;
    public static int unlimitedWidth = Integer.MAX_VALUE;
    public static int portraitWidth = 480;

    public static int unlimitedHeight = Integer.MAX_VALUE;
    public static int landscapeHeight = 1080;
    public static int unlimitedDepth = Integer.MAX_VALUE;

    public static void adjustForDensity(Context context) {
        if (context == null || context.getResources() == null)
            return;
        // Screens at or below xhdpi get smaller limits and higher densities keep the defaults. A
        // null context or resources leaves every value unchanged.
        if (context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            maxTextWidth = 90;
            maxTextHeight = 50;

            landscapeWidth = 480;
            unlimitedWidth = Integer.MAX_VALUE;
            portraitWidth = 230;

            unlimitedHeight = Integer.MAX_VALUE;
            landscapeHeight = 720;
            unlimitedDepth = Integer.MAX_VALUE;
        }
    }

}
