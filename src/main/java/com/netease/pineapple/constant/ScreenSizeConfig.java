/*
 * Holds process-wide pixel limits for text boxes and image sizes, plus fixed size codes for
 * primary and secondary images. Most limits are mutable statics that start at large-screen
 * defaults. adjustForDensity overwrites some of them in place, so it should run before code reads
 * them.
 */
package com.netease.pineapple.constant;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeConfig {
    /**
     * Default text box limits. adjustForDensity lowers them to 90 by 50 on lower-density screens.
     */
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

    /**
     * Size codes of ImageDisplayUtil.loadImage: the primary (large) and secondary (small)
     * thumbnails. Their values equal screenLongSide and screenShortSide, which callers pass too.
     */
    public static final int SIZE_PRIMARY = 1080;
    public static final int SIZE_SECONDARY = 480;
    /**
     * Alias of SIZE_SECONDARY, so it is 480 too.
     */
    public static final int SCREEN_SHORT_SIDE = SIZE_SECONDARY;

    public static final int PRIMARY_WIDTH = 1080;
    public static final int PRIMARY_HEIGHT = 608;
    public static final int SECONDARY_WIDTH = 480;
    public static final int SECONDARY_HEIGHT = 270;

    /**
     * These start at the size codes but are not final, so any caller can reassign them for the
     * whole process.
     */
    public static int cover = SIZE_PRIMARY;
    public static int thumbnail = SIZE_SECONDARY;
    /**
     * Avatars are loaded as square thumbnails of this many pixels.
     */
    public static int avatar = 150;

    /**
     * Switches the text, landscape and portrait limits to smaller values when the screen is at or
     * below DENSITY_XHIGH (320 dpi). The change is one-way: nothing here restores the defaults, so
     * the smaller values hold for the rest of the process.
     */
    public static void adjustForDensity(Context context) {
        // With no context or resources the defaults are left as they are.
        if (context == null || context.getResources() == null)
            return;
        // For example, a 240 dpi screen takes this branch and a 480 dpi screen keeps the defaults.
        // screenLongSide, screenShortSide, cover, thumbnail and avatar are never touched here.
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
