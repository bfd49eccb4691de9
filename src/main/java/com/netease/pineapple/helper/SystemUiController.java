/*
 * Maps an integer mode to system UI flags on one view and reports the mode to a listener. Modes 1
 * and 3 hide the status bar, and mode 3 also hides the navigation bar; on KitKat and later both
 * add sticky immersive mode. Modes 2 and 4 keep the bars visible with a stable fullscreen layout,
 * and any other mode clears all flags. The listener is called only for modes 1 to 4, before the
 * flags are applied.
 */
package com.netease.pineapple.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class SystemUiController {

    public interface ModeChangeListener {
        void onModeChanged(int visibilityMode);
    }

    private View view;
    private ModeChangeListener modeListener;
    /**
     * Starts at 2 and is overwritten on each call, whatever the mode.
     */
    private int visibilityMode = 2;

    public SystemUiController(View view, ModeChangeListener modeListener) {
        this.view = view;
        this.modeListener = modeListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setVisibilityMode(int visibilityMode) {
        this.visibilityMode = visibilityMode;
        // These base flags, kept by modes 2 and 4, let content lay out behind bars that stay
        // visible, and keep the layout from shifting when bars appear.
        int newVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        switch (visibilityMode) {
            case 1:
                // hide status bar
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    newVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    newVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }

                // modeListener must be non-null for modes 1 to 4, because it is called without a
                // check.
                modeListener.onModeChanged(1);
                break;
            case 2:
                modeListener.onModeChanged(2);
                break;
            case 3:
                // hide status bar and navigation bar
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    newVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    newVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }

                modeListener.onModeChanged(3);
                break;
            case 4:
                modeListener.onModeChanged(4);
                break;
            default:
                // With value 0, the bars are shown and the default layout is used; the listener is
                // not called.
                newVisibility = 0;
                break;
        }

        // Below API 16 no flags are applied, but the mode is still stored and the listener has
        // already been notified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setSystemUiVisibility(newVisibility);
        }

    }

}
