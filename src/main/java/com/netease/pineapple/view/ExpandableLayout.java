/*
 * Collapsible FrameLayout: onMeasure lets FrameLayout measure the children, then scales the
 * measured height by an expansion fraction from 0 to 1. expand and collapse run a 300 ms
 * ValueAnimator from the current fraction to 1 or 0. Each frame calls setExpansion, which stores
 * the fraction, makes the view GONE at exactly 0 and VISIBLE otherwise, and requests layout so the
 * new height applies.
 */
package com.netease.pineapple.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows a fraction of its content's height: none while collapsed (its starting
 * state), all of it while expanded. expand and collapse animate between the two, setExpanded jumps.
 */
public class ExpandableLayout extends FrameLayout {
    private static final int DURATION = 300;
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpansion(0f);
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    public void setExpanded(boolean expanded) {
        // Cancelling first stops a running animation from overwriting the jump on its next frame.
        if (animator != null) {
            animator.cancel();
        }
        setExpansion(expanded ? 1f : 0f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current fraction, so collapsing during an expand at 0.5
        // animates from 0.5 to 0 without a jump.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: children measured at 200 px with expansion 0.25 give a height of
        // Math.round(50.0) = 50.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
