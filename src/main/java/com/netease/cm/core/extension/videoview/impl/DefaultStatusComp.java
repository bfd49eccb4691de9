/*
 * Shows at most one status view at a time, chosen from player state callbacks and events, plus a
 * restart button. statusViews maps keys 1, 2 and 3 to the views with ids video_status_loading,
 * video_status_buffering and video_status_end. setStatus hides them all and then shows the one for
 * its key. Tapping restart hides everything and calls onPlay on the callbacks; the built-in
 * StatusListener then restarts the player from position 0.
 */
package com.netease.cm.core.extension.videoview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.cm.core.extension.videoview.PlaybackControl;
import com.netease.cm.core.extension.videoview.R;
import com.netease.cm.core.failure.PlayerFailure;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.Player;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultStatusComp extends FrameLayout implements PlaybackControl {

    private Player player;
    private RestartClickListener restartListener;
    private PlayerStatusListener playerListener;
    /**
     * Always holds the StatusListener added in the constructor. The copy-on-write set lets
     * callbacks be added or removed during iteration.
     */
    private CopyOnWriteArraySet<PlaybackCallback> statusListeners;

    private SparseArray<View> statusViews;

    public DefaultStatusComp(Context context) {
        this(context, null);
    }

    public DefaultStatusComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultStatusComp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        restartListener = new RestartClickListener();
        playerListener = new PlayerStatusListener();
        statusListeners = new CopyOnWriteArraySet<>();
        statusListeners.add(new StatusListener());

        statusViews = new SparseArray<>();
        statusViews.put(1, findViewById(R.id.video_status_loading));
        statusViews.put(2, findViewById(R.id.video_status_buffering));
        statusViews.put(3, findViewById(R.id.video_status_end));

        findViewById(R.id.video_status_restart_btn).setOnClickListener(restartListener);
    }

    protected int getLayoutRes() {
        return R.layout.core_video_status_view;
    }

    /**
     * A key with no registered view, such as the 4 passed on error, leaves every status view
     * hidden.
     */
    public void setStatus(int type) {
        hideStatusViews();
        View view = statusViews.get(type);
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE, so hidden status views take no layout space.
     */
    public void hideStatusViews() {
        int len = statusViews.size();
        for (int i=0; i<len; i++)
            statusViews.valueAt(i).setVisibility(View.GONE);
    }

    /* #######################################################################################
     * ## PlaybackControl methods
     * #######################################################################################*/

    @Override
    public void onAttached(Player player) {
        // Registers playerListener so that state, completion and error callbacks drive the status
        // views.
        this.player = player;
        this.player.getController().setCallback(playerListener);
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
        // Event 2 shows the loading view under key 1.
        switch (event.getId()) {
            case 2:
                setStatus(1);
                break;
        }
    }

    /* #######################################################################################
     * ## internal classes
     * #######################################################################################*/

    private class RestartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.video_status_restart_btn) {
                hideStatusViews();
                for (PlaybackCallback l : statusListeners)
                    l.onPlay();
            }
        }
    }

    private class PlayerStatusListener extends PlaybackAdapter {
        @Override
        public void onState(int state) {
            // States 0 and 2 clear the overlay, state 1 shows the buffering view under key 2, and
            // state 3 shows the view under key 3. Any other state leaves the current view as it
            // is.
            switch (state) {
                case 0: /* fall down. */
                case 2:
                    hideStatusViews();
                    break;
                case 1:
                    setStatus(2);
                    break;
                case 3:
                    setStatus(3);
                    break;
            }
        }
        @Override
        public void onCompletion() {
            hideStatusViews();
        }
        @Override
        public void onError(PlayerFailure failure) {
            setStatus(4);
        }
    }

    private class StatusListener implements PlaybackCallback {
        @Override
        public void onPlay() {
            // Stops, starts again and seeks to 0, in that order, so playback begins from the
            // start. Nothing happens without a player.
            if (player!=null) {
                player.stop();
                player.start();
                player.seekTo(0);
            }
        }
        @Override public void onPause() {/* NOP. */}
    }

}
