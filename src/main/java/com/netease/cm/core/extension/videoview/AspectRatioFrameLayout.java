/*
 * FrameLayout that, after a normal measure, shrinks its width or height so the result matches the
 * ratio given to setAspectRatio.
 */
package com.netease.cm.core.extension.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private float aspectRatio;

    /**
     * Only a changed ratio triggers a new layout; 0, the initial value, or any negative ratio
     * turns the adjustment off.
     */
    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatio <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Positive means the target is wider than the measured box, so the height shrinks:
        // 1000x1000 at 16/9 gives 0.78 and a height of 562, while a ratio of 0.5 gives -0.5 and a
        // width of 500.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        // A difference within 1% keeps the first measurement.
        if (Math.abs(aspectDeformation) <= 0.01f) {
            return;
        }

        if (aspectDeformation > 0) {
            // 偏长
            height = (int) (width / aspectRatio);
        } else {
            // 偏宽
            width = (int) (height * aspectRatio);
        }

        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
