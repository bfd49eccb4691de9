/*
 * Shared state for loader drawers: the colour, the host size with its derived center, the
 * invalidate callback, and a 150 by 150 default size that the host uses when measuring.
 */
package com.netease.mint.platform.view.mkloader.c;

import android.graphics.PointF;

import com.netease.mint.platform.view.mkloader.a.InvalidateListener;

public abstract class LoaderBase {
    protected InvalidateListener listener;
    protected int color;
    protected PointF center;
    protected int width, height;

    protected int defaultWidth = 150;
    protected int defaultHeight = 150;

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The center is half the size in floats, so 151 by 100 gives (75.5, 50); it stays null
        // until the first call, so drawing code needs this call first.
        this.center = new PointF(width / 2.0F, height / 2.0F);
    }

    public void setListener(InvalidateListener listener) {
        this.listener = listener;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }
    public void release() {
        if(listener!=null) {
            listener = null;
        }
    }
}
