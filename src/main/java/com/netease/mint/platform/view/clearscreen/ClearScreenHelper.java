package com.netease.mint.platform.view.clearscreen;

import android.content.Context;
import android.view.View;

import com.netease.mint.platform.view.clearscreen.View.RelativeRootView;

/**
 * Binds views to a RelativeRootView, which slides them off to the right on a swipe right (a clear
 * screen over the video) and back on a swipe left.
 */
public class ClearScreenHelper {
    private final Context context;
    private final RelativeRootView root;

    public ClearScreenHelper(Context context, RelativeRootView root) {
        this.context = context;
        this.root = root;
    }

    public void bind(View view) {
        if (view != null) {
            root.addClearView(view);
        }
    }

    public void unbind(View view) {
        if (view != null) {
            root.removeClearView(view);
        }
    }

    public void setClearScreenListener(ClearScreenListener listener) {
        root.setClearScreenListener(listener);
    }
}
