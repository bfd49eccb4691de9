/*
 * Wraps an ImageView as an ImageTarget, which lets GlideEngine give the view to Glide directly or
 * through its own forwarding target.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTarget implements ImageTarget {

    private ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void setDrawable(Drawable drawable) {

    }

    public ImageView getView() {
        return view;
    }
}
