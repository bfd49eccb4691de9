package com.netease.mint.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that fills the window and hears the soft keyboard: with adjustResize the window
 * shrinks by the keyboard's height when it shows and grows back when it hides.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isKeyboardShow, int keyboardHeight);
    }

    private KeyboardListener listener;
    private int fullHeight;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > fullHeight) {
            fullHeight = h;
        }
        if (listener != null && oldh != 0) {
            int keyboardHeight = fullHeight - h;
            listener.onKeyboardChanged(keyboardHeight > 0, keyboardHeight);
        }
    }
}
