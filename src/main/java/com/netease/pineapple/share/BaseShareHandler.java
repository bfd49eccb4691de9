/*
 * Supplies the thumbnail pipeline used by the Wechat and Weibo handlers. loadThumbnail gets an
 * image file through the core image module, or uses the launcher icon, and passes the decoded
 * bitmap to scaleBitmap. scaleBitmap shrinks it under a byte budget and hands the original and
 * scaled versions to a BitmapCallback. onActivityResult is empty here, so only QQ overrides it.
 */
package com.netease.pineapple.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.call.Callback2;
import com.netease.cm.core.failure.Failure;
import com.netease.pineapple.common.util.BitmapUtils;
import com.netease.pineapple.vcr.R;

import java.io.File;

/**
 * Base target class
 */
public abstract class BaseShareHandler implements ShareTarget {

    /**
     * Loads thumbnail from web url, or uses the app icon if the url is empty or loading fails
     *
     * @param thumbUrl  image url to download
     * @param maxBytes  will be scaled to under this size(in bytes)
     * @param callback  called when the image is ready;
     *                  the callback has parameters original image,scaled image
     */
    protected void loadThumbnail(final Context context, String thumbUrl, final int maxBytes, final int maxWidth, final BitmapCallback callback) {
        // A null or empty url skips the image module and scales the launcher icon at once, so the
        // callback runs before this method returns.
        if (TextUtils.isEmpty(thumbUrl)) {
            scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)
                    , maxBytes, maxWidth, callback);
        } else {
            // Each failure path below falls back to the launcher icon, so scaleBitmap still gets a
            // bitmap.
            CoreFacade.getImageModule().load(thumbUrl).size(maxWidth, maxWidth).createFileCall().enqueue(new Callback2<File>() {

                @Override
                public void onFailure(Failure failure) {
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

                    scaleBitmap(bm, maxBytes, maxWidth, callback);
                }

                @Override
                public void onSuccess(File file) {
                    if (file == null || !file.exists()) {
                        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        scaleBitmap(bm, maxBytes, maxWidth, callback);
                    } else {
                        String path = file.getAbsolutePath();
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        // decodeFile returns null for an unreadable or non-image file, and the
                        // icon replaces it.
                        if (bm == null) {
                            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        }
                        scaleBitmap(bm, maxBytes, maxWidth, callback);
                    }
                }
            });
        }


    }

    protected void scaleBitmap(Bitmap thumb, int maxBytes, int maxWidth, BitmapCallback callback) {
        try {


            Bitmap orig = BitmapUtils.prepare(thumb);
            if (orig == thumb) {
                orig = thumb;
            }
            // Byte size is row bytes times height. Dividing width and height by the square root of
            // size/maxBytes divides the bytes by that ratio. For example, 1000x1000 at 4000 row
            // bytes is 4,000,000 bytes; with maxBytes 32768 the ratio is about 11.05, giving 90x90
            // at 32,400 bytes.
            int size = orig.getRowBytes() * orig.getHeight();
            Bitmap scaled;
            if (size > maxBytes) {
                double ratio = Math.sqrt(1.0 * size / maxBytes);
                scaled = Bitmap.createScaledBitmap(orig, (int) (orig.getWidth() / ratio), (int) (orig.getHeight() / ratio), true);
            } else {
                scaled = orig;
            }
            // Unless it is the input, the scaled bitmap is recycled once the callback returns, so
            // the callback must finish using it first.
            callback.onBitmapReady(orig, scaled);

            if (scaled != thumb && scaled != null && !scaled.isRecycled()) {
                scaled.recycle();
            }
        } catch (Exception e) {
            // An exception is only printed, and the callback is then not invoked.
            e.printStackTrace();
        }
    }

    interface BitmapCallback {
        void onBitmapReady(Bitmap orig, Bitmap bitmap);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }
}
