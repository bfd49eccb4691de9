/*
 * Converts density-independent pixels to pixels using the display metrics of CoreFacade's context;
 * at density 2.0, 10dp gives 20px.
 */
package com.netease.cm.core.utils;

import android.util.TypedValue;
import com.netease.cm.core.CoreFacade;

/**
 * Pixel and dpi utils.
 */

public class DensityUtils {

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                CoreFacade.getContext().getResources().getDisplayMetrics());
    }
}
