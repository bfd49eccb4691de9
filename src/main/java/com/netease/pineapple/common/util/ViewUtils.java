/*
 * Resets a view's transform and animation state to its defaults.
 */
package com.netease.pineapple.common.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * view manager utils
 */
public class ViewUtils {
    private static Rect tmpRect = new Rect();
    private static Paint tmpPaint = new Paint();

    /**
     * The pivots come from the measured size, so before measurement they end up at 0,0. Clearing
     * the animator's interpolator and start delay keeps them from carrying over to the next
     * animate() on this view.
     */
    public static void resetViewState(View v) {
        ViewCompat.setAlpha(v, 1);
        ViewCompat.setScaleY(v, 1);
        ViewCompat.setScaleX(v, 1);
        ViewCompat.setTranslationY(v, 0);
        ViewCompat.setTranslationX(v, 0);
        ViewCompat.setRotation(v, 0);
        ViewCompat.setRotationY(v, 0);
        ViewCompat.setRotationX(v, 0);
        ViewCompat.setPivotY(v, v.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(v, v.getMeasuredWidth() / 2);
        ViewCompat.animate(v)
                .setInterpolator(null)
                .setStartDelay(0);
    }
}
