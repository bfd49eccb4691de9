/*
 * Wraps the ijk VideoView to report start, pause and seek to an optional EventDispatcher, and to
 * size itself from a custom box. setCustomSize stores a width and height and switches layoutMode
 * to 2. setVideoLayout then uses layoutMode to choose between fitting the video inside that box,
 * fitting it to the box width, or the base behaviour. Touch events are not consumed here.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.netease.pineapple.player.EventDispatcher;

import tv.danmaku.ijk.media.widget.ScreenResolution;

public class VideoView extends tv.danmaku.ijk.media.widget.VideoView {

    private static final int LAYOUT_FIT_WIDTH_TO_VIDEO = 1;

    private Context context;

    private EventDispatcher eventDispatcher;
    private int customWidth;
    private int customHeight;
    /**
     * 0 defers to the base layout. LAYOUT_FIT_WIDTH_TO_VIDEO (1) scales the video to the box
     * width. 2 fits the video inside the box.
     */
    private int layoutMode = 0;

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;


    }

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }
    @Override
    public void start() {
        super.start();
        if (eventDispatcher != null) {
            eventDispatcher.dispatch(1002);
        }

    }

    @Override
    public void pause() {
        super.pause();
        if (eventDispatcher != null) {
            eventDispatcher.dispatch(1006);
        }
    }

    @Override
    public void seekTo(long mesc) {
        super.seekTo(mesc);
        if (eventDispatcher != null) {
            // The requested target position is sent as the event value.
            eventDispatcher.dispatchWithValue(1014, mesc);
        }

    }

    public void setILiveEventDispatcher(EventDispatcher eventDispatcher2) {
        this.eventDispatcher = eventDispatcher2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false so touches are not consumed here and can reach other handlers.
        return false;
    }

    public void setCustomSize(int width, int height) {
        this.customWidth = width;
        this.customHeight = height;
        layoutMode = 2;
    }

    public void setCustomizeLayout(int mode) {
        layoutMode = mode;
    }

    @Override
    public void setVideoLayout(int layout) {
        // The layout argument is ignored in modes 1 and 2.
        if (layoutMode == 2) {
            fitHeightToScreen();
        } else if (layoutMode == LAYOUT_FIT_WIDTH_TO_VIDEO) {
            fitWidthToVideo();
        } else {
            super.setVideoLayout(layout);
        }
    }

    private void fitWidthToVideo() {
        ViewGroup.LayoutParams layoutParms = getLayoutParams();

        Pair<Integer, Integer> v = ScreenResolution.getResolution(getContext());
        int screenWidth = v.first;
        int screenHeight = v.second;

        // Nothing changes until the video size is known. The surface buffer is fixed to the
        // video's own size, while the view's layout params get the scaled size.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            // A positive custom size replaces the screen resolution as the box.
            if (customWidth > 0 && customHeight > 0) {
                screenWidth = customWidth;
                screenHeight = customHeight;
            }

            // For example, a 1280x720 video gives a ratio of 0.5625, and a box width of 1080 gives
            // a height of 607.
            double videoRatio = (double) mVideoHeight / mVideoWidth;
            int surfaceHeight = (int) (videoRatio * screenWidth);
            int surfaceWidth = screenWidth;

            layoutParms.width = surfaceWidth;
            layoutParms.height = surfaceHeight;
            setLayoutParams(layoutParms);
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);

        }

    }

    private void fitHeightToScreen() {
        ViewGroup.LayoutParams layoutParms = getLayoutParams();

        Pair<Integer, Integer> v = ScreenResolution.getResolution(getContext());
        int screenWidth = v.first;
        int screenHeight = v.second;

        if (mVideoHeight > 0 && mVideoWidth > 0) {
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            if (customWidth > 0 && customHeight > 0) {
                screenWidth = customWidth;
                screenHeight = customHeight;
            }
            double videoRatio = (double) mVideoHeight / mVideoWidth;
            int surfaceHeight = (int) (videoRatio * screenWidth);
            int surfaceWidth;
            // If the width-fitted height fits in the box, the full width is kept. Otherwise the
            // height matches the box and the width is narrowed. For example, a 1280x720 video in a
            // 1080x500 box gives 607, which is more than 500, so the height becomes 500 and the
            // width becomes (int)(500/0.5625) = 888.
            if (screenHeight > surfaceHeight) {
                surfaceHeight = (int) (videoRatio * screenWidth);
                surfaceWidth = screenWidth;
            } else {
                surfaceHeight = screenHeight;
                surfaceWidth = (int) (screenHeight / videoRatio);
            }

            layoutParms.width = surfaceWidth;
            layoutParms.height = surfaceHeight;
            setLayoutParams(layoutParms);
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);

        }

    }
}
