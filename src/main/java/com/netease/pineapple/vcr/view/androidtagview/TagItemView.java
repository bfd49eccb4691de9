/*
 * Builds a single tag whose constructor fixes its look and, only when clickable is true, registers
 * itself as its own click and long-click listener. Either event passes the creation index and the
 * current text to the TagClickListener; with clickable false or a null listener, taps reach no
 * listener.
 */
package com.netease.pineapple.vcr.view.androidtagview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout: its text on a light grey background. Clicks and long clicks reach
 * the TagClickListener with the tag's position and text.
 */
public class TagItemView extends TextView implements View.OnClickListener, View.OnLongClickListener {
    private final int position;
    private final TagClickListener listener;

    public TagItemView(Context context, int position, String text, TagClickListener listener,
            boolean clickable) {
        super(context);
        this.position = position;
        this.listener = listener;
        setText(text);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setTextColor(0xFF666666);
        setBackgroundColor(0xFFF2F2F2);
        // 12dp horizontal and 5dp vertical padding in pixels; at density 3.0 that is 36px and
        // 15px.
        int padH = (int) (12 * getResources().getDisplayMetrics().density);
        int padV = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
        if (clickable) {
            setOnClickListener(this);
            setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTagClick(position, getText().toString());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onTagLongClick(position, getText().toString());
        }
        // Returning true consumes the long press even without a listener, so no click follows it
        // on release.
        return true;
    }

    public interface TagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagsCleared(int position);
    }
}
