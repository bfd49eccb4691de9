package com.netease.mint.platform.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view gift animations play in, one frame bitmap at a time; null clears it.
 */
public class AdvanceImageView extends ImageView {

    public AdvanceImageView(Context context) {
        super(context);
    }

    public AdvanceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrameBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void showBitmap(Bitmap bitmap) {
        setFrameBitmap(bitmap);
    }
}
