/*
 * Draws a playback control bar over the video and keeps it in step with a Player: a play/pause
 * button, an orientation button, a seek bar, and position and duration text. Once onAttached
 * supplies the player, PlayerEventListener receives its callbacks and refreshes the icons and
 * progress. ControlInputListener turns taps and drags into Listener calls. The listeners set
 * always holds a ControlListener, which applies those calls to the player: toggling play, seeking,
 * or posting event 7 for an orientation change. The bar hides itself 3 seconds after being shown,
 * but only while the view is attached to a window.
 */
package com.netease.cm.core.extension.videoview.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.cm.core.extension.videoview.R;
import com.netease.cm.core.extension.videoview.VideoControl;
import com.netease.cm.core.failure.PlayerFailure;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.utils.ScreenUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultControlComp extends FrameLayout implements VideoControl {

    /**
     * Set by onAttached and cleared by onDetached; while it is null, the update methods and the
     * click handler return early.
     */
    private Player player;

    /**
     * Mirrors window attachment. scheduleHide posts the auto-hide only when this is true, so a bar
     * shown before attachment stays up until it is toggled again.
     */
    private boolean attached;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; updateProgress returns early
     * meanwhile, so progress callbacks do not move the thumb under the user's finger.
     */
    private boolean seeking;
    /**
     * The player position captured when a drag starts and passed as the first argument of
     * onSeekEnd; reset to 0 after each drag.
     */
    private long seekStartPosition;

    /**
     * scheduleHide removes any pending copy before posting it with a 3000 ms delay, so at most one
     * hide is ever queued.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    // view holders
    private View controlRoot;
    private ImageView playButton;
    private ImageView orientationButton;
    private SeekBar progressBar;
    private TextView positionText;
    private TextView durationText;

    /**
     * One instance serves both buttons, the seek bar and clicks on this view itself; onClick tells
     * them apart by comparing view identity.
     */
    private ControlInputListener clickListener = new ControlInputListener();
    private PlayerEventListener playerListener = new PlayerEventListener();
    private CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private boolean landscape;
    private final StringBuilder timeBuilder;
    private final Formatter timeFormatter;

    public DefaultControlComp(Context context) {
        this(context, null);
    }

    public DefaultControlComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultControlComp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Added before the setVisible(false) below, so even the initial hide is reported to it.
        listeners.add(new ControlListener());

        landscape = ScreenUtils.isLandscape(getContext());

        // A subclass may supply another layout through getLayoutRes, but it must contain every id
        // looked up below, or the listener calls on the missing views fail.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        controlRoot = findViewById(R.id.video_control_view_root);

        playButton = (ImageView) findViewById(R.id.video_control_btn);
        playButton.setOnClickListener(clickListener);

        orientationButton = (ImageView) findViewById(R.id.video_control_view_orientation_btn);
        orientationButton.setOnClickListener(clickListener);

        progressBar = (SeekBar) findViewById(R.id.video_control_progress_bar);
        progressBar.setOnSeekBarChangeListener(clickListener);
        // Progress is kept in thousandths of the duration, so the seek bar works the same for any
        // video length; positionToProgress and progressToPosition convert.
        progressBar.setMax(1000);

        positionText = (TextView) findViewById(R.id.video_control_position_text);
        durationText = (TextView) findViewById(R.id.video_control_duration_text);

        // Must follow the findViewById calls because setVisible touches controlRoot. At this point
        // attached is false, so no hide is posted and the icons are not updated.
        setVisible(false);
        setOnClickListener(clickListener);

        timeBuilder = new StringBuilder();
        // The Formatter writes into timeBuilder, and formatTime clears the builder before each use
        // so results do not accumulate.
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }
    @Override protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }
    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateOrientationButton();
    }

    /**
     * 设置控制条是否可见
     */
    public void setVisible(boolean visible) {
        // Showing restarts the 3 second hide timer and hiding cancels any pending one. Both icons
        // are refreshed on every call, in either direction.
        controlRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) scheduleHide();
        else removeCallbacks(hideRunnable);
        updatePlayButton();
        updateOrientationButton();
        // Listeners receive the visibility flag through onVisibilityChanged.
        for (Listener l : listeners)
            l.onVisibilityChanged(visible);
    }


    public boolean isShowing() {
        return controlRoot.getVisibility()==View.VISIBLE;
    }

    /* #######################################################################################
     * ## VideoControl methods
     * #######################################################################################*/

    @Override
    public void onAttached(Player player) {
        // Registers playerListener with the controller so that state, progress and error callbacks
        // drive this bar, then starts the bar hidden.
        this.player = player;
        this.player.getController().setCallback(playerListener);
        setVisible(false);
    }

    @Override
    public void onDetached() {
        if (player!=null) {
            player.getController().removeCallback(playerListener);
        }
        player = null;
    }

    @Override
    public void onEvent(Event2 event) {
    }

    /* #######################################################################################
     * ## private methods
     * #######################################################################################*/

    protected int getLayoutRes() {
        return R.layout.core_video_control_view;
    }
    /**
     * Cancelling first means repeated calls extend the timeout instead of stacking hides.
     */
    protected void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (attached) {
            postDelayed(hideRunnable, 3000);
        }
    }

    private void updatePlayButton() {
        if (!attached || player==null) return;
        boolean playing = player.getController().isPlaying();
        playButton.setImageResource(playing ? R.drawable.core_video_control_view_btn_pause : R.drawable.core_video_control_view_btn_start);
    }
    private void updateOrientationButton() {
        if (!attached || player==null) return;
        orientationButton.setImageResource(landscape ? R.drawable.core_video_control_view_btn_orientation_to_portrait : R.drawable.core_video_control_view_btn_orientation_to_landscape);
    }
    /**
     * Negative position or duration values are clamped to 0 before display. The buffered position
     * is shown as the seek bar's secondary progress.
     */
    private void updateProgress() {
        if (!attached || player==null || seeking) return;
        long position = Math.max(player.getController().getCurrentPosition(), 0);
        long duration = Math.max(player.getController().getDuration(), 0);
        long buffered = player.getController().getBufferedPosition();
        positionText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
        progressBar.setProgress(positionToProgress(position));
        progressBar.setSecondaryProgress(positionToProgress(buffered));
    }
    /**
     * Example: a position of 30000 ms in a 120000 ms duration gives 30000 * 1000 / 120000 = 250. A
     * zero duration yields 0 instead of dividing by zero.
     */
    private int positionToProgress(long position) {
        int progress = 0;
        if (player!=null) {
            long duration = player.getController().getDuration();
            progress = duration==0 ? 0 : (int) ((position * 1000) / duration);
        }
        return progress;
    }
    /**
     * The inverse of positionToProgress: progress 250 of a 120000 ms duration gives 120000 * 250 /
     * 1000 = 30000 ms. It returns 0 when there is no player.
     */
    private long progressToPosition(int progress) {
        return player==null ? 0 : (player.getController().getDuration() * progress) / 1000;
    }
    /**
     * Rounds to the nearest second and never wraps into hours. 61499 ms gives 61 s, "01:01"; 61500
     * ms gives 62 s, "01:02"; 3725000 ms gives "62:05".
     */
    private String formatTime(long ms) {
        long totalSeconds = (ms + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;
        timeBuilder.setLength(0);
        return timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /* #######################################################################################
     * ## internal classes
     * #######################################################################################*/

    private class ControlInputListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        /**
         * The play button asks listeners for the opposite of the current playing state. The
         * orientation button requests the opposite of the landscape flag and hides the bar. Any
         * other click, including one on the component itself, toggles the bar.
         */
        @Override
        public void onClick(View v) {
            if (player==null) return;
            if (v == playButton) {
                for (Listener l : listeners)
                    l.onPlayingChanged(!player.getController().isPlaying());
                updatePlayButton();
            } else if (v == orientationButton) {
                for (Listener l : listeners)
                    l.onOrientationChanged(!landscape);
                setVisible(false);
            } else {
                // no toggling in states 0 and 3 or while loading
                int state = player.getController().getState();
                boolean invalidState = state==3
                        || state==0
                        || player.getController().isPreparing();
                if (!invalidState)
                    setVisible(!isShowing());
            }
        }

        /**
         * During a drag, the position text previews the time under the thumb. For programmatic
         * changes, such as setProgress in updateProgress, listeners get the player's current
         * position instead.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            if (player==null) return;
            if (fromUser) {
                positionText.setText(formatTime(progressToPosition(i)));
            }
            for (Listener l : listeners)
                l.onSeek(fromUser ? progressToPosition(i)
                        : player.getController().getCurrentPosition(), fromUser);
        }
        /**
         * Cancels the pending hide so the bar stays visible for the whole drag.
         */
        @Override public void onStartTrackingTouch(SeekBar seekBar) {
            if (player==null) return;
            removeCallbacks(hideRunnable);
            // Blocks updateProgress until the drag ends; the start position is kept for
            // onSeekEnd.
            seeking = true;
            seekStartPosition = player.getController().getCurrentPosition();
        }
        /**
         * Restarts the hide timer and lifts the seeking block before notifying, then reports the
         * start position and the position under the thumb; ControlListener seeks the player to the
         * latter.
         */
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleHide();
            seeking = false;
            for (Listener l : listeners)
                l.onSeekEnd(seekStartPosition, progressToPosition(seekBar.getProgress()));
            seekStartPosition = 0;
        }
    }

    private class ControlListener implements Listener {
        /** ignored */ @Override public void onVisibilityChanged(boolean visible) {}
        @Override public void onPlayingChanged(boolean playing) {
            if (player!=null)
                player.setPlaying(playing);
        }
        /**
         * Posts event 7 with 2 when landscape is requested and 1 otherwise, the two modes
         * FullScreenComp.setFullScreen treats as enter and exit.
         */
        @Override public void onOrientationChanged(boolean orientation) {
            PlayerEvents.post(7, orientation ? 2 : 1);
        }
        /** ignored */ @Override public void onSeek(long from, boolean user) {}
        @Override public void onSeekEnd(long from, long to) {
            if (player!=null)
                player.seekTo(to);
        }
    }

    private class PlayerEventListener extends PlaybackAdapter {
        /**
         * State 3 hides the whole bar and state 1 hides only the play button; any other state
         * shows the play button again.
         */
        @Override
        public void onState(int state) {
            switch (state) {
                case 3:
                    setVisible(false);
                    break;
            }
            boolean hideControl = state==1;
            playButton.setVisibility(hideControl ? View.GONE : View.VISIBLE);
        }
        /**
         * Completion and progress callbacks both refresh the times and the seek bar unless a drag
         * is in progress.
         */
        @Override
        public void onCompletion() {
            updateProgress();
        }
        @Override
        public void onError(PlayerFailure failure) {
            setVisible(false);
        }
        @Override
        public void onProgress(long position) {
            updateProgress();
        }
    }

}
