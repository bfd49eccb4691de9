/*
 * Stand-in for the activity-transition library's entry side (com.transition.enter), which isn't
 * served: the started activity's target view grows from the bounds of the view it was launched
 * from (put in the intent by com.b.a.b_2) to its own place, over the given duration. Nothing runs
 * on a restored start or without those bounds.
 */
package com.transition.enter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

public class EnterTransition {

    /** The launching view's left, top, width and height on screen. */
    public static final String EXTRA_BOUNDS = "com.transition.enter.BOUNDS";

    private final Intent intent;
    private View target;
    private long duration = 300;

    private EnterTransition(Intent intent) {
        this.intent = intent;
    }

    public static EnterTransition with(Intent intent) {
        return new EnterTransition(intent);
    }

    public EnterTransition to(View target) {
        this.target = target;
        return this;
    }

    public EnterTransition duration(int millis) {
        this.duration = millis;
        return this;
    }

    public void start(Bundle savedInstanceState) {
        final int[] from = intent == null ? null : intent.getIntArrayExtra(EXTRA_BOUNDS);
        if (savedInstanceState != null || from == null || from.length < 4 || target == null) {
            return;
        }
        target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                target.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] to = new int[2];
                target.getLocationOnScreen(to);
                target.setPivotX(0);
                target.setPivotY(0);
                target.setScaleX(from[2] / (float) Math.max(1, target.getWidth()));
                target.setScaleY(from[3] / (float) Math.max(1, target.getHeight()));
                target.setTranslationX(from[0] - to[0]);
                target.setTranslationY(from[1] - to[1]);
                target.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(duration).start();
                return true;
            }
        });
    }
}
