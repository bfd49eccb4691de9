/*
 * A square view that draws a full border ring and a progress arc that starts at the top and sweeps
 * clockwise in proportion to progress over maxProgress. setProgress sets the arc at once.
 * startCountDown instead runs ProgressAnimation, which grows sweepAngle from 0 to the target as
 * the interpolated time goes from 0 to 1, while the animation listener relays start and end to the
 * CountDownListener. onMeasure scales stroke widths and padding from a 500-pixel reference to the
 * measured size.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleBar extends View {

    private Context context;
    private Paint progressPaint;
    private Paint borderPaint;
    private Paint shadowPaint;
    private float strokeWidth;
    private float padding;
    private RectF arcBounds = new RectF();
    private float sweepAngle;
    private ProgressAnimation progressAnimation;
    private int progress;
    /**
     * Divisor for every angle and percent; defaults to 12.
     */
    private int maxProgress = 12;
    private int displayedProgress;
    private float displayedPercent;
    /**
     * Locale.US keeps the decimal separator as '.', which Float.parseFloat requires; the pattern
     * keeps one decimal place.
     */
    private DecimalFormat percentFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
    private CountDownListener countDownListener;

    public CircleBar(Context context) {
        super(context);
        this.context = context;
        initPaints(null, 0);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints(attrs, 0);
    }

    public CircleBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints(attrs, defStyle);
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    private void initPaints(AttributeSet attrs, int defStyle) {
        progressPaint = new Paint();
        progressPaint.setColor(Color.BLUE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setAntiAlias(true);

        progressAnimation = new ProgressAnimation();
        progressAnimation.setAnimationListener(animationListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Full ring behind the arc; it stays transparent until setBorderColor is called.
        canvas.drawArc(arcBounds, 0, 360, false, borderPaint);
        // 270 degrees is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(arcBounds, 270, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // The smaller of the two offered sizes is used for both sides, keeping the view square.
        int size = Math.min(defaultWidth, defaultHeight);
        setMeasuredDimension(size, size);
        // At size 500 the stroke is 35 and the padding 2; at size 250 they are 17.5 and 1.
        strokeWidth = scale(35, size);
        padding = scale(2, size);

        // Insets the arc by the stroke plus padding on every side. At size 250 the bounds run from
        // 18.5 to 231.5.
        arcBounds.set(strokeWidth + padding, strokeWidth + padding, size - strokeWidth - padding, size - strokeWidth - padding);
        // The progress stroke is 5px thinner and the border 5px wider than strokeWidth, so the
        // border shows as a rim around the arc; at size 500 they are 30 and 40.
        progressPaint.setStrokeWidth(strokeWidth - 5);
        borderPaint.setStrokeWidth(strokeWidth + 5);

        shadowPaint.setStrokeWidth(strokeWidth - scale(2, size));
        shadowPaint.setShadowLayer(scale(10, size), 0, 0, Color.rgb(127, 127, 127));
    }

    /**
     * The first argument is a length given for a 500-px view and the second is the real size; for
     * example, scale(35, 250) = 35 / 500 * 250 = 17.5.
     */
    public float scale(float size, float scale) {
        return size / 500 * scale;
    }

    /**
     * seconds becomes the target progress, and totalTime is the animation duration in
     * milliseconds. The listener is set again because cancelCountDown clears it.
     */
    public void startCountDown(int seconds, int totalTime) {
        progress = seconds;
        progressAnimation.setDuration(totalTime);
        progressAnimation.setAnimationListener(animationListener);
        this.startAnimation(progressAnimation);
    }

    public void cancelCountDown() {
        // The listener is removed first because cancelling a started Animation dispatches
        // onAnimationEnd, which would otherwise report onCountDownEnd for a cancelled countdown.
        progressAnimation.setAnimationListener(null);
        progressAnimation.cancel();
        this.clearAnimation();
    }

    public void setMax(int max) {
        maxProgress = max;
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Integer division truncates the angle: with maxProgress 7, progress 1 gives 360 / 7 = 51,
        // not 51.4.
        sweepAngle = this.progress * 360 / maxProgress;
        postInvalidate();
    }

    public void setAnimationTime(int totaltime) {
         // The duration is totaltime scaled by the current progress share; with progress 6, max 12
         // and totaltime 10000 it is 5000. It reads progress, so it must be called after progress
         // is set.
         progressAnimation.setDuration(progress * totaltime / maxProgress);
    }

    public class ProgressAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            try {
                // Frames before the end use float math; the final frame uses the target values
                // directly.
                if (interpolatedTime < 1) {
                    // Format-then-parse rounds the percent to one decimal; progress 5 of 12 at
                    // time 0.5 gives 20.833, which becomes 20.8.
                    displayedPercent = Float.parseFloat(percentFormat.format(progress * interpolatedTime * 100 / maxProgress));
                    sweepAngle = progress * interpolatedTime * 360 / maxProgress;
                    displayedProgress = (int) (progress * interpolatedTime);
                } else {
                    displayedPercent = Float.parseFloat(percentFormat.format(progress * 100.0f / maxProgress));
                    sweepAngle = progress * 360 / maxProgress;
                    displayedProgress = progress;
                }

                // Requests a redraw so that onDraw picks up the new sweepAngle.
                postInvalidate();
            } catch (Exception e) {
            }
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (countDownListener != null) {
                countDownListener.onCountDownStart();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (countDownListener != null) {
                countDownListener.onCountDownEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * True only between start and end; cancelCountDown ends the animation, so afterwards this is
     * false.
     */
    public boolean isCountingDown() {
        return progressAnimation.hasStarted() && !progressAnimation.hasEnded();
    }

    public interface CountDownListener {
        void onCountDownStart();
        void onCountDownEnd();
    }
}
