/*
 * A gesture overlay that inflates its layout and passes itself to a VideoGestureController with
 * progress, brightness and volume gestures turned on. A PlayerControl adapter over the attached
 * player backs it: seeks go to the player and post event 105, and a pause request posts event 102,
 * which MediaControlComp turns into a toggle of its controls. The overlay starts hidden. Event 8
 * shows it and sets controlsVisible, event 9 hides it, and while that flag is set, event 103 hides
 * the overlay when the controls show and shows it when they hide.
 */
package com.netease.pineapple.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.module.player.PlayerListener;
import com.netease.pineapple.callback.PlayerControl;
import com.netease.pineapple.helper.VideoGestureController;
import com.netease.pineapple.vcr.R;

public class MediaGestureComp extends RelativeLayout implements PlayerListener {
    private Player player;

    public MediaGestureComp(Context context) {
        this(context, null);
    }

    public MediaGestureComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaGestureComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.video_player_component_gesture_layout, this);
        setupGestures();

        setVisibility(GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupGestures() {
        // start and release do nothing. The duration and position getters return 0 when no player
        // is attached.
        PlayerControl playerControl = new PlayerControl() {
            @Override
            public void pause() {
                // A pause gesture does not pause playback; it posts event 102 so that the control
                // overlay toggles.
                PlayerEvents.post(102);
            }

            @Override
            public void start() {
            }

            @Override
            public void release() {
            }

            // A drag seeks when it ends, forward or backward. Both do nothing without a player.
            @Override
            public long setStartPosition(long progress) {
                if (player != null) {
                    player.seekTo(progress);
                    PlayerEvents.post(105, progress);
                }
                return progress;
            }

            @Override
            public long seekTo(long progress) {
                if (player != null) {
                    player.seekTo(progress);
                    PlayerEvents.post(105, progress);
                }
                return progress;
            }

            @Override
            public long getDuration() {
                long duration = 0L;
                if (player != null) {
                    duration = player.getController().getDuration();
                }
                return duration;
            }

            @Override
            public long getCurrentPosition() {
                long position = 0L;
                if (player != null) {
                    position = player.getController().getCurrentPosition();
                }
                return position;
            }
        };
        VideoGestureController handler = new VideoGestureController(getContext(), this, this, playerControl);
        handler.setProgressGestureEnabled(true);
        handler.setBrightnessGestureEnabled(true);
        handler.setVolumeGestureEnabled(true);
    }

    /**
     * True only between events 8 and 9; it gates handling of event 103.
     */
    private boolean controlsVisible;

    @Override
    public void onAttached(Player player) {
        // The adapter above reads this field on each call, so a later attach or detach takes
        // effect without rebuilding the gestures.
        this.player = player;
    }

    @Override
    public void onDetached() {
        this.player = null;
    }

    @Override
    public void onEvent(Event2 evt) {
        // Event 103 is handled first and returns, so it never reaches the switch; its object must
        // be a Boolean.
        if (controlsVisible && evt.getId() == 103) {
            boolean visible = (Boolean) evt.getObj();
            setVisibility(visible ? GONE : VISIBLE);
            return;
        }
        switch (evt.getId()) {
            case 8:
                controlsVisible = true;
                setVisibility(VISIBLE);
                break;
            case 9:
                controlsVisible = false;
                setVisibility(GONE);
                break;
        }
    }

}
