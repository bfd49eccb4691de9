/*
 * Measures how long preparation takes: event id 2 records the start on the uptime clock, and the
 * callback registered on the attached player's controller logs the elapsed milliseconds when
 * onCompletion fires, which ProtoPlayer uses to report preparation finishing.
 */
package com.netease.cm.core.module.player.tracker;

import android.os.SystemClock;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerListener;

public class PerformanceTracker implements PlayerListener {
    private Player player;
    private PrepareListener listener = new PrepareListener();
    private long prepareStartTime;

    @Override
    public void onAttached(Player player) {
        // Detaching first removes the callback from any previous player, so re-attaching never
        // leaves it registered twice.
        onDetached();

        this.player = player;
        this.player.getController().setCallback(listener);
    }

    @Override
    public void onDetached() {
        if (this.player != null) {
            this.player.getController().removeCallback(listener);
        }
        this.player = null;
    }

    @Override
    public void onEvent(Event2 e) {
        switch (e.getId()) {
            case 2:
                prepareStartTime = SystemClock.uptimeMillis();
                break;
        }
    }

    private class PrepareListener extends PlaybackAdapter {
        @Override
        public void onCompletion() {
            // For example a start at 5000 and a callback at 5350 logs 350; with no prior event 2
            // the start is 0, so the full uptime is logged.
            Logger.log("PlayerModule - PerformanceTracker", "onPrepared --- " + (SystemClock.uptimeMillis() - prepareStartTime));
        }
    }
}
