/*
 * Crops a bitmap to a circle: transform gives a square output size, and cropInto paints the centre
 * square of the source, scaled to fit, as a circle on a cleared output bitmap.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.ImageSize;

/**
 * 裁剪为圆形: the centre square of the bitmap, scaled to the output, inside a circle; the corners
 * stay transparent.
 */
public class CircleTransformation implements BitmapTransformation {

    @Override
    public ImageSize transform(Bitmap bitmap, int spec_width, int spec_height) {
        // A square of the smaller requested side; MIN_VALUE means the bitmap's own side.
        int width = spec_width == Integer.MIN_VALUE ? bitmap.getWidth() : spec_width;
        int height = spec_height == Integer.MIN_VALUE ? bitmap.getHeight() : spec_height;
        // The square takes the shorter side, so a 300x200 request gives 200x200.
        int side = Math.min(width, height);
        return new ImageSize(side, side);
    }

    @Override
    public void cropInto(Bitmap resource, Bitmap reuse) {
        int side = Math.min(resource.getWidth(), resource.getHeight());
        // One scale for both axes keeps the square undistorted; a 200x100 source (side 100) drawn
        // into a 50x50 output gives 0.5.
        float scale = (float) Math.min(reuse.getWidth(), reuse.getHeight()) / side;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Pre-translating shifts the source before it is scaled, so its centre square lands at the
        // origin: for a 200x100 source the shift is (-50, 0).
        matrix.preTranslate(-(resource.getWidth() - side) / 2f, -(resource.getHeight() - side) / 2f);
        BitmapShader shader = new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Clearing the output first leaves the pixels outside the circle transparent rather than
        // keeping what the bitmap held before.
        reuse.eraseColor(0);
        float radius = Math.min(reuse.getWidth(), reuse.getHeight()) / 2f;
        new Canvas(reuse).drawCircle(reuse.getWidth() / 2f, reuse.getHeight() / 2f, radius, paint);
    }

    @Override
    public String getId() {
        return "CircleTransformation()";
    }
}
