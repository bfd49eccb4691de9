/*
 * Holds one accelerate-then-decelerate interpolator that the app's animations share instead of
 * each making their own.
 */
package com.netease.pineapple.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolators shared by the app's animations.
 */
public class AnimationInterpolators {

    public static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
}
