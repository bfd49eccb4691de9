/*
 * Delays showing a question or answer until the video reaches the timestamp the item carries.
 * fetchTimeAndCalibrate reads the player's current time on a new thread (1 s timeout, 0 on
 * failure) and passes it to startCalibration. On the handler thread, checkCalibration shows the
 * item at once when the video is at most 100 ms behind. When the video is further behind than cst
 * seconds, it schedules a fallback show after fst seconds. Otherwise it schedules a check at the
 * gap plus 2 s and parks a CalibrationRetry in pending so resumeCalibration can recheck with a
 * fresh time. Showing means subscribing to the source and marking the TimeSyncable showed.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.os.Handler;
import android.util.Log;

import com.netease.mint.platform.player.NEVideoView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述: 验证题目出现和答案问题,进行延时处理(略微延迟的计时器)
 */

public class TimeCalibrator {
    private TimeCalibrator() {
    }

    /**
     * Bound to the looper of the thread that first creates the instance; every checkCalibration
     * step runs there.
     */
    private Handler handler = new Handler();
    //出错后延时展示的订阅
    private Subscription errorSubscription;
    //检查是否已弹出的订阅
    private Subscription checkSubscription;


    public void setFirstFrameReceived(boolean firstFrameReceived) {
        Log.i("时间校准","播放器是否获取第一帧"+firstFrameReceived);
        this.firstFrameReceived = firstFrameReceived;
    }

    private boolean firstFrameReceived;

    public static TimeCalibrator getInstance() {
        return TimeCalibratorHolder.instance;
    }

    private static class TimeCalibratorHolder {
        private static TimeCalibrator instance = new TimeCalibrator();
    }

    /**
     * 有时候会第一帧数据还没有回调早就请求过了看到的人少,此方法用于在得到第一帧的时候再响应
     */
    private CalibrationRetry pending;

    /**
     * The first attempt allows a retry; the CalibrationRetry it creates re-enters with retries
     * disabled.
     */
    public void startCalibration(final TimeSyncable syncable, final Observable source, final long videoTime) {
        if (errorSubscription != null && !errorSubscription.isUnsubscribed()) {
            errorSubscription.unsubscribe();
        }
        pending = null;
        checkCalibration(syncable, source, new CalibrationRetry(syncable, source), videoTime, true);
    }

    /**
     * 使用校准重试,会使本方法有机会被在得到第一帧后二次调用
     */
    public void resumeCalibration(long videoTime) {
        // Does nothing unless the last check parked a retry.
        if (pending != null) pending.retry(videoTime);
    }

    /**
     * 取消所有流程
     */
    public void cancelCalibration() {
        if (errorSubscription != null && !errorSubscription.isUnsubscribed()) {
            errorSubscription.unsubscribe();
        }
        if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
            checkSubscription.unsubscribe();
        }
        // Also drops any posted checkCalibration steps that have not run yet.
        this.handler.removeCallbacksAndMessages(null);
        pending = null;
    }

    /**
     * @param state       需要校验的状态
     * @param source      需要展示内容的源
     * @param videoTime   视频时间
     * @param cacheRetry  如果乱序的话,准备重试
     * @param enableRetry 是否启动重试
     */
    private void checkCalibration(final TimeSyncable state, final Observable source,
                                  final CalibrationRetry cacheRetry, final long videoTime, final boolean enableRetry) {
        if (state == null) {
            return;
        }
        // Posted so the comparison and subscription setup always run on the handler's thread,
        // after any earlier posted checks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("时间校准","cacheTimer--"+state.getTime()+"-videoTimer-"+videoTime);
                // Example: item time 10050 and video time 10000 give -50, which is at least -100,
                // so the item shows now.
                long compare = videoTime - state.getTime();
                if (compare >= -100.0F) {
                    //正常范围,直接展示
                    Log.i("时间校准","正常流");
                    source.onBackpressureBuffer().subscribeOn(AndroidSchedulers.mainThread()).subscribe(); //其实不用管结果
                    state.setShowed(true);
                    pending = null;
                } else {
                    int cstMillis = 0;
                    // A cst of 0 falls back to 15000 ms, and an fst of 0 below falls back to 3000
                    // ms.
                    if (state.getCst() == 0) {
                        cstMillis = 15 * 1000;
                    } else {
                        cstMillis = state.getCst() * 1000;
                    }

                    int fstMillis = 0;
                    if (state.getFst() == 0) {
                        fstMillis = 3 * 1000;
                    } else {
                        fstMillis = state.getFst() * 1000;
                    }
                    Log.i("时间校准", "检查时间" + cstMillis + "   " + state.getCst());
                    Log.i("时间校准", "出错显示时间" + fstMillis + "   " + state.getFst());
                    // Example with both defaults: a 20000 ms gap exceeds 15000, so the item shows
                    // 3000 ms later whatever the video does.
                    if ((state.getTime() - videoTime) > cstMillis) {
                        //超过了正常范围,就要按照异常处理了
                        pending = null;
                        if (errorSubscription != null && !errorSubscription.isUnsubscribed()) {
                            errorSubscription.unsubscribe();
                        }
                        errorSubscription = Observable.timer(fstMillis, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation()).observeOn(
                                        AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        source.onBackpressureBuffer().subscribeOn(
                                                AndroidSchedulers.mainThread()).subscribe(); //其实不用管结果
                                        state.setShowed(true);
                                        Log.i("时间校准", "异常流");
                                    }
                                });
                    } else if (enableRetry) {
                        //说明需要重试
                        pending = cacheRetry;
                        if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
                            checkSubscription.unsubscribe();
                        }
                        //需要比状态时间多2秒
                        checkSubscription = Observable.timer(state.getTime() - videoTime + 2000, TimeUnit.MILLISECONDS)
                                .subscribeOn(
                                        Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        // A retry via resumeCalibration may already have shown the
                                        // item, so this timer must not subscribe the source a
                                        // second time.
                                        if (state.isShowed()) {
                                            //已经弹出了,不用再载入
                                            Log.i("时间校准", "检查 正常弹出");
                                        } else {
                                            source.onBackpressureBuffer().subscribeOn(
                                                    AndroidSchedulers.mainThread()).subscribe(); //其实不用管结果
                                            state.setShowed(true);
                                            Log.i("时间校准", "检查 没有弹出,手动弹出");
                                            pending = null;
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }


    public void fetchTimeAndCalibrate(final NEVideoView videoView, final TimeSyncable syncable,
                                      final Observable source) {
        // Reads the time off the main thread so a blocking player call cannot stall the UI.
        Observable.create(new Observable.OnSubscribe<Long>() {

            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onStart();
                long currentTime = videoView.getCurrentRealTime();
                subscriber.onNext(currentTime);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).timeout(1000, TimeUnit.MILLISECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                new Action1<Long>() {
                    @Override
                    public void call(Long time) {
                        TimeCalibrator.getInstance().startCalibration(syncable, source, time);
                        Log.i("时间校准", "获取时间戳正常"+time);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // With video time 0 the gap equals the item's own time, so an item time
                        // above cstMillis takes the fallback path.
                        TimeCalibrator.getInstance().startCalibration(syncable, source, 0);
                        Log.i("时间校准", "获取时间戳异常");
                    }
                }
        );
    }

    /**
     * Keeps the item and its source so resumeCalibration needs only the new video time.
     */
    private class CalibrationRetry {
        private TimeSyncable state;
        private Observable source;

        public CalibrationRetry(TimeSyncable state, Observable source) {
            this.state = state;
            this.source = source;
        }

        public void retry(long time) {
            // Passes enableRetry false so a retry never parks another retry or schedules another
            // check.
            checkCalibration(state, source, this, time, false);
        }
    }
}
