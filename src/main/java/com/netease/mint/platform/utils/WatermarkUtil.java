/*
 * Builds screen-sized images from a source bitmap. scaleToScreen fits the source onto a canvas the
 * size of the screen less the status bar, and drawOverlay stretches an overlay over it.
 * addWatermark and drawWatermark each paint a watermark near the top right. composeImage chains
 * these steps in that order, and each step's result feeds the next. Screen sizes come from
 * UiUtils, and several steps cast the Context to Activity to get the status bar height, so callers
 * pass an Activity.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.netease.mint.platform.R;

/**
 * water mark util
 */
public class WatermarkUtil {
    /**
     * draw the image at screen size and add the watermark near the top-right corner
     */
    public static Bitmap addWatermark(Context context, Bitmap src) {

        Bitmap ret = null;

        // The bundled watermark resource is decoded again on every call.
        Bitmap wm = loadWatermark(context);

        // Null or recycled inputs, including a failed decode, give null.
        if (src != null && !src.isRecycled() && wm != null && !wm.isRecycled()) {

            int dw = UiUtils.getScreenWidth(context);

            // The output height is the screen height less the status bar; the Activity cast
            // requires the context to be one.
            int dh = UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context);

            ret = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(ret);

            // A null source rect draws the whole source stretched to fill the output, so its
            // aspect ratio is not kept.
            canvas.drawBitmap(src, null, new Rect(0, 0,
                    UiUtils.getScreenWidth(context),
                    UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context)), null);

            // left places the watermark's right edge a 12 dp margin (converted by UIUtil.dip2px)
            // inside the screen width, and top is 9.4% of the screen width. Example: a width of
            // 1080, a 200 px watermark and a 36 px margin give left 844 and top floor(101.52) =
            // 101.
            int left = (int) Math.floor(UiUtils.getScreenWidth(context) - wm.getWidth()
                    - UIUtil.dip2px(context, 12.0F));
            int top = (int) Math.floor(UiUtils.getScreenWidth(context) * 0.094);

            canvas.drawBitmap(wm, left, top, null);

        }
        return ret;
    }

    /**
     * draw the given watermark on a copy of the image near the top-right corner
     */
    public static Bitmap drawWatermark(Context context, Bitmap src, Bitmap watermark) {

        Bitmap ret = null;

        Bitmap wm = watermark;
        // Null or recycled inputs return null without drawing.
        if (src == null || src.isRecycled() || wm == null || wm.isRecycled()) {
            return ret;
        }
        try {
            // Drawing goes onto a mutable ARGB copy so src stays untouched. If copying throws, src
            // itself is drawn on, and Canvas then needs it to be mutable. If src has been
            // recycled, it is returned undrawn.
            ret = src.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            if (src.isRecycled()) {
                return src;
            }
            ret = src;
        }

        Canvas canvas = new Canvas(ret);

        int left = (int) Math.floor(UiUtils.getScreenWidth(context) - wm.getWidth()
                - UIUtil.dip2px(context, 12.0F));
        // Here top follows the source width, at 19.44% of it, while left still uses the screen
        // width. Example: a source width of 1080 gives floor(209.95) = 209.
        int top = (int) Math.floor(src.getWidth() * 0.1944);

        canvas.drawBitmap(wm, left, top, null);

        return ret;
    }

    public static Bitmap loadWatermark(Context context) {

        Bitmap wm = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mint_watermark);

        return wm;
    }

    /**
     * draw overlay
     */
    public static Bitmap drawOverlay(Context context, Bitmap src,
                                     Bitmap overlay) {
        Bitmap result = null;
        if (src != null && !src.isRecycled() && overlay != null
                && !overlay.isRecycled()) {
            int dw = UiUtils.getScreenWidth(context);
            int dh = UiUtils.getScreenHeight(context)-UiUtils.getStatusBarHeight((Activity)context);
            result = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);

            canvas.drawBitmap(src, null, new Rect(0, 0,
                    UiUtils.getScreenWidth(context),
                    UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context)), null);
            // The overlay is stretched over the same full rect, so wherever it is opaque it covers
            // the source.
            canvas.drawBitmap(overlay, null, new Rect(0, 0, UiUtils.getScreenWidth(context), UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context)), null);

        }
        return result;
    }

    /**
     * scale the src to screen width or height
     */
    public static Bitmap scaleToScreen(Context context, Bitmap src) {

        Bitmap result = null;
        try {
            // If the screen-sized bitmap cannot be created, the source itself becomes the drawing
            // target.
            result = Bitmap.createBitmap(
                    UiUtils.getScreenWidth(context),
                    UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context),
                    Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            result = src;
        }
        Canvas canvas = new Canvas(result);
        // A black background fills any area the scaled source leaves uncovered.
        canvas.drawColor(Color.parseColor("#000000"));

        // Portrait sources are scaled by the larger of the width and height ratios so they cover
        // the output, then cropped from the top left to the output size. Example: 720x1600 onto
        // 1080x1860 gives ratios 1.5 and 1.1625, so 1.5 scales it to 1080x2400 and the top
        // 1080x1860 is kept.
        if (src.getHeight() > src.getWidth()) {
            float widthratio = (float) ((UiUtils.getScreenWidth(context)) * 1.0 / src.getWidth());
            float heightratio = (float) ((UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context)) * 1.0 / src.getHeight());

            Log.i("zx", "widthratio=" + widthratio);
            Log.i("zx", "heightratio=" + heightratio);

            canvas.drawBitmap(Bitmap.createBitmap(scaleBitmap(src, Math.max(widthratio, heightratio)), 0, 0, UiUtils.getScreenWidth(context), UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context), null, false), null, new Rect(0, 0, UiUtils.getScreenWidth(context), UiUtils.getScreenHeight(context) - UiUtils.getStatusBarHeight((Activity) context)), null);
        } else {

            // Landscape and square sources keep their aspect ratio at full screen width, starting
            // 106 dp from the top. Example: 1600x900 on a width of 1080 is drawn 607 px tall.
            canvas.drawBitmap(src, null, new Rect(0, UiUtils.dipToPx(context, 106), UiUtils.getScreenWidth(context), UiUtils.dipToPx(context, 106) + (int) (UiUtils.getScreenWidth(context) * ((float) (src.getHeight() * 1.0f / src.getWidth())))), null);

        }
        return result;
    }

    /**
     * compose image,which means scale to screen,overlay and paste watermark
     */
    public static Bitmap composeImage(Context context, Bitmap src,
                                      Bitmap overlay, Bitmap watermark) {
        if (src == null) {
            return null;
        }
        src = scaleToScreen(context, src);
        // Both branches apply both watermark steps. When an overlay is given, it goes underneath
        // them.
        if (overlay != null) {
            src = drawOverlay(context, src, overlay);
            src = addWatermark(context, src);
            src = drawWatermark(context, src, watermark);
        } else {
            src = addWatermark(context, src);
            src = drawWatermark(context, src, watermark);
        }
        return src;
    }


    private static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bmpRet = null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        // The matrix scales both axes by the same ratio, so the result is about w*ratio by
        // h*ratio.
        m.preScale(ratio, ratio);
        try {
            // The input is left untouched, so the caller may still use it.
            bmpRet = Bitmap.createBitmap(bitmap, 0, 0,
                    w, h, m, false);
        } catch (Exception e) {
            // If createBitmap throws, the unscaled bitmap is returned.
            return bitmap;
        }
        return bmpRet;
    }

}
