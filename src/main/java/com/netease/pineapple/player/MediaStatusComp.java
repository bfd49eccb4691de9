/*
 * Shows one playback status view at a time over the video, such as loading, replay, error, a
 * mobile-network prompt or a next-video count down, keyed by integers in a SparseArray. Player
 * states from PlayerStateListener and bus events in onEvent both call setStatus, which first calls
 * hideAll and then shows the view for the key or inflates it the first time. Button taps all go
 * through one ClickHandler, which hides the overlay and passes the tap on to the registered
 * PlaybackCallbacks. onAttached registers the state listener with the player, and onDetached
 * removes that same listener.
 */
package com.netease.pineapple.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cm.core.extension.videoview.PlaybackControl;
import com.netease.cm.core.failure.PlayerFailure;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.utils.ContextUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.CircleBar;

import java.util.concurrent.CopyOnWriteArraySet;

public class MediaStatusComp extends FrameLayout implements PlaybackControl {

    /**
     * Maps a status key to its view. Keys 1 and 2 share the loading view, keys 4 to 6 are inflated
     * on first use, and hideAll walks every entry.
     */
    private SparseArray<View> statusViews;
    private ClickHandler clickListener;
    private PlayerStateListener stateListener;
    /**
     * Starts with the internal ActionListener. Copy-on-write lets click handlers iterate while
     * callbacks are added, and iteration follows insertion order.
     */
    private CopyOnWriteArraySet<PlaybackControl.PlaybackCallback> callbacks;
    /**
     * Set by the first state-2 report and cleared by states 0, 1 and 3, so a run of state-2
     * reports hides the overlay only once.
     */
    private boolean buffering;
    /**
     * Cached auto-next choice, refreshed from the first StatusCallback and kept as is when none is
     * registered.
     */
    private boolean autoNext;
    private TextView nextTitleView;
    private CircleBar countDownBar;
    private Player playerModule;

    /**
     * No-op base for host callbacks. Left as is, isAutoNext returns false, so the end of playback
     * shows the replay view instead of the count down, and the next title is set to null.
     */
    public static class StatusCallback implements PlaybackControl.PlaybackCallback {
        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        public void onCountDownFinished() {

        }

        public boolean isAutoNext() {
            return false;
        }

        public String getNextTitle() {
            return null;
        }
    }

    public MediaStatusComp(Context context) {
        this(context, null);
    }

    public MediaStatusComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaStatusComp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Setup view
        LayoutInflater.from(context).inflate(getLayoutRes(), this);

        // Init variables
        clickListener = new ClickHandler();
        stateListener = new PlayerStateListener();
        callbacks = new CopyOnWriteArraySet<>();
        // ActionListener is added first, so on a replay tap it asks an attached player to start
        // before any host callback runs.
        callbacks.add(new ActionListener());

        // Setup default statuses
        statusViews = new SparseArray<>();
        statusViews.put(1, findViewById(R.id.tips_loading_progress));
        statusViews.put(2, findViewById(R.id.tips_loading_progress));
        statusViews.put(3, findViewById(R.id.replay_btn));

        // Taps on the default replay button reach ClickHandler; custom replay views get the same
        // listener in setStatusView.
        findViewById(R.id.replay_btn).setOnClickListener(clickListener);
    }

    protected int getLayoutRes() {
        return R.layout.video_player_component_status;
    }

    /**
     * The set ignores a duplicate. A StatusCallback also overwrites the cached autoNext at once,
     * but refreshAutoNext later prefers the first StatusCallback in insertion order.
     */
    public void addCallback(PlaybackCallback callback) {
        this.callbacks.add(callback);
        if (callback != null && callback instanceof StatusCallback) {
            autoNext = ((StatusCallback) callback).isAutoNext();
        }
    }

    /**
     * Stops at the first StatusCallback, so with two registered the earlier one decides; with none
     * the previous value is returned unchanged.
     */
    private boolean refreshAutoNext() {
        if (this.callbacks == null || this.callbacks.size() <= 0) {
            return autoNext;
        }
        // Take the value from the first status callback
        for (PlaybackCallback callback : this.callbacks) {
            if (callback != null && callback instanceof StatusCallback) {
                autoNext = ((StatusCallback) callback).isAutoNext();
                break;
            }
        }
        return autoNext;
    }

    /**
     * Show one of present statuses
     *
     * @param status status
     */
    public void setStatus(int status) {
        // Hiding first leaves only the chosen view visible and cancels a running count down before
        // the new status shows.
        hideAll();
        View v = null;
        v = statusViews.get(status);
        // Views already in the map are just shown. Keys 4, 5 and 6 inflate their layout only the
        // first time and reuse it afterwards. Any other unknown key shows nothing but still makes
        // the overlay clickable.
        if (v != null) {
            v.setVisibility(VISIBLE);
        } else if (status == 4) {
            // Inflated without attaching so that setStatusView can add it with match-parent params
            // and record it in the map.
            v = LayoutInflater.from(getContext()).inflate(R.layout.video_player_component_error_layout, this, false);
            v.findViewById(R.id.reload_btn).setOnClickListener(clickListener);
            setStatusView(status, v);
            v.setVisibility(VISIBLE);
        } else if (status == 5) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.video_player_component_mobile_layout, this, false);
            v.findViewById(R.id.continue_btn).setOnClickListener(clickListener);
            setStatusView(status, v);
            v.setVisibility(VISIBLE);
        } else if (status == 6) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.video_player_component_next_layout, this, false);
            v.findViewById(R.id.cancel_count_down).setOnClickListener(clickListener);
            v.findViewById(R.id.replay_btn).setOnClickListener(clickListener);
            // These fields keep the views from the first inflation, because later status-6 calls
            // reuse the stored view.
            nextTitleView = (TextView) v.findViewById(R.id.next_video_title);
            countDownBar = (CircleBar) v.findViewById(R.id.count_down_progress);
            countDownBar.setColor(Color.WHITE);
            countDownBar.setBorderColor(0x00000000);
            // Max and starting progress are both 5, matching the count passed to startCountDown
            // below.
            countDownBar.setMax(5);
            countDownBar.setProgress(5);
            countDownBar.setOnClickListener(clickListener);
            // When the count down ends on its own, the StatusCallbacks get onCountDownFinished;
            // tapping the bar sends the same notice early through ClickHandler.
            countDownBar.setCountDownListener(new CircleBar.CountDownListener() {
                @Override
                public void onCountDownStart() {

                }

                @Override
                public void onCountDownEnd() {
                    notifyCountDownFinished();
                }
            });
            setStatusView(status, v);
            v.setVisibility(VISIBLE);
        }
        // Runs on every status-6 call, not only the first, so the title is read again and the
        // count down restarts each time the view is shown.
        if (status == 6) {
            if (nextTitleView != null) {
                for (PlaybackCallback callback : this.callbacks) {
                    if (callback instanceof StatusCallback) {
                        // Only the first StatusCallback in insertion order supplies the title.
                        nextTitleView.setText(((StatusCallback) callback).getNextTitle());
                        break;
                    }
                }
            }
            if (countDownBar != null) {
                countDownBar.startCountDown(5, 5000);
            }
        } else if (status == 3) {
            // The replay event is posted only when ContextUtils.check accepts the context.
            if (ContextUtils.check(getContext())) {
                PlayerEvents.post(7, 1);
            }
        }
        // A clickable overlay consumes the touches that reach it, so taps don't fall through to
        // the video while a status shows; hideAll turns this off again.
        this.setClickable(true);
    }

    /**
     * Hide all statuses
     */
    public void hideAll() {
        setClickable(false);
        // The loading view is listed under keys 1 and 2, so it is simply set to GONE twice.
        for (int i = 0, size = statusViews.size(); i < size; i++) {
            statusViews.valueAt(i).setVisibility(GONE);
        }
        // Cancelling here stops a running count down on any status change or button tap, so it
        // does not keep going behind another view.
        if (countDownBar != null && countDownBar.isCountingDown()) {
            countDownBar.cancelCountDown();
        }
    }

    /**
     * Set customized view for specific status
     *
     * @param status status
     * @param view   customizing view
     */
    public void setStatusView(int status, View view) {
        // Replacing a key first removes the old view from the layout, so one view per key stays
        // attached. The new view starts hidden until setStatus shows it.
        View origin = statusViews.get(status);
        if (origin != null) {
            removeView(origin);
        }

        statusViews.put(status, view);
        view.setVisibility(GONE);

        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A custom key-3 view gets the replay listener only if it contains a replay_btn.
        if (status == 3) {
            // Register replay listener
            View replay = view.findViewById(R.id.replay_btn);
            if (replay != null) {
                replay.setOnClickListener(clickListener);
            }
        }
    }

    //region: PlaybackControl
    @Override
    public void onAttached(Player playerModule) {
        // Assumes a non-null player, because getController is called on it directly. The stored
        // player is what ActionListener starts.
        this.playerModule = playerModule;
        this.playerModule.getController().setCallback(stateListener);
    }

    @Override
    public void onDetached() {
        // The null check lets onDetached run before any onAttached.
        if (this.playerModule != null) {
            this.playerModule.getController().removeCallback(stateListener);
        }
        this.playerModule = null;
    }

    @Override
    public void onEvent(Event2 event) {
        // Event 2 shows the loading view, event 101 carries a Boolean, and event 104 acts only
        // while the count down runs.
        switch (event.getId()) {
            case 2:
                setStatus(1);
                break;
            case 101:
                // A missing or non-Boolean object leaves the overlay unchanged. True hides
                // everything; false shows the key-5 prompt with its continue button.
                if (event.getObj() != null && event.getObj() instanceof Boolean) {
                    boolean full = (boolean) event.getObj();
                    if (full) {
                        hideAll();
                        break;
                    }
                    setStatus(5);
                }
                break;
            case 104:
                // When no count down is running, the event is ignored and the current status
                // stays. Otherwise the count down is cancelled and the replay view shown.
                if (countDownBar != null && countDownBar.isCountingDown()) {
                    countDownBar.cancelCountDown();
                    setStatus(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps player states to statuses: state 1 shows key 2, state 3 shows the count down or the
     * replay view as refreshAutoNext decides, and state 2 clears the overlay.
     */
    private class PlayerStateListener extends PlaybackAdapter {

        @Override
        public void onState(int state) {
            switch (state) {
                case 0:
                    buffering = false;
                    break;
                case 1:
                    buffering = false;
                    setStatus(2);
                    break;
                case 2:
                    // The prompt check keeps the mobile-network prompt on screen while the player
                    // buffers.
                    if (!buffering && !isMobilePromptShown()) {
                        buffering = true;
                        hideAll();
                    }
                    break;
                case 3:
                    buffering = false;
                    // Rereads the host's choice at this moment, so a change made after
                    // registration still applies.
                    if (refreshAutoNext()) {
                        setStatus(6);
                    } else {
                        setStatus(3);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCompletion() {
            // Being prepared leaves the mobile network prompt up: it waits for the user's
            // continue or for Wi-Fi (PlayerHelper.onNetworkChanged).
            if (!isMobilePromptShown()) {
                hideAll();
            }
        }

        @Override
        public void onError(PlayerFailure failure) {
            // Every failure shows the error view with its reload button, whatever the failure
            // holds.
            setStatus(4);
        }
    }
    //endregion

    private class ActionListener implements PlaybackControl.PlaybackCallback {
        @Override
        public void onPlay() {
            if (playerModule != null) {
                playerModule.start().setPlaying(true);
                PlayerEvents.post(106);
            }
        }

        @Override
        public void onPause() {
            if (playerModule != null) {
                playerModule.start().setPlaying(true);
            }
        }
    }

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Replay and reload hide the overlay before the callbacks run, so a callback that sets
            // a new status is not undone afterwards.
            if (v.getId() == R.id.replay_btn) {
                hideAll();
                for (PlaybackCallback callback : callbacks) {
                    callback.onPlay();
                }
            } else if (v.getId() == R.id.reload_btn) {
                hideAll();
                for (PlaybackCallback callback : callbacks) {
                    callback.onPause();
                }
            } else if (v.getId() == R.id.continue_btn) {
                hideAll();
                // Continue hides the mobile prompt and calls PlayerHelper directly instead of the
                // callbacks.
                PlayerHelper.resume();
                PlayerHelper.setHoldPlayback();
            } else if (v.getId() == R.id.cancel_count_down) {
                // Stop the count down and show the replay view
                setStatus(3);
            } else if (v.getId() == R.id.count_down_progress) {
                notifyCountDownFinished();
            }
        }
    }

    /**
     * Returns false until key 5 has been inflated by setStatus(5) or set through setStatusView.
     */
    private boolean isMobilePromptShown() {
        View prompt = statusViews.get(5);
        return prompt != null && prompt.getVisibility() == VISIBLE;
    }

    public View getStatusView(int status) {
        // Returns null for keys never shown or set, for example key 4 before the first error.
        return statusViews == null ? null : statusViews.get(status);
    }

    /**
     * Unlike the title and auto-next lookups, this notice goes to every StatusCallback, not just
     * the first.
     */
    private void notifyCountDownFinished() {
        for (PlaybackCallback callback : callbacks) {
            if (callback instanceof StatusCallback) {
                ((StatusCallback) callback).onCountDownFinished();
            }
        }
    }
}
