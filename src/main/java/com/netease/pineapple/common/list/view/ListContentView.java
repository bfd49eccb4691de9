/*
 * Concrete list content view with no added behaviour, constructible from a layout's attributes.
 */
package com.netease.pineapple.common.list.view;

import android.content.Context;
import android.util.AttributeSet;

public class ListContentView extends AbstractListContentView {

    public ListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
