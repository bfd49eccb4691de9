/*
 * Caches screen metrics in static fields. updateScreenInfo fills in the app-area size,
 * orientation, status bar height, real display size and navigation bar size.
 * checkOrientationChanged reruns it only when the current orientation differs from the cached one.
 * The getScreen* methods read the display each time and leave the cache alone.
 */
package com.netease.pineapple.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.netease.pineapple.common.log.Logger;

public class ScreenUtils {

    public static int statusBarHeight;
    public static boolean hasNavigationBar;
    public static int navBarWidth;
    public static int navBarHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static int realWidth;
    public static int realHeight;
    /**
     * 0 matches neither the landscape nor the portrait constant, so the first
     * checkOrientationChanged always refreshes.
     */
    public static int orientation = 0;


    /**
     * Decided by which side is longer, not by the configuration; equal sides count as portrait.
     */
    public static int getOrientation(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels > dm.heightPixels ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void checkOrientationChanged(Context context) {
        if (getOrientation(context) != orientation) {
            updateScreenInfo(context);
        }
    }

    public static void updateScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        if (screenWidth > screenHeight) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        // Read from the platform's status_bar_height dimen; 0 if no such resource exists.
        statusBarHeight = getDimenByName(context.getResources(), "status_bar_height");

        // get real screen size
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            // Below API 14 neither branch runs, so point stays 0,0 and the checks below fall back
            // to the app-area size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // use hide Api if version >= 4.0[14] and < 4.2[17]
                Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
            }
            realWidth = point.x;
            realHeight = point.y;
        } catch (Exception e) {
            Logger.logException(e);
        }
        // swap real size to match landscape orientation
        if (orientation == 2 && realWidth < realHeight) {
            // Orientation 2 is landscape; the real size is swapped so its width is the longer
            // side, matching screenWidth.
            int t = realWidth;
            realWidth = realHeight;
            realHeight = t;
        }
        // A zero size from a failed or skipped lookup is replaced by the app-area size, which
        // makes the bar size 0.
        if (realWidth <= 0) {
            realWidth = screenWidth;
        }
        if (realHeight <= 0) {
            realHeight = screenHeight;
        }
        // The gap between real and app-area size counts as the navigation bar, e.g. real 1080x1920
        // and app 1080x1794 give navBarHeight 126 and navBarWidth 0.
        navBarWidth = realWidth - screenWidth;
        navBarHeight = realHeight - screenHeight;
        hasNavigationBar = (navBarWidth > 0 || navBarHeight > 0);
    }

    private static int getDimenByName(Resources r, String name) {
        int id = r.getIdentifier(name, "dimen", "android");
        int height = 0;
        if (id > 0) {
            height = r.getDimensionPixelSize(id);
        }
        return height;
    }

    /**
     * Reads the default display through getMetrics each time; the static fields are left
     * unchanged.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

}
