/*
 * Logs player events by numeric id, pairing ids 1 to 6 with the labels source, prepare, play,
 * seekTo, stop and release, and appends the event's object for source, play and seekTo. Attaching
 * and detaching do nothing, and ids outside 1 to 6 are ignored.
 */
package com.netease.cm.core.module.player.tracker;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerListener;

public class EventTracker implements PlayerListener {
    @Override
    public void onAttached(Player player) {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onEvent(Event2 e) {
        switch (e.getId()) {
            case 1:
                Logger.log("PlayerModule - EventTracker", "source --- " + e.getObj());
                break;
            case 2:
                Logger.log("PlayerModule - EventTracker", "prepare");
                break;
            case 3:
                Logger.log("PlayerModule - EventTracker", "play --- " + e.getObj());
                break;
            case 4:
                Logger.log("PlayerModule - EventTracker", "seekTo --- " + e.getObj());
                break;
            case 5:
                Logger.log("PlayerModule - EventTracker", "stop");
                break;
            case 6:
                Logger.log("PlayerModule - EventTracker", "release");
                break;
        }
    }
}
