/*
 * Plays a downloaded preview gift as a frame animation at about 12 frames per second. loadPreview
 * fetches the frame paths through GiftDataManager; playback starts when downloadStart is set,
 * either as the load finishes or when the view attaches. Frames are decoded on a dedicated handler
 * thread and posted to the main thread through mainHandler, while finishCallback gets true when
 * the first frame shows and false when playback stops or loading fails. Detaching stops playback,
 * clears downloadStart and quits the thread; a stopped flag on the PlayHandler, checked before
 * each frame, is what ends a running pass.
 */
package com.netease.mint.platform.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.data.bean.bussiness.GiftConfigBean;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PreViewImageView extends AdvanceImageView {
    /**
     * Created in each constructor, so it is bound to the looper of the thread that builds the
     * view; all bitmap updates and callbacks go through it.
     */
    Handler mainHandler;
    NamedHandlerThread playThread;
    PlayHandler playHandler;
    private Callback2<Boolean> finishCallback;
    private List<String> imagePaths;

    private boolean attached;
    private boolean loop;
    private boolean downloadStart;
    /**
     * True once the view has been attached at least once; never reset on detach.
     */
    public boolean everAttached;

    public PreViewImageView(Context context) {
        super(context);
        mainHandler = new Handler();
        attached = true;
        everAttached = false;
        loop = false;
        downloadStart = false;
        init();
    }


    public void setDownloadStart(boolean downloadStart) {
        Logger.t(PreViewImageView.class.getSimpleName()).d("setDownloadStart() called with: downloadStart = [" + downloadStart + "]");
        this.downloadStart = downloadStart;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public PreViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainHandler = new Handler();
        attached = true;
        everAttached = false;
        loop = false;
        downloadStart = false;
        init();
    }

    public PreViewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainHandler = new Handler();
        attached = true;
        everAttached = false;
        loop = false;
        downloadStart = false;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        everAttached = true;

        // Playback only begins here if setDownloadStart(true) came first; otherwise a successful
        // loadPreview with downloadStart set starts it.
        if (downloadStart){
            start2();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared so a later reattach does not restart playback unless setDownloadStart is called
        // again.
        downloadStart = false;
        attached = false;
        stop2();

        if (playHandler != null) {
            playHandler.removeMessages(0);
        }
        // Quitting the looper ends the thread; nulling playThread makes the next start2 build a
        // fresh thread and handler.
        if (playThread != null) {
            playThread.quit();
            playThread = null;
        }
        super.onDetachedFromWindow();
    }

    private void init() {
    }


    private void startThread() {
        playThread = new NamedHandlerThread(PreViewImageView.class.getSimpleName());
        playThread.start();
        playHandler = new PlayHandler(playThread.getLooper());
    }


    public void start2() {
        Logger.e("start() called with: " );
        // Reuses a running thread; startThread creates playHandler, which must exist before its
        // stopped flag is cleared.
        if (playThread == null) {
            startThread();
        }
        playHandler.stopped = false;
        // true makes the first frame of this run report true to finishCallback.
        scheduleLoop(true);
    }

    public void stop2() {
        Logger.e("stop() called with: " );

        // Pending play messages are dropped, and a pass already inside playFrames sees stopped
        // before its next frame and returns.
        if (playHandler != null) {
            playHandler.removeMessages(0);
            playHandler.stopped = true;
        }
    }

    private void notifyFinishPlay2() {
        Logger.t(PreViewImageView.class.getSimpleName()).d("notifyFinishPlay() called with: ");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finishCallback != null) {
                    finishCallback.callBack(false);
                }
            }
        });
    }


    public class PlayHandler extends Handler {
        /**
         * Written by start2 and stop2 on the calling thread and read on the play thread between
         * frames, hence volatile.
         */
        public volatile boolean stopped;

        public PlayHandler(Looper looper) {
            super(looper);
            stopped = false;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A message that arrives after a stop reports finish and posts a null bitmap
                    // instead of playing.
                    if (stopped) {
                        notifyFinishPlay2();
                        setBitmapToImageView(null);
                    } else if (playFrames(msg.arg1 == 1) && loop) {
                        scheduleLoop(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void scheduleLoop(boolean notifyFirst) {
        // Skips sending while a play message is already queued, so repeated start2 calls do not
        // stack up runs.
        if (!playHandler.hasMessages(0)) {
            playHandler.sendMessage(playHandler.obtainMessage(0, notifyFirst ? 1 : 0, 0));
        }
    }

    /**
     * Runs on the play thread and occupies it for the whole pass, sleeping between frames; returns
     * true only after every frame was shown.
     */
    private boolean playFrames(boolean notifyFirst) {
        boolean result = false;
        PlayHandler handler = playHandler;

        if (imagePaths != null && imagePaths.size() != 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (handler == null) {
                    return result;
                }

                if (handler.stopped) {
                    notifyFinishPlay2();
                    return result;
                }

                long s = System.currentTimeMillis();
                Bitmap bitmap = decodeBitmap(imagePaths.get(i));


                if (bitmap != null) {
                    setBitmapToImageView(bitmap);
                }

                if ((i == 0) && notifyFirst) {
                    notifyFirstFramePlay2();
                }

                long e = System.currentTimeMillis();
                // The frame budget is (long)(1000/12) = 83 ms minus decode and post time; e.g. a
                // 30 ms decode sleeps 53 ms, and a decode over 83 ms moves to the next frame at
                // once.
                long wt = (long) (1000f / 12.0f) - (e - s);
                if (wt > 0) {
                    try {
                        Thread.sleep(wt);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // Without looping, a null bitmap is posted after the last frame.
            if (!loop) {
                setBitmapToImageView(null);
            }
            result = true;
        }
        return result;
    }

    public Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Requests ARGB_4444, two bytes per pixel instead of the four of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        return BitmapFactory.decodeFile(path, options);
    }


    private void notifyFirstFramePlay2() {
        Logger.t(PreViewImageView.class.getSimpleName()).d("notifyFirstFramePlay() called with: ");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finishCallback != null) {
                    finishCallback.callBack(true);
                }
            }
        });
    }


    /**
     * Posts to the main thread because the play thread must not touch the view directly.
     */
    private void setBitmapToImageView(final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showBitmap(bitmap);
            }
        });
    }

    public void loadPreview(String previewImgUrl, Callback2<Boolean> finished) {
        // A null or empty URL returns without storing the callback.
        boolean b = previewImgUrl != null && !TextUtils.isEmpty(previewImgUrl);
        if (!b) {
            return;
        }
        this.finishCallback = finished;
        GiftDataManager.getInstance().loadPreviewGift(
                previewImgUrl, new GiftDataManager.LoadCallback<GiftConfigBean.PreviewAnimateImgBean>() {
                    @Override
                    public void onSuccess(GiftConfigBean.PreviewAnimateImgBean data) {

                        if (data != null) {
                            // Paths are stored even when downloadStart is false, so a later attach
                            // after setDownloadStart(true) can play them.
                            imagePaths = data.getNames();
                            if (downloadStart){
                                start2();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A load failure reports false to finishCallback on the main thread, the
                        // same signal a stopped playback gives.
                        notifyFinishPlay2();
                        Logger.e("loadFail() called with: msg = [" + error + "]");
                    }
                }
        );
    }
}
