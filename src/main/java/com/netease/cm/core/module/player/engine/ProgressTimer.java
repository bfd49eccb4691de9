/*
 * Calls a listener on the main thread about once a second from start until stop, by having the
 * posted runnable re-post itself with a 1000 ms delay.
 */
package com.netease.cm.core.module.player.engine;

import android.os.Handler;
import android.os.Looper;

public class ProgressTimer {
    private Handler handler;
    private TickListener listener;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onTick();
            handler.postDelayed(tickRunnable, 1000);
        }
    };

    public ProgressTimer(TickListener l) {
        handler = new Handler(Looper.getMainLooper());
        listener = l;
    }

    public void start() {
        handler.post(tickRunnable);
    }

    public void stop() {
        // A null token removes every pending callback and message on this handler, which ends the
        // self-posting chain.
        handler.removeCallbacksAndMessages(null);
    }

    public interface TickListener {
        void onTick();
    }
}
