/*
 * Moves one view between its own parent and the activity window's decor view and requests a screen
 * orientation. Orientation values arrive as event 7 through onEvent, or by a direct call to
 * onOrientationChanged. Before moving into the decor view it records the view's parent, layout
 * params and child index in savedState, and exiting puts the view back from that record, so an
 * exit relies on an earlier entry having filled it. Each change posts a player event, 8 on
 * entering and 9 on exiting, and tells the fullscreen callbacks whether the view is now
 * fullscreen. The paths that move the view cast its context to Activity.
 */
package com.netease.pineapple.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.extension.videoview.FullscreenControl;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.utils.CommonUtils;
import com.netease.cm.core.utils.ScreenUtils;

import java.util.concurrent.CopyOnWriteArraySet;

public class FullscreenController implements FullscreenControl {
    private View view;
    /**
     * Where the view sat before going fullscreen; saveViewState fills it and exitFullscreen reads
     * it. Until the first save it holds null parent, null params and index 0.
     */
    private ViewState savedState;
    /**
     * Copy-on-write, so notifyFullscreen can iterate while the set changes. In the shown code the
     * only entry is the no-op callback added by the constructor.
     */
    private CopyOnWriteArraySet<FullscreenControl.FullscreenCallback> listeners;

    public FullscreenController(View view) {
        this.view = view;
        savedState = new ViewState();
        listeners = new CopyOnWriteArraySet<>();
        listeners.add(new NoOpListener());
    }

    @Override
    public void onAttached(Player player) {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onEvent(Event2 event) {
        // Only event id 7 is handled, with its object converted by CommonUtils.toInt into the
        // orientation value; other ids are ignored.
        switch (event.getId()) {
            case 7:
                int orientation = CommonUtils.toInt(event.getObj());
                onOrientationChanged(orientation);
                break;
        }
    }

    /**
     * Values 2 and 6 both enter fullscreen and value 1 exits; any other value that gets past the
     * early return is only logged.
     */
    public void onOrientationChanged(int orientation) {
        if (view == null) {
            return;
        }

        boolean isLandscape = ScreenUtils.isLandscape(view.getContext());
        // Values 6 and 2 are the ones that lead to fullscreen, so a landscape screen already
        // satisfies them.
        boolean isAutoRotate = orientation == 6
                || orientation == 2;

        // the screen is already in the requested orientation
        if (isLandscape && isAutoRotate || !isLandscape && orientation == 1) {
            // Example: a landscape screen with value 2 returns here, as does a portrait screen
            // with value 1; a portrait screen with value 2 goes on to enter fullscreen.
            return;
        }

        Logger.info("player orientation", "orientation = " + orientation);
        switch (orientation) {
            case 2:
                PlayerEvents.post(8);
                // The save must come before the move, since moving changes the view's parent and
                // index. For value 2 the event is posted before the save; for value 6 below the
                // order is reversed.
                saveViewState();
                enterFullscreen();
                break;
            case 1:
                // If no entry has run, savedState holds a null parent and params, so moveView
                // leaves the view in place; the orientation request and the callback notification
                // still happen.
                exitFullscreen();
                PlayerEvents.post(9);
                break;
            case 6:
                saveViewState();
                PlayerEvents.post(8);

                // Same move as enterFullscreen, but the requested orientation is the incoming
                // value itself rather than the fixed landscape constant, and callbacks are told
                // true directly.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                moveView(getDecorView3(), params, -1);

                ((Activity) view.getContext()).setRequestedOrientation(orientation);
                notifyFullscreen(true);
                break;
        }
    }

    private void exitFullscreen() {
        // savedState.index puts the view back at its old position among the parent's children.
        moveView(savedState.parent, savedState.layoutParams, savedState.index);
        applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void enterFullscreen() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index -1 appends the view after the decor view's existing children.
        moveView(getDecorView3(), params, -1);
        applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Reports fullscreen as true only for the two landscape constants, so the portrait request
     * from exitFullscreen reports false.
     */
    private void applyOrientation(int orientation) {
        boolean isFullscreen = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == orientation;
        ((Activity) view.getContext()).setRequestedOrientation(orientation);
        notifyFullscreen(isFullscreen);
    }

    private void notifyFullscreen(boolean is) {
        for (FullscreenControl.FullscreenCallback callback : listeners) {
            callback.onFullscreenChanged(is);
        }
    }

    private void saveViewState() {
        // The view must have a parent here, because the next lines dereference savedState.parent.
        savedState.parent = (ViewGroup) view.getParent();
        savedState.layoutParams = view.getLayoutParams();
        savedState.index = savedState.parent.indexOfChild(view);
    }

    private void moveView(ViewGroup newParent, ViewGroup.LayoutParams params, int index) {
        // A null target or null params leaves the view where it is, which makes an exit without a
        // saved state a no-op for the layout.
        if (newParent == null || params == null) {
            return;
        }

        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            // The view is detached first because a ViewGroup refuses to add a child that already
            // has a parent.
            oldParent.removeView(view);
        }

        view.setLayoutParams(params);
        newParent.addView(view, index);
    }

    private ViewGroup getDecorView3() {
        return (ViewGroup) ((Activity) view.getContext()).getWindow().getDecorView();
    }

    private static class ViewState {
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int index;
    }

    /**
     * Ignores every change.
     */
    private class NoOpListener implements FullscreenControl.FullscreenCallback {

        @Override
        public void onFullscreenChanged(boolean fullscreen) {

        }
    }
}
