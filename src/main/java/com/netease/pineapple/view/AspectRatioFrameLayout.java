/*
 * A frame layout whose height is always forced to 9/16 of its measured width.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an UNSPECIFIED width spec, getDefaultSize returns the passed 0, so both dimensions
        // become 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        // Integer arithmetic truncates: a width of 1080 gives a height of 9720 / 16 = 607.
        int height = width * 9 / 16;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
