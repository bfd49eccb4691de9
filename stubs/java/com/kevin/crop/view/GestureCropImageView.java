/*
 * Stand-in for the crop library's (com.kevin.crop) crop image view: the image always covers the
 * crop frame (the largest frame of the target aspect ratio, or the image's own, that fits the
 * view); pinching scales it, dragging moves it, and c() fits it back to the frame. a() cuts out
 * the part inside the frame from the image, scaled down to the largest result size when bigger.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {

    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    OverlayView overlay;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector moveDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** The stand-in never rotates the image. */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    /** 0 takes the image's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        layoutCropRect();
        c();
    }

    public float getTargetAspectRatio() {
        if (targetAspectRatio == 0 && bitmap != null) {
            return bitmap.getWidth() / (float) bitmap.getHeight();
        }
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCropRect();
        c();
    }

    @Override
    protected void onImageLoaded() {
        layoutCropRect();
        c();
    }

    private void layoutCropRect() {
        float ratio = getTargetAspectRatio();
        if (getWidth() == 0 || getHeight() == 0 || ratio <= 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        if (width / height > ratio) {
            width = height * ratio;
        } else {
            height = width / ratio;
        }
        cropRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        if (overlay != null) {
            overlay.setCropRect(cropRect);
        }
    }

    /** Fits the image to cover the crop frame, centred on it. */
    public void c() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2, cropRect.centerY() - bitmap.getHeight() * scale / 2);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            keepFrameCovered();
        }
        return true;
    }

    /** Scales the image back up and moves it so that it covers the frame again. */
    private void keepFrameCovered() {
        RectF image = imageRect();
        float grow = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
        if (grow > 1) {
            matrix.postScale(grow, grow, cropRect.centerX(), cropRect.centerY());
            image = imageRect();
        }
        float dx = image.left > cropRect.left ? cropRect.left - image.left : image.right < cropRect.right ? cropRect.right - image.right : 0;
        float dy = image.top > cropRect.top ? cropRect.top - image.top : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private RectF imageRect() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        return image;
    }

    /** The image inside the crop frame, or null before the image has loaded and been laid out. */
    public Bitmap a() {
        Matrix inverse = new Matrix();
        if (bitmap == null || cropRect.isEmpty() || !matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(cropRect);
        inverse.mapRect(source);
        Rect area = new Rect();
        source.round(area);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        float shrink = 1;
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
            shrink = Math.min(1, Math.min(maxResultImageSizeX / (float) area.width(), maxResultImageSizeY / (float) area.height()));
        }
        if (shrink < 1) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(area.width() * shrink), Math.round(area.height() * shrink), true);
        }
        // the caller recycles what it gets: never the shown image itself
        return cropped == bitmap ? bitmap.copy(bitmap.getConfig(), false) : cropped;
    }
}
