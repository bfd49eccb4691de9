/*
 * Abstract FrameLayout base for content views; it only passes the context and attributes through.
 */
package com.netease.pineapple.common.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbstractContentView extends FrameLayout {


    public AbstractContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
