package com.netease.pineapple.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for sharing: a bitmap in a form that can be scaled and compressed, and its bytes.
 */
public class BitmapUtils {

    /**
     * The bitmap itself when it is ARGB_8888, otherwise an ARGB_8888 copy.
     */
    public static Bitmap prepare(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        return copy != null ? copy : bitmap;
    }

    /**
     * The bitmap as JPEG bytes (quality 100); with recycle the bitmap is recycled afterwards.
     */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
