package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.mint.platform.R;

/**
 * The quiz room's chat area: the latest messages, newest at the bottom, each as "nick: text".
 */
public class HQCommonChatView extends ScrollView {
    /** Older lines are dropped beyond this many. */
    private static final int MAX_LINES = 50;
    private LinearLayout lines;

    public HQCommonChatView(Context context) {
        this(context, null);
    }

    public HQCommonChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        addView(lines);
    }

    /** A message from another player, as the chat room delivered it. */
    public void addChatMessage(String nick, String message) {
        addMessage(nick, message);
    }

    /** A message shown in the area; the player's own ones come from the send answer. */
    public void addMessage(String nick, String message) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(nick == null ? "" : nick).append("：");
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mint_hq_ffdd5b)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(message == null ? "" : message);
        TextView line = new TextView(getContext());
        line.setTextColor(getResources().getColor(R.color.mint_white));
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        line.setText(text);
        lines.addView(line);
        if (lines.getChildCount() > MAX_LINES) {
            lines.removeViewAt(0);
        }
        refreshViews();
    }

    /** Scrolls to the newest message, e.g. after the area was moved or resized. */
    public void refreshViews() {
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        });
    }
}
