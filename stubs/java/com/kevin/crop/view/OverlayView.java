/*
 * Stand-in for the crop library's (com.kevin.crop) overlay: dims what lies outside the crop frame
 * (a rectangle, or an oval), and draws the frame and its thirds grid when asked.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private final RectF cropRect = new RectF();
    private final Path dimmed = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dimmedColor = 0x8C000000;
    private boolean ovalDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here, so frame and grid stay white, 2 px wide, at fixed
     * thirds, while uCrop's overlay reads their colors, widths and counts from styled attributes.
     */
    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        this.ovalDimmedLayer = ovalDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    void setCropRect(RectF rect) {
        cropRect.set(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dimmed.reset();
        if (ovalDimmedLayer) {
            dimmed.addOval(cropRect, Path.Direction.CW);
        } else {
            dimmed.addRect(cropRect, Path.Direction.CW);
        }
        dimmed.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dimmedColor);
        canvas.drawPath(dimmed, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, paint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, paint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropRect, paint);
        }
    }
}
