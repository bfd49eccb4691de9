package com.netease.pineapple.common.util;

import android.content.Context;

/**
 * dp to pixel conversions with the context's display density.
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel: 4 dp at density 2.0 gives 8.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
