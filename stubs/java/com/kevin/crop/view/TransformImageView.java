/*
 * Stand-in for the crop library's (com.kevin.crop) image view: setImageUri reads the image (sampled
 * down to at most 2048 px a side) and shows it through a matrix; its listener, a_2 under the short
 * names the app calls, hears a() when it has loaded, a(e) when it can't be read, and b(scale) when
 * it is scaled (a(angle), rotation, never comes: the stand-in doesn't rotate).
 */
package com.kevin.crop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface a_2 {
        void a();

        void a(Exception e);

        void a(float rotateAngle);

        void b(float scaleValue);
    }

    private static final int MAX_SIDE = 2048;

    protected final Matrix matrix = new Matrix();
    protected Bitmap bitmap;
    protected a_2 listener;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(a_2 listener) {
        this.listener = listener;
    }

    /** Throws when the image can't be opened; the listener hears the rest on the main thread. */
    public void setImageUri(final Uri uri) throws Exception {
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            com.kevin.crop.a.a_2.a(in);
        }
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = resolver.openInputStream(uri);
        final Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            com.kevin.crop.a.a_2.a(in);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (decoded == null) {
                    if (listener != null) {
                        listener.a(new IOException("not an image: " + uri));
                    }
                    return;
                }
                bitmap = decoded;
                setImageBitmap(decoded);
                onImageLoaded();
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    protected void onImageLoaded() {
    }

    protected void applyMatrix() {
        setImageMatrix(matrix);
        if (listener != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            listener.b(values[Matrix.MSCALE_X]);
        }
    }
}
