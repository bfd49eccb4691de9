/*
 * A Glide transformation that cuts a centered square from the source bitmap and paints it as a
 * circle, taking a pooled ARGB_8888 bitmap when one fits. The three-argument constructor converts
 * the border width from dp with the system density and sets up a stroke paint for a ring. The
 * one-argument constructor leaves borderPaint null, so no ring is drawn.
 */
package com.netease.mint.platform.fresco;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleBorderTransformation extends BitmapTransformation {
    private Paint borderPaint;
    private float borderWidth;

    public CircleBorderTransformation(Context context) {
        super(context);
    }

    public CircleBorderTransformation(Context context, float dpBorderWidth, int borderColor) {
        super(context);
        borderWidth = Resources.getSystem().getDisplayMetrics().density * dpBorderWidth;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // The side is the shorter edge minus half the border. For a 200x300 source with a 4 px
        // border, the side is 198, cut at x=(200-198)/2=1 and y=(300-198)/2=51.
        int width = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2f);
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - width) / 2, width, width);

        Bitmap result = pool.get(width, width, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = width / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderPaint != null) {
            // A stroke is centered on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }

        return result;
    }

    /**
     * Every instance returns the same id, whatever its border width or color.
     */
    @Override public String getId() {
        return getClass().getName();
    }
}
