/*
 * Extends RecyclerView to share vertical touch handling with an outer vertical pager. On each
 * intercept check it walks six parents up. If that ancestor's class name contains
 * CustomVerticalViewPager, it tells the ancestor whether it may take the gesture, based on where
 * the touch lands relative to the list's items. It also records whether a finger is down and logs
 * scroll changes.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class TouchRecyclerView extends RecyclerView {
    boolean isTouching = false;

    public TouchRecyclerView(Context context) {
        super(context);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // isTouching becomes true on down and false on up or cancel; move events leave it
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        com.orhanobut.logger.Logger.t("TouchRecyclerView").d("onScrollChanged() called with: l = [" + l + "], t = [" + t + "], oldl = [" + oldl + "], oldt = [" + oldt + "]");
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            // Looks for the pager exactly six levels up. In a shallower tree one of the getParent
            // calls returns null, and the resulting NullPointerException is caught, so
            // RecyclerView's own interception decides.
            ViewParent vp = getParent().getParent().getParent().getParent().getParent().getParent();
            if (vp.getClass().getName().contains("CustomVerticalViewPager")) {
                boolean should = shouldDisallowIntercept(e);
                if (should) {
                    vp.requestDisallowInterceptTouchEvent(true);
                } else {
                    vp.requestDisallowInterceptTouchEvent(false);
                }
            }
        } catch (NullPointerException e1) {
            // view hierarchy not deep enough; nothing to do
        }

        return super.onInterceptTouchEvent(e);
    }


    /**
     * With fewer than 7 children, the space left after summing their heights decides. For a 1000
     * px list with 600 px of items, fillTargetY is 400: a touch at y 300 returns false and lets
     * the pager intercept, while a touch at y 500 returns true. With 7 or more children, or no
     * space left over, the method returns true.
     */
    public boolean shouldDisallowIntercept(MotionEvent e) {
        int childCount = getChildCount();
        if (childCount < 7) {
            int itemTotalY = 0;
            for (int i = 0; i < childCount; i++) {
                itemTotalY += getChildAt(i).getHeight();
            }
            int fillTargetY = getHeight() - itemTotalY;
            if (fillTargetY > 0) {
                if (!(e.getY() >= fillTargetY)) {
                    return false;
                }
            }
        }

        return true;
    }
}
