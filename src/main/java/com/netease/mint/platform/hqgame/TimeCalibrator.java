/*
 * Keeps an estimate of server time and drives a short per-second countdown toward a target time,
 * all through one shared instance. A heartbeat Timer calls the heartbeat endpoint every
 * heartbeatInterval, and each reply moves serverOffset and lastLocalTime. The corrected clock is
 * serverOffset plus the local time elapsed since lastLocalTime. startCountdown or setTargetTime
 * turns the gap to the target into a count of 3 to 10, and a second Timer then fires CountdownTask
 * every second to report ticks, a pre-complete step and a complete step to the listener. Countdown
 * state is guarded by the instance lock, and release stops both timers and drops the instance.
 */
package com.netease.mint.platform.hqgame;

import android.util.Log;

import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间校准：默认每30秒请求一次心跳接口
 */

public class TimeCalibrator {
    /**
     * Created lazily by getInstance and set back to null by release, so the next getInstance
     * builds an object with fresh timers.
     */
    private static TimeCalibrator instance;
    /**
     * Question data held for other callers; it is cleared on reset and when a countdown completes.
     */
    private QorAData qaData;
    /**
     * Both the first delay and the period of the heartbeat task, in ms; setHeartbeatInterval maps
     * 0 to this 30 s default.
     */
    private long heartbeatInterval = 30 * 1000L;
    private HeartbeatTask heartbeatTask;
    private CountdownTask countdownTask;
    private CountdownListener callback;
    /**
     * Absolute target in ms on the corrected clock; a new value is acted on only when it differs
     * from the current one.
     */
    private long targetTime;
    private Timer heartbeatTimer;
    private Timer countdownTimer;
    /**
     * serverOffset is the estimated server time at the local moment lastLocalTime; 0 means not yet
     * synced, and refreshCountdown then falls back to the phone clock.
     */
    private long lastLocalTime = 0L,serverOffset = 0L;

    /**
     * Ticks left in the current countdown, set by refreshCountdown and decremented once per second
     * by CountdownTask.
     */
    private int remaining = 0;
    /**
     * If a listener is already registered, the target is restarted (which also zeroes remaining)
     * before the listener is swapped; otherwise the listener is stored first. In both cases a
     * target equal to the current one leaves the running countdown as it is.
     */
    public synchronized void startCountdown(CountdownListener listener,long targetTime){

        if(callback!=null){

            TimeCalibrator.getInstance().restartTarget(targetTime);
            callback = listener;

        }else {
            callback = listener;
            setTargetTime(targetTime);

        }

    }
    public void setQaData(QorAData qaData) {
        this.qaData = qaData;
    }


    public QorAData getQaData() {
        return qaData;
    }

    /**
     * Stops notifications and drops the question data, but any scheduled countdown task keeps
     * ticking without telling anyone.
     */
    public synchronized void reset(){
        callback = null;
        qaData = null;
    }


    private TimeCalibrator() {
        heartbeatTimer = new Timer();
        countdownTimer = new Timer();

    }

    public static TimeCalibrator getInstance() {
        if (instance == null) {
            synchronized (TimeCalibrator.class) {
                if (instance == null) {
                    instance = new TimeCalibrator();
                }
            }
        }
        return instance;
    }
    /**
     * Clamps the gap to the target into whole seconds between 3 and 10: a gap of 15000 ms gives
     * 10, 7500 ms gives 7, and 1000 ms or a target already passed gives 3.
     */
    public synchronized int refreshCountdown(){
        long delta;
        if(serverOffset==0){
            delta = targetTime - System.currentTimeMillis();
            Log.i("时间校准","使用了本地时间:");

        }else {
            delta = targetTime - getCorrectedTime();
        }

        if(delta>=10*1000)
            remaining = 10;
        else if(delta>=3*1000)
            remaining = (int)(delta/1000);
        else
            remaining = 3;


        return remaining;
    }
    public synchronized void restartTarget(long targetTime){
        if(this.targetTime!=targetTime){
            this.targetTime = targetTime;
            remaining = 0;
            refreshCountdown();
            scheduleCountdown();

            Log.i("时间校准","重启目标时间"+targetTime);
        }

    }

    /**
     * Example: synced to 1,000,000 at local time 500,000, at local time 512,000 this returns
     * 1,012,000.
     */
    private long getCorrectedTime(){
        return (System.currentTimeMillis() - lastLocalTime) + serverOffset;
    }

     public synchronized void setTargetTime(long targetTime){
            if(this.targetTime!=targetTime){
                this.targetTime = targetTime;
                refreshCountdown();
                scheduleCountdown();
                Log.i("时间校准","目标时间"+targetTime);
            }

    }
    /**
     * Cancelling stops the old task's future runs, and CountdownTask also checks that it is still
     * the current task, so only one countdown reports at a time; the first tick comes after one
     * second.
     */
    private void scheduleCountdown(){
        if(countdownTask!=null){
            try {
                countdownTask.cancel();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        countdownTask = new CountdownTask();
        countdownTimer.schedule(countdownTask,1000,1000);

    }
    /**
     * Replaces any running heartbeat task; the first heartbeat waits a full interval.
     */
    public void scheduleHeartbeat(){
       if(heartbeatTask!=null){
           try {
               heartbeatTask.cancel();
           }catch (Exception e){
               e.printStackTrace();
           }
       }
        heartbeatTask = new HeartbeatTask();
        heartbeatTimer.schedule(heartbeatTask,heartbeatInterval,heartbeatInterval);
    }

    /**
     * Any value other than 0 is used as is; Timer.schedule throws IllegalArgumentException for a
     * negative period.
     */
    public void setHeartbeatInterval(long serverInterval){
        if(serverInterval==0){
                heartbeatInterval = 30 * 1000L;
            }else {
                heartbeatInterval = serverInterval;
            }
            scheduleHeartbeat();
    }

    /**
     * Seeds the corrected clock directly, so right after this call getCorrectedTime returns
     * serverTime.
     */
    public void syncServerTime(long serverTime) {
        serverOffset = serverTime;
        lastLocalTime = System.currentTimeMillis();
        Log.i("时间校准","调整:服务器"+serverTime);
        Log.i("时间校准","调整:本地"+System.currentTimeMillis());
    }

    /**
     * Runs on the heartbeat Timer thread; the reply comes back through the ResultCallback2 passed
     * to NetworkApi.
     */
    class HeartbeatTask extends TimerTask{

        @Override
        public void run() {
            sendHeartbeat();
        }
    }
    private void sendHeartbeat() {

        NetworkApi.fetchHqHeartBeat(new ResultCallback2<HeartBeatBean>() {
            @Override
            public void onSuccess(HeartBeatBean result) {
                // delta is the local time since the clock base was last moved.
                long now = System.currentTimeMillis();
                long delta = now - lastLocalTime;
                    Log.i("时间校准","前后时间间隔"+delta);
                    // A gap longer than interval + 20 s (50 s by default) is not trusted as
                    // elapsed time. A valid server time then reseeds the clock; otherwise only the
                    // local base is moved.
                    if(delta>(heartbeatInterval+20*1000)) {
                        if (result != null && result.getServerTime()>0) {
                            serverOffset = result.getServerTime();
                        }
                        lastLocalTime = now;
                        return;
                    }
                // Without a positive server time, the offset just advances by the local delta.
                if (result != null && result.getServerTime()>0) {

                    long serverTime = result.getServerTime();
                    // On the first sync the server value is taken as is and the base starts now.
                    if (serverOffset == 0) {
                        serverOffset = serverTime;
                        lastLocalTime = System.currentTimeMillis();
                        Log.i("时间校准", "服务器时间:" + serverTime);
                        Log.i("时间校准", "本地时间:" + serverOffset);
                        Log.i("时间校准", "手机时间:" + System.currentTimeMillis());
                        return;
                    } else {
                                            /*计算客户端计时*/
                        serverOffset = +delta+serverOffset;
                           /*校对服务器时间*/
                        Log.i("时间校准", "服务器时间:" + serverTime);
                        Log.i("时间校准", "本地时间:" + serverOffset);
                        Log.i("时间校准", "手机时间:" + System.currentTimeMillis());
                        // After the offset advances by delta, the larger of the local estimate and
                        // the server value wins, so the clock never steps back. With an offset of
                        // 1,000,000 and a delta of 30,000 the estimate is 1,030,000; a server time
                        // of 1,031,200 replaces it, and 1,029,000 does not.
                        if (serverOffset < serverTime)
                            serverOffset = serverTime;
                    }

                }else{
                    serverOffset =+ delta+serverOffset;

                }
                // The base moves to now after the offset has taken in delta, so getCorrectedTime
                // doesn't count the same interval twice.
                lastLocalTime = now;



            }

            // On failure the clock keeps running on local time: the same long-gap rule applies,
            // and otherwise the offset advances by delta.
            @Override
            public void onError(String errMsg, int statusCode) {
                long now = System.currentTimeMillis();
                long delta  = now - lastLocalTime;
                if(delta>(heartbeatInterval+20*1000)) {
                    lastLocalTime = now;
                    return;
                }

                serverOffset =+ delta+serverOffset;
                lastLocalTime = now;


            }
        });

    }

    class CountdownTask extends TimerTask{
        private boolean preCompleted,completed;

        @Override
        public void run() {
            // Uses the same lock as the public countdown methods, so target changes and ticks
            // don't interleave.
            synchronized (TimeCalibrator.this) {
            // A task that was already running when it was replaced exits here.
            if(countdownTask!=this){
                return;
            }
            // For a count that has gone negative, the task stops and clears itself, then still
            // goes on through the rest of this tick.
            if(remaining<=-1){
                cancel();
                countdownTask = null;
                remaining = 0;
            }

            // Trace from 3: the first two ticks report 2 and 1, the third reaches 0 and fires
            // onPreComplete, and the fourth fires onComplete and ends the task.
            remaining--;
            if(remaining==0){
                preCompleted = true;
            }
            if(preCompleted){
                if(callback!=null){
                    callback.onPreComplete();
                }
                Log.i("时间校准","preComplete");
                preCompleted = false;
                completed = true;
            }else if(completed){
                if(callback!=null){
                    callback.onComplete();
                }
                // Completion uses up the listener and the question data, so a new startCountdown
                // must register a listener again.
                callback = null;
                qaData = null;
                Log.i("时间校准","onComplete");
                remaining = 0;
                completed = false;
                cancel();
                countdownTask = null;
            }else if(remaining>0){
                if(callback!=null){
                    callback.onCountdown(remaining);
                }

                Log.i("时间校准","count"+remaining);
            }
            }
        }
    }
//        提供倒计时监听和结束
    public interface CountdownListener{
        /**
         * Called on the countdown Timer thread, not the main thread, in this order: onCountdown
         * with each count below the starting value down to 1, then onPreComplete, then onComplete
         * one second later.
         */
        void onCountdown(int count);
        void onPreComplete();
        void onComplete();
    }

    /**
     * Timer.cancel discards queued tasks and ends each timer's thread; this object's time base is
     * cleared as well.
     */
    public void release() {
        if (heartbeatTimer != null){
            heartbeatTimer.cancel();
        }
        if (countdownTimer != null){
            countdownTimer.cancel();
        }

        heartbeatTimer = null;
        countdownTimer = null;
        instance = null;
        lastLocalTime = 0L;
        serverOffset = 0L;

    }
}
