package com.netease.mint.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The room's horizontal list of watching users: while a finger is on it, the pages around it
 * (the room pager, the clear-screen swipe) don't take the gesture, so the list scrolls.
 */
public class AudienceTouchRecyclerView extends TouchRecyclerView {

    public AudienceTouchRecyclerView(Context context) {
        super(context);
    }

    public AudienceTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
