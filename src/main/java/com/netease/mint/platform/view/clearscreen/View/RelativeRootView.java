/*
 * Keeps a list of bound views and a cleared flag; a GestureDetector watches each touch passing
 * through the root, and a qualifying fling calls setCleared, which moves every bound view by the
 * root's width or back to 0 and tells the listener once per change.
 */
package com.netease.mint.platform.view.clearscreen.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.mint.platform.view.clearscreen.ClearScreenListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's root: a horizontal fling right slides the bound views off the screen, a fling
 * left brings them back; vertical gestures go on to the room pager.
 */
public class RelativeRootView extends RelativeLayout {
    private final List<View> clearViews = new ArrayList<>();
    private ClearScreenListener listener;
    private boolean cleared;
    private final GestureDetector detector;

    public RelativeRootView(Context context) {
        this(context, null);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a fling faster sideways than vertically counts, e.g. velocityX 1200 with
                // velocityY -300 clears, while 300 with -1200 is ignored; with nothing bound there
                // is nothing to slide.
                if (Math.abs(velocityX) <= Math.abs(velocityY) || clearViews.isEmpty()) {
                    return false;
                }
                setCleared(velocityX > 0);
                return true;
            }
        });
    }

    public void addClearView(View view) {
        // A view bound twice stays in the list once.
        if (!clearViews.contains(view)) {
            clearViews.add(view);
        }
    }

    public void removeClearView(View view) {
        clearViews.remove(view);
        // Puts the view back in place so a view unbound while cleared doesn't stay off screen.
        view.setTranslationX(0);
    }

    public void setClearScreenListener(ClearScreenListener listener) {
        this.listener = listener;
    }

    public void setCleared(boolean clear) {
        // Repeating the current state does nothing, so the listener hears each change only once.
        if (clear == cleared) {
            return;
        }
        cleared = clear;
        for (View view : clearViews) {
            // Uses the width at the moment of the change; views bound afterwards aren't moved
            // until the next change.
            view.setTranslationX(clear ? getWidth() : 0);
        }
        if (listener != null) {
            if (clear) {
                listener.onCleared();
            } else {
                listener.onRestored();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children and its result is ignored, so children
        // and the pager still get every touch.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
