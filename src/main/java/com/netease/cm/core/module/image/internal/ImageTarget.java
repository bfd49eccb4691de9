package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;

/**
 * Receives the loaded image.
 */
public interface ImageTarget {

    void setDrawable(Drawable drawable);
}
