/*
 * Draws a divider after every item of a RecyclerView and reserves room for it, below each item in
 * a vertical list or to the right of each item in a horizontal one. getItemOffsets makes the
 * space, and onDraw fills it with the divider drawable, placed from each child's edge, margin and
 * translation. The divider's size comes from the value set here, or else from the drawable's
 * intrinsic size.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.mint.platform.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;
    private int dividerWidth;
    private int dividerHeight;

    /**
     * Uses the mint_cEEEEEE colour as the divider; callers set a height, as MenuDialog does,
     * because the fallback is the drawable's intrinsic height.
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = ContextCompat.getDrawable(context, R.color.mint_cEEEEEE);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts any drawable; d must not be null, since drawing and sizing call it directly.
     */
    public DividerItemDecoration(Context context, int orientation, Drawable d) {
        divider = d;
        setOrientation(orientation);
    }

    /**
     * 设置分割线方向
     *
     * @param orientation LinearLayoutManager.VERTICAL 或
     *                    LinearLayoutManager.HORIZONTAL
     */
    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected, so the drawing
        // and offset code only ever sees one of them.
        if (orientation != LinearLayoutManager.HORIZONTAL
                && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        // Horizontal drawing is the else branch because setOrientation admits no third value.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // The divider spans the list's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and follows its translation,
            // so it moves with animated rows. For example, bottom 100, margin 4 and translationY
            // 2.4 give top 106, and a 2 px height gives bottom 108.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + getDividerHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same placement along the X axis: the right edge, plus the right margin, plus the
            // rounded translationX.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + getDividerWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets space below it equal to the divider height.
            outRect.set(0, 0, 0, getDividerHeight());
        } else {
            outRect.set(0, 0, getDividerWidth(), 0);
        }
    }

    private int getDividerWidth() {
        // dividerWidth is never assigned here, so horizontal dividers always use the drawable's
        // intrinsic width.
        return dividerWidth > 0 ? dividerWidth : divider.getIntrinsicWidth();
    }

    private int getDividerHeight() {
        return dividerHeight > 0 ? dividerHeight : divider.getIntrinsicHeight();
    }

}
