/*
 * ScrollView whose two constructors both end in the three-argument one, which passes the view to
 * f.a after the standard setup.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import me.everything.a.a.a.f;

public class OverScrollView extends ScrollView {
    public OverScrollView(Context context, AttributeSet attrs) {
        // A default style of 0 lets XML inflation reach the same f.a call.
        this(context, attrs, 0);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        f.a(this);
    }
}
