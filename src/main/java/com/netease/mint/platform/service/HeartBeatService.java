/*
 * Keeps a periodic heartbeat request running for as long as the service exists. Creation starts a
 * Timer that calls NetworkApi.fetchHeartBeat one second after start and then every 60 seconds, and
 * destruction cancels it. The callback ignores both success and error, and the binder returned on
 * bind exposes no methods.
 */
package com.netease.mint.platform.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatService extends Service {
    private Timer timer;
    private TimerTask timerTask;
    @Override
    public IBinder onBind(Intent intent) {
        return new HeartBeatBinder();
    }



    @Override
    public void onCreate() {
        super.onCreate();
        startHeartBeat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopHeartBeat();
    }

    /**
     * The null check stops a second call from scheduling another Timer. The task runs on the
     * Timer's own background thread, not the main thread.
     */
    public void startHeartBeat() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    NetworkApi.fetchHeartBeat(new ResultCallback2<HeartBeatBean>() {
                        @Override
                        public void onSuccess(HeartBeatBean data) {
                        }

                        @Override
                        public void onError(String msg, int code) {
                        }
                    });
                }
            };
            timer.schedule(timerTask, 1000, 60 * 1000);
        }
    }

    /**
     * Cancels the task and the Timer and clears both fields, so a later startHeartBeat builds
     * fresh ones; a cancelled Timer cannot be scheduled again.
     */
    public void stopHeartBeat() {
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }


    public class HeartBeatBinder extends Binder {
    }
}
