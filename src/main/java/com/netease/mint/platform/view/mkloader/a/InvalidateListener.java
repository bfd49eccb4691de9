/*
 * Callback that a drawer uses to ask its host view to redraw after a frame changes.
 */
package com.netease.mint.platform.view.mkloader.a;

public interface InvalidateListener {
    void onInvalidate();
}
