/*
 * Spaces grid cells evenly: every item gets bottom and right spacing, but only the first row gets
 * top spacing and only the first column gets left spacing, so each gap between cells is one
 * spacing wide. With spanCount 3, position 4 sits in row 1, column 1 and gets only bottom and
 * right.
 */
package com.netease.pineapple.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (position / spanCount == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }

        outRect.bottom = spacing;

        if (position % spanCount == 0) {
            outRect.left = spacing;
        } else {
            outRect.left = 0;
        }

        outRect.right = spacing;
    }
}
