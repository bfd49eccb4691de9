package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.utils.UIUtil;

/**
 * A row of dots, one per page; the current page's dot is shown selected.
 */
public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the dots with count new ones and selects current.
     */
    public void initIndicator(int count, int current) {
        removeAllViews();
        int size = UIUtil.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackgroundResource(R.drawable.mint_hq_indicator_dot);
            addView(dot, params);
        }
        setCurrentPage(current);
    }

    public void setCurrentPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
    }
}
