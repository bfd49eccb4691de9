package com.netease.mint.platform.auth;

import android.view.View;

/**
 * The anchor's streaming overlay as the host hands it to RoomOverlayProxy: its view and mode, the
 * camera and mirror, screen capture and the field control panel.
 */
public interface RoomOverlayDelegate {
    void setOverlayView(View view);

    void setOverlayMode(int mode);

    void setOverlayVisible(boolean visible);

    void show();

    void hide();

    void pause();

    void resume();

    void stop();

    void start();

    void refresh();

    void clear();

    void updateMessage(String message);

    void captureScreen(String accid);

    void showFieldControl();

    void switchCamera();

    void setMirrorMode(int mode);

    void setMirrorEnabled(boolean enabled);
}
