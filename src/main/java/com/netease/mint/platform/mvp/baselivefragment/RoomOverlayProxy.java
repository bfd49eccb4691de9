/*
 * Lets room code drive an overlay through one static RoomOverlayDelegate, with no need to hold a
 * reference to it. The calls cover the overlay's view, mode and visibility,
 * show/hide/pause/resume/start/stop, refresh and clear, messages, screen capture, and camera and
 * mirror settings. Callers install the delegate with setDelegate. Until then, or after
 * setDelegate(null), every other method returns without doing anything. Calls made before setup
 * are dropped, not queued.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.view.View;

import com.netease.mint.platform.auth.RoomOverlayDelegate;

// Static forwarder: each call is passed on only when a delegate is present.
public class RoomOverlayProxy {
    /**
     * Single shared slot. Each setDelegate replaces the previous delegate, so only the most
     * recently installed one receives calls.
     */
    private static RoomOverlayDelegate delegate;

    public static void setDelegate(RoomOverlayDelegate delegate) {
        RoomOverlayProxy.delegate = delegate;
    }

    public static void setOverlayView(View view) {
        if (delegate != null) {
            delegate.setOverlayView(view);
        }
    }

    /**
     * The mode is passed on unchanged and unchecked. Its meaning is up to the delegate.
     */
    public static void setOverlayMode(int mode) {
        if (delegate != null) {
            delegate.setOverlayMode(mode);
        }
    }

    public static void setOverlayVisible(boolean visible) {
        if (delegate != null) {
            delegate.setOverlayVisible(visible);
        }
    }


    public static void show() {
        if (delegate != null) {
            delegate.show();
        }
    }

    public static void hide() {
        if (delegate != null) {
            delegate.hide();
        }
    }

    public static void pause() {
        if (delegate != null) {
            delegate.pause();
        }
    }

    public static void resume() {
        if (delegate != null) {
            delegate.resume();
        }
    }

    public static void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    public static void start() {
        if (delegate != null) {
            delegate.start();
        }
    }

    public static void refresh() {
        if (delegate != null) {
            delegate.refresh();
        }
    }

    public static void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    /**
     * The message is forwarded as given, with no null or blank check at this level.
     */
    public static void updateMessage(String message) {
        if (delegate != null) {
            delegate.updateMessage(message);
        }
    }

    /**
     * The accid goes to the delegate as-is, and nothing is returned to the caller. Whatever the
     * capture produces stays with the delegate.
     */
    public static void captureScreen(String accid) {
        if (delegate != null) {
            delegate.captureScreen(accid);
        }
    }

    public static void showFieldControl() {
        if (delegate != null) {
            delegate.showFieldControl();
        }
    }

    public static void switchCamera() {
        if (delegate != null) {
            delegate.switchCamera();
        }
    }

    /**
     * Like setOverlayMode, the int is forwarded unchecked. setMirrorEnabled is a separate call, so
     * a caller may need both to change mirroring fully.
     */
    public static void setMirrorMode(int mode) {
        if (delegate != null) {
            delegate.setMirrorMode(mode);
        }
    }

    public static void setMirrorEnabled(boolean enabled) {
        if (delegate != null) {
            delegate.setMirrorEnabled(enabled);
        }
    }
}
