/*
 * One tick of a repeating real-time report. Unless the player is released, it passes getRealTime()
 * to the listener and reposts getRealTimeHandlerRunnable after intervalRealTime. The loop stops
 * once mRelease is set or the handler is null.
 */
package com.netease.neliveplayer;

final class RealTimeRunnable implements Runnable {
    final NEMediaPlayer player;
    RealTimeRunnable(final NEMediaPlayer player) {
        this.player = player;
    }
    @Override
    public final void run() {
        if (!player.mRelease) {
            if (player.mOnCurrentRealTimeListener != null) {
                player.mOnCurrentRealTimeListener.onCurrentRealTime(player.getRealTime());
            }
            if (player.mRealTimeHandler != null) {
                player.mRealTimeHandler.postDelayed(player.getRealTimeHandlerRunnable, player.intervalRealTime);
            }
        }
    }
}
