/*
 * Decodes a drawable resource at lower memory cost and returns it at an exact size. A bounds-only
 * pass reads the dimensions, and a power-of-two sample size is chosen from them. A second pass
 * then decodes the pixels, and the result is stretched to exactly the requested width and height.
 */
package com.netease.mint.platform.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    public static Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        return scaleBitmap(bitmap, reqWidth, reqHeight);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height/2;
            final int halfWidth = width/2;
            // The factor doubles while both half-dimensions still exceed the request, so the
            // sampled image stays at least as large as the request. Example: 2000x1000 for a
            // request of 200x100 steps 1, 2, 4, 8. At 8, 1000/8=125 is not above 200, so 8 is used
            // and a 250x125 bitmap is decoded.
            while ((halfHeight/inSampleSize) > reqHeight
                    && (halfWidth/inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        // createScaledBitmap may return the same instance when the size already matches. Recycling
        // it in that case would destroy the result.
        if (bitmap != bitmapNew) {
            bitmap.recycle();
        }
        return bitmapNew;
    }
}
