/*
 * Callbacks for a request's outcome that pass the source model and target; the failure and ready
 * callbacks each return a boolean.
 */
package com.netease.cm.core.module.image.internal;

import com.netease.cm.core.failure.Failure;

/**
 * 图片加载监听
 *
 */

public interface RequestListener<Source> {

    boolean onLoadFailed(Source model, ImageTarget target, Failure failure);

    boolean onResourceReady(Source model, ImageTarget target, boolean isFirstResource);

    void onCleared();
}
