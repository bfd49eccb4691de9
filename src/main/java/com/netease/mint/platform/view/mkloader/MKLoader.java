/*
 * Custom Android view that shows a spinner of eight pulsing lines drawn by a SpinnerDrawer. The
 * view reads its colour attribute once at construction and sizes itself from the drawer's
 * defaults. On each layout it passes its size to the drawer, rebuilds the lines and starts
 * animation if the view is visible. The drawer calls back through InvalidateListener on every
 * animation frame so the view redraws. Visibility changes start or stop the animators, and
 * detaching cancels them and drops the callback.
 */
package com.netease.mint.platform.view.mkloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.mkloader.a.InvalidateListener;
import com.netease.mint.platform.view.mkloader.c.SpinnerDrawer;

public class MKLoader extends View implements InvalidateListener {
    private SpinnerDrawer loader;

    public MKLoader(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MKLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MKLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // attrs is null for the code-only constructor, and MKLoader_mk_color falls back to white
        // when it is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MKLoader);

        loader = new SpinnerDrawer();
        loader.setColor(array.getColor(R.styleable.MKLoader_mk_color, Color.parseColor("#ffffff")));
        loader.setListener(this);
        array.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // resolveSize keeps the drawer's 150 px default under UNSPECIFIED, caps it under AT_MOST
        // and replaces it under EXACTLY.
        final int measuredWidth = resolveSize(loader.getDefaultWidth(), widthMeasureSpec);
        final int measuredHeight = resolveSize(loader.getDefaultHeight(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size must be set before createLines, which reads the center and the smaller side
        // computed here, so every layout rebuilds the lines with fresh geometry.
        loader.setSize(getWidth(), getHeight());
        loader.createLines();
        // Starts the animators when the view is already visible, because setVisibility may never
        // be called for a view that starts out visible.
        loader.onVisibilityChanged(getVisibility());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        loader.draw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation is toggled before the visibility flag changes, and both INVISIBLE and GONE
        // stop it.
        if (visibility == VISIBLE) {
            loader.startAnimation();
        } else {
            loader.stopAnimation();
        }

        super.setVisibility(visibility);
    }

    @Override
    public void onInvalidate() {
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animators and clears the listener so later frames no longer invalidate a
        // detached view.
        if (loader!=null) {
            loader.stopAnimation();
            loader.release();
        }
    }
}
