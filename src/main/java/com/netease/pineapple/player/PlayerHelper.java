/*
 * Drives the shared CoreFacade player through static methods. play() binds a video view, prepares
 * the URL and starts it. It then either plays at once or, on a mobile connection, posts event 101
 * and waits for onNetworkChanged(true) or resume(). Positions are remembered per URL in a small
 * cache: pause, stop, errors and each new play write to it, and playDirect reads it back to seek.
 * A callback registered once at class load drops the position at state 3 and records it on errors.
 * The Activity passed to setActivity is held weakly so its keep-screen-on flag can be set while
 * playing and cleared on stop.
 */
package com.netease.pineapple.player;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.extension.videoview.VideoView;
import com.netease.cm.core.failure.PlayerFailure;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.PlaybackState;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.module.player.Player.PlaybackController;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class PlayerHelper {

    private static final String TAG = "PlayerModule-PlayerHelper";
    /**
     * Held weakly, so the static helper does not keep a finished Activity alive; each use checks
     * that the referent still exists.
     */
    private static WeakReference<Activity> activityRef;

    // once set, play() no longer stops at the mobile network prompt
    private static boolean holdPlayback = false;

    static {
        // Registered once, when the class is first used, so every later playback shares this one
        // callback instead of one per play() call.
        CoreFacade.getInstance().getController().setCallback(new PlaybackAdapter() {
            @Override
            public void onState(int state) {
                // At state 3 the saved position for the current URL is dropped, so the next play
                // of that URL starts from the beginning.
                if (state == 3) {
                    removePosition(getCurrentUrl());
                    PlayerEvents.post(5);
                }
            }

            @Override
            public void onError(PlayerFailure failure) {
                // On a failure the position reached so far is kept, so a retry of the same URL
                // seeks back to it.
                recordPlayPosition();
                PlayerEvents.post(5);
            }
        });
        initialized = true;
    }

    /**
     * Insertion-ordered map of URL to position in milliseconds, capped at 16 entries by
     * savePosition.
     */
    private static LinkedHashMap<String, Long> playPositions = new LinkedHashMap<>();
    private static boolean initialized;

    /**
     * An empty or null url makes the whole call a no-op. The previous player state is read before
     * prepare() so the outgoing URL's position can still be recorded.
     */
    public static void play(VideoView videoView, String url, Object media) {
        if (!TextUtils.isEmpty(url)) {
            Logger.debug(TAG, "play url==>>" + url);
            int state = CoreFacade.getInstance().getController().getState();
            // Skipped in states 3 and 0, where there is no live position to keep; in every other
            // state the old source is still current, so its position is recorded before being
            // replaced.
            if (state != 3 && state != 0) {
                recordPlayPosition();
            }
            // The view is switched only when a different one is passed; a null view leaves the
            // bound view as it is.
            if (videoView != null && videoView != getVideoView()) {
                CoreFacade.getInstance().setVideoView(videoView);
            }
            // Only prepares and starts the source here. Whether it actually plays is decided below
            // by setPlaying, through playDirect or a later resume.
            CoreFacade.getInstance().getPlayer().prepare(new PlaybackState(Uri.parse(url)));

            // Present only if addPlayerListener has added a tracker. The media is set after the
            // prepare event, which ends the previous playback, and before the start event, which
            // reports the new play with it.
            PlaybackTracker playbackTracker = CoreFacade.getInstance().findComponent(PlaybackTracker.class);
            if (playbackTracker != null) {
                playbackTracker.setMedia(media);
            }
            CoreFacade.getInstance().getPlayer().start();

            // Items that are VideoItemBean are sent to BoluoApi.addWatchVideo with their vid and
            // tid; any other media object skips this.
            if (media != null && media instanceof VideoItemBean) {
                VideoItemBean video = (VideoItemBean) media;
                BoluoApi.addWatchVideo(video.getVid(), video.getTid());
            }

            // on a mobile connection the prompt is shown instead of starting playback
            if (!holdPlayback && NetworkUtils.isConnected(LiveApplication.getInstance()) && !NetworkUtils.isWifi(LiveApplication.getInstance())) {
                // Event 101 with false reaches listeners and is the point where play() stops.
                // Playback then continues only through onNetworkChanged(true) or resume().
                PlayerEvents.post(101, false);
            } else {
                playDirect();
            }
        }
    }

    /**
     * Sets the player playing, then seeks to any remembered position above 0; a stored 0 or an
     * unknown URL starts from the beginning.
     */
    private static void playDirect() {
        Logger.debug(TAG, "play direct");
        CoreFacade.getInstance().getPlayer().setPlaying(true);
        String url = getCurrentUrl();
        if (playPositions.containsKey(url)) {
            long position = playPositions.get(url);
            if (position > 0) {
                CoreFacade.getInstance().seekTo(position);
            }
        }
        // Does nothing if setActivity was never called or the Activity has been collected.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Only acts in states 1 or 2 while actually playing. The position is recorded before pausing
     * so the same URL can resume there.
     */
    public static void pause() {
        if (isPlaying()) {
            Logger.debug(TAG, "pause");
            recordPlayPosition();

            CoreFacade.getInstance().setPlaying(false);
        }
    }

    /**
     * Returns early when nothing has been loaded, so repeated stop calls do not touch the view or
     * window.
     */
    public static void stop() {
        if (CoreFacade.getInstance().getController() == null
                || CoreFacade.getInstance().getController().getDataSource() == null) {
            return;
        }

        Logger.debug(TAG, "stop");
        recordPlayPosition();

        // Resets the video view component after the position has been saved, because
        // recordPlayPosition reads it from the live controller.
        CoreFacade.getInstance().getComponent(NEVideoView2.class).reset();

        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Clears all remembered positions and the hold flag, so after release the mobile network
     * prompt applies again.
     */
    public static void release() {
        Logger.debug(TAG, "release");
        if (playPositions != null) {
            playPositions.clear();
        }

        if (activityRef != null) {
            activityRef.clear();
        }

        holdPlayback = false;

        CoreFacade.getInstance().getComponent(NEVideoView2.class).reset();
    }

    /**
     * Skips sources with no URI or a duration of 0 or less. A position at or past the end removes
     * the entry: with duration 60000, position 60000 removes it and 30000 stores 30000.
     */
    private static void recordPlayPosition() {
        final PlaybackController controller = CoreFacade.getInstance().getController();
        if (controller == null || controller.getDataSource() == null
                || controller.getDataSource().getCurrentUri() == null || controller.getDuration() <= 0) {
            return;
        }
        if (controller.getCurrentPosition() >= controller.getDuration()) {
            playPositions.remove(controller.getDataSource().getCurrentUri().toString());
        } else {
            savePosition(controller.getDataSource().getCurrentUri().toString(), controller.getCurrentPosition());
        }
    }

    /**
     * Re-putting a known URL keeps its original slot. A 17th distinct URL evicts the oldest,
     * because iteration of the LinkedHashMap starts at the first inserted key.
     */
    public static void savePosition(String url, long position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        playPositions.put(url, position);
        if (playPositions.size() > 16) {
            String key = playPositions.keySet().iterator().next();
            playPositions.remove(key);
        }
    }

    /**
     * Empty URLs and unknown keys are ignored.
     */
    public static void removePosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (playPositions.containsKey(url)) {
            playPositions.remove(url);
        }
    }

    /**
     * Has no effect unless addPlayerListener has added a tracker.
     */
    public static void setPlayerParam(String key, String value) {
        PlaybackTracker playbackTracker = CoreFacade.getInstance().findComponent(PlaybackTracker.class);
        if (playbackTracker != null) {
            playbackTracker.setMediaInfo(key, value);
        }
    }

    /**
     * Ignored once setHoldPlayback has been called, or when no source is loaded.
     */
    public static void onNetworkChanged(boolean allowPlay) {
        if (holdPlayback) {
            return;
        }
        if (CoreFacade.getInstance().getController() == null || CoreFacade.getInstance().getController().getDataSource() == null) {
            return;
        }

        // Acts only while status view 5 is visible. State 0 rebinds the view and goes through
        // playDirect to restore the saved position. Other states except 3 just resume if paused.
        if (allowPlay) {
            NEVideoView2 videoView = CoreFacade.getInstance().findComponent(NEVideoView2.class);
            if (videoView != null) {
                MediaStatusComp statusComp = videoView.findComponent(MediaStatusComp.class);
                View statusView = statusComp.getStatusView(5);
                if (statusView != null && statusView.getVisibility() == View.VISIBLE) {
                    if (CoreFacade.getInstance().getController().getState() == 0) {
                        CoreFacade.getInstance().setVideoView(videoView);
                        playDirect();
                    } else if (CoreFacade.getInstance().getController().getState() != 3
                            && CoreFacade.getInstance().getController().getState() != 0) {
                        if (!CoreFacade.getInstance().getController().isPlaying()) {
                            CoreFacade.getInstance().setPlaying(true);
                        }
                    }
                    // Event 101 with true is posted whenever the status view was visible, even in
                    // state 3, where nothing was resumed.
                    PlayerEvents.post(101, true);
                }
            }
        } else {
            // Unlike pause(), this does not record the position before stopping playback.
            if (isPlaying()) {
                CoreFacade.getInstance().setPlaying(false);
                PlayerEvents.post(101, false);
            }
        }
    }

    /**
     * Requires state 1 or 2 and the controller's own playing flag, so a prepared but paused source
     * counts as not playing.
     */
    public static boolean isPlaying() {
        return CoreFacade.getInstance().getController() != null
                && (CoreFacade.getInstance().getController().getState() == 2
                || CoreFacade.getInstance().getController().getState() == 1)
                && CoreFacade.getInstance().getController().isPlaying();
    }

    /**
     * Null when there is no controller, no data source or no current URI.
     */
    public static String getCurrentUrl() {
        return CoreFacade.getInstance().getController() != null && CoreFacade.getInstance().getController().getDataSource() != null
                && CoreFacade.getInstance().getController().getDataSource().getCurrentUri() != null
                ? CoreFacade.getInstance().getController().getDataSource().getCurrentUri().toString() : null;
    }

    public static VideoView getVideoView() {
        return CoreFacade.getInstance().findComponent(NEVideoView2.class);
    }

    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Each call creates and adds a new tracker. play() and setPlayerParam look it up through
     * findComponent.
     */
    public static void addPlayerListener(PlaybackTracker.PlaybackListener listener) {
        PlaybackTracker playbackTracker = new PlaybackTracker();
        playbackTracker.setListener(listener);
        CoreFacade.getInstance().addComponent(playbackTracker);
    }

    /**
     * Orientation changes are forwarded to the full-screen controller only in states 1 and 2.
     */
    public static void changeOrientation(int orientation) {
        if (CoreFacade.getInstance().getController() != null
                && (CoreFacade.getInstance().getController().getState() == 2
                || CoreFacade.getInstance().getController().getState() == 1)) {
            CoreFacade.getInstance().findComponent(NEVideoView2.class)
                    .findComponent(FullscreenController.class)
                    .onOrientationChanged(orientation);
        }
    }

    /**
     * One-way switch: only release() turns it back off.
     */
    public static void setHoldPlayback() {
        holdPlayback = true;
    }

    /**
     * Same resume logic as onNetworkChanged(true), without the status view check or event 101. It
     * is used when the mobile network prompt is bypassed.
     */
    public static void resume() {
        NEVideoView2 videoView = CoreFacade.getInstance().findComponent(NEVideoView2.class);
        if (videoView != null && CoreFacade.getInstance() != null && CoreFacade.getInstance().getController() != null) {
            if (CoreFacade.getInstance().getController().getState() == 0) {
                CoreFacade.getInstance().setVideoView(videoView);
                playDirect();
            } else if (CoreFacade.getInstance().getController().getState() != 3
                    && CoreFacade.getInstance().getController().getState() != 0) {
                if (!CoreFacade.getInstance().getController().isPlaying()) {
                    CoreFacade.getInstance().setPlaying(true);
                }
            }
        }
    }
}
