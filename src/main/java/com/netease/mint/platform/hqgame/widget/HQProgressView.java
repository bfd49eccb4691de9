/*
 * Draws only the filled part: setProgress clamps and invalidates, and onDraw converts it to a
 * pixel width, fills it with a gradient and rounds the ends with half the view's height as radius.
 */
package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled from the left to progress percent (0 to 100), in a gradient from the start colour
 * to the end colour.
 */
public class HQProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int startColor = 0xFFEBF3FE;
    private int endColor = 0xFFEBF3FE;

    public HQProgressView(Context context) {
        super(context);
    }

    public HQProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. a 300 px wide view at progress 40 fills to 120 px.
        float right = getWidth() * progress / 100f;
        // Progress 0, or a width of 0 before layout, draws nothing.
        if (right <= 0) {
            return;
        }
        // The gradient spans only the filled width, so endColor always shows at the fill's tip.
        paint.setShader(new LinearGradient(0, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, right, getHeight(), radius, radius, paint);
    }
}
