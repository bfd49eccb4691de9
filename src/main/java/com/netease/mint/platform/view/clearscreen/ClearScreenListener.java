package com.netease.mint.platform.view.clearscreen;

/**
 * Hears the room's overlay being swiped away and back.
 */
public interface ClearScreenListener {
    void onCleared();

    void onRestored();
}
