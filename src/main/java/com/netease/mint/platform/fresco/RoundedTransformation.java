/*
 * A Glide transformation that redraws a bitmap into a same-sized ARGB_8888 bitmap, reused from the
 * pool when one fits, with rounded corners. Painting through a shader inside a rounded rectangle
 * leaves the cut-off corners transparent. The constructor multiplies the radius by the system
 * display density.
 */
package com.netease.mint.platform.fresco;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Each instance keeps its own corner radius.
 */
public class RoundedTransformation extends BitmapTransformation {
    private float radius = 0f;

    public RoundedTransformation(Context context, int pxRadius) {
        super(context);
        // pxRadius is scaled by the system density. 8 at density 3 becomes a 24 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * pxRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The clamp modes never take effect here, because the rectangle matches the source size
        // exactly.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);

        return result;
    }

    @Override public String getId() {
        // Adding the rounded radius keeps results with different radii apart. Radii that round to
        // the same integer share an id.
        return getClass().getName() + Math.round(radius);
    }
}
