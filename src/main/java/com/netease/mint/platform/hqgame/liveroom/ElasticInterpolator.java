/*
 * Eases animations with an exponentially decaying sine, so the output overshoots 1 and oscillates
 * around it before settling.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    private float period = 0.8F;

    public ElasticInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        // Input 0 gives sin(-π/2)+1 = 0 and input 1 gives 2^-10·sin(2π)+1 = 1, so the curve starts
        // at 0 and ends at 1.
        return (float) (Math.pow(2.0D, -10.0F * input) * Math.sin((input - this.period / 4.0F) * 6.283185307179586D / this.period) + 1.0D);
    }
}
