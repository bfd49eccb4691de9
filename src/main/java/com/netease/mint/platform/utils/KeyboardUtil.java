/*
 * Detects the soft keyboard showing and hiding by watching a view's global layouts and comparing
 * the root view height with the visible display frame. addKeyboardListener attaches a
 * SoftKeyboardLayoutListener to the view's tree observer and forwards its shown and hidden events
 * to the caller's listener. hideKeyboard asks the input method service to close the keyboard for a
 * view's window. The listener keeps a visible flag so that each change is reported once.
 */
package com.netease.mint.platform.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.netease.mint.platform.callback.MintConfig;

import java.util.LinkedList;
import java.util.List;

public class KeyboardUtil {

    public interface KeyboardVisibilityListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    public static void addKeyboardListener(View view, final KeyboardVisibilityListener listener) {
        // The constructor registers the listener with the ViewTreeObserver, so no reference is
        // kept here.
        SoftKeyboardLayoutListener softKeyboardLayoutListener = new SoftKeyboardLayoutListener(view);
        softKeyboardLayoutListener.addListener(new SoftKeyboardLayoutListener.KeyboardHeightListener() {
            @Override
            public void onShown(int keyboardHeight) {
                listener.onKeyboardShown();
            }

            @Override
            public void onHidden() {
                listener.onKeyboardHidden();
            }
        });
    }

    public static void hideKeyboard(View v){
        // A null view is ignored. Otherwise the keyboard is hidden for that view's window token.
        if (v == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) MintConfig.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    static class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        interface KeyboardHeightListener {
            void onShown(int keyboardHeight);

            void onHidden();
        }

        private final View rootView;
        private boolean keyboardVisible = false;
        private final List<KeyboardHeightListener> listeners = new LinkedList<KeyboardHeightListener>();
        private int keyboardHeight;

        public SoftKeyboardLayoutListener(View rootView, boolean keyboardVisible) {
            this.rootView = rootView;
            this.keyboardVisible = keyboardVisible;
            // Because registration happens in the constructor, layout callbacks can start before
            // any listener is added.
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        public SoftKeyboardLayoutListener(View rootView) {
            this(rootView, false);
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int navBarHeight = 0;
            int statusBarHeight = 0;
            if (rootView.getContext() != null) {
                navBarHeight = ScreenUtil.getNavigationBarHeight(rootView.getContext());
                statusBarHeight = ScreenUtil.getStatusBarHeight(rootView.getContext());
            }

            // The covered height is the root height minus the visible frame height, less the
            // status bar. Example: a root of 1920, a visible frame from 0 to 1100 and a status bar
            // of 60 give 1920 - 1100 - 60 = 760.
            int keyboardHeightD = (rootView.getRootView().getHeight() - (r.bottom - r.top)) - statusBarHeight;

            int heightDefined=80;
            int hvHeightSum = navBarHeight + statusBarHeight;
            // The threshold is the larger of 80 px and the navigation bar plus status bar heights,
            // so system bars alone do not count as a keyboard. Example: bars of 60 and 126 sum to
            // 186, which exceeds 80, so 186 is used.
            int hvHeight = heightDefined > hvHeightSum ? heightDefined : hvHeightSum;

            // Events fire only on transitions. Crossing above the threshold while hidden reports
            // shown, and dropping below it while shown reports hidden. A height exactly at the
            // threshold changes nothing.
            if (!keyboardVisible && keyboardHeightD > hvHeight) {
                keyboardVisible = true;
                notifyKeyboardShown(keyboardHeightD);
            } else if (keyboardVisible && keyboardHeightD < hvHeight) {
                keyboardVisible = false;
                notifyKeyboardHidden();
            }
        }

        public void addListener(KeyboardHeightListener listener)
        {
            listeners.add(listener);
        }

        private void notifyKeyboardShown(int keyboardHeight)
        {
            // The last reported keyboard height is kept in keyboardHeight.
            this.keyboardHeight = keyboardHeight;
            for (KeyboardHeightListener listener : listeners)
            {
                // Null entries in the listener list are skipped.
                if (listener != null) {
                    listener.onShown(keyboardHeight);
                }
            }
        }

        private void notifyKeyboardHidden()
        {
            for (KeyboardHeightListener listener : listeners)
            {
                if (listener != null) {
                    listener.onHidden();
                }
            }
        }
    }
}
