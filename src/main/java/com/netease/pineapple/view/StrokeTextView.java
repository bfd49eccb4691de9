/*
 * Draws outlined text by keeping a second TextView that is not attached to the view tree. It is
 * built from the same attributes, and its paint is set to STROKE with its own color and width. Its
 * text, layout params, measure specs and bounds are kept in step with this view. onDraw paints it
 * onto the same canvas before the normal text.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.pineapple.common.util.DensityUtils;
import com.netease.pineapple.vcr.R;

public class StrokeTextView extends TextView {
    private TextView strokeText = null;

    private int strokeWidth;
    private int strokeColor;

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokeText = new TextView(context, attrs, defStyleAttr);
        strokeColor = Color.BLACK;
        // Defaults are black and about 1.33 dp, converted to pixels. Indices 2 and 3 of the
        // styleable below can override them.
        strokeWidth = DensityUtils.dpToPx(getContext(),1.3333f);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0);
        if(array != null){
            strokeColor = array.getColor(2, strokeColor);
            strokeWidth = array.getDimensionPixelSize(3, strokeWidth);
            array.recycle();
        }

        updateStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Must be called again to apply changes, because the stroke paint, color and gravity are
     * copied, not linked. Gravity is read once here.
     */
    public void updateStroke(){
        TextPaint paint = strokeText.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        strokeText.setTextColor(strokeColor);
        strokeText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence stroke = strokeText.getText();
        // Copies the text before measuring so both views wrap lines the same way.
        if (stroke == null || !stroke.equals(this.getText())) {
            strokeText.setText(this.getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the same measure specs so the outline's size matches the filled text.
        strokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence stroke = strokeText.getText();
        // Checked again here in case the text changed without a new measure pass.
        if (stroke == null || !stroke.equals(this.getText())) {
            strokeText.setText(this.getText());
        }
        // The outline is drawn first, so the filled text covers the inner half of the stroke.
        strokeText.draw(canvas);
        super.onDraw(canvas);
    }
}
