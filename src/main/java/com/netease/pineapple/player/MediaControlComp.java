/*
 * A FrameLayout overlay of playback controls for an attached Player: play, previous, next, more,
 * zoom and back buttons, a seek bar with time texts, a title, and a slim progress bar shown only
 * while the controls are hidden. Clicks and seek-bar drags go out to a set of Listeners. The
 * built-in ControllerListener turns them into player calls and PlayerEvents posts, while a
 * ControlActions listener receives previous/next/more and supplies the title. Player state and
 * progress come back through PlayerEventListener, which is registered in onAttached, and onEvent
 * reacts to posted events. Shown controls hide themselves 3000 ms later through hideRunnable, but
 * only while the view is attached to a window; with no player, clicks and seeks do nothing.
 */
package com.netease.pineapple.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.cm.core.extension.videoview.VideoControl;
import com.netease.cm.core.failure.PlayerFailure;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.utils.ScreenUtils;
import com.netease.pineapple.vcr.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class MediaControlComp extends FrameLayout implements VideoControl {

    /**
     * Starts true on tablets (ScreenUtils.isPad) and afterwards changes only on events 8 and 9; it
     * picks the zoom icon and the value that zoom/back requests.
     */
    private boolean fullscreen;
    /**
     * Copy-on-write, so setControlActions can remove entries while iterating; insertion order
     * means the ControllerListener added in the constructor is always notified first.
     */
    private CopyOnWriteArraySet<Listener> listeners;
    /**
     * Set by setPreAndNext and never cleared; it decides whether events 8 and 9 swap the title and
     * the more button.
     */
    private boolean hasPreAndNext;

    /**
     * A no-op Listener base to subclass. Only instances of this class get onPrevious, onNext and
     * onMore, and the first one found supplies the title on event 1.
     */
    public static class ControlActions implements Listener {
        @Override
        public void onVisibilityChanged(boolean visible) {

        }

        @Override
        public void onSeek(long position, boolean fromUser) {

        }

        @Override
        public void onSeekEnd(long startPosition, long targetPosition) {

        }

        @Override
        public void onPlayingChanged(boolean playing) {

        }

        @Override
        public void onOrientationChanged(boolean fullscreen) {

        }

        public void onPrevious() {

        }

        public void onNext() {

        }

        public String getTitle() {
            return null;
        }

        public void onMore() {

        }
    }

    /**
     * Turns listener callbacks into player actions. A seek end seeks the player and posts event
     * 105 with the target, a play change sets the playing state, and an orientation request posts
     * event 7 with 2 for fullscreen or 1 otherwise.
     */
    private class ControllerListener implements VideoControl.Listener {

        @Override
        public void onVisibilityChanged(boolean visible) {

        }

        @Override
        public void onSeek(long position, boolean fromUser) {

        }

        @Override
        public void onSeekEnd(long startPosition, long targetPosition) {
            if (player != null) {
                player.seekTo(targetPosition);
                PlayerEvents.post(105, targetPosition);
            }
        }

        @Override
        public void onPlayingChanged(boolean playing) {
            if (player != null) {
                player.setPlaying(playing);
            }
        }

        @Override
        public void onOrientationChanged(boolean fullscreen) {
            PlayerEvents.post(7, fullscreen ? 2 : 1);
        }
    }

    /**
     * One instance serves every button, the component itself and the seek bar.
     */
    private class ControlClickListener implements OnClickListener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onClick(View v) {
            // Without an attached player, every click is ignored, including taps on the component
            // itself.
            if (player == null) {
                return;
            }

            if (v == moreButton) {
                for (Listener listener : listeners) {
                    if (listener instanceof ControlActions) {
                        ((ControlActions) listener).onMore();
                    }
                }
            } else if (v == preButton) {
                for (Listener listener : listeners) {
                    if (listener instanceof ControlActions) {
                        ((ControlActions) listener).onPrevious();
                    }
                }
            } else if (v == nextButton) {
                for (Listener listener : listeners) {
                    if (listener instanceof ControlActions) {
                        ((ControlActions) listener).onNext();
                    }
                }
            } else if (v == playButton) {
                // Each listener gets the opposite of the current playing state, so
                // ControllerListener toggles playback.
                for (Listener listener : listeners) {
                    listener.onPlayingChanged(!player.getController().isPlaying());
                }
            } else if (v == zoomButton || v == backButton) {
                for (Listener listener : listeners) {
                    listener.onOrientationChanged(!fullscreen);
                }
                setVisible(false);
            } else {
                final int state = player.getController().getState();
                boolean isCompleted = state == 3 || state == 0;
                boolean isBuffering = state == 1;
                if (!isCompleted && !isBuffering) {
                    setVisible(!isControlsVisible());
                }
            }
        }

        /**
         * Runs for user drags and also for the setProgress calls in updateProgress. Listeners get
         * the dragged position when fromUser is true, and otherwise the player's current position.
         * The slim bar is mirrored either way.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (player == null) {
                return;
            }

            if (fromUser) {
                currentTimeText.setText(formatTime(progressToPosition(progress)));
            }
            for (Listener listener : listeners) {
                listener.onSeek(fromUser ? progressToPosition(progress)
                        : player.getController().getCurrentPosition(), fromUser);
            }

            progressBar.setProgress(progress);
        }

        /**
         * Cancels the auto-hide so the controls stay up during a drag, sets seeking so
         * updateProgress stops moving the thumb, and records where the drag began.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (player == null) {
                return;
            }
            removeCallbacks(hideRunnable);
            seeking = true;
            seekStartPosition = player.getController().getCurrentPosition();
        }

        /**
         * Has no player check: without a player, progressToPosition gives 0, so listeners get a
         * target of 0 and ControllerListener skips the seek. Also re-arms the hide timer.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleHide();
            seeking = false;
            for (Listener listener : listeners) {
                listener.onSeekEnd(seekStartPosition, progressToPosition(seekBar.getProgress()));
            }
            seekStartPosition = 0;
        }
    }

    /**
     * Registered as the controller callback in onAttached and removed in onDetached; it keeps the
     * controls in step with playback.
     */
    private class PlayerEventListener extends PlaybackAdapter {
        @Override
        public void onState(int state) {
            switch (state) {
                // When paused, the controls are shown and kept up, because the hide timer that
                // setVisible just armed is cancelled. When playing with visible controls, the icon
                // is refreshed and the 3000 ms timer restarts.
                case 2:
                    if (!player.getController().isPlaying()) {
                        setVisible(true);
                        removeCallbacks(hideRunnable);
                    } else if (isControlsVisible()) {
                        updatePlayButton();
                        scheduleHide();
                    }
                    break;
                case 3:
                    setVisible(false);
                    break;
            }
            // The play layout is hidden only in state 1 and shown again for any other state.
            boolean loading = state == 1;
            playLayout.setVisibility(loading ? GONE : VISIBLE);
        }

        @Override
        public void onCompletion() {
            updateProgress();
        }

        @Override
        public void onProgress(long positionMs) {
            updateProgress();
        }

        @Override
        public void onError(PlayerFailure error) {
            setVisible(false);
        }
    }

    /**
     * Views looked up once in the constructor, so the layout from getLayoutRes must contain every
     * one of these IDs.
     */
    private final View rootView;
    private final View playLayout;
    private final View preButton;
    private final View nextButton;
    private final View moreButton;
    private ImageView playButton;
    private ImageView zoomButton;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ProgressBar progressBar;
    private TextView titleText;
    private ImageView backButton;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean seeking;
    private long seekStartPosition;
    /**
     * Shared buffer for formatTime, emptied before each format; the formatter below writes into
     * it.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    private Player player;
    /**
     * Mirrors window attachment. scheduleHide and the three update methods do nothing while it is
     * false.
     */
    private boolean attached;

    public MediaControlComp(Context context) {
        this(context, null);

    }

    public MediaControlComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Field initializers such as clickListener and hideRunnable run right after super(), so they
     * are already set when the body below wires the views.
     */
    public MediaControlComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        listeners = new CopyOnWriteArraySet<>();
        listeners.add(new ControllerListener());

        fullscreen = ScreenUtils.isPad(getContext());

        LayoutInflater.from(context).inflate(getLayoutRes(), this);

        rootView = findViewById(R.id.video_control_view_root);

        playLayout = findViewById(R.id.layout_control_play);

        playButton = findViewById(R.id.video_control_btn_play);
        playButton.setOnClickListener(clickListener);

        preButton = findViewById(R.id.video_control_btn_pre);
        preButton.setOnClickListener(clickListener);

        nextButton = findViewById(R.id.video_control_btn_next);
        nextButton.setOnClickListener(clickListener);

        zoomButton = findViewById(R.id.mediacontroller_zoom_in_out);
        zoomButton.setOnClickListener(clickListener);

        seekBar = findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(clickListener);
        // Both bars use a 0..1000 scale; positionToProgress and progressToPosition convert between
        // it and milliseconds using the seek bar's max.
        seekBar.setMax(1000);

        currentTimeText = findViewById(R.id.mediacontroller_time_current);
        totalTimeText = findViewById(R.id.mediacontroller_time_total);

        progressBar = findViewById(R.id.small_progress);
        progressBar.setMax(1000);

        titleText = findViewById(R.id.video_control_title);
        backButton = findViewById(R.id.video_control_back);
        backButton.setOnClickListener(clickListener);

        moreButton = findViewById(R.id.video_control_more);
        moreButton.setOnClickListener(clickListener);

        // 默认隐藏
        setVisible(false);

        // Clicks on the component's own area reach the click listener's final branch, which
        // toggles the controls.
        setOnClickListener(clickListener);

        formatBuilder = new StringBuilder();
        // Times are formatted with the default locale into formatBuilder.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * A listener that is already in the set is not added twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Sets the one ControlActions listener: one set before is replaced.
     */
    public void setControlActions(ControlActions actions) {
        // Removing during this loop is allowed because the copy-on-write set iterates over a
        // snapshot. The new actions are added last, after ControllerListener.
        for (Listener listener : listeners) {
            if (listener instanceof ControlActions) {
                listeners.remove(listener);
            }
        }
        listeners.add(actions);
    }

    /**
     * The controls and the slim progress bar are always in opposite states. Showing arms the 3000
     * ms hide and hiding cancels it. Listeners are told, and event 103 carries the flag, which
     * MediaGestureComp uses to hide or show itself.
     */
    public void setVisible(boolean visible) {
        final int visibility = visible ? VISIBLE : GONE;
        rootView.setVisibility(visibility);
        progressBar.setVisibility(visible ? GONE : VISIBLE);
        if (visible) {
            scheduleHide();
        } else {
            removeCallbacks(hideRunnable);
        }
        updatePlayButton();
        updateZoomButton();

        for (Listener listener : listeners) {
            listener.onVisibilityChanged(visible);
        }

        PlayerEvents.post(103, visible);
    }

    public boolean isControlsVisible() {
        return rootView.getVisibility() == VISIBLE;
    }

    /**
     * Posted only by scheduleHide and removed whenever controls hide, a drag starts or a pause
     * keeps them shown.
     */
    private final Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            setVisible(false);
        }
    };

    private ControlClickListener clickListener = new ControlClickListener();
    private MediaControlComp.PlayerEventListener playerEventListener = new PlayerEventListener();

    /**
     * Must run before any control works, since click, seek and update code all check for a player.
     * Resetting to hidden also refreshes the icons now that a player exists.
     */
    @Override
    public void onAttached(Player player) {
        this.player = player;
        this.player.getController().setCallback(playerEventListener);
        setVisible(false);
    }

    @Override
    public void onDetached() {
        // After this, clicks and progress updates do nothing until the next onAttached.
        if (this.player != null) {
            this.player.getController().removeCallback(playerEventListener);
        }
        this.player = null;
    }

    @Override
    public void onEvent(Event2 evt) {
        int what = evt.getId();
        switch (what) {
            // Entering fullscreen shows back and a one-line title. With previous/next buttons, the
            // title takes the place of the more button.
            case 8:
                fullscreen = true;
                updateZoomButton();
                backButton.setVisibility(VISIBLE);

                if (hasPreAndNext) {
                    titleText.setVisibility(VISIBLE);
                    moreButton.setVisibility(GONE);
                }
                titleText.setMaxLines(1);
                break;
            // Leaving fullscreen hides back. With previous/next buttons, the more button returns
            // in place of the title; otherwise the title may use two lines.
            case 9:
                backButton.setVisibility(GONE);
                if (hasPreAndNext) {
                    titleText.setVisibility(GONE);
                    moreButton.setVisibility(VISIBLE);
                } else {
                    titleText.setMaxLines(2);
                }

                fullscreen = false;
                updateZoomButton();
                break;
            case 102: // hide/show from gestures
                setVisible(!isControlsVisible());
                break;
            // The event object is read as a Boolean: false hides the controls, and true leaves
            // them as they are.
            case 101:
                Object objShow = evt.getObj();
                if (!(Boolean) objShow) {
                    setVisible(false);
                }
                break;
            // Takes the title from the first ControlActions in the set and stops there.
            case 1:
                for (Listener listener : listeners) {
                    if (listener instanceof ControlActions) {
                        titleText.setText(((ControlActions) listener).getTitle());
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Subclasses may return another layout, but it needs every ID that the constructor looks up.
     */
    protected int getLayoutRes() {
        return R.layout.video_player_component_mediacontroller_layout_2;
    }
    /**
     * The flag hides only the previous button, as INVISIBLE so that it keeps its space; next and
     * more are always shown. The title appears only when in fullscreen.
     */
    public void setPreAndNext(final boolean left) {
        preButton.setVisibility(left ? VISIBLE : INVISIBLE);
        nextButton.setVisibility(VISIBLE);
        hasPreAndNext = true;
        moreButton.setVisibility(VISIBLE);
        titleText.setVisibility(fullscreen ? VISIBLE : GONE);
    }

    /**
     * Removing first keeps at most one pending hide: calls at 0 ms and 1000 ms hide the controls
     * at 4000 ms. While detached nothing is posted, so the controls stay shown.
     */
    protected void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (attached) {
            postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * Chooses the pause icon while playing and the play icon otherwise.
     */
    private void updatePlayButton() {
        if (!attached || player == null) {
            return;
        }
        final boolean playing = player.getController().isPlaying();
        playButton.setImageResource(playing ? R.drawable.vcr_player_btn_pause : R.drawable.vcr_player_btn_play);
    }

    private void updateZoomButton() {
        if (!attached || player == null) {
            return;
        }
        zoomButton.setImageResource(fullscreen ? R.drawable.video_player_zoom_in : R.drawable.video_player_zoom_out);
    }

    /**
     * Skipped during a drag so the thumb follows the finger. Position and duration are clamped to
     * 0 or more; the buffered position is used as returned.
     */
    private void updateProgress() {
        if (!attached || player == null){
            return;
        }

        if (!seeking) {
            long position = Math.max(player.getController().getCurrentPosition(), 0);
            long duration = Math.max(player.getController().getDuration(), 0);
            long bufferedPosition = player.getController().getBufferedPosition();

            currentTimeText.setText(formatTime(position));
            totalTimeText.setText(formatTime(duration));

            // This setProgress call fires onProgressChanged with fromUser false, which reports the
            // player's position to the listeners.
            seekBar.setProgress(positionToProgress(position));
            seekBar.setSecondaryProgress(positionToProgress(bufferedPosition));

            progressBar.setProgress(seekBar.getProgress());
        }
    }

    /**
     * Returns 0 when duration is 0, to avoid dividing by zero. Example: 30000 ms of 120000 ms
     * gives 30000 * 1000 / 120000 = 250.
     */
    private int positionToProgress(long position) {
        if (player == null) {
            return 0;
        }
        long duration = player.getController().getDuration();
        if (duration == 0L) {
            return 0;
        }
        return (int) (position * seekBar.getMax() / duration);
    }

    /**
     * The inverse of positionToProgress: progress 250 of 120000 ms gives 120000 * 250 / 1000 =
     * 30000 ms. It divides by the max, so a zero duration simply yields 0.
     */
    private long progressToPosition(int progress) {
        if (player == null) {
            return 0;
        }
        long duration = player.getController().getDuration();
        return (duration * progress) / seekBar.getMax();
    }

    /**
     * Rounds to the nearest second, so 59500 ms gives 60 s and "01:00". Minutes never roll into
     * hours, so 3725000 ms gives "62:05".
     */
    private String formatTime(long timeMs) {
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60);
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

}
