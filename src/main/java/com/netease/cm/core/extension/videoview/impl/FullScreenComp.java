/*
 * Moves a host view between its place in the layout and the activity's decor view to enter or
 * leave full screen, driven by event 7. Mode 2 posts event 8, saves the view's parent, layout
 * params and child index in a ViewSnapshot, moves the view into the decor view, and requests
 * landscape with FLAG_FULLSCREEN. Mode 1 puts the view back into the saved slot, requests portrait
 * and posts event 9. The host view's context must be an Activity, since every window operation
 * casts it.
 */
package com.netease.cm.core.extension.videoview.impl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.cm.core.extension.videoview.FullscreenControl;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.utils.CommonUtils;

import java.util.concurrent.CopyOnWriteArraySet;

public class FullScreenComp implements FullscreenControl {

    /**
     * The view that is moved; its context is cast to Activity for every orientation and window
     * change.
     */
    private View view; // host view.
    private ViewSnapshot snapshot;
    /**
     * Holds only the no-op FullScreenListener added in the constructor; applyWindowFlags notifies
     * every member after each change.
     */
    private CopyOnWriteArraySet<FullscreenCallback> listeners;

    public FullScreenComp(View view) {
        this.view = view;
        snapshot = new ViewSnapshot();
        listeners = new CopyOnWriteArraySet<>();
        listeners.add(new FullScreenListener());
    }

    /* #######################################################################################
     * ## FullscreenControl methods
     * #######################################################################################*/

    @Override
    public void onAttached(Player player) { /* NOP */ }

    @Override
    public void onDetached() { /* NOP */ }

    @Override
    public void onEvent(Event2 event) {
        switch (event.getId()) {
            case 7:
                setFullScreen(CommonUtils.toInt(event.getObj()));
                break;
        }
    }

    /**
     * Any mode other than 1 or 2 is ignored.
     */
    public void setFullScreen(int mode) {
        switch (mode) {
            case 1: {
                exitFullScreen();
                PlayerEvents.post(9);
                break;
            }
            case 2: {
                PlayerEvents.post(8);
                // Must run before enterFullScreen reparents the view; skipped while the view is
                // already in the decor view, so a repeated entry keeps the original slot.
                if (view.getParent() != getDecorView2()) saveViewState();
                enterFullScreen();
                break;
            }
        }
    }

    /* #######################################################################################
     * ## private methods
     * #######################################################################################*/

    private void exitFullScreen() {
        // Without an earlier entry snapshot.parent is null and there is no slot to restore.
        if (snapshot.parent != null) moveViewTo(snapshot.parent, snapshot.layoutParams, snapshot.index);
        applyWindowFlags(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void applyWindowFlags(int orientation) {
        // Landscape or reverse landscape adds FLAG_FULLSCREEN and clears
        // FLAG_FORCE_NOT_FULLSCREEN; any other orientation does the reverse. After each call
        // exactly one of the two flags is set.
        boolean requestToFullScreen = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        int addedFlags = requestToFullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        int clearedFlags = requestToFullScreen ? WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Activity activity = ((Activity) view.getContext());
        activity.setRequestedOrientation(orientation);
        activity.getWindow().addFlags(addedFlags);
        activity.getWindow().clearFlags(clearedFlags);
        notifyFullScreenListeners(requestToFullScreen);
    }

    private void notifyFullScreenListeners(boolean requestToFullScreen) {
        for (FullscreenCallback listener : listeners)
            listener.onFullscreenChanged(requestToFullScreen);
    }

    private void enterFullScreen() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index -1 appends the view as the decor view's last child, so it is drawn above the
        // activity content.
        moveViewTo(getDecorView2(), params, -1);
        applyWindowFlags(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void saveViewState() {
        // The index is recorded so exitFullScreen reinserts the view at its former place among its
        // siblings, with its former layout params.
        snapshot.parent = (ViewGroup) view.getParent();
        snapshot.layoutParams = view.getLayoutParams();
        snapshot.index = snapshot.parent.indexOfChild(view);
    }

    private void moveViewTo(ViewGroup newParent, ViewGroup.LayoutParams layoutParams, int index) {
        // Android refuses to add a view that still has a parent, so it is removed first. The given
        // index then places it in the new parent, with -1 meaning at the end.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent!=null) parent.removeView(view);
        view.setLayoutParams(layoutParams);
        newParent.addView(view, index);
    }

    private ViewGroup getDecorView2() {
        Activity activity = (Activity) view.getContext();
        Window window = activity.getWindow();
        return (ViewGroup) window.getDecorView();
    }

    /* #######################################################################################
     * ## internal classes
     * #######################################################################################*/

    private static class ViewSnapshot {
        /**
         * Filled by saveViewState and read by exitFullScreen. It is never cleared, so every exit
         * reuses the last saved slot.
         */
        int index;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
    }

    private class FullScreenListener implements FullscreenCallback {
        @Override public void onFullscreenChanged(boolean fullscreen) {
        }
    }
}
