/*
 * A Glide transformation that scales a bitmap to cover a target width and height, centering it
 * horizontally and aligning it vertically by CropType, with TOP as the default. The result comes
 * from Glide's shared pool and is returned wrapped so that it goes back to the pool. width and
 * height are written only inside transform, where 0 means "use the source size".
 */
package com.netease.mint.platform.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropTransformation implements Transformation<Bitmap> {
    private BitmapPool pool;

    private int width;
    private int height;
    private CropType cropType;

    public enum CropType{
        TOP,
        CENTER,
        BOTTOM
    }

    public CropTransformation(Context context) {
        // Uses Glide's shared pool, from which output bitmaps are taken and to which they return.
        this.pool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        // The first call fills width and height from the bitmap. Later calls on the same instance
        // keep those values, even for a bitmap of a different size.
        width = width == 0 ? bitmap.getWidth() : width;
        height = height == 0 ? bitmap.getHeight() : height;
        
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap result = pool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }

        // Taking the larger ratio makes the image cover the target. For a 100x200 bitmap into
        // 300x300, scale is max(3, 1.5)=3, giving 300x600 with left at 0.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float scaledWidth = scale * bitmap.getWidth();
        float scaledHeight = scale * bitmap.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = computeOffset(scaledHeight);

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, null, targetRect, null);

        return BitmapResource.obtain(result, pool);
    }

    @Override
    public String getId() {
        // The id changes once transform fills width and height; before the first call, both read
        // 0.
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }

    private float computeOffset(float scaledHeight) {
        float top = 0f;
        // A null cropType acts as TOP and keeps top at 0. With 600 scaled into 300, CENTER gives
        // (300-600)/2=-150 and BOTTOM gives -300.
        switch (cropType == null ? CropType.TOP : cropType) {
            case CENTER:
                top = (height - scaledHeight) / 2;
                break;
            case BOTTOM:
                top = height - scaledHeight;
                break;
        }

        return top;
    }
}
