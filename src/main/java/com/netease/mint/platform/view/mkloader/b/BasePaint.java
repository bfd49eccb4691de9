/*
 * Base for drawable shapes that owns one anti-aliased Paint; subclasses draw with it, and colour,
 * alpha and stroke width are passed straight to that Paint.
 */
package com.netease.mint.platform.view.mkloader.b;

import android.graphics.Paint;

public abstract class BasePaint {
    protected Paint paint;

    public BasePaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }
}
