/*
 * Shows an image with a thin circular outline drawn on top of it, using a 0.5dp stroke whose
 * colour comes from the DrawCircleImageView attribute.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.pineapple.common.util.DensityUtils;
import com.netease.pineapple.vcr.R;

public class DrawCircleImageView extends ImageView {
  private int strokeColor;
  private Paint strokePaint;

  public DrawCircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    initPaint();
  }

  public DrawCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initPaint();
  }

  private void initPaint() {
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setColor(strokeColor);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(DensityUtils.dipToPx(getContext(), 0.5f));
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawCircleImageView);
    // Index 0 is the first DrawCircleImageView attribute; it defaults to 0, a fully transparent
    // colour.
    strokeColor = array.getColor(0, 0);
    array.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (strokePaint != null) {
      int strokeWidth = DensityUtils.dipToPx(getContext(), 0.5f);
      // Subtracts the stroke width so the outline stays inside the view. For example, a width of
      // 100px and a 1px stroke give (100-1)/2 = 49 in integer division. The centre uses the width
      // on both axes.
      int radius = (getWidth() - strokeWidth) / 2;
      canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, strokePaint);
    }
  }
}
