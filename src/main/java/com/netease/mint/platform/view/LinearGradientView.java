/*
 * A LinearLayout that clips its children to a rounded rectangle whose four corner radii come from
 * XML attributes or from setRadii. dispatchDraw rebuilds the clip path from the current width,
 * height and radii on every draw, so changed radii appear on the next redraw. Start and end colors
 * are stored and exposed through getters and setters.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.mint.platform.R;

/**
 * 按圆角裁剪子View的LinearLayout
 */

public class LinearGradientView extends LinearLayout {

    //渐变色颜色
    private int startColor,endColor;
    //依次为左上、右上、右下、左下的圆角半径，每个角两个值
    float radii[] = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    Paint paint = new Paint();
    public LinearGradientView(Context context) {
        super(context);
        initView();
        initAttributes(context, null);
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttributes(context, attrs);
    }

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttributes(context, attrs);
    }

    /**
     * Attributes are parsed only when attrs exist, so the one-argument constructor leaves all
     * radii at zero and draws square corners. Each dimension defaults to 0 and is returned in
     * pixels.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinearGradientView);
            setRadii(
                    ta.getDimension(R.styleable.LinearGradientView_radius_left_top,0),
                    ta.getDimension(R.styleable.LinearGradientView_radius_right_top,0),
                    ta.getDimension(R.styleable.LinearGradientView_radius_right_bottom,0),
                    ta.getDimension(R.styleable.LinearGradientView_radius_left_bottom,0)
                    );
            ta.recycle();
        }
    }

    /**
     * Clears the will-not-draw flag so the layout takes part in the drawing pass even without a
     * background.
     */
    private void initView() {
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save/restore pair limits the clip to this view's children, so it does not affect
        // anything the parent draws afterwards.
        canvas.save();
        Path path = new Path();
        RectF rectF = new RectF(0,0,getWidth(),getHeight());

        // 按圆角裁剪后再绘制子View
        path.addRoundRect(
                rectF,
                radii,
                Path.Direction.CW
        );
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * addRoundRect expects eight values, an x and a y radius per corner, in the order top-left,
     * top-right, bottom-right, bottom-left. Each corner gets the same value for both, which makes
     * circular corners; setRadii(8, 8, 0, 0) rounds only the top edge. No invalidate is called, so
     * a change shows on the next redraw.
     */
    public void setRadii(float leftTop,float rightTop,float rightBottom,float leftBottom) {
        radii[0] = leftTop;
        radii[1] = leftTop;
        radii[2] = rightTop;
        radii[3] = rightTop;
        radii[4] = rightBottom;
        radii[5] = rightBottom;
        radii[6] = leftBottom;
        radii[7] = leftBottom;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }
}
