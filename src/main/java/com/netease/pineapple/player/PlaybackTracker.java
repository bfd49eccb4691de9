/*
 * Turns player events and playback callbacks into listener calls that share one PlaybackInfo, and
 * into network reports sent through VideoReportManager. onAttached registers playerListener on the
 * player's controller; onDetached removes it, clears the info and stops sampling. Events are
 * handled only while a player is attached. Listener calls go out only while isTracking holds,
 * meaning a listener is set, setMedia has supplied a media and event 2 has stamped a start time.
 * Event 2 also starts a speedSampler loop on the handler. Stalls counted in onState fold the
 * sampled speed into a running average, which finishPlayback reports with the stall count before
 * clearing both.
 */
package com.netease.pineapple.player;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.SystemClock;

import com.netease.cm.core.failure.PlayerFailure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerListener;
import com.netease.pineapple.common.log.AppLog;

/**
 * Tracks playback events of a {@link Player} and reports them to a {@link PlaybackListener}.
 */
public class PlaybackTracker implements PlayerListener {
    /**
     * One mutable record handed to every listener call; listeners all receive the same object, and
     * reset clears it after each finished playback.
     */
    public static class PlaybackInfo {
        public long startTime;              // 播放开始的时间
        public Object media;                 // 当前播放的视频
        public float positionScale;         // 当前播放的时间位置，在总时长的占比
        public String title;
        public String source;

        void reset() {
            startTime = 0;
            positionScale = 0;
            media = null;
            title = null;
            source = null;
        }

        @Override
        public String toString() {
            return "";
        }
    }

    private PlaybackInfo info = new PlaybackInfo();
    private PlaybackListener listener;
    private Player player;
    /**
     * True from event 2 until the next onCompletion, so buffering in that window is not counted as
     * a stall.
     */
    private boolean playing;
    /**
     * Running mean of the sampled speed at each counted stall, in bytes per second.
     */
    private long averageSpeed;
    private long lastRxBytes;
    private long lastSampleTime;
    /**
     * Latest rate from speedSampler, in bytes per second.
     */
    private long speed;
    private long startRxBytes;
    /**
     * Uptime at event 2, the base of the first-frame cost; separate from the wall-clock
     * info.startTime.
     */
    private long startTime;
    private int bufferCount;
    /**
     * Set by event 4 and cleared by the next buffering state or by event 2, so the stall a seek
     * causes is not counted.
     */
    private boolean seeking;
    /**
     * Taken from the object of event 1 and used as the key of every VideoReportManager report.
     */
    private String sourceUrl;

    void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttached(Player player) {
        // A null player is ignored, leaving any earlier player attached.
        if (player != null) {
            this.player = player;
            this.player.getController().setCallback(playerListener);
        }
    }

    @Override
    public void onDetached() {
        info.reset();
        listener = null;
        if (player != null) {
            player.getController().removeCallback(playerListener);
        }
        if (handler != null) {
            handler.removeCallbacks(speedSampler);
        }
        player = null;
    }

    @Override
    public void onEvent(Event2 event) {
        // Events are dropped while detached, so every case below can use the player and its
        // controller.
        if (player != null && player.getController() != null) {
            switch (event.getId()) {
                case 1:
                    Logger.info("StatisticEngine EventTracker", "source --- " + event.getObj());
                    // The previous playback is finished before sourceUrl changes, so its stall
                    // report goes out under the old URL.
                    finishPlayback();
                    sourceUrl = event.getObj().toString();
                    break;

                case 2:
                    // A running sampler loop is cancelled before a new one is posted, so only one
                    // runs; the first sample comes after 200 ms and later ones every 2000 ms.
                    handler.removeCallbacks(speedSampler);
                    startTime = SystemClock.uptimeMillis();
                    playing = true;
                    seeking = false;
                    startRxBytes = TrafficStats.getTotalRxBytes();
                    lastRxBytes = startRxBytes;
                    lastSampleTime = startTime;
                    handler.postDelayed(speedSampler, 200);

                    long now = System.currentTimeMillis();
                    Logger.info("StatisticEngine EventTracker", "新的播放 " + now);
                    // Wall-clock time for listeners, while startTime above uses uptime for
                    // durations.
                    info.startTime = now;
                    if (isTracking()) {
                        listener.onNewPlay(info);
                    }

                    break;

                case 3:
                    // The object must be a Boolean: true reports a start and false a pause, both
                    // carrying the current position fraction.
                    boolean shouldPlay = (Boolean) event.getObj();
                    info.positionScale = currentPositionScale();
                    if (shouldPlay) {
                        Logger.info("StatisticEngine EventTracker", "开始播放");
                        if (isTracking()) {
                            listener.onStart(info);
                        }
                    } else {
                        Logger.info("StatisticEngine EventTracker", "停止播放");
                        if (isTracking()) {
                            listener.onPause(info);
                        }
                    }
                    break;

                case 106:
                    Logger.info("StatisticEngine EventTracker", "重播");
                    if (isTracking()) {
                        listener.onReplay(info);
                    }
                    break;

                case 4:
                    seeking = true;
                    break;

                case 105:
                    // The object must be a Long target position; a seek is reported only while the
                    // controller says playing and the state is neither 0 nor 3.
                    long pos = (Long) event.getObj();
                    Logger.info("StatisticEngine EventTracker", "拖动到" + pos);
                    if (player.getController().isPlaying() && player.getController().getState() != 0
                            && player.getController().getState() != 3) {
                        if (isTracking()) {
                            info.positionScale = positionScale(pos);
                            listener.onSeek(info);
                        }
                    }
                    break;

                case 8:
                    Logger.info("StatisticEngine EventTracker", "全屏");
                    if (isTracking()) {
                        listener.onFullscreen(info);
                    }
                    break;

                case 6:
                    // Stops sampling and finishes the playback, which sends the stall report and
                    // ends it.
                    handler.removeCallbacks(speedSampler);
                    finishPlayback();
                    break;

                case 5:
                    // Reports a pause if still playing and then the end, but unlike event 6 it
                    // sends no stall report and does not reset the info.
                    handler.removeCallbacks(speedSampler);
                    info.positionScale = currentPositionScale();
                    if (player.getController().isPlaying()) {
                        Logger.info("StatisticEngine EventTracker", "停止播放");
                        if (isTracking()) {
                            listener.onPause(info);
                        }
                    }
                    Logger.info("StatisticEngine EventTracker", "播放结束");
                    if (isTracking()) {
                        listener.onEnd(info);
                    }
                    break;

                default:

                    break;
            }
        }
    }

    /**
     * info.startTime stays 0 until event 2 and goes back to 0 on reset, so after a finished
     * playback no listener call goes out until the next event 2.
     */
    private boolean isTracking() {
        if (listener != null
                && info.media != null
                && info.startTime != 0) {
            return true;
        }
        return false;
    }

    private float currentPositionScale() {
        long currentPositionMills = player.getController().getCurrentPosition();
        return positionScale(currentPositionMills);
    }

    /**
     * Fraction of the duration, e.g. position 30000 of 120000 gives 0.25. A non-positive position
     * or duration gives 0.
     */
    private float positionScale(long position) {
        long totalMills;
        float scale = 0;
        if (position > 0) {
            totalMills = player.getController().getDuration();
            if (totalMills > 0) {
                scale = 1.0f * position / totalMills;
                Logger.info("StatisticEngine EventTracker", "positionScale = " + scale);
            }
        }
        return scale;
    }

    public void setMedia(Object media) {
        info.media = media;
    }

    public void setMediaInfo(String title, String source) {
        // Finishing first makes the new title and source apply to the next playback, not the one
        // being closed.
        finishPlayback();
        info.title = title;
        info.source = source;
    }

    /**
     * Without media, or in state 0 or 3, this returns early and leaves the counters and info as
     * they are. Otherwise stats are flushed first, then a pause is sent if playing, then the end,
     * and reset also drops the media from setMedia.
     */
    private void finishPlayback() {
        if (info.media == null
                || player.getController().getState() == 0
                || player.getController().getState() == 3) {
            return;
        }
        flushStats();

        info.positionScale = currentPositionScale();

        if (player.getController().isPlaying()) {
            Logger.info("StatisticEngine EventTracker", "停止播放");
            if (isTracking()) {
                listener.onPause(info);
            }
        }
        Logger.info("StatisticEngine EventTracker", "播放结束");
        if (isTracking()) {
            listener.onEnd(info);
        }

        info.reset();
    }

    private void flushStats() {
        // Reports the stall count and average speed for the URL, then zeroes the counters and the
        // uptime base.
        VideoReportManager.reportStuck(sourceUrl, averageSpeed, bufferCount);

        bufferCount = 0;
        averageSpeed = 0;
        lastRxBytes = 0;
        startRxBytes = 0;
        speed = 0;
        startTime = 0;
    }

    private Player.PlaybackController.PlaybackCallback playerListener =
            new PlaybackAdapter() {

                @Override
                public void onCompletion() {
                    super.onCompletion();
                    if (isTracking()) {
                        listener.onReport(info);
                    }
                    playing = false;

                    long now = SystemClock.uptimeMillis();
                    // Example: event 2 at uptime 10000 and this callback at 10800 give a cost of
                    // 800 ms; 400000 bytes received in that time give 500 bytes per millisecond.
                    long firstFrameCost = now - startTime;
                    if (firstFrameCost == 0) {
                        firstFrameCost = 1; // 随便给个值1吧
                    }
                    long rxBytes = TrafficStats.getTotalRxBytes();
                    long netSpeed = (rxBytes - startRxBytes) / firstFrameCost;
                    VideoReportManager.reportFirstFrame(sourceUrl, firstFrameCost, netSpeed);
                }

                @Override
                public void onState(int state) {
                    super.onState(state);
                    if (state == 1) {
                        // count stalls that happen neither at startup nor right after a seek
                        if (!playing && !seeking) {
                            bufferCount++;
                            if (bufferCount > 0) {
                                // Example: a mean of 100000 over two earlier stalls and a new
                                // speed of 400000 give (100000 * 2 + 400000) / 3 = 200000 at the
                                // third stall.
                                averageSpeed = (averageSpeed * (bufferCount - 1) + speed) / bufferCount;
                            }
                        }
                        if (seeking) {
                            // A seek suppresses only the first buffering state that follows it.
                            seeking = false;
                        }
                    }
                }

                @Override
                public void onError(PlayerFailure failure) {
                    super.onError(failure);
                    // A null failure is reported with an empty message.
                    String msg = "";
                    if (failure != null) {
                        msg = failure.toString();
                    }
                    VideoReportManager.reportError(sourceUrl, msg);
                    AppLog.error("VideoReportManager", "error : " + msg);
                }
            };

    /**
     * Created when the tracker is constructed, so construction needs a thread with a Looper.
     */
    private Handler handler = new Handler();
    private Runnable speedSampler = new Runnable() {
        @Override
        public void run() {
            long total = TrafficStats.getTotalRxBytes();
            // Bytes since the previous sample, scaled by the elapsed time; with the 2000 ms
            // repeat, 400000 bytes gives 200000 bytes per second.
            long now = SystemClock.uptimeMillis();
            // Divides by at least 1 ms, so two samples at the same uptime do not divide by zero.
            speed = (int) ((total - lastRxBytes) * 1000f / Math.max(1, now - lastSampleTime));
            lastRxBytes = total;
            lastSampleTime = now;
            // Posts itself again, so the loop runs until removeCallbacks in event 2, 5 or 6 or in
            // onDetached.
            handler.postDelayed(speedSampler, 2000);
        }
    };


    /**
     * onReport is called from the playback completion callback, and the other methods from the
     * matching event ids.
     */
    public interface PlaybackListener {
        public void onStart(PlaybackInfo info);

        public void onPause(PlaybackInfo info);

        public void onEnd(PlaybackInfo info);

        public void onSeek(PlaybackInfo info);

        public void onReplay(PlaybackInfo info);

        public void onNewPlay(PlaybackInfo info);

        public void onReport(PlaybackInfo info);

        public void onFullscreen(PlaybackInfo info);
    }
}
