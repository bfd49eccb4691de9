/*
 * Hosts the video output. Each onAttached replaces the children with a fresh full-size
 * TextureView; its SurfaceTexture is wrapped in a Surface and handed out through the listeners
 * set, whose built-in SurfaceForwarder calls player.setSurface. A PlaybackAdapter registered with
 * the controller turns video size reports into an aspect ratio for this layout. Events 8 and 9 set
 * and clear a suspended flag that limits which callbacks receive the surface.
 */
package com.netease.cm.core.extension.videoview.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.netease.cm.core.extension.videoview.AspectRatioFrameLayout;
import com.netease.cm.core.extension.videoview.VideoSurface;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.PlaybackAdapter;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerConfig;
import com.netease.cm.core.module.player.PlayerModule;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultDisplayComp extends AspectRatioFrameLayout implements VideoSurface {

    /**
     * The Surface currently handed out, or null while no texture is available; only
     * TextureSurfaceListener creates and releases it.
     */
    private Surface surface;
    /**
     * Set by event 8 and cleared by event 9, the ids FullScreenComp posts when entering and after
     * leaving full screen.
     */
    private boolean surfaceSuspended;

    private Player player;
    private TextureView textureView;

    private CopyOnWriteArraySet<SurfaceCallback> listeners = new CopyOnWriteArraySet<>();
    private AspectRatioListener aspectListener = new AspectRatioListener();
    private TextureSurfaceListener textureListener = new TextureSurfaceListener();


    public DefaultDisplayComp(Context context) {
        this(context, null);
    }

    public DefaultDisplayComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultDisplayComp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listeners.add(new SurfaceForwarder());
    }


    /* #######################################################################################
     * ## private methods
     * #######################################################################################*/

    private void createTextureView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView = new TextureView(getContext());
        textureView.setLayoutParams(params);
        textureView.setSurfaceTextureListener(textureListener);
        addView(textureView);
    }

    /**
     * While suspended, SurfaceForwarder instances still get the surface, but iteration stops at
     * the first callback of any other type. When not suspended, every callback receives it.
     */
    private void dispatchSurface(Surface surface) {
        for (SurfaceCallback callback : listeners) {
            if (surfaceSuspended) {
                if (SurfaceForwarder.class.isInstance(callback))
                    callback.onSurfaceChanged(surface);
                else
                    break;
            } else {
                callback.onSurfaceChanged(surface);
            }
        }
    }

    /* #######################################################################################
     * ## VideoSurface methods
     * #######################################################################################*/

    @Override
    public void onAttached(Player player) {
        this.player = player;
        this.player.getController().setCallback(aspectListener);
        // Clearing the old children first keeps a single TextureView even when onAttached runs
        // again.
        removeAllViews();
        createTextureView();
    }

    @Override
    public void onDetached() {
        // The texture listener is detached so a later destroy of this texture no longer touches
        // the surface field. The view itself stays in the layout until the next onAttached removes
        // it.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (player != null) {
            player.getController().removeCallback(aspectListener);
        }
        player = null;
    }

    @Override
    public void onEvent(Event2 event) {
        switch (event.getId()) {
            case 8:
                surfaceSuspended = true;
                break;
            case 9:
                surfaceSuspended = false;
                break;
        }
    }

    /* #######################################################################################
     * ## view life cycle methods
     * #######################################################################################*/

    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies only when the wrapped player's class simple name is "ExoPlayer" and the SDK is
        // below 23. It then seeks to the current position and resumes playing. A null or
        // non-PlayerModule player makes the check return false before any dereference.
        if (needsSdkWorkaround()) {
            long position = player.getController().getCurrentPosition();
            player.seekTo(position);
            player.setPlaying(true);
        }
    }

    private boolean needsSdkWorkaround() {
        if (player instanceof PlayerModule) {
            PlayerConfig config = (PlayerConfig) ((PlayerModule) player).config();
            Player restPlayer = config.getPlayer();
            if (restPlayer!=null && restPlayer.getClass().getSimpleName().equals("ExoPlayer")) {
                return Build.VERSION.SDK_INT < 23;
            }
        }
        return false;
    }

    /* #######################################################################################
     * ## internal classes
     * #######################################################################################*/

    private class SurfaceForwarder implements SurfaceCallback {
        @Override public void onSurfaceChanged(Surface surface) {
            if (player!=null)
                player.setSurface(surface);
        }
    }

    private class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
            // A new Surface is built for each available texture and dispatched, so the player
            // draws into this TextureView.
            surface = new Surface(surfaceTexture);
            dispatchSurface(surface);
        }
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Listeners are given null before the old Surface is released, so the player stops
            // using it first. Returning true lets the TextureView release the SurfaceTexture
            // itself.
            if (surface != null) {
                Surface released = surface;
                surface = null;
                dispatchSurface(null);
                released.release();
            }
            return true;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    private class AspectRatioListener extends PlaybackAdapter {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Example: 1920 x 1080 with a pixel ratio of 1.0 gives about 1.78. A zero height falls
            // back to 1 to avoid dividing by zero.
            final float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            setAspectRatio(aspectRatio);
        }
    }

}
