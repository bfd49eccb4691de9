/*
 * Detects the soft keyboard by watching global layout on an anchor view. The keyboard height is
 * the root view's height minus the bottom of the visible window frame. When that height changes, a
 * bottom margin on a second view is cleared or restored, and a callback reports whether the
 * keyboard is shown. The listener made by attach is kept in a field so that removeKeyboardListener
 * can detach it.
 */
package com.netease.mint.platform.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.netease.mint.platform.callback.Callback2;

public class SoftKeyboardHelper {

    /**
     * Shared with the inner listener. Starting at -1 makes the first layout pass with any
     * non-negative height apply a margin and fire the callback.
     */
    private int lastKeyboardHeight = -1;
    public KeyboardLayoutListener keyboardListener;

    public void attachKeyboardListener(View anchorView, View adjustView, Callback2<Boolean> callback) {
        registerGlobalLayoutListener(anchorView, adjustView, callback);
    }

    private void registerGlobalLayoutListener(View anchorView, View adjustView, Callback2<Boolean> callback) {
        keyboardListener = new KeyboardLayoutListener(anchorView, adjustView, callback);
        ViewTreeObserver vto = anchorView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(keyboardListener);
    }

    public void removeKeyboardListener(View anchorView) {
        if (anchorView != null) {
            // Detaches the listener stored by the most recent attach call.
            anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        }
    }

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

        private View anchorView;    // 锚定的view
        private View adjustView;    // 开始调整的view
        private Callback2<Boolean> callback;    // 切换view的回调

        public KeyboardLayoutListener(View anchorView, View adjustView, Callback2<Boolean> callback) {
            this.anchorView = anchorView;
            this.adjustView = adjustView;
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            if (anchorView == null || adjustView == null) {
                return;
            }
            Rect r = new Rect();
            anchorView.getWindowVisibleDisplayFrame(r);
            // Example: a root height of 1920 px and a visible bottom of 1100 px give 820 px. If
            // dip2px(80) is 240 px, that exceeds the threshold, so the keyboard counts as shown.
            int keyboardHeight = anchorView.getRootView().getHeight() - r.bottom;
            // Work happens only when the height changes. Repeated layout passes, including the one
            // caused by requestLayout below, do not fire the callback again.
            if (lastKeyboardHeight != keyboardHeight) {
                lastKeyboardHeight = keyboardHeight;
                int adjustExtraSpace = UIUtil.dip2px(anchorView.getContext(), 35);
                if (keyboardHeight > UIUtil.dip2px(anchorView.getContext(), 80)) {
                    int[] location = new int[2];
                    adjustView.getLocationInWindow(location);
                    int toMoveUp = location[1] + adjustView.getHeight() - r.bottom;
                    // The cast needs adjustView's layout params to be RelativeLayout.LayoutParams;
                    // otherwise it throws ClassCastException.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adjustView.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    adjustView.requestLayout();
                    if (callback != null) {
                        callback.callBack(true);
                    }
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adjustView.getLayoutParams();
                    // With the keyboard hidden, adjustView gets a bottom margin of dip2px(35),
                    // which the shown branch resets to zero.
                    lp.setMargins(0, 0, 0, adjustExtraSpace);
                    adjustView.requestLayout();
                    if (callback != null) {
                        callback.callBack(false);
                    }
                }
            }
        }
    }
}
