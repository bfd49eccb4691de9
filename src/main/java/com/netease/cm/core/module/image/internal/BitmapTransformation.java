package com.netease.cm.core.module.image.internal;

import android.graphics.Bitmap;

/**
 * Transforms a loaded bitmap: transform picks the output size for the requested one, cropInto
 * draws the bitmap into an output bitmap of that size.
 */
public interface BitmapTransformation {

    ImageSize transform(Bitmap bitmap, int width, int height);

    void cropInto(Bitmap resource, Bitmap reuse);

    /**
     * Part of Glide's cache key, so transformations that behave differently need distinct ids.
     */
    String getId();
}
