package com.netease.neliveplayer;

final class BufferingStartThread extends Thread {
    final NEMediaPlayer.BufferingMonitor monitor;

    BufferingStartThread(NEMediaPlayer.BufferingMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    /**
     * Waits up to one second and reports the buffering start unless the time-out flag was already set.
     */
    @Override
    public final void run() {
        try {
            synchronized(this.monitor.player.mLock) {
                this.monitor.player.mLock.wait(1000L);
                // getAndSet(true) lets the report fire at most once: whichever side sets the flag
                // first wins. The wait may also end early on a notify on the same lock.
                if(!this.monitor.player.timeOut.getAndSet(true)) {
                    this.monitor.player.notifyBufferingStartMsg();
                }
            }
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }
    }
}
