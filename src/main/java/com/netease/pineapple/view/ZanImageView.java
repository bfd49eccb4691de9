/*
 * ImageView that carries a voted flag, set to false by both constructors and replaced through
 * setVoted.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZanImageView extends ImageView {
    /**
     * Private, and changed only by setVoted.
     */
    private boolean voted;
    public ZanImageView(Context context) {
        super(context);
        voted = false;
    }

    public ZanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        voted = false;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
