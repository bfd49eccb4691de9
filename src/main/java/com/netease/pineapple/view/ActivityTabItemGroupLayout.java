/*
 * A horizontal LinearLayout of tab views that paints a selection indicator under its children
 * after they are drawn. setCurrentItem either commits an index and redraws, or starts a 100 ms
 * ValueAnimator from 0 to 1. onAnimationUpdate then moves currentX from startPosition toward
 * targetPosition, and when the fraction reaches 1 it makes targetIndex the currentIndex and
 * notifies the end listener. drawIndicator checks whether the animator is running: if it is, it
 * draws a plain rect at currentX; if not, it draws a rounded rect centered on the child at
 * currentIndex.
 */
package com.netease.pineapple.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.pineapple.common.util.DensityUtils;
import com.netease.pineapple.util.AnimationInterpolators;
import com.netease.pineapple.vcr.R;

public class ActivityTabItemGroupLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Length of the indicator move in milliseconds, as passed to ValueAnimator.setDuration.
     */
    private final long animationDuration = 100;

    private ValueAnimator valueAnimator;

    private int indicatorHeight;
    private int indicatorWidth;

    /**
     * Reused on every draw; only its edges are reassigned.
     */
    RectF indicatorRect = new RectF();
    private Paint indicatorPaint;
    private Paint textPaint;

    /**
     * currentIndex is the tab the resting indicator sits under; targetIndex is where a running
     * animation ends, and it becomes currentIndex only when that animation completes.
     */
    private int currentIndex;
    private int targetIndex;

    /**
     * Indicator left edge and width used only while the animator is running.
     */
    private float currentX;
    private float currentWidth;

    private float startPosition;
    private float targetPosition;

    private float startWidth;
    private float targetWidth;

    private OnAnimationEndListener endListener;

    public void setAnimationEndListener(OnAnimationEndListener listener) {
        endListener = listener;
    }

    public ActivityTabItemGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTabItemGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.tab_text_color_s));

        indicatorPaint = new Paint();
        indicatorPaint.setColor(getResources().getColor(R.color.tab_indicator_color_s));

        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.tab_indicator_height);
        indicatorWidth =  getResources().getDimensionPixelSize(R.dimen.tab_indicator_width);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        canvas.save();
        // Places the bar 4dp above the layout's bottom edge. For example, with a height of 100px,
        // indicatorHeight 6 and 4dp = 8px, top is 86 and bottom is 92.
        indicatorRect.top = getHeight() - indicatorHeight - DensityUtils.dip2px(getContext(), 4.0F);
        indicatorRect.bottom = indicatorRect.top + indicatorHeight;
        // Frames drawn during the animation use a square-cornered rect; the resting state uses a
        // rounded one.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            indicatorRect.left = currentX;
            indicatorRect.right = currentX + currentWidth;
            canvas.drawRect(indicatorRect, indicatorPaint);
        } else {
            // If the index is past the children, as before any items are added, nothing is drawn.
            if (currentIndex < getChildCount()) {
                View child = getChildAt(currentIndex);
                // The half width uses integer division before the add. For example, left 100 and
                // width 81 give center 140, and with indicatorWidth 30 the bar spans 125 to 155.
                float center = child.getLeft() + child.getMeasuredWidth() / 2;
                indicatorRect.left = center - indicatorWidth / 2;
                indicatorRect.right = center + indicatorWidth / 2;
                canvas.drawRoundRect(indicatorRect, getResources().getDimensionPixelSize(R.dimen.tab_indicator_corner), getResources().getDimensionPixelSize(R.dimen.tab_indicator_corner), indicatorPaint );
            }
        }
        canvas.restore();
    }

    public void setCurrentItem(int index, boolean animate) {
        boolean isAnimating = false;
        // Removing the update listener before cancel stops the old animation from moving currentX
        // or committing its targetIndex, so currentIndex keeps the old tab; isAnimating records
        // that the indicator was mid-move.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            isAnimating = true;
        }
        // Animates only to a different, in-range index with animate set; every other case (same
        // index, index too large, animate false) commits the index immediately.
        if (currentIndex != index && index < getChildCount() && animate) {
            View currentChild = getChildAt(currentIndex);
            View targetChild = getChildAt(index);

            targetIndex = index;

            // An interrupted move continues from currentX so the indicator does not jump back;
            // otherwise it starts at the current child's center minus half the indicator width.
            // For example, a child spanning 0 to 120 with indicatorWidth 30 gives 45.
            startPosition = isAnimating ? currentX : ((currentChild.getLeft() + currentChild.getRight()) / 2) - indicatorWidth / 2;
            startWidth = isAnimating ?  currentWidth : currentChild.getWidth() / 2;
            targetPosition = ((targetChild.getLeft() + targetChild.getRight()) / 2) - indicatorWidth / 2;
            targetWidth = targetChild.getMeasuredWidth() / 2;

            currentX = startPosition;
            // onAnimationUpdate never changes currentWidth, so the bar keeps the fixed
            // indicatorWidth throughout the move.
            currentWidth = indicatorWidth;

            // The animator yields only a 0..1 fraction; positions are interpolated in
            // onAnimationUpdate.
            valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(animationDuration);
            valueAnimator.setInterpolator(AnimationInterpolators.interpolator);
            valueAnimator.addUpdateListener(this);
            valueAnimator.start();
        } else {
            currentIndex = index;
            targetIndex = index;
            // postInvalidate requests the redraw in a way that is valid from any thread.
            postInvalidate();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Linear blend of the two positions. For example, start 45, target 165 and fraction 0.5
        // give currentX 105.
        float interpolatedTime = (Float) valueAnimator.getAnimatedValue();
        currentX = startPosition + (targetPosition - startPosition) * interpolatedTime;
        // The index is committed only when an update reaches 1.0; a cancelled animation, whose
        // listener was removed, never gets here.
        if (interpolatedTime >= 1.0f) {
            currentIndex = targetIndex;
            if (endListener != null) {
                endListener.onAnimationEnd();
            }
        }
        postInvalidate();
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
