/*
 * Keeps the right compound drawable in step with focus and text: updateDeleteIcon runs from the
 * constructor, after each text change and on each focus change, and sets the icon only while the
 * field is focused and non-empty, keeping the other three drawables as they were. onTouchEvent
 * reads that slot to decide whether a tap can hit the icon.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.netease.pineapple.vcr.R;

/**
 * EditText with a delete icon at its right end, shown while it has focus and text; tapping the
 * icon clears the text.
 */
public class EditTextWithDel extends EditText {
    private Drawable deleteIcon;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        deleteIcon = getResources().getDrawable(R.drawable.vcr_edit_text_del);
        // setCompoundDrawables needs bounds already set, so the icon gets its intrinsic size here.
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the icon clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - deleteIcon.getIntrinsicWidth()) {
            // Clearing fires afterTextChanged, which hides the icon again since the length is now
            // zero.
            setText("");
            // Returning true consumes the release so the base class does not handle it as well.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
