/*
 * Stand-in for the activity-transition library's launcher (com.b.a), which isn't served, under
 * the short name the app calls: a(activity).a(view).a(intent) starts the activity with the view's
 * bounds on screen in the intent, for com.transition.enter.EnterTransition to grow from, and
 * without the system's own animation.
 */
package com.b.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.transition.enter.EnterTransition;

public class b_2 {

    private final Activity activity;
    private View from;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    public b_2 a(View view) {
        from = view;
        return this;
    }

    public void a(Intent intent) {
        if (from != null) {
            int[] location = new int[2];
            from.getLocationOnScreen(location);
            intent.putExtra(EnterTransition.EXTRA_BOUNDS, new int[]{location[0], location[1], from.getWidth(), from.getHeight()});
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
