/*
 * Draws eight short radial lines around the center and pulses the alpha of each line between 126
 * and 255 with staggered ValueAnimators. createLines builds the lines from the current size and
 * resets the animator list. startAnimation fills that list and plays it as one AnimatorSet, and
 * each frame update sets one line's alpha and asks the listener to invalidate so draw repaints.
 * setSize must come before createLines, and createLines before startAnimation, which returns early
 * while the list is null.
 */
package com.netease.mint.platform.view.mkloader.c;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.netease.mint.platform.view.mkloader.b.LinePainter;

import java.util.ArrayList;

public class SpinnerDrawer extends LoaderBase {
    private LinePainter[] lines;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private int lineCount = 8;

    /**
     * Init the lines
     */
    public void createLines() {
        // For a 150 by 150 view: minSize is 150 and the stroke is 15, so each line runs vertically
        // from y=15 to y=45 at x=75. draw rotates copies of the canvas, so all eight lines share
        // these coordinates.
        int minSize = Math.min(width, height);
        float strokeWidth = minSize / 10.0F;
        lines = new LinePainter[lineCount];
        for (int i = 0; i < lineCount; i++) {
            lines[i] = new LinePainter();
            lines[i].setColor(color);
            lines[i].setAlpha(126);
            lines[i].setStrokeWidth(strokeWidth);
            lines[i].setStart(new PointF(center.x, center.y - (minSize / 2.0F) + strokeWidth));
            lines[i].setEnd(new PointF(center.x, lines[i].getStart().y + (strokeWidth * 2.0F)));
        }
        animators = new ArrayList<Animator>();
    }

    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            startAnimation();
        }
    }

    /**
     * Start animation
     */
    public void startAnimation() {
        //Prevent multiple start
        if (animators == null || animators.size() == lineCount) {
            // A full list means the animators are already running, and a null list means
            // createLines has not run yet.
            return;
        }
        // Cancels any previous set and empties the list, so the loop below adds exactly lineCount
        // fresh animators.
        stopAnimation();

        for (int i = 0; i < lineCount; i++) {
            ValueAnimator loaderAnimation = ValueAnimator.ofInt(126, 255, 126);
            loaderAnimation.setRepeatCount(ValueAnimator.INFINITE);
            loaderAnimation.setDuration(1000);
            // Delays of 0, 120, and so on up to 840 ms stagger the pulses around the ring; each
            // cycle rises from 126 to 255 and back over 1000 ms.
            loaderAnimation.setStartDelay(i * 120);
            final int index = i;
            loaderAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(index < lines.length) {
                        lines[index].setAlpha((Integer) animation.getAnimatedValue());
                        if (listener != null) {
                            listener.onInvalidate();
                        }
                    }
                }
            });
            animatorSet = new AnimatorSet();
            animators.add(loaderAnimation);
        }
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Stop animation
     */
    public void stopAnimation() {
        if (animators != null && animatorSet != null) {
            animatorSet.cancel();
            animators.clear();
        }
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < lineCount; i++) {
            canvas.save();
            // Line i is rotated 45*i degrees about the center, so the eight lines cover the full
            // 360 degrees.
            canvas.rotate(45 * i, center.x, center.y);
            lines[i].draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void release() {
        super.release();
    }

}
