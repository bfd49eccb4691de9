/*
 * Supplies an AppBarLayout behavior drag callback whose canDrag always returns true; it keeps the
 * VideoActivity it is given in a field.
 */
package com.netease.pineapple.vcr.activity;

import android.support.design.widget.AppBarLayout;

class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
    final VideoActivity activity;

    AppBarDragCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return true;
    }
}
