/*
 * Adapts a library-independent BitmapTransformation to Glide's Transformation. The wrapped object
 * first picks an output size from the source bitmap and Glide's requested size. It then draws the
 * source into an ARGB_8888 bitmap of that size, reused from Glide's bitmap pool when one fits. The
 * result is wrapped so Glide can return it to that pool later, and getId forwards the wrapped
 * transformation's id, which Glide uses to tell transformed results apart.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.ImageSize;

public class BitmapResizeTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private BitmapTransformation transformation;

    public BitmapResizeTransformation(Context context, BitmapTransformation transformation) {
        this.transformation = transformation;
        // The pool is looked up once, at construction, so Glide must already be set up for this
        // context when the wrapper is created.
        this.bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        // The chosen size can differ from outWidth and outHeight; only the size returned here
        // decides the bitmap that is allocated.
        ImageSize size = transformation.transform(bitmap, outWidth, outHeight);
        int width = size.getWidth();
        int height = size.getHeight(); //目标尺寸
        Bitmap reused = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888); //从缓存池中尝试获取缓存图片
        if (reused == null) {
            reused = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //缓存池重获取失败则新建一张图片
        }
        transformation.cropInto(bitmap, reused); //调起 transformation 的变换接口
        return BitmapResource.obtain(reused, bitmapPool); //返回变换后的 Bitmap。
    }

    @Override
    public String getId() {
        return transformation.getId();
    }
}
