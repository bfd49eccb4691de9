/*
 * A horizontal scroller around an ActivityTabLayout child that scrolls just far enough to bring a
 * given tab toward the middle of the screen.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.netease.pineapple.common.util.ScreenUtils;

public class ActivityTabScrollView extends HorizontalScrollView {

    private ActivityTabLayout tabLayout;

    public ActivityTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Keeps the first ActivityTabLayout child, which setItemVisible requires.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ActivityTabLayout) {
                tabLayout = (ActivityTabLayout) child;
                break;
            }
        }
    }

    public void setItemVisible(int position) {
        int itemLeft = tabLayout.getTabLeft(position);
        int itemRight = tabLayout.getTabRight(position);
        if (itemLeft == -1 || itemRight == -1) {
            return;
        }
        // offset is where a centered tab's left edge would sit on the screen. The first check
        // scrolls left if the tab starts before that point; otherwise the second check scrolls
        // right if the tab ends past screenWidth minus offset. For example, with a 1080 screen, a
        // 200-wide tab gives offset 440; at scrollX 0, a tab spanning 900 to 1100 gives 460 in the
        // first check, then 1100 - 1080 + 440 = 460, so it scrolls by 460 and lands the tab at
        // 440.
        int offset = (ScreenUtils.screenWidth - tabLayout.getTabWidth(position)) / 2;
        int scrollViewLeft = getScrollX();
        int diff = itemLeft - scrollViewLeft - offset;
        if (diff < 0) {
            scrollBy(diff, 0);
        } else {
            diff = itemRight - scrollViewLeft - ScreenUtils.screenWidth + offset;
            if (diff > 0) {
                scrollBy(diff, 0);
            }
        }
    }
}
