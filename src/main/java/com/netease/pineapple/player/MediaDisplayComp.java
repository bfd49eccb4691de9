/*
 * A video surface view that resizes to the video's aspect ratio. onAttached registers
 * AspectRatioController with the player's controller and adds a fresh TextureView. When that
 * view's SurfaceTexture becomes available, a Surface is wrapped around it and pushed to the
 * surface listeners; the first listener, SurfaceListenerForwarder, hands it to the player. When
 * the texture is destroyed, listeners get null before the old Surface is released. Events 8 and 9
 * turn defaultSurfaceOnly on and off, and that flag limits delivery to the forwarder.
 */
package com.netease.pineapple.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.netease.cm.core.extension.videoview.AspectRatioFrameLayout;
import com.netease.cm.core.extension.videoview.VideoSurface;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlaybackAdapter;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A composite component that includes:
 * <ul>
 * <li>VideoSurface</li>
 * </ul>
 *
 */
public class MediaDisplayComp extends AspectRatioFrameLayout implements VideoSurface {
    private Player player;
    /**
     * Insertion-ordered, with the forwarder added first in the constructor, so notifySurface
     * reaches it before it can break out of the loop.
     */
    private CopyOnWriteArraySet<SurfaceCallback> surfaceListeners;
    /**
     * True between events 8 and 9; while true, only the forwarder is told about surface changes.
     */
    private boolean defaultSurfaceOnly;
    private TextureView textureView;
    private Surface surface;
    private AspectRatioController aspectRatioController;

    public MediaDisplayComp(Context context) {
        this(context, null);
    }

    public MediaDisplayComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private class SurfaceListenerForwarder implements SurfaceCallback {
        @Override
        public void onSurfaceChanged(Surface surface) {
            if (player != null) {
                player.setSurface(surface);
            }
        }
    }

    public MediaDisplayComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceListeners = new CopyOnWriteArraySet<>();
        surfaceListeners.add(new SurfaceListenerForwarder());
        aspectRatioController = new AspectRatioController();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public void addSurfaceListener(SurfaceCallback listener) {
        surfaceListeners.add(listener);
    }

    private void createTextureView() {
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextureView textureView = new TextureView(getContext());
        textureView.setLayoutParams(layoutParams);
        textureView.setSurfaceTextureListener(textureListener);
        addView(textureView);

        this.textureView = textureView;
    }

    private class AspectRatioController extends PlaybackAdapter {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // A zero height gives 1 to avoid dividing by zero. Example: 1920 x 1080 with a pixel
            // ratio of 1.0 gives 1920 / 1080 ≈ 1.78.
            final float aspectRatio = (height == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
            setAspectRatio(aspectRatio);
        }
    }

    private class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            notifySurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Listeners are sent null before the old Surface is released, so the player drops it
            // first.
            if (surface != null) {
                Surface oldSurface = surface;
                surface = null;
                notifySurface((Surface) null);
                oldSurface.release();
            }

            // surfaceTexture is released by TextureView
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    private TextureListener textureListener = new TextureListener();

    /**
     * With defaultSurfaceOnly set, the loop stops at the first listener that is not the forwarder.
     * Since the forwarder sits first, only the player gets the surface; otherwise every listener
     * does.
     */
    private void notifySurface(Surface surface) {
        for (SurfaceCallback listener : surfaceListeners) {
            if (!defaultSurfaceOnly || SurfaceListenerForwarder.class.isInstance(listener)) {
                listener.onSurfaceChanged(surface);
            } else {
                break;
            }
        }
    }

    @Override
    public void onAttached(Player player) {
        this.player = player;
        this.player.getController().setCallback(aspectRatioController);
        // Clearing first keeps a single TextureView across repeated attaches.
        removeAllViews();
        createTextureView();
    }

    @Override
    public void onDetached() {
        // Unhooking the listener means a later texture teardown no longer notifies anyone, so the
        // surface is released here instead.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (surface != null) {
            // Only the player drops the surface; a detach is no surface loss for the other
            // listeners.
            if (this.player != null) {
                this.player.setSurface(null);
            }
            surface.release();
            surface = null;
        }
        if (this.player != null) {
            this.player.getController().removeCallback(this.aspectRatioController);
        }
        this.player = null;
    }

    @Override
    public void onEvent(Event2 evt) {
        switch (evt.getId()) {
            case 8:
                defaultSurfaceOnly = true;
                break;
            case 9:
                defaultSurfaceOnly = false;
                break;
        }
    }

}
