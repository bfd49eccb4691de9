package com.netease.mint.platform.utils;

import android.content.Context;

/**
 * UIUtil under the name the keyboard and layout code uses.
 */
public class ScreenUtil extends UIUtil {

    public static int getNavigationBarHeight(Context context) {
        return getNavBarHeight(context);
    }
}
