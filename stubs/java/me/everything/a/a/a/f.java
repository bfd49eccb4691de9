/*
 * Stand-in for the overscroll-decor library's helper (me.everything), which isn't served, under
 * the short name the app calls: a(scrollView) gives the view an elastic edge: dragged on past its
 * top or bottom, its content follows at half the finger's pace and springs back when let go.
 */
package me.everything.a.a.a;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class f {

    public static void a(final ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float startY = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View content = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : null;
                if (content == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (Float.isNaN(startY)) {
                            startY = event.getY();
                        }
                        float offset = (event.getY() - startY) / 2;
                        boolean pastEdge = offset > 0 ? !scrollView.canScrollVertically(-1) : !scrollView.canScrollVertically(1);
                        if (pastEdge) {
                            content.setTranslationY(offset);
                            return true;
                        }
                        startY = event.getY();
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startY = Float.NaN;
                        if (content.getTranslationY() != 0) {
                            content.animate().translationY(0).setDuration(200).start();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
