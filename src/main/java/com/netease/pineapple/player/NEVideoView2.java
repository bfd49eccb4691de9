/*
 * Fills the view's component slots with display, control, gesture, status and fullscreen parts and
 * links them to a host-supplied ExtraCallback. setExtraCallback triggers bindPanels, which makes a
 * share panel the status overlay's end view, sets the control bar's previous, next, title and more
 * actions, and registers one StatusCallback for auto next. onAttached registers a listener that
 * turns the background black on completion. onDetached, also reached through event 6, tells the
 * host, clears the background and unregisters that listener. Losing the display surface stops
 * playback unless the host reports the title locked.
 */
package com.netease.pineapple.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.extension.videoview.VideoSurface;
import com.netease.cm.core.extension.videoview.VideoView;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.PlayerModule;
import com.netease.pineapple.vcr.R;

public class NEVideoView2 extends VideoView {
    /**
     * Host hooks. The field stays null until the first non-null setExtraCallback, and every use
     * checks for null.
     */
    private ExtraCallback extraCallback;
    /**
     * Inflated once, on the first bind whose callback has a share listener, and kept for later
     * binds.
     */
    private View shareView;
    private Player playerModule;
    /**
     * Guards bindPanels so the status overlay receives only one StatusCallback, however often a
     * callback is set.
     */
    private boolean statusCallbackAdded;

    /**
     * Callback that gives empty answers. With a null share listener no share panel is built, and
     * with isTitleLocked false a lost surface stops the player.
     */
    public static class NoopExtraCallback implements ExtraCallback {

        @Override
        public String getShareTitle() {
            return null;
        }

        @Override
        public ShareListener getShareListener() {
            return null;
        }

        @Override
        public void onClose() {

        }

        @Override
        public boolean isTitleLocked() {
            return false;
        }

        @Override
        public boolean isAutoNext() {
            return false;
        }

        @Override
        public void onPreviousRequested() {

        }

        @Override
        public void onNextRequested() {

        }

        @Override
        public boolean hasPreAndNext() {
            return false;
        }

        @Override
        public String getNextTitle() {
            return null;
        }

        @Override
        public void onFullscreenToggle() {

        }
    }

    public NEVideoView2(Context context) {
        this(context, null);
    }

    public NEVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NEVideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initComponents() {
        MediaDisplayComp displayComp = new MediaDisplayComp(getContext());
        // setEndView looks up key 3 and casts it to MediaStatusComp, so key 3 must keep holding
        // that component.
        setComponent(1, displayComp);
        setComponent(2, new MediaControlComp(getContext()));
        setComponent(5, new MediaGestureComp(getContext()));
        setComponent(3, new MediaStatusComp(getContext()));
        setComponent(4, new FullscreenController(this));

        displayComp.addSurfaceListener(new VideoSurface.SurfaceCallback() {
            @Override
            public void onSurfaceChanged(Surface surface) {
                Logger.log("PlayerModule VideoView", "surface = " + surface + " at " + toString());
                // On a null surface playback stops unless the host reports the title locked; a
                // non-null surface is only logged.
                if (surface == null && (extraCallback == null || !extraCallback.isTitleLocked())) {
                    PlayerHelper.stop();
                }
            }
        });
        // Starts with no background. The completion listener later sets black, and onDetached
        // clears it again.
        setBackgroundResource(0);
    }

    public void setExtraCallback(ExtraCallback callback) {
        // Null is ignored and the previous callback is kept. Each non-null call binds the panels
        // again; the StatusCallback is registered with the status overlay only once.
        if (callback != null) {
            this.extraCallback = callback;
            bindPanels();
        }
    }

    @Override
    public void onEvent(Event2 event) {
        // The base class handles the event first; this view then adds its own cases.
        super.onEvent(event);
        switch (event.getId()) {
            case 1:
                // Event 1 refreshes the previous and next buttons only for a title-locked host;
                // otherwise they are left unchanged.
                if (extraCallback != null && extraCallback.isTitleLocked()) {
                    findComponent(MediaControlComp.class).setPreAndNext(extraCallback.hasPreAndNext());
                }
                break;
            case 6:
                // Event 6 runs the same teardown as a detach from the player.
                onDetached();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttached(Player playerModule) {
        super.onAttached(playerModule);
        // A null player still reaches the base class but registers nothing here.
        if (playerModule != null) {
            this.playerModule = playerModule;
            this.playerModule.getController().setCallback(playerStateListener);
        }
    }

    @Override
    public void onDetached() {
        if (this.extraCallback != null) {
            // The host is told first, before the listener is removed and the base teardown runs.
            this.extraCallback.onClose();
        }
        setBackgroundResource(0);
        if (this.playerModule != null) {
            this.playerModule.getController().removeCallback(playerStateListener);
            this.playerModule = null;
        }
        super.onDetached();
    }

    /**
     * Created once per view, so the same instance is registered in onAttached and removed in
     * onDetached.
     */
    private Player.PlaybackController.PlaybackCallback playerStateListener = new PlaybackAdapter() {
        @Override
        public void onCompletion() {
            super.onCompletion();
            setBackgroundResource(android.R.color.black);
        }
    };

    /**
     * Receives 1 to 4, one fixed number for each share button in the share layout.
     */
    public interface ShareListener {
        void onShareChannel(int channel);
    }

    /**
     * Bind share panel and next/previous routine
     */
    private void bindPanels() {
        // The control actions and the status callback are set even when the host has no share
        // listener.
        if (extraCallback != null) {
            if (extraCallback.getShareListener() != null) {
                // Later binds reuse the panel and its listeners. The click listener reads
                // extraCallback at tap time, so it follows the newest host callback.
                if (shareView == null) {
                    shareView = LayoutInflater.from(getContext()).
                            inflate(R.layout.video_player_component_share_layout, this, false);
                    View.OnClickListener channelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareListener listener = null;
                            if (extraCallback != null) {
                                listener = extraCallback.getShareListener();
                            }
                            if (listener != null) {
                                if (v.getId() == R.id.weixin_friend) {
                                    listener.onShareChannel(1);
                                } else if (v.getId() == R.id.weixin_circle) {
                                    listener.onShareChannel(2);
                                } else if (v.getId() == R.id.weibo_circle) {
                                    listener.onShareChannel(3);
                                } else if (v.getId() == R.id.qq_zone) {
                                    listener.onShareChannel(4);
                                }
                            }
                        }
                    };
                    shareView.findViewById(R.id.weixin_friend).setOnClickListener(channelListener);
                    shareView.findViewById(R.id.weixin_circle).setOnClickListener(channelListener);
                    shareView.findViewById(R.id.weibo_circle).setOnClickListener(channelListener);
                    shareView.findViewById(R.id.qq_zone).setOnClickListener(channelListener);
                    // The panel becomes the status overlay's key-3 view, so it shows where the
                    // replay view would, and a replay_btn inside it gets the replay listener.
                    setEndView(shareView);
                }
                // For a title-locked host the panel keeps whatever title it already shows.
                if (!extraCallback.isTitleLocked()) {
                    TextView title = (TextView) shareView.findViewById(R.id.video_share_title);
                    title.setText(extraCallback.getShareTitle());
                }
            }
            // Initialize control actions
            findComponent(MediaControlComp.class).setControlActions(new MediaControlComp.ControlActions() {
                @Override
                public void onPrevious() {
                    if (extraCallback != null) {
                        extraCallback.onPreviousRequested();
                    }
                }

                @Override
                public void onNext() {
                    if (extraCallback != null) {
                        extraCallback.onNextRequested();
                    }
                }

                @Override
                public String getTitle() {
                    return extraCallback != null ? extraCallback.getShareTitle() : super.getTitle();
                }

                @Override
                public void onMore() {
                    if (extraCallback != null) {
                        extraCallback.onFullscreenToggle();
                    }
                }
            });
            // A single StatusCallback is added. It reads the current extraCallback
            // field, so the callback set last drives auto next and the next title.
            if (statusCallbackAdded) {
                return;
            }
            statusCallbackAdded = true;
            findComponent(MediaStatusComp.class).addCallback(new MediaStatusComp.StatusCallback() {
                @Override
                public void onCountDownFinished() {
                    if (extraCallback != null) {
                        extraCallback.onNextRequested();
                    }
                }

                @Override
                public boolean isAutoNext() {
                    return extraCallback != null && extraCallback.isAutoNext();
                }

                @Override
                public String getNextTitle() {
                    return extraCallback == null ? null : extraCallback.getNextTitle();
                }
            });
        }
    }

    /**
     * Contract for the host. The share title and listener feed the share panel. isTitleLocked
     * gates title updates and the stop on surface loss. isAutoNext and getNextTitle drive the end
     * count down, whose finish also calls onNextRequested.
     */
    public interface ExtraCallback {

        String getShareTitle();

        ShareListener getShareListener();

        void onClose();

        boolean isTitleLocked();

        boolean isAutoNext();

        void onPreviousRequested();

        void onNextRequested();

        boolean hasPreAndNext();

        String getNextTitle();

        void onFullscreenToggle();
    }

    /**
     * Ends playback in this view: the view is unbound from the shared player, so that the next
     * play binds it again, and the player is released.
     */
    public void reset() {
        // Works on the module from CoreFacade rather than on playerModule, so it does not depend
        // on an earlier onAttached.
        PlayerModule module = CoreFacade.getModule();
        module.removeListener(this);
        module.release();
    }

    /**
     * Replaces the key-3 view of the status component. initComponents must have run first, because
     * getComponent(3) is cast directly.
     */
    public void setEndView(View view) {
        ((MediaStatusComp) getComponent(3)).setStatusView(3, view);
    }
}
