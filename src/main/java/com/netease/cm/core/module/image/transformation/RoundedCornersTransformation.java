/*
 * Rounds a bitmap's corners: transform keeps the requested size, and cropInto stretches the source
 * over the whole output and paints only a rounded rectangle of it, inset by the margin, onto a
 * cleared bitmap.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.ImageSize;

/**
 * 圆角: draws the bitmap scaled to the output, inset by margin pixels, with corners of radius
 * pixels; outside them the output stays transparent.
 */
public class RoundedCornersTransformation implements BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;
    /**
     * cornerType only feeds getId; drawRoundRect always rounds all four corners.
     */
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public ImageSize transform(Bitmap bitmap, int spec_width, int spec_height) {
        int width = spec_width == Integer.MIN_VALUE ? bitmap.getWidth() : spec_width;
        int height = spec_height == Integer.MIN_VALUE ? bitmap.getHeight() : spec_height;
        return new ImageSize(width, height);
    }

    @Override
    public void cropInto(Bitmap resource, Bitmap reuse) {
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is not kept: a 100x50 source in a
        // 200x200 output scales by 2 across and 4 down.
        matrix.setScale((float) reuse.getWidth() / resource.getWidth(), (float) reuse.getHeight() / resource.getHeight());
        BitmapShader shader = new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Clearing first leaves everything outside the rounded rectangle transparent.
        reuse.eraseColor(0);
        // The shader still covers the whole output, so the margin trims the picture's edges rather
        // than shrinking it; margin 10 on a 200x200 output gives the rectangle from (10, 10) to
        // (190, 190).
        RectF rect = new RectF(margin, margin, reuse.getWidth() - margin, reuse.getHeight() - margin);
        new Canvas(reuse).drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public String getId() {
        // Part of the cache key, so each radius, margin and corner type caches apart.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
