/*
 * Center-crop transformation: transform reports the output size and uses the bitmap's own width or
 * height wherever the spec is Integer.MIN_VALUE, so a 400x300 bitmap with spec (MIN_VALUE, 100)
 * gives 400x100. cropInto center-crops resource at reuse's width and height, passing reuse as the
 * bitmap to draw into, and getId returns a constant key.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.ImageSize;

/**
 * 裁剪bitmap,保持原始的宽高比
 */
public class CenterCropTransformation implements BitmapTransformation {

    @Override
    public ImageSize transform(Bitmap bitmap, int spec_width, int spec_height) {
        int width = spec_width == Integer.MIN_VALUE ? bitmap.getWidth() : spec_width;
        int height = spec_height == Integer.MIN_VALUE ? bitmap.getHeight() : spec_height;

        return new ImageSize(width, height);
    }

    @Override
    public void cropInto(Bitmap resource, Bitmap reuse) {
        TransformationUtils.centerCrop(reuse, resource, reuse.getWidth(), reuse.getHeight());
    }

    @Override
    public String getId() {
        return "CenterCropTransformation()";
    }
}
