package com.netease.pineapple.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout that tells a single click from a double click. Its ordinary click listener still
 * runs on every click; the double-click listener hears either onDoubleClick, for a second click
 * within the double-tap timeout, or onSingleClick once that timeout has passed without one.
 */
public class DoubleClickFrameLayout extends FrameLayout {
    private OnDoubleClickListener doubleClickListener;
    private long lastClickTime;
    private final Runnable singleClick = new Runnable() {
        @Override
        public void run() {
            lastClickTime = 0;
            if (doubleClickListener != null) {
                doubleClickListener.onSingleClick(DoubleClickFrameLayout.this);
            }
        }
    };

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (doubleClickListener != null) {
            long now = SystemClock.uptimeMillis();
            int timeout = ViewConfiguration.getDoubleTapTimeout();
            removeCallbacks(singleClick);
            if (lastClickTime > 0 && now - lastClickTime <= timeout) {
                lastClickTime = 0;
                doubleClickListener.onDoubleClick(this);
            } else {
                lastClickTime = now;
                postDelayed(singleClick, timeout);
            }
        }
        return handled;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);

        void onSingleClick(View v);
    }
}
